package fennorio.serialization;

/**
 * A GET message: asks for the food list.
 */
public class GetFood extends FoodMessage {

    /** The request word. */
    static final String REQUEST = "GET";

    /**
     * Creates a GET message.
     *
     * @param messageTimestamp the message timestamp, not negative
     * @throws FennoRioException if the timestamp is negative
     */
    public GetFood(final long messageTimestamp) throws FennoRioException {
        super(messageTimestamp);
    }

    @Override
    String encodeBody() {
        // An empty body still leaves the space after "GET", which decode reads as the end of the
        // request token before the line feed.
        return "";
    }

    /**
     * Returns the request word.
     *
     * @return GET
     */
    @Override
    public String getRequest() {
        return REQUEST;
    }
}
