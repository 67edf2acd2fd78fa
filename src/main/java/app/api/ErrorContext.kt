package app.api

/** What an error handler is told besides the error; the card form's handlers need nothing more. */
object ErrorContext
