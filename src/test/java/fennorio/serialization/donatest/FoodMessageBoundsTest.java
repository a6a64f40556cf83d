package fennorio.serialization.donatest;

import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;
import fennorio.serialization.MessageInput;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import org.junit.Assert;
import org.junit.Test;

public abstract class FoodMessageBoundsTest {
	
	/**
	 * Define the minimum/maximum values of a long timestamp
	 */
	private static final int MINTIMESTAMP = 0;
	/**
	 * Timestamps may take any value from 0 to Long.MAX_VALUE.
	 */
	private static final long MAXTIMESTAMP = Long.MAX_VALUE;
	
	/**
	 * Character encoding format to use
	 * Same as FoodMessageTest.CHARENC
	 */
	protected static final String CHARENC = "ASCII";

    /**
     * Default values for the expected versions of the abstract food message properties.
     */
    protected String expMessageTimestamp = "5000";
    
    /**
     * Equal food message values that we'll use for equals/hashcode tests
     */
    protected final FoodMessage x = getEqual();
    /**
     * Each getEqual call yields a separate object, so the equals tests compare distinct instances.
     * These initializers run before any subclass field is set.
     */
    protected final FoodMessage y = getEqual();
    protected final FoodMessage z = getEqual();
    
    /**
     * A food message that is not equal to the others
     */
    protected final FoodMessage noteq = getNotEqual();
	
    /**
     * This method is overridden by subclasses to create the message to be tested.
     * @return message to be tested
     */
    protected abstract FoodMessage initMessage() throws FennoRioException;

	/**
	 * This method is overridden by subclasses to create the string to be decoded.
	 */
	protected String initSerialization() {
		// Subclasses append the request word and body to this header.
		return "FN1.0 " + expMessageTimestamp + " ";
	}

	/**
	 * Test a negative timestamp
	 * 
	 * @throws Exception
	 */
	@Test(expected = FennoRioException.class)
	public void testLowTimestampConstructor() throws FennoRioException {
		// MINTIMESTAMP - 1 is -1, which the constructor refuses.
		expMessageTimestamp = String.valueOf(MINTIMESTAMP - 1);
		initMessage();
	}

	/**
	 * Test negative timestamp in setter
	 * 
	 * @throws Exception
	 */
	@Test(expected = FennoRioException.class)
	public void testLowTimestampSetter() throws FennoRioException {
		initMessage().setMessageTimestamp(MINTIMESTAMP - 1);
	}

	/**
	 * Test negative timestamp on decode
	 * 
	 * @throws Exception
	 */
	@Test(expected = FennoRioException.class)
	public void testLowTimestampDecode() throws FennoRioException, EOFException, UnsupportedEncodingException {
		// The serialization starts "FN1.0 -1 ", and readNumber refuses the minus sign.
		expMessageTimestamp = String.valueOf(MINTIMESTAMP - 1);
		decode();
	}

	/**
	 * Test attempt to decode a timestamp one past the maximum long
	 * 
	 * @throws Exception
	 */
	@Test(expected = FennoRioException.class)
	public void testHighTimestampDecode() throws FennoRioException, EOFException, UnsupportedEncodingException {
		// Long.MAX_VALUE + 1 wraps around to Long.MIN_VALUE
		expMessageTimestamp = String.valueOf(Long.MAX_VALUE + 1);
		// The token "-9223372036854775808" is refused by readNumber on its minus sign, before any
		// parsing.
		decode();
	}

	/**
	 * Decode the test serialization
	 * 
	 * @return deserialized request
	 * @throws EOFException
	 * @throws NumberFormatException
	 * @throws FennoRioException 
	 * @throws UnsupportedEncodingException 
	 */
	protected FoodMessage decode() throws EOFException, UnsupportedEncodingException, FennoRioException {		
		// Builds a fresh input from the current expected fields on every call.
		return FoodMessage.decode(new MessageInput(
				new ByteArrayInputStream(initSerialization().getBytes(CHARENC))));
	}
	
	/**
	  * Test the message timestamp boundary cases
	  * @throws EOFException 
	  * @throws FennoRioException 
	 * @throws UnsupportedEncodingException 
	  */
	 @Test
	 public void testBorderTimestamp() throws FennoRioException, EOFException, UnsupportedEncodingException {
			// Test smallest and largest
			expMessageTimestamp = String.valueOf(MINTIMESTAMP);
			Assert.assertEquals(MINTIMESTAMP, initMessage().getMessageTimestamp()); 
			final FoodMessage m = initMessage();
			m.setMessageTimestamp(MINTIMESTAMP);
			Assert.assertEquals(MINTIMESTAMP, m.getMessageTimestamp());

			// Decoded with the timestamp "0" set above.
			final FoodMessage md = decode();
			Assert.assertEquals(MINTIMESTAMP, md.getMessageTimestamp());
			
			expMessageTimestamp = String.valueOf(MAXTIMESTAMP);
			Assert.assertEquals(MAXTIMESTAMP, initMessage().getMessageTimestamp());
			md.setMessageTimestamp(MAXTIMESTAMP);
			Assert.assertEquals(MAXTIMESTAMP, md.getMessageTimestamp());
			// A new decode sees the maximum now held in expMessageTimestamp,
			// "9223372036854775807".
			Assert.assertEquals(MAXTIMESTAMP, decode().getMessageTimestamp());
	}
	
