import fennorio.serialization.FennoRioException;
import fennorio.serialization.FoodMessage;
import fennorio.serialization.MessageInput;
import fennorio.serialization.MessageOutput;

import java.io.EOFException;

/**
 * Decodes FennoRio messages from standard input until it ends, and for each
 * prints its request and timestamp, then the message encoded back.
 */
public class Example {

    /**
     * Runs the example.
     *
     * @param args not used
     */
    public static void main(final String[] args) {
        final MessageInput in = new MessageInput(System.in);
        final MessageOutput out = new MessageOutput(System.out);
        try {
            // Decoding repeats until readByte reports end of input. An EOFException raised inside
            // a message also ends the loop here, and that partial message is not printed.
            while (true) {
                final FoodMessage message = FoodMessage.decode(in);
                System.out.println(message.getRequest() + " " + message.getMessageTimestamp());
                message.encode(out);
            }
        } catch (EOFException e) {
            // standard input has ended
        } catch (FennoRioException e) {
            // A malformed message stops the run with exit status 1. Messages decoded before it
            // have already been printed and encoded.
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
