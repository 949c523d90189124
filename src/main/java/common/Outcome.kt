package common

/** The result of an operation, carrying its value (for a failure, the exception). */
open class Outcome<T>(val value: T?) {
    private var handled = false

    /** The value the first time it is asked for, then null: an error is shown once. */
    fun getContentIfNotHandled(): T? = if (handled) null else value.also { handled = true }

    fun getContent(): T? = value
}

class Failure(e: Exception) : Outcome<Exception>(e) {
    val error: Exception? get() = value
}
