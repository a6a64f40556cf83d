/*
 * Checks FoodList at its limits: the modified timestamp must reject -1, accept 0 and
 * Long.MAX_VALUE through both the constructor and the setter, and fail to decode when it is not
 * numeric. Two fixed lists must encode and decode byte for byte. initMessage parses the mutable
 * expModifiedTimestamp string when it is called, and initSerialization embeds it, so tests
 * reassign it first.
 */
package fennorio.serialization.donatest;

import fennorio.serialization.FoodItem;
import fennorio.serialization.FoodList;
import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;
import fennorio.serialization.GetFood;
import fennorio.serialization.MealType;
import fennorio.serialization.MessageInput;
import fennorio.serialization.MessageOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import org.junit.Assert;
import org.junit.Test;

public class FoodListBoundsTest extends FoodMessageBoundsTest {
    @Override
    protected FoodList initMessage() throws FennoRioException {
        // Both timestamps are parsed from strings here, so a non-numeric value throws
        // NumberFormatException from this method rather than a FennoRioException.
        return new FoodList(Long.parseLong(expMessageTimestamp),
                Long.parseLong(expModifiedTimestamp));
    }

    protected String expModifiedTimestamp = "4000";

    @Override
    protected String initSerialization() {
        // With the defaults the body is "LIST 4000 0 \n": the modified timestamp, then an item
        // count of 0, which matches initMessage adding no items.
        return super.initSerialization() + "LIST " +
                expModifiedTimestamp + " " + 0 + " " +
                "\n";
    }

    @Test(expected = FennoRioException.class)
    public void testNegativeModifiedTimestampConstructor()
            throws FennoRioException {
        // The value is parsed inside initMessage, so the FoodList constructor receives -1 and must
        // reject it.
        expModifiedTimestamp = "-1";
        initMessage();
    }

    @Test(expected = FennoRioException.class)
    public void testNegativeModifiedTimestampSet()
            throws FennoRioException {
        initMessage().setModifiedTimestamp(-1);
    }

    @Test
    public void testLowModifedTimestampConstructor()
            throws FennoRioException {
        // 0 is the lowest value the constructor must accept.
        expModifiedTimestamp = "0";
        Assert.assertEquals(0, initMessage().getModifiedTimestamp());
    }

    @Test
    public void testLowModifiedTimestampSet()
            throws FennoRioException {
        FoodList fl = initMessage();
        fl.setModifiedTimestamp(0);
        Assert.assertEquals(0, fl.getModifiedTimestamp());
    }

    @Test
    public void testHighModifedTimestampConstructor()
            throws FennoRioException {
        // The largest long must be accepted and returned unchanged.
        expModifiedTimestamp = String.valueOf(Long.MAX_VALUE);
        Assert.assertEquals(Long.MAX_VALUE, initMessage().getModifiedTimestamp());
    }

    @Test
    public void testHighModifiedTimestampSet()
            throws FennoRioException {
        FoodList fl = initMessage();
        fl.setModifiedTimestamp(Long.MAX_VALUE);
        Assert.assertEquals(Long.MAX_VALUE, fl.getModifiedTimestamp());
    }

    @Test(expected = FennoRioException.class)
    public void testPoorlyFormattedModifiedTimestampDecode()
            throws FennoRioException, UnsupportedEncodingException, EOFException {
        // Turns the body into "LIST A 0 \n", so decoding must reject the non-numeric modified
        // timestamp with FennoRioException.
        expModifiedTimestamp = "A";
        decode();
    }

    private void testValue(FoodList list,
                           long expTimestamp, String expType,
                           long modifiedTimestamp, int listLength) {
        super.testValue(list, expTimestamp, expType);
        Assert.assertEquals(modifiedTimestamp, list.getModifiedTimestamp());
        // Lists are compared by item count only, not by item contents.
        Assert.assertEquals(listLength, list.getFoodItemList().size());
    }

    static private final FoodList firstList;
    static private final byte[] firstListEncoded;
    static private final FoodList secondList;
    static private final byte[] secondListEncoded;

    static {
        // Any FoodItem, addFoodItem or encoding failure is rethrown unchecked, which makes loading
        // the class fail.
        try {
            firstList = new FoodList(3000, 4000);
            firstList.addFoodItem(new FoodItem("Nut", MealType.Breakfast, 34, "3.4"));
            firstListEncoded = "FN1.0 3000 LIST 4000 1 3 NutB34 3.4 \n".getBytes("ASCII");
            secondList = new FoodList(3000, 5000);
            secondList.addFoodItem(new FoodItem("Nut", MealType.Dinner, 34, "3.4"));
            secondList.addFoodItem(new FoodItem("Nut", MealType.Breakfast, 34, "3.4"));
            // After the count 2, each item is name length, name, meal code, calories and fat with
            // a space on each side. The expected bytes list the Dinner item before the Breakfast
            // item, which is the order addFoodItem was called.
            secondListEncoded = "FN1.0 3000 LIST 5000 2 3 NutD34 3.4 3 NutB34 3.4 \n".getBytes("ASCII");
        } catch (FennoRioException | UnsupportedEncodingException e) {
            throw new RuntimeException("Evil", e);
        }
    }

    @Test
    public void testParallelConstruction() throws FennoRioException {
        // A GetFood is built alongside the shared lists, and each is then checked with its own
        // values.
        GetFood gf = new GetFood(5);

        testValue(firstList, 3000, "LIST", 4000, 1);
        testValue(secondList, 3000, "LIST", 5000, 2);
        super.testValue(gf, 5, "GET");
    }

    @Test
    public void testParallelEncode() throws FennoRioException, EOFException, UnsupportedEncodingException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        MessageOutput mo = new MessageOutput(baos);
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        MessageOutput mo2 = new MessageOutput(baos2);

        // The second list is encoded first into a separate stream, so each stream must hold only
        // its own list's bytes.
        secondList.encode(mo2);
        firstList.encode(mo);

        Assert.assertArrayEquals(firstListEncoded, baos.toByteArray());
        Assert.assertArrayEquals(secondListEncoded, baos2.toByteArray());
    }

    @Test
    public void testParallelDecode() throws FennoRioException, EOFException, UnsupportedEncodingException {
        MessageInput mi = new MessageInput(new ByteArrayInputStream(firstListEncoded));
        MessageInput mi2 = new MessageInput(new ByteArrayInputStream(secondListEncoded));

        FoodList fl = (FoodList) FoodMessage.decode(mi);
        FoodList fl2 = (FoodList) FoodMessage.decode(mi2);

        // The decoded lists must keep their item counts, 1 and 2.
        testValue(fl, 3000, "LIST", 4000, 1);
        testValue(fl2, 3000, "LIST", 5000, 2);
    }

    @Override
    protected FoodList getEqual() {
        try {
            return new FoodList(3000, 4000);
        } catch (FennoRioException e) {
            throw new RuntimeException("Cannot create getEqual()");
        }
    }

    @Override
    protected FoodList getNotEqual() {
        try {
            // Differs from getEqual only in the modified timestamp, 5000 against 4000.
            return new FoodList(3000, 5000);
        } catch (FennoRioException e) {
            throw new RuntimeException("Cannot create getEqual()");
        }
    }
}
