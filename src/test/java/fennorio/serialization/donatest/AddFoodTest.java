/*
 * Runs AddFood through the parameterized message tests. Each row of FoodMessageTest.data() is
 * combined by buildTest with each ADD body and its expected FoodItem, which gives two cases per
 * base row. verifyExpectedMessage adds a food-item equality check to the inherited checks, and
 * getDeserializedMessage builds the AddFood that a body should match.
 */
package fennorio.serialization.donatest;

import fennorio.serialization.AddFood;
import fennorio.serialization.FoodItem;
import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;
import fennorio.serialization.MealType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.Assert;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class AddFoodTest extends FoodMessageTest {

    protected FoodItem expFoodItem;

    public AddFoodTest(String serialization, long expMessageTimestamp,
                       FoodItem expFoodItem) {
        super(serialization, expMessageTimestamp);
        this.expFoodItem = expFoodItem;
    }

    @Parameterized.Parameters
    public static Collection<Object[]> data() throws UnsupportedEncodingException, FennoRioException {
        Collection<Object[]> testData = new ArrayList<>();
        // In "ADD 1 XS523459 2 " the name is the single character X, followed at once by the meal
        // code S for Snack, then 523459 calories and a fat of 2.
        Object[][] extraData = {
                {
                        "ADD 4 plumB5 3.2 ",
                        new FoodItem("plum", MealType.Breakfast, 5, "3.2"),
                },
                {
                        "ADD 1 XS523459 2 ",
                        new FoodItem("X", MealType.Snack, 523459, "2"),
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
        // The cast assumes the message is an AddFood and throws ClassCastException otherwise;
        // FoodItem equality then compares the decoded item with the expected one.
        FoodItem actFoodItem = ((AddFood) msg).getFoodItem();
        Assert.assertEquals(expFoodItem, actFoodItem);
    }

    @Override
    protected AddFood getDeserializedMessage() throws FennoRioException {
        return new AddFood(expMessageTimestamp, expFoodItem);
    }
}
