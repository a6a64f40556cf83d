package fennorio.serialization.donatest;

import fennorio.serialization.FoodItem;
import fennorio.serialization.FoodMessage;
import fennorio.serialization.FennoRioException;
import fennorio.serialization.MessageInput;
import fennorio.serialization.MessageOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import org.junit.Assert;
import org.junit.Test;

/**
 * Base for per-message tests: each subclass supplies the rows, builds the expected message and
 * adds its own checks. Each row is the full expected serialization followed by the values it
 * encodes.
 */
public abstract class FoodMessageTest {
	
	/**
	 * Delay in msec to emulate read gaps
	 */
	protected static final long DELAY = 5;

    /**
     * Expected serialization of the message
     */
    protected String expSerialization;

    /**
     * Default values for the expected versions of the abstract food message properties.
     */
    protected long expMessageTimestamp;
    
    /**
     * Line separator
     */
    public static final String EOLN = "\n";
    
    /**
     * Character encoding format to use
     */
    public static final String CHARENC = "ASCII";

	/**
	 * Test data into the parameterized test
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws FennoRioException
	 */
	public static Collection<Object[]> data() throws UnsupportedEncodingException, FennoRioException {
		// Rows here are only the shared prefix "FN1.0 <timestamp> ", with a trailing space.
		// Subclasses must append their own request text through buildTest before the rows are
		// usable.
		final Collection<Object[]> testData = new ArrayList<>();
		
		// Test serialization and timestamp
		testData.add(new Object[] { "FN1.0 5000 ", 5000 });
		// Test smallest and largest timestamp
		testData.add(new Object[] { "FN1.0 0 ", 0 });
		// Long.MAX_VALUE has 19 digits, so decode and encode must handle the full long range.
		testData.add(new Object[] { "FN1.0 "
			+ Long.MAX_VALUE + " ", Long.MAX_VALUE});
		
		return testData;
		
	}

    /**
     * Constructor for test data.
     */
    public FoodMessageTest(final String expSerialization,
            		final long expMessageTimestamp) {
    	this.expSerialization = expSerialization;
        this.expMessageTimestamp = expMessageTimestamp;
    }
	
	/**
	 * Simple successful deserialization takes a stream containing a single
	 * ****Food Object request, and creates the *Food object of the same type
	 * with the message timestamp initialized to the timestamp from the string
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws EOFException
	 * @throws FennoRioException
	 **/
	@Test
	public void testDecode() throws UnsupportedEncodingException, EOFException, FennoRioException {
		// ASCII gives one byte per character, so string lengths and byte counts agree.
		verifyExpectedMessage(FoodMessage.decode(new MessageInput(new ByteArrayInputStream(expSerialization.getBytes(CHARENC)))));
	}
	
	/**
	 * Test simple decode while sleeping between reading the bytes
	 */
	@Test
	public void testDecodeSlow() throws UnsupportedEncodingException, EOFException, FennoRioException {
		verifyExpectedMessage(FoodMessage.decode(new MessageInput(getSlowInputStream(
				new ByteArrayInputStream(expSerialization.getBytes(CHARENC))))));
	}

	/**
	 * @param in - given InputStream
	 * @return an InputStream that will have a {@value #DELAY} ms delay on each read
	 */
	private InputStream getSlowInputStream(final InputStream in) {
		// Only read() is overridden, so reads of every size go through it. Each byte waits DELAY
		// ms: a 20-byte message takes at least 100 ms.
		return new InputStream() {
			@Override
			public int read() throws IOException {
			    try {
				    Thread.sleep(DELAY);
				} catch (InterruptedException e) {
					// This makes an interrupt fail the test instead of being passed to decode as a
					// data error.
					throw new RuntimeException("Sleep failed", e);
				}
				return in.read();
			}			
		};
	}
 
	/**
	 * Successfully decodes two FoodMessages, one after the other,
	 * from a single stream.
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws EOFException
	 * @throws FennoRioException
	 */
	@Test
	public void testDoubleDecode() throws UnsupportedEncodingException, EOFException, FennoRioException {
		// Decode must consume exactly one message and leave the second one intact in the stream.
		final String repeat = expSerialization + expSerialization;
		final MessageInput input = new MessageInput(
				new ByteArrayInputStream(repeat.getBytes(CHARENC)));
		this.verifyExpectedMessage(FoodMessage.decode(input));
		this.verifyExpectedMessage(FoodMessage.decode(input));
	}
	
