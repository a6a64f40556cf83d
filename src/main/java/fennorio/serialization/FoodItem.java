package fennorio.serialization;

import java.io.EOFException;
import java.util.Objects;

/**
 * A food item: its name, meal type, calories and fat.
 */
public class FoodItem {

    /** The name. */
    private final String name;
    /** The meal type. */
    private final MealType mealType;
    /** The calories. */
    private final long calories;
    /** The fat, kept as the string given. */
    private final String fat;

    /**
     * Creates a food item.
     *
     * @param name the name
     * @param mealType the meal type
     * @param calories the calories, not negative
     * @param fat the fat, a number
     * @throws FennoRioException if the name or meal type is null, the calories
     *         are negative, or the fat is null or not a number
     */
    public FoodItem(final String name, final MealType mealType, final long calories, final String fat)
            throws FennoRioException {
        // All checks run before any field is set, so a refused item is never built.
        if (name == null) {
            throw new FennoRioException("Name must not be null");
        }
        if (mealType == null) {
            throw new FennoRioException("Meal type must not be null");
        }
        if (calories < 0) {
            throw new FennoRioException("Calories must not be negative: " + calories);
        }
        if (fat == null) {
            throw new FennoRioException("Fat must not be null");
        }
        // Fat only has to parse as a double. It is stored as given, so "3.4" and "3.40" encode
        // differently and are unequal.
        try {
            Double.parseDouble(fat);
        } catch (NumberFormatException e) {
            throw new FennoRioException("Fat is not a number: " + fat, e);
        }
        this.name = name;
        this.mealType = mealType;
        this.calories = calories;
        this.fat = fat;
    }

    /**
     * Decodes a food item.
     *
     * @param in the input to read from
     * @return the food item read
     * @throws EOFException if the stream ends first
     * @throws FennoRioException if the item is malformed or the stream fails
     */
    static FoodItem decode(final MessageInput in) throws EOFException, FennoRioException {
        // The name is length-prefixed, so it may contain spaces. The byte after it is taken as the
        // meal code, with no separator.
        final String name = in.readString(in.readNumber());
        // Exactly one byte is read for the meal code; getMealType refuses an unknown code.
        final MealType mealType = MealType.getMealType((char) in.readByte());
        final long calories = in.readNumber();
        // Fat is the token up to the next space, and the constructor checks it.
        return new FoodItem(name, mealType, calories, in.readToken());
    }

    /**
     * Returns the item in its wire form.
     *
     * @return the encoded item, ending with a space
     */
    String encode() {
        // Example: ("Nut", Breakfast, 34, "3.4") gives "3 NutB34 3.4 ". The trailing space lets
        // items follow one another in a list.
        return name.length() + " " + name + mealType.getMealTypeCode() + calories + " " + fat + " ";
    }

    /**
     * Returns the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the meal type.
     *
     * @return the meal type
     */
    public MealType getMealType() {
        return mealType;
    }

    /**
     * Returns the calories.
     *
     * @return the calories
     */
    public long getCalories() {
        return calories;
    }

    /**
     * Returns the fat.
     *
     * @return the fat, as given
     */
    public String getFat() {
        return fat;
    }

    /**
     * Tells whether another object is a food item with the same values.
     *
     * @param o the object to compare with
     * @return true if equal
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FoodItem other = (FoodItem) o;
        return calories == other.calories && name.equals(other.name)
                && mealType == other.mealType && fat.equals(other.fat);
    }

    /**
     * Returns a hash code over all values.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, mealType, calories, fat);
    }
}
