package fennorio.serialization;

import java.io.EOFException;
import java.util.Objects;

/**
 * A message of the FennoRio protocol, version FN1.0.
 */
public abstract class FoodMessage {

    /** The protocol version that starts every message. */
    private static final String VERSION = "FN1.0";

    /** The message timestamp. */
    private long messageTimestamp;

    /**
     * Creates a message.
     *
     * @param messageTimestamp the message timestamp, not negative
     * @throws FennoRioException if the timestamp is negative
     */
    protected FoodMessage(final long messageTimestamp) throws FennoRioException {
        setMessageTimestamp(messageTimestamp);
    }

    /**
     * Decodes the next message.
     *
     * @param in the input to read from
     * @return the message read
     * @throws FennoRioException if the message is malformed or the stream fails
     * @throws EOFException if the stream ends before the message is complete
     */
    public static FoodMessage decode(final MessageInput in) throws FennoRioException, EOFException {
        // Fields are read in wire order: version, timestamp, request word, body, then the line
        // feed. The version is checked first, so a foreign message is refused before anything else
        // is parsed.
        final String version = in.readToken();
        if (!VERSION.equals(version)) {
            throw new FennoRioException("Unknown version: " + version);
        }
        final long timestamp = in.readNumber();
        final String request = in.readToken();
        final FoodMessage message;
        // The request word must match exactly; anything else, such as "PUT" or "get", falls to the
        // default case.
        switch (request) {
            case GetFood.REQUEST:
                message = new GetFood(timestamp);
                break;
            case AddFood.REQUEST:
                message = new AddFood(timestamp, FoodItem.decode(in));
                break;
            case FoodList.REQUEST:
                // The modified timestamp comes before the item count, matching
                // FoodList.encodeBody.
                final FoodList list = new FoodList(timestamp, in.readNumber());
                final long count = in.readNumber();
                // A zero count reads no items. Each item is decoded in turn from the same input.
                for (long i = 0; i < count; i++) {
                    list.addFoodItem(FoodItem.decode(in));
                }
                message = list;
                break;
            case ErrorMessage.REQUEST:
                message = new ErrorMessage(timestamp, in.readString(in.readNumber()));
                break;
            default:
                throw new FennoRioException("Unknown request: " + request);
        }
        // Every body leaves the stream just before the line feed, so this byte must be '\n'.
        if (in.readByte() != '\n') {
            throw new FennoRioException("Message does not end with a line feed");
        }
        return message;
    }

    /**
     * Encodes this message.
     *
     * @param out the output to write to
     * @throws FennoRioException if the stream fails
     */
    public void encode(final MessageOutput out) throws FennoRioException {
        // The space after the request word is always written, so a GET encodes as "FN1.0 5 GET \n"
        // with an empty body.
        out.write(VERSION + " " + messageTimestamp + " " + getRequest() + " " + encodeBody() + "\n");
    }

    /**
     * Returns what follows the request word and its space on the wire.
     *
     * @return the encoded body
     */
    abstract String encodeBody();

    /**
     * Returns the message timestamp.
     *
     * @return the message timestamp
     */
    public long getMessageTimestamp() {
        return messageTimestamp;
    }

    /**
     * Sets the message timestamp.
     *
     * @param messageTimestamp the message timestamp, not negative
     * @throws FennoRioException if the timestamp is negative
     */
    public void setMessageTimestamp(final long messageTimestamp) throws FennoRioException {
        if (messageTimestamp < 0) {
            throw new FennoRioException("Message timestamp must not be negative: " + messageTimestamp);
        }
        this.messageTimestamp = messageTimestamp;
    }

    /**
     * Returns the request word of this message.
     *
     * @return the request
     */
    public abstract String getRequest();

    /**
     * Tells whether another object is a message of the same class with the
     * same timestamp; subclasses add their fields.
     *
     * @param o the object to compare with
     * @return true if equal
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes keeps messages of different request types unequal even with the same
        // timestamp. It also lets subclasses cast once this returns true.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return messageTimestamp == ((FoodMessage) o).messageTimestamp;
    }

    /**
     * Returns a hash code over the request and timestamp.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // Subclasses mix this value with their own fields.
        return Objects.hash(getRequest(), messageTimestamp);
    }
}
