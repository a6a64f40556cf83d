package fennorio.serialization.donatest;

import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;
import fennorio.serialization.GetFood;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.Assert;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * The runner creates one instance per row returned by data() and passes the row's elements to the
 * constructor in order.
 */
@RunWith(value=Parameterized.class)
public class GetFoodTest extends FoodMessageTest {

	/**
	 * Get a GetFoodTest with the given values
	 * @param expSerialization - expected serialization
	 * @param expMessageTimestamp - expected timestamp
	 */
	public GetFoodTest(String expSerialization, long expMessageTimestamp) {
		super(expSerialization, expMessageTimestamp);
	}

	/**
	 * Test data into the parameterized test
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws FennoRioException
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() throws UnsupportedEncodingException, FennoRioException {
		final Collection<Object[]> testData = new ArrayList<>();
		Object[] req = new Object[] {"GET "};
		// This static data() hides the base one, so the base rows have to be fetched explicitly.
		for (Object[] o : FoodMessageTest.data()) {
			// Each row becomes, for example, "FN1.0 0 GET \n" with timestamp 0.
			testData.add(buildTest(o, req));
		}
		return testData;
	}

	/**
	 * Verify that this message matches the message from {@link #getDeserializedMessage}
	 * @param m
	 */
	@Override
	public void verifyExpectedMessage(final FoodMessage m) {
		super.verifyExpectedMessage(m);
		// The check requires the exact class, so a subclass of GetFood fails it.
		Assert.assertEquals(GetFood.class, m.getClass());
	}

	/**
	 * Should return a message parsed from {@link #expSerialization}
	 * @return a message parsed from {@link #expSerialization}, but
	 * 		not parsed from a stream, just initialized with the parsed
	 * 		values from that serialization
	 * @throws FennoRioException 
	 */
	@Override
	protected FoodMessage getDeserializedMessage() throws FennoRioException {
		// The message is built directly, so the encode tests do not depend on decode.
		return new GetFood(expMessageTimestamp);
	}
}
