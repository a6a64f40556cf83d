/*
 * Runs ErrorMessage through the parameterized message tests. Each row of FoodMessageTest.data() is
 * combined by buildTest with each ERROR body and its expected text. verifyExpectedMessage adds a
 * text check to the inherited checks, and getDeserializedMessage builds the message each body
 * should match.
 */
package fennorio.serialization.donatest;

import fennorio.serialization.ErrorMessage;
import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.Assert;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class ErrorTest extends FoodMessageTest {

    protected String expErrorMessage;

    public ErrorTest(String serialization, long expMessageTimestamp,
                     String expErrorMessage) {
        super(serialization, expMessageTimestamp);
        this.expErrorMessage = expErrorMessage;
    }

    @Parameterized.Parameters
    public static Collection<Object[]> data() throws UnsupportedEncodingException, FennoRioException {
        Collection<Object[]> testData = new ArrayList<>();
        // The bodies cover an empty text ("ERROR 0 " still has the space after the length), a
        // five-character text, and a 100-character text whose length field has three digits. That
        // gives three cases per base row.
        Object[][] extraData = {
                {
                        "ERROR 0 ",
                        "",
                },
                {
                        "ERROR 5 12345",
                        "12345",
                },
                {
                        "ERROR 100 0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789",
                        "0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789",
                },

        };

        for (Object[] message : FoodMessageTest.data()) {
            for (Object[] body : extraData) {
                testData.add(buildTest(message, body));
            }
        }

        return testData;
    }

    @Override
    public void verifyExpectedMessage(FoodMessage msg) {
        super.verifyExpectedMessage(msg);
        // The cast throws ClassCastException if the message is not an ErrorMessage.
        Assert.assertEquals(expErrorMessage, ((ErrorMessage) msg).getErrorMessage());
    }

    @Override
    protected ErrorMessage getDeserializedMessage() throws FennoRioException {
        return new ErrorMessage(expMessageTimestamp, expErrorMessage);
    }
}
