package fennorio.serialization;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The sink that messages are encoded to.
 */
public class MessageOutput {

    /** The stream that bytes are written to. */
    private final OutputStream out;

    /**
     * Creates a message output over a stream.
     *
     * @param out the stream to write messages to
     */
    public MessageOutput(final OutputStream out) {
        this.out = out;
    }

    /**
     * Writes text as ASCII bytes and flushes the stream.
     *
     * @param text the text to write
     * @throws FennoRioException if the stream fails
     */
    void write(final String text) throws FennoRioException {
        try {
            // The stream is flushed after every message, so a reader on the other end sees each
            // one at once.
            out.write(text.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException e) {
            throw new FennoRioException("Unable to write: " + e.getMessage(), e);
        }
    }
}
