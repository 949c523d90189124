package common

/** The result of an operation, carrying its value (for a failure, the exception). */
open class Outcome<T>(val value: T?)

class Failure(e: Exception) : Outcome<Exception>(e) {
    private var handled = false

    val error: Exception? get() = value

    /** The exception the first time it is asked for, then null: a screen shows each failure once. */
    fun getContentIfNotHandled(): Exception? = if (handled) null else value.also { handled = true }
}
