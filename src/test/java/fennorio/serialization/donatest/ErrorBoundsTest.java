/*
 * Checks ErrorMessage at its limits: null text is rejected, empty text is accepted, a non-numeric
 * length fails to decode, and a body missing its newline fails to decode. Two fixed messages must
 * also encode and decode byte for byte. initMessage and initSerialization read the mutable
 * expErrorMessage and expErrorMessageLength fields when they are called, so each test reassigns
 * them before building or decoding.
 */
package fennorio.serialization.donatest;

import fennorio.serialization.ErrorMessage;
import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;
import fennorio.serialization.GetFood;
import fennorio.serialization.MessageInput;
import fennorio.serialization.MessageOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import org.junit.Assert;
import org.junit.Test;

public class ErrorBoundsTest extends FoodMessageBoundsTest {

    @Override
    protected ErrorMessage initMessage() throws FennoRioException {
        // Reads expErrorMessage at call time, so a test that reassigns it first gets a message
        // with the new text.
        return new ErrorMessage(Long.parseLong(expMessageTimestamp), expErrorMessage);
    }

    /**
     * JUnit 4 creates a new instance for each test method, so reassigning this field or
     * expErrorMessageLength in one test does not carry over to another.
     */
    protected String expErrorMessage = "Bad";

    @Override
    protected String initSerialization() {
        // With the defaults the body is "ERROR 3 Bad\n": the length field, a space, then exactly
        // that many characters of text and a newline.
        return super.initSerialization() +
                "ERROR " + expErrorMessageLength + " " + expErrorMessage + "\n";
    }

    /**
     * Kept as a string apart from the text so a test can put a non-numeric length into the
     * serialization.
     */
    protected String expErrorMessageLength = "3";

    @Test(expected = FennoRioException.class)
    public void testNullErrorConstructor() throws FennoRioException {
        expErrorMessage = null;
        initMessage();
    }

    @Test(expected = FennoRioException.class)
    public void testNullErrorSet() throws FennoRioException {
        initMessage().setErrorMessage(null);
    }

    @Test
    public void testEmptyErrorSet() throws FennoRioException {
        // An empty text is accepted by the constructor and returned unchanged.
        expErrorMessage = "";
        ErrorMessage em = initMessage();
        Assert.assertEquals(expErrorMessage, em.getErrorMessage());
    }

    @Test
    public void testEmptyErrorConstructor() throws FennoRioException {
        ErrorMessage em = initMessage();
        expErrorMessage = "";
        // The setter must also accept an empty text on a message that was built with "Bad".
        em.setErrorMessage(expErrorMessage);
        Assert.assertEquals(expErrorMessage, em.getErrorMessage());
    }

    @Test(expected = FennoRioException.class)
    public void testPoorlyFormattedLengthDecode()
            throws FennoRioException, UnsupportedEncodingException, EOFException {
        // Turns the body into "ERROR A Bad\n", whose length field is not a number, so decoding
        // must throw FennoRioException.
        expErrorMessageLength = "A";
        decode();
    }

    private void testValue(ErrorMessage message, long expTimestamp, String expType,
                           String error) {
        super.testValue(message, expTimestamp, expType);
        // Adds a text check to the inherited timestamp and type checks.
        Assert.assertEquals(error, message.getErrorMessage());
    }

    @Test(expected = Exception.class)
    public void testNoTerminationDecode() throws UnsupportedEncodingException, EOFException, FennoRioException {
        // Length 2 takes "Go", but the next byte is the 'F' of a second message instead of the
        // newline that ends an ERROR body, so decoding must throw.
        final byte[] encoding =
                "FN1.0 345 ERROR 2 GoFN1.0 345 GET \r\n".getBytes("ASCII");

        FoodMessage.decode(new MessageInput(new ByteArrayInputStream(encoding)));
    }

    static private final ErrorMessage firstError;
    static private final byte[] firstErrorEncoded;
    static private final ErrorMessage secondError;
    static private final byte[] secondErrorEncoded;

    static {
        try {
            firstError = new ErrorMessage(3, "One");
            // Lengths 3 and 4 match "One" and "Four", so each encoding is the length field, one
            // space, exactly the text, and a newline.
            firstErrorEncoded = "FN1.0 3 ERROR 3 One\n".getBytes("ASCII");
            secondError = new ErrorMessage(4, "Four");
            secondErrorEncoded = "FN1.0 4 ERROR 4 Four\n".getBytes("ASCII");
        } catch (FennoRioException | UnsupportedEncodingException e) {
            throw new RuntimeException("Evil", e);
        }
    }

    @Test
    public void testParallelConstruction() throws FennoRioException {

        // A GetFood is built alongside the two shared errors, and each is then checked with its
        // own values.
        GetFood gf = new GetFood(5);

        testValue(firstError, 3, "ERROR", "One");
        testValue(secondError, 4, "ERROR", "Four");
        super.testValue(gf, 5, "GET");
    }

    @Test
    public void testParallelEncode() throws FennoRioException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        MessageOutput mo = new MessageOutput(baos);
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        MessageOutput mo2 = new MessageOutput(baos2);

        // The second error is encoded first into a separate stream, so each stream must end up
        // with only its own message's bytes.
        secondError.encode(mo2);
        firstError.encode(mo);

        Assert.assertArrayEquals(firstErrorEncoded, baos.toByteArray());
        Assert.assertArrayEquals(secondErrorEncoded, baos2.toByteArray());
    }

    /**
     * The timeout fails the test instead of letting a decode run without end.
     */
    @Test(timeout = 1000)
    public void testParallelDecode() throws FennoRioException, EOFException {
        MessageInput mi = new MessageInput(new ByteArrayInputStream(firstErrorEncoded));
        MessageInput mi2 = new MessageInput(new ByteArrayInputStream(secondErrorEncoded));

        ErrorMessage em = (ErrorMessage) FoodMessage.decode(mi);
        ErrorMessage em2 = (ErrorMessage) FoodMessage.decode(mi2);

        testValue(em, 3, "ERROR", "One");
        testValue(em2, 4, "ERROR", "Four");
    }

    @Override
    protected ErrorMessage getEqual() {
        try {
            return new ErrorMessage(3, "One");
        } catch (FennoRioException e) {
            throw new RuntimeException("Cannot create getEqual()", e);
        }
    }

    @Override
    protected ErrorMessage getNotEqual() {
        try {
            return new ErrorMessage(3, "Two");
        } catch (FennoRioException e) {
            throw new RuntimeException("Cannot create getEqual()", e);
        }
    }
}
