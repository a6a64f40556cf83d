package fennorio.serialization;

/**
 * The checked exception of FennoRio serialization: a refused value or a
 * malformed message.
 */
public class FennoRioException extends Exception {

    /**
     * Creates an exception with a message.
     *
     * @param message what went wrong
     */
    public FennoRioException(final String message) {
        super(message);
    }

    /**
     * Creates an exception with a message and its cause.
     *
     * @param message what went wrong
     * @param cause the exception that caused this one
     */
    public FennoRioException(final String message, final Throwable cause) {
        // Used where an IOException or NumberFormatException is turned into this checked
        // exception, keeping it as the cause.
        super(message, cause);
    }
}
