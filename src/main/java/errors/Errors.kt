package errors

/** The HTTP status errors that the network layer throws, under this package's names. */
typealias HttpException = exceptions.HttpException
typealias UnauthorizedException = exceptions.UnauthorizedException
typealias ForbiddenException = exceptions.ForbiddenException

class ResponseParseException : Exception("The server's response could not be read.")

class CodeChallengeException : Exception("The sign-in request could not be prepared.")

class InvalidAuthResponseException : Exception("The sign-in service gave an invalid response.")

class SessionExpiredException : Exception("Your session has expired. Please log in again.")

/** A menu entry that could not be opened in any of its ways. */
class GenericError : Exception("This item could not be opened. Please try again later.")

class StateMismatchException : Exception("The sign-in response does not match this sign-in request.")

/** A reply of the polls service that could not be read. */
class ApiParseException : Exception("The server's response could not be read.")

/** An error for a screen to show once. */
class ErrorEvent(val error: Exception)
