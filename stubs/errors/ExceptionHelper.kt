// Stand-in for an image plugin's small error helper (library not identified): gives back an exception of the
// same kind as error that carries message, with error as its cause.
package errors

object ExceptionHelper {
    @JvmStatic
    fun withMessage(error: Throwable, message: String): Throwable =
        when (error) {
            is IllegalStateException -> IllegalStateException(message, error)
            is IllegalArgumentException -> IllegalArgumentException(message, error)
            else -> RuntimeException(message, error)
        }
}
