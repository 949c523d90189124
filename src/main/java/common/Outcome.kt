package common

/** The result of an operation, carrying its value (for a failure, the exception). */
open class Outcome<T>(val value: T?)

class Failure(e: Exception) : Outcome<Exception>(e)
