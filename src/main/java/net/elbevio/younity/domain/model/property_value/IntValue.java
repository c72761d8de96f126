/*
 * Integer PropertyValue kept as decimal text; the protected constructor leaves 0 until
 * populateFromString fills it.
 */
package net.elbevio.younity.domain.model.property_value;

public class IntValue extends PropertyValue {

    private int value;


    public IntValue(int value) {
        this.value = value;
    }

    protected IntValue() {

    }

    @Override
    public String stringValue() {
        return String.valueOf(value);
    }

    @Override
    public Object value() {
        return value;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, empty, non-numeric or out-of-range
     * text, and the old value stays.
     */
    @Override
    public void populateFromString(String value) {
        this.value = Integer.parseInt(value);
    }

}
