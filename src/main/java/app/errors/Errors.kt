/*
 * Defines the errors for an empty or unreadable response body, and maps the names the incident
 * clients use onto the network layer's exceptions.
 */
package app.errors

class EmptyResponseException : Exception("The server sent an empty response.")

class InvalidResponseException : Exception("The server's response could not be read.")

/** The network layer's errors, under the names the incident clients use. */
typealias ResponseParsingException = InvalidResponseException
/**
 * This is a different class from EmptyResponseException above; this name resolves to
 * exceptions.EmptyBodyException.
 */
typealias EmptyResponseBodyException = exceptions.EmptyBodyException
typealias UnexpectedStatusCodeException = exceptions.HttpStatusException
typealias ForbiddenException = exceptions.ForbiddenException
typealias InvalidUrlException = exceptions.InvalidUrlException
typealias NotFoundException = exceptions.NotFoundException
typealias ServiceUnavailableException = exceptions.ServiceUnavailableException
typealias UnauthorizedException = exceptions.UnauthorizedException
