/*
 * The network layer's exceptions, each with a message fit to show the user. The HttpException
 * subclasses are the failed-status cases, so one catch of HttpException covers them all; the
 * others are not HttpExceptions.
 */
package exceptions

/** A response whose status is not 2xx. */
open class HttpException(message: String) : Exception(message)

class UnauthorizedException : HttpException("You are not signed in, or your sign-in has expired.")

class ForbiddenException : HttpException("You don't have access to this.")

class NotFoundException : HttpException("What you asked for was not found.")

class ServiceUnavailableException : HttpException("The service is unavailable. Try again later.")

/**
 * Keeps the status as a number for callers; the message shows it too, for example "status 500".
 */
class HttpStatusException(val code: Int) : HttpException("The server answered with status $code.")

class EmptyBodyException : Exception("The server sent an empty response.")

class InvalidUrlException : Exception("The request address is not valid.")

class NoNetworkException : Exception("No network connection. Check your connection and try again.")

class MissingTokenException : Exception("No access token is held.")
