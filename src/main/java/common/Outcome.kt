package common

/** The result of an operation, carrying its value (for a failure, the exception). */
open class Outcome<T>(val value: T?) {
    private var consumed = false

    /** The value the first time it is asked for, then null: for what is handled once, such as an error dialog. */
    fun consumeContent(): T? = if (consumed) null else value.also { consumed = true }

    fun getContentIfNotHandled(): T? = consumeContent()

    fun getContent(): T? = value
}

class Failure(e: Exception) : Outcome<Exception>(e) {
    val error: Exception? get() = value

    /** The error the first time it is asked for, then null: an error is shown once, not again with each new view. */
    fun getErrorOrNull(): Exception? = consumeContent()
}
