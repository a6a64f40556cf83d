package fennorio.serialization;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the food item rules and the decode refusals that the donatest suite
 * does not reach.
 */
public class FoodItemTest {

    /**
     * Decode refuses an unknown meal type code, non-numeric calories, name
     * length and list count, and an unknown request word.
     *
     * @throws EOFException if a message is cut short, which fails the test
     */
    @Test
    public void testDecodeRefusesMalformed() throws EOFException {
        // Each string is complete up to its line feed, so decode refuses it before input runs out.
        // The refusals are: meal code X, calories "xy", name length "four", item count "two", and
        // request PUT.
        final String[] malformed = {
            "FN1.0 5 ADD 4 kiwiX42 0.5 \n",
            "FN1.0 5 ADD 4 kiwiLxy 0.5 \n",
            "FN1.0 5 ADD four kiwiL42 0.5 \n",
            "FN1.0 5 LIST 4000 two \n",
            "FN1.0 5 PUT \n",
        };
        for (String message : malformed) {
            try {
                FoodMessage.decode(new MessageInput(
                        new ByteArrayInputStream(message.getBytes(StandardCharsets.US_ASCII))));
                // Reached only when decode returns, which means the message was accepted.
                Assert.fail("Decoded a malformed message: " + message);
            } catch (FennoRioException e) {
                // refused, as it should be
            }
        }
    }

    /**
     * A food item refuses a null name.
     *
     * @throws FennoRioException as expected
     */
    @Test(expected = FennoRioException.class)
    public void testNullName() throws FennoRioException {
        new FoodItem(null, MealType.Lunch, 40, "8.0");
    }

    /**
     * A food item refuses negative calories.
     *
     * @throws FennoRioException as expected
     */
    @Test(expected = FennoRioException.class)
    public void testNegativeCalories() throws FennoRioException {
        new FoodItem("grape", MealType.Lunch, -1, "8.0");
    }

    /**
     * A food item refuses a fat that is not a number.
     *
     * @throws FennoRioException as expected
     */
    @Test(expected = FennoRioException.class)
    public void testFatNotANumber() throws FennoRioException {
        // "lots" cannot be parsed as a double.
        new FoodItem("grape", MealType.Lunch, 40, "lots");
    }
}
