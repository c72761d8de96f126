/*
 * Base for typed values that can be saved as a simple class name plus text and then rebuilt.
 * getPropertyValueFromClassName creates an empty instance from the saved name, and
 * populateFromString then fills it from the saved text.
 */
package net.elbevio.younity.domain.model.property_value;

public abstract class PropertyValue {

    public abstract String stringValue();

    public abstract Object value();

    public abstract void populateFromString(String value);

    /**
     * Matches simple class names, so renaming a subclass stops older saved names from matching. An
     * unknown name returns null, and a null name throws NullPointerException.
     */
    public static PropertyValue getPropertyValueFromClassName(String className) {
        return className.equals(StringValue.class.getSimpleName()) ? new StringValue() :
                className.equals(IntValue.class.getSimpleName()) ? new IntValue() :
                        className.equals(LongValue.class.getSimpleName()) ? new LongValue() :
                                className.equals(BooleanValue.class.getSimpleName()) ? new BooleanValue() :
                                        null;
    }

}
