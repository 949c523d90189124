package app.errors

class EmptyResponseException : Exception("The server sent an empty response.")

class InvalidResponseException : Exception("The server's response could not be read.")
