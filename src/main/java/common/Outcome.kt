package common

/** The result of an operation, carrying its value (for a failure, the exception). */
open class Outcome<T>(val value: T?)

class Failure(e: Exception) : Outcome<Exception>(e) {
    private var shown = false

    /** The error the first time it is asked for, then null: an error is shown once, not again with each new view. */
    fun getErrorOrNull(): Exception? = value.takeUnless { shown }.also { shown = true }
}
