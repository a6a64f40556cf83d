package fennorio.serialization;

import java.util.Objects;

/**
 * An ERROR message: reports a failure in text.
 */
public class ErrorMessage extends FoodMessage {

    /** The request word. */
    static final String REQUEST = "ERROR";

    /** The error text. */
    private String errorMessage;

    /**
     * Creates an ERROR message.
     *
     * @param messageTimestamp the message timestamp, not negative
     * @param errorMessage the error text, may be empty
     * @throws FennoRioException if the timestamp is negative or the text null
     */
    public ErrorMessage(final long messageTimestamp, final String errorMessage) throws FennoRioException {
        super(messageTimestamp);
        setErrorMessage(errorMessage);
    }

    @Override
    String encodeBody() {
        // The length prefix counts characters and decode reads that many bytes, one per character,
        // so the text may hold spaces: "ab c" becomes "4 ab c". No space follows the text, so the
        // line feed comes right after it.
        return errorMessage.length() + " " + errorMessage;
    }

    /**
     * Returns the error text.
     *
     * @return the error text
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the error text.
     *
     * @param errorMessage the error text, may be empty
     * @throws FennoRioException if the text is null
     */
    public void setErrorMessage(final String errorMessage) throws FennoRioException {
        // Empty text is allowed and encodes as "0 ", which decode reads back as zero characters.
        if (errorMessage == null) {
            throw new FennoRioException("Error message must not be null");
        }
        this.errorMessage = errorMessage;
    }

    /**
     * Returns the request word.
     *
     * @return ERROR
     */
    @Override
    public String getRequest() {
        return REQUEST;
    }

    /**
     * Tells whether another object is an ERROR message with the same text.
     *
     * @param o the object to compare with
     * @return true if equal
     */
    @Override
    public boolean equals(final Object o) {
        // The cast is reached only after super.equals has matched the class.
        return super.equals(o) && errorMessage.equals(((ErrorMessage) o).errorMessage);
    }

    /**
     * Returns a hash code over all values.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), errorMessage);
    }
}
