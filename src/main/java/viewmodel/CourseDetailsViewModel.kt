package viewmodel

/** The course details screen shows the course it was given; it needs only the login state. */
class CourseDetailsViewModel : LoginStateViewModel()
