package fennorio.serialization;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The source that messages are decoded from. One input serves any number of
 * decodes in a row; it reads the stream one byte at a time, so it never takes
 * bytes of the next message.
 */
public class MessageInput {

    /** The stream that bytes are read from. */
    private final InputStream in;

    /**
     * Creates a message input over a stream.
     *
     * @param in the stream to read messages from
     */
    public MessageInput(final InputStream in) {
        this.in = in;
    }

    /**
     * Reads one byte.
     *
     * @return the byte read, 0 to 255
     * @throws EOFException if the stream has ended
     * @throws FennoRioException if the stream fails
     */
    int readByte() throws EOFException, FennoRioException {
        final int b;
        try {
            // read() returns -1 at end of stream. This is reported as EOFException so callers can
            // tell end of input from a malformed message.
            b = in.read();
        } catch (IOException e) {
            throw new FennoRioException("Unable to read: " + e.getMessage(), e);
        }
        if (b < 0) {
            throw new EOFException("Stream ended before the message was complete");
        }
        return b;
    }

    /**
     * Reads the characters up to the next space and consumes the space.
     *
     * @return the characters before the space
     * @throws EOFException if the stream ends first
     * @throws FennoRioException if the stream fails
     */
    String readToken() throws EOFException, FennoRioException {
        final StringBuilder token = new StringBuilder();
        // Only a space ends a token; a line feed or any other byte becomes part of it. A leading
        // space gives an empty token.
        for (int b = readByte(); b != ' '; b = readByte()) {
            token.append((char) b);
        }
        return token.toString();
    }

    /**
     * Reads exactly the given number of characters.
     *
     * @param length how many characters to read
     * @return the characters read
     * @throws EOFException if the stream ends first
     * @throws FennoRioException if the stream fails
     */
    String readString(final long length) throws EOFException, FennoRioException {
        final StringBuilder text = new StringBuilder();
        // A zero length reads nothing and returns "". Each byte becomes one char with the same
        // value, 0 to 255.
        for (long i = 0; i < length; i++) {
            text.append((char) readByte());
        }
        return text.toString();
    }

    /**
     * Reads a token that must be a non-negative decimal long.
     *
     * @return the number read
     * @throws EOFException if the stream ends first
     * @throws FennoRioException if the token is not a non-negative decimal
     *         long, or the stream fails
     */
    long readNumber() throws EOFException, FennoRioException {
        final String token = readToken();
        // The digit check refuses signs that Long.parseLong would accept, such as "-1" or "+5".
        for (int i = 0; i < token.length(); i++) {
            if (token.charAt(i) < '0' || token.charAt(i) > '9') {
                throw new FennoRioException("Not a non-negative number: " + token);
            }
        }
        // An empty token passes the digit check, and so do overflowing digits such as
        // "9223372036854775808". parseLong refuses both here.
        try {
            return Long.parseLong(token);
        } catch (NumberFormatException e) {
            throw new FennoRioException("Not a non-negative number: " + token, e);
        }
    }
}