	 /**
	  * Test poorly formatted non-numeric timestamp on decode
	  * 
	  * @throws Exception
	  */
	 @Test(expected = FennoRioException.class)
	 public void testPoorlyFormattedTimestampDecode() throws FennoRioException, UnsupportedEncodingException, EOFException {
	 	expMessageTimestamp = "A";
	 	decode();
	 }
	 
	 /**
	  * Test poorly formatted blank timestamp on decode
	  * 
	  * @throws Exception
	  */
	 @Test(expected = FennoRioException.class)
	 public void testBlankTimestampDecode() throws FennoRioException, UnsupportedEncodingException, EOFException {
	 	// Gives "FN1.0  " with two spaces, so the timestamp token is empty and parseLong refuses
	 	// it.
	 	expMessageTimestamp = "";
	 	decode();
	 }
	
	/**
	 * Test decode of an ill-formatted header.
	 * @throws EOFException
	 * @throws NumberFormatException
	 * @throws FennoRioException 
	 * @throws UnsupportedEncodingException 
	 */
	@Test(expected = FennoRioException.class)
	public void testBadVersionDecode() throws FennoRioException, EOFException, UnsupportedEncodingException {
		// Only the version differs, so the refusal comes from the version check, the first field
		// read.
		FoodMessage.decode(new MessageInput(
				new ByteArrayInputStream(initSerialization().replace("FN1.0", "FM1.0").getBytes(CHARENC))));
	}
	
	/**
	 * Test all accessors of message class
	 * 
	 * @param m message
	 * @param timestamp - expected time stamp
	 * @param request - expected request
	 */	
	protected void testValue(final FoodMessage m, final long timestamp, 
			final String request) {
		Assert.assertEquals(timestamp, m.getMessageTimestamp());
		Assert.assertEquals(request, m.getRequest());
	}
	
	/**
	 * Should return a food message that is equal to another message
	 * @return a food message that is equal to another message
	 */
	protected abstract FoodMessage getEqual();
	
	/**
	 * Should return a food message that is not equal to other messages
	 * @return a food message that is not equal to other messages
	 */
	protected abstract FoodMessage getNotEqual();
	
	// Test of equals
	/**
	 * Check if returns false when try to compare it with an object of different type
	 */
	@Test
	public void testEqualsWrongType() {
		// A String is a different class, so FoodMessage.equals returns false before any cast.
		Assert.assertFalse(x.equals("thing"));
	}

	/**
	 * Check if returns false when try to compare it with a null object
	 */
	@Test
	public void testEqualsNull() {
		Assert.assertFalse(x.equals(null));
	}
	
	/**
	 * Check if returns true when try to compare against itself
	 */
	@Test 
	public void testEqualsReflexive() {
		Assert.assertTrue(x.equals(x));
	}

	/**
	 * Check if returns true when two equal objects are compared in both directions.
	 */
	@Test 
	public void testEqualsSymmetric() {
		Assert.assertTrue(x.equals(y));
		Assert.assertTrue(y.equals(x));
	}
	
	/**
	 * Check if returns true for the transitive property.
	 */
	@Test 
	public void testEqualsTransitive() {
		Assert.assertTrue(x.equals(y));
		Assert.assertTrue(y.equals(z));
		Assert.assertTrue(x.equals(z));
	}
	
	/**
	 * Check if repeated comparisons give the same result for equal and unequal objects
	 */
	@Test 
	public void testEqualsConsistent() {
		Assert.assertTrue(x.equals(y));
		Assert.assertTrue(x.equals(y));
		Assert.assertFalse(noteq.equals(x));
		Assert.assertFalse(noteq.equals(x));
	}
	
	// Test of hashCode
	@Test
	public void testHashcodeConsistent() {
		Assert.assertEquals(x.hashCode(), x.hashCode());
	}
	
	@Test
	public void testHashcodeEqualsObjectsSameNumber() {
		// Equal objects must give equal hash codes, as the Object.hashCode contract requires.
		Assert.assertEquals(x.hashCode(), y.hashCode());
	}

}
