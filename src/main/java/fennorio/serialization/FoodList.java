package fennorio.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A LIST message: the food items, with the time the list last changed.
 */
public class FoodList extends FoodMessage {

    /** The request word. */
    static final String REQUEST = "LIST";

    /** When the list last changed. */
    private long modifiedTimestamp;
    /** The food items, in the order added. */
    private final List<FoodItem> foodItems = new ArrayList<>();

    /**
     * Creates an empty LIST message.
     *
     * @param messageTimestamp the message timestamp, not negative
     * @param modifiedTimestamp when the list last changed, not negative
     * @throws FennoRioException if either timestamp is negative
     */
    public FoodList(final long messageTimestamp, final long modifiedTimestamp) throws FennoRioException {
        super(messageTimestamp);
        setModifiedTimestamp(modifiedTimestamp);
    }

    @Override
    String encodeBody() {
        // Example: modified 4000 with one item gives "4000 1 3 NutB34 3.4 ", and an empty list
        // gives "4000 0 ". The count tells decode how many items to read.
        final StringBuilder body = new StringBuilder(modifiedTimestamp + " " + foodItems.size() + " ");
        for (FoodItem item : foodItems) {
            body.append(item.encode());
        }
        return body.toString();
    }

    /**
     * Returns when the list last changed.
     *
     * @return the modified timestamp
     */
    public long getModifiedTimestamp() {
        return modifiedTimestamp;
    }

    /**
     * Sets when the list last changed.
     *
     * @param modifiedTimestamp the modified timestamp, not negative
     * @throws FennoRioException if the timestamp is negative
     */
    public void setModifiedTimestamp(final long modifiedTimestamp) throws FennoRioException {
        // On decode this check cannot fire, since readNumber yields only non-negative values. It
        // guards direct construction and this setter.
        if (modifiedTimestamp < 0) {
            throw new FennoRioException("Modified timestamp must not be negative: " + modifiedTimestamp);
        }
        this.modifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Returns the food items.
     *
     * @return the food items in the order added, not to be changed
     */
    public List<FoodItem> getFoodItemList() {
        // The view shows later additions. Items can only be added through addFoodItem, which
        // refuses null.
        return Collections.unmodifiableList(foodItems);
    }

    /**
     * Adds a food item at the end of the list.
     *
     * @param foodItem the food item to add
     * @throws FennoRioException if the item is null
     */
    public void addFoodItem(final FoodItem foodItem) throws FennoRioException {
        if (foodItem == null) {
            throw new FennoRioException("Food item must not be null");
        }
        foodItems.add(foodItem);
    }

    /**
     * Returns the request word.
     *
     * @return LIST
     */
    @Override
    public String getRequest() {
        return REQUEST;
    }

    /**
     * Tells whether another object is a LIST message with the same values.
     *
     * @param o the object to compare with
     * @return true if equal
     */
    @Override
    public boolean equals(final Object o) {
        if (!super.equals(o)) {
            return false;
        }
        final FoodList other = (FoodList) o;
        // List equality depends on order, so the same items in another order make unequal lists.
        return modifiedTimestamp == other.modifiedTimestamp && foodItems.equals(other.foodItems);
    }

    /**
     * Returns a hash code over all values.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), modifiedTimestamp, foodItems);
    }
}
