package fennorio.serialization;

import java.util.Objects;

/**
 * An ADD message: adds a food item.
 */
public class AddFood extends FoodMessage {

    /** The request word. */
    static final String REQUEST = "ADD";

    /** The food item to add. */
    private FoodItem foodItem;

    /**
     * Creates an ADD message.
     *
     * @param messageTimestamp the message timestamp, not negative
     * @param foodItem the food item to add
     * @throws FennoRioException if the timestamp is negative or the item null
     */
    public AddFood(final long messageTimestamp, final FoodItem foodItem) throws FennoRioException {
        super(messageTimestamp);
        setFoodItem(foodItem);
    }

    @Override
    String encodeBody() {
        // The item's encoding ends with a space, so the whole message reads e.g. "FN1.0 5 ADD 4
        // kiwiL42 0.5 \n".
        return foodItem.encode();
    }

    /**
     * Returns the food item.
     *
     * @return the food item
     */
    public FoodItem getFoodItem() {
        return foodItem;
    }

    /**
     * Sets the food item.
     *
     * @param foodItem the food item to add
     * @throws FennoRioException if the item is null
     */
    public void setFoodItem(final FoodItem foodItem) throws FennoRioException {
        // Null is refused here so encodeBody, equals and hashCode can use the item without checks.
        if (foodItem == null) {
            throw new FennoRioException("Food item must not be null");
        }
        this.foodItem = foodItem;
    }

    /**
     * Returns the request word.
     *
     * @return ADD
     */
    @Override
    public String getRequest() {
        return REQUEST;
    }

    /**
     * Tells whether another object is an ADD message with the same values.
     *
     * @param o the object to compare with
     * @return true if equal
     */
    @Override
    public boolean equals(final Object o) {
        // super.equals returns true only for the same class, so the cast cannot fail once it has
        // passed.
        return super.equals(o) && foodItem.equals(((AddFood) o).foodItem);
    }

    /**
     * Returns a hash code over all values.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), foodItem);
    }
}
