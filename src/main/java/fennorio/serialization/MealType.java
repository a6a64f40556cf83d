package fennorio.serialization;

/**
 * The meal that a food item belongs to, with its one-character wire code.
 */
public enum MealType {
    /** Breakfast, code B. */
    Breakfast('B'),
    /** Lunch, code L. */
    Lunch('L'),
    /** Dinner, code D. */
    Dinner('D'),
    /** Snack, code S. */
    Snack('S');

    /** The wire code. */
    private final char mealTypeCode;

    /**
     * Creates a meal type.
     *
     * @param mealTypeCode the wire code
     */
    MealType(final char mealTypeCode) {
        this.mealTypeCode = mealTypeCode;
    }

    /**
     * Returns the wire code.
     *
     * @return the meal type code
     */
    public char getMealTypeCode() {
        return mealTypeCode;
    }

    /**
     * Returns the meal type of a wire code.
     *
     * @param code the meal type code
     * @return the meal type with that code
     * @throws FennoRioException if no meal type has that code
     */
    public static MealType getMealType(final char code) throws FennoRioException {
        // A linear search that returns the first match, so codes must stay distinct. Codes are
        // case-sensitive, so 'b' is refused.
        for (MealType mealType : values()) {
            if (mealType.mealTypeCode == code) {
                return mealType;
            }
        }
        throw new FennoRioException("Unknown meal type code: " + code);
    }
}
