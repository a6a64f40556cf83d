/*
 * Runs FoodList through the parameterized message tests using a single LIST body holding three
 * items, paired by buildTest with each row of FoodMessageTest.data(). verifyExpectedMessage adds
 * checks of the modified timestamp and the ordered item list to the inherited checks.
 * getDeserializedMessage rebuilds the same list through addFoodItem, so the body, the expected
 * fields and the built message must all agree.
 */
package fennorio.serialization.donatest;

import fennorio.serialization.FoodItem;
import fennorio.serialization.FoodList;
import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;
import fennorio.serialization.MealType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class FoodListTest extends FoodMessageTest {
    protected long expModifiedTimestamp;
    protected List<FoodItem> expFoodList;

    public FoodListTest(String serialization, long expMessageTimestamp,
                        long modifiedTimestamp,
                        List<FoodItem> foodList) {
        super(serialization, expMessageTimestamp);
        this.expModifiedTimestamp = modifiedTimestamp;
        this.expFoodList = foodList;
    }

    @Parameterized.Parameters
    public static Collection<Object[]> data() throws FennoRioException, UnsupportedEncodingException {
        Collection<Object[]> testData = new ArrayList<>();

        // The body reads as modified timestamp 8000, then 3 items. For example, "3 OneB3 4.0 " is
        // name length 3, name One, B for Breakfast, 3 calories and fat 4.0. The 5 before ThreeD2
        // counts the five characters of "Three".
        Object[] extraData =
                        {
                                "LIST 8000 3 3 OneB3 4.0 3 TwoS5 13.45 5 ThreeD2 123.456 ",
                                8000,
                                Arrays.asList(
                                        new FoodItem("One",
                                                MealType.Breakfast,
                                                3,
                                                "4.0"),
                                        new FoodItem("Two",
                                                MealType.Snack,
                                                5,
                                                "13.45"),
                                        new FoodItem("Three",
                                                MealType.Dinner,
                                                2,
                                                "123.456")
                                )
                        };

        for (Object[] message : FoodMessageTest.data()) {
            // Only one case is added per base row, since there is a single LIST body.
            testData.add(buildTest(message, extraData));
        }

        return testData;
    }

    @Override
    public void verifyExpectedMessage(FoodMessage msg) {
        super.verifyExpectedMessage(msg);
        FoodList list = (FoodList) msg;
        Assert.assertEquals(expModifiedTimestamp, list.getModifiedTimestamp());
        // The items are copied into an ArrayList so the comparison with the Arrays.asList value
        // uses List equality, which checks order, whatever collection type getFoodItemList
        // returns.
        ArrayList<FoodItem> items = new ArrayList<>(list.getFoodItemList());
        Assert.assertEquals(expFoodList, items);
    }

    @Override
    protected FoodList getDeserializedMessage() throws FennoRioException {
        FoodList list = new FoodList(expMessageTimestamp, expModifiedTimestamp);
        // Items are added in the expected order so the built list matches the item order in the
        // body.
        for (FoodItem item : expFoodList) {
            list.addFoodItem(item);
        }
        return list;
    }
}
