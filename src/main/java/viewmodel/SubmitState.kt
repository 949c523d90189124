package viewmodel

/** Where the sending of an answer stands. */
enum class SubmitState {
    IDLE,
    SAVING,
    SUCCESS,
    ERROR,
    FORBIDDEN_ERROR
}
