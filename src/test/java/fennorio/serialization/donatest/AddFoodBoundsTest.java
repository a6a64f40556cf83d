/*
 * Checks AddFood at its limits: a null food item must be rejected by both the constructor and the
 * setter, two fixed messages must encode and decode byte for byte, and equality is tested against
 * a near-identical message. initMessage builds the message from the inherited timestamp string and
 * expFoodItem, and initSerialization appends the matching ADD body, so a test can replace
 * expFoodItem before calling either. The static message and ASCII encoding pairs are shared by the
 * construction, encode and decode tests.
 */
package fennorio.serialization.donatest;

import fennorio.serialization.AddFood;
import fennorio.serialization.ErrorMessage;
import fennorio.serialization.FoodItem;
import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;
import fennorio.serialization.MealType;
import fennorio.serialization.MessageInput;
import fennorio.serialization.MessageOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import org.junit.Assert;
import org.junit.Test;

public class AddFoodBoundsTest extends FoodMessageBoundsTest {

    protected FoodItem expFoodItem;

    @Override
    protected AddFood initMessage() throws FennoRioException {
        return new AddFood(Long.parseLong(expMessageTimestamp), expFoodItem);
    }

    @Override
    protected String initSerialization() {
        // With the default plum item (Dinner, 5 calories, fat "3.4") the appended body is "ADD 4
        // plumD5 3.4 \n": name length, a space, the name, the meal code directly after it, the
        // calories, then the fat with a space on each side.
        return super.initSerialization() +
                "ADD " + expFoodItem.getName().length() +
                " " + expFoodItem.getName() +
                expFoodItem.getMealType().getMealTypeCode() +
                expFoodItem.getCalories() +
                " " + expFoodItem.getFat() + " " + "\n";
    }

    /**
     * Builds the default item for each test instance; if FoodItem rejects it, Assert.fail stops
     * the instance from being created, so no test runs with a null expFoodItem.
     */
    public AddFoodBoundsTest() {
        try {
            this.expFoodItem = new FoodItem("plum", MealType.Dinner, 5, "3.4");
        } catch (FennoRioException e) {
            Assert.fail("Unable to construct food item");
        }
    }

    @Test(expected = FennoRioException.class)
    public void testNullFoodItemConstructor() throws FennoRioException {
        // initMessage reads expFoodItem when it is called, so the AddFood constructor itself must
        // reject the null.
        this.expFoodItem = null;
        initMessage();
    }

    @Test(expected = FennoRioException.class)
    public void testNullFoodItemSet() throws FennoRioException {
        // A valid message is built first, so only the setter's null check can throw.
        initMessage().setFoodItem(null);
    }

    private void testValue(AddFood message, long expTimestamp, String expType,
                           FoodItem item) {
        super.testValue(message, expTimestamp, expType);
    }

    static private final AddFood firstFood;
    static private final byte[] firstFoodEncoded;
    static private final AddFood secondFood;
    static private final byte[] secondFoodEncoded;

    static {
        // Static initializers cannot throw checked exceptions, so FoodItem and encoding failures
        // are rethrown unchecked, which makes loading the class fail.
        try {
            firstFood = new AddFood(5000, new FoodItem("grape", MealType.Lunch, 40, "8.0"));
            // The two encodings differ only in timestamp and meal code (L for Lunch, D for
            // Dinner), so any swapped field shows up as a byte mismatch.
            firstFoodEncoded = "FN1.0 5000 ADD 5 grapeL40 8.0 \n".getBytes("ASCII");
            secondFood = new AddFood(4000, new FoodItem("grape", MealType.Dinner, 40, "8.0"));
            secondFoodEncoded = "FN1.0 4000 ADD 5 grapeD40 8.0 \n".getBytes("ASCII");
        } catch (FennoRioException | UnsupportedEncodingException e) {
            throw new RuntimeException("Evil");
        }
    }

    @Test
    public void testParallelConstruction() throws FennoRioException {
        // An ErrorMessage is created alongside the two shared AddFood values, and each is then
        // checked for its own timestamp and type.
        ErrorMessage em = new ErrorMessage(5, "Die");

        testValue(firstFood, 5000, "ADD", new FoodItem("grape", MealType.Lunch, 40, "8.0"));
        testValue(secondFood, 4000, "ADD", new FoodItem("grape", MealType.Dinner, 40, "8.0"));
        super.testValue(em, 5, "ERROR");
    }

    @Test
    public void testParallelEncode() throws FennoRioException, EOFException, UnsupportedEncodingException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        MessageOutput mo = new MessageOutput(baos);
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        MessageOutput mo2 = new MessageOutput(baos2);

        // The second message is encoded first into its own stream, which checks that each stream
        // holds only its own message's bytes whatever the call order.
        secondFood.encode(mo2);
        firstFood.encode(mo);

        Assert.assertArrayEquals(firstFoodEncoded, baos.toByteArray());
        Assert.assertArrayEquals(secondFoodEncoded, baos2.toByteArray());
    }

    @Test
    public void testParallelDecode() throws FennoRioException, EOFException, UnsupportedEncodingException {
        MessageInput mi = new MessageInput(new ByteArrayInputStream(firstFoodEncoded));
        MessageInput mi2 = new MessageInput(new ByteArrayInputStream(secondFoodEncoded));

        // The cast throws ClassCastException if decode returns any other message type for an ADD
        // body.
        AddFood af = (AddFood) FoodMessage.decode(mi);
        AddFood af2 = (AddFood) FoodMessage.decode(mi2);

        // A three-argument call resolves to the inherited check of timestamp and type.
        testValue(af, 5000, "ADD");
        testValue(af2, 4000, "ADD");
    }

    @Override
    protected AddFood getEqual() {
        try {
            return new AddFood(3L, new FoodItem("raisin", MealType.Dinner, 400L, "18.0"));
        } catch (FennoRioException e) {
            throw new RuntimeException("Cannot create getEqual()");
        }
    }

    @Override
    protected AddFood getNotEqual() {
        try {
            // Differs from getEqual only in the name, "raisins" against "raisin".
            return new AddFood(3L, new FoodItem("raisins", MealType.Dinner, 400L, "18.0"));
        } catch (FennoRioException e) {
            throw new RuntimeException("Cannot create getEqual()");
        }
    }
}