	/**
	 * Deserialize a truncated version of the test serialization
	 * @throws FennoRioException
	 * @throws EOFException
	 * @throws NumberFormatException
	 * @throws UnsupportedEncodingException 
	 */
	@Test(expected=EOFException.class) 
	public void testShortDecode() throws FennoRioException, EOFException, UnsupportedEncodingException {
		// Dropping the last character (the EOLN in subclass rows) must make decode report end of
		// stream with EOFException, not a parse error.
		final String s = expSerialization.substring(0, expSerialization.length() - 1);
		FoodMessage.decode(new MessageInput(new ByteArrayInputStream(s.getBytes(CHARENC))));
	}
	
	/**
	 * Should return the message that {@link #expSerialization} represents
	 * @return the expected message
	 * @throws FennoRioException 
	 */
	protected abstract FoodMessage getDeserializedMessage() throws FennoRioException;
	
	/**
	 * Verify that this message matches the message from {@link #getDeserializedMessage}
	 * @param m
	 */
	protected void verifyExpectedMessage(final FoodMessage m) {
	    // Only the timestamp is common to all messages; subclasses check the rest.
	    Assert.assertEquals(expMessageTimestamp, m.getMessageTimestamp());
	}
	
	/**
	 * Basic encode behavior
	 * @throws FennoRioException 
	 * @throws NumberFormatException 
	 * @throws UnsupportedEncodingException 
	 */
	@Test
	public void testEncode() throws FennoRioException, UnsupportedEncodingException {
		final FoodMessage msg = getDeserializedMessage();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		msg.encode(new MessageOutput(out));
		Assert.assertArrayEquals(expSerialization.getBytes(CHARENC), out.toByteArray());
	}
	
	/**
	 * Basic double encode behavior
	 * @throws UnsupportedEncodingException 
	 * @throws NumberFormatException 
	 * @throws FennoRioException 
	 */
	@Test
	public void testDoubleEncode() throws FennoRioException, UnsupportedEncodingException {
		final FoodMessage msg = getDeserializedMessage();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final MessageOutput mo = new MessageOutput(out);
		msg.encode(mo);
		// A second encode on the same output must append an identical copy, so encode must not
		// change the message or reset the output.
		msg.encode(mo);
		Assert.assertArrayEquals((expSerialization + expSerialization).getBytes(CHARENC), out.toByteArray());
	}

	/**
	 * Use an output stream that always throws the exception, since any output
	 * call should throw the exception.
	 * @throws FennoRioException 
	 * @throws NumberFormatException 
	 */
	@Test(expected = FennoRioException.class)
	public void testShortEncode() throws FennoRioException {
		final FoodMessage msg = getDeserializedMessage();
		// Only write(int) is overridden, and bulk writes route through it, so every write fails.
		// encode must report that IOException as FennoRioException.
		final MessageOutput mo = new MessageOutput(new OutputStream() {
			@Override
			public void write(final int b) throws IOException {
				throw new IOException("Your writes are denied");
			}
		});
		msg.encode(mo);
	}
	
	// Nice methods to concatenate arrays

	protected static byte[] concat(final byte[] a, final byte[] b) {
		// Example: {1,2} and {3} give {1,2,3}.
		final byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	protected static <T> T[] concat(final T[] first, final T[] second) {
		// The result keeps the component type of first. Elements of second that cannot be stored
		// in it throw ArrayStoreException.
		final T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	protected static Object[] buildTest(Object[] request, Object[] req) {
		// Element 0 of both arrays must be a String. Example: {"FN1.0 5000 ", 5000} with {"GET "}
		// gives {"FN1.0 5000 GET \n", 5000}.
		final String testCase = (String) request[0] + (String) req[0] + EOLN;
		final Object[] values = concat(Arrays.copyOfRange(request, 1, request.length),
				Arrays.copyOfRange(req, 1, req.length));
		return concat(new Object[] {testCase}, values);
	}
	
	/**
	 * Orders two food items first by name, then meal type, then calories, then fat
	 */
	static class FoodItemComparator implements Comparator<FoodItem> {
		@Override
		public int compare(final FoodItem left, final FoodItem right) {
			int r = left.getName().compareTo(right.getName());
			if (r != 0) {
				return r;
			}
			r = left.getMealType().compareTo(right.getMealType());
			if (r != 0) {
				return r;
			}
			if (left.getCalories() < right.getCalories()) {
				return -1;
			} else if (left.getCalories() > right.getCalories()) {
				return 1;
			}
			// Fat is held as text but compared as a number, so "9.5" sorts before "10.0" and "1.0"
			// equals "1.00". Text that is not a number throws NumberFormatException.
			final double lf = Double.parseDouble(left.getFat());
			final double rf = Double.parseDouble(right.getFat());
			if (lf < rf) {
				return -1;
			} else if (lf > rf) {
				return 1;
			}
			// Items that match on all four fields are equal, even if they differ in any other way.
			return 0;
		}			
	}
}
