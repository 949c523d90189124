package com.melnofen.android.central.unl.schedule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ButtonRowBinding
import app.binding.MainScreenBinding as CourseDetailsBinding
import app.nav.args.CourseDetailsFragmentArgs
import app.schedule.ui.CourseMeetingsAdapter
import viewmodel.CourseDetailsViewModel
import com.melnofen.android.central.unl.schedule.models.Course
import com.google.android.material.color.MaterialColors
import app.ColorIds
import app.DrawableIds
import app.ViewIds
import ui.loginprompt.LoginRequiredFragment

/**
 * CourseDetailsFragment displays detailed course info.
 */
class CourseDetailsFragment : LoginRequiredFragment() {

    /**
     * The navigation arguments: the [Course] to show.
     */
    private val args by navArgs<CourseDetailsFragmentArgs>()

    /**
     * Mutable local course object instance.
     */
    private lateinit var course: Course

    /**
     * View model.
     */
    override val viewModel by viewModels<CourseDetailsViewModel>()

    /**
     * Schedule meetings adapter.
     */
    private var meetingsAdapter: CourseMeetingsAdapter? = null

    /**
     * Nullable binding data class.
     */
    private var binding: CourseDetailsBinding? = null

    /**
     * This screen's navigation destination.
     */
    override val destinationId = ViewIds.courseDetails

    /**
     * Gets non-nullable binding data class.
     * @return [CourseDetailsBinding]
     */
    private fun getBinding() = binding!!

    /**
     * Created button row binding.
     * @return [ButtonRowBinding]
     */
    override fun createBinding() = ButtonRowBinding.bind(getBinding().buttonRow.root)

    /**
     * Initializes course object.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before onCreateView, because setupViews reads this lateinit value.
        course = args.course
    }

    /**
     * Inflates layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated first, because setupViews and setupLoginPrompt both reach the views through
        // getBinding.
        binding = CourseDetailsBinding.inflate(inflater, container, false)
        setupViews()
        setupLoginPrompt()
        return getBinding().root
    }

    /**
     * Nulls binding value.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held while the fragment lives on.
        binding = null
    }

    /**
     * Sets up views.
     */
    private fun setupViews() {
        getBinding().appBar.toolbar.apply {
            title = "Course Details"
            setNavigationIcon(DrawableIds.navigationIcon)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.navigationIconTint))
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        getBinding().apply {
            titleText.text = course.title
            // For example, subject "CSCE", catalog number "155" and component "LEC" give "CSCE 155
            // (LEC)".
            subtitleText.text = "${course.subject} ${course.catalogNumber} (${course.component})"
            captionText.text = "Credits: ${course.credits}"
            emptyText.text = "Meetings"

            // The adapter is built from this course's meetings list as it stands when the view is
            // created.
            meetingsAdapter = CourseMeetingsAdapter(course.meetings)
            itemsList.adapter = meetingsAdapter
            // LinearLayoutManager defaults to a vertical list.
            itemsList.layoutManager = LinearLayoutManager(context)
        }
    }

    companion object
}
