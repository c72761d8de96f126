/*
 * Long PropertyValue kept as decimal text; the protected constructor leaves 0 until
 * populateFromString fills it.
 */
package net.elbevio.younity.domain.model.property_value;

public class LongValue extends PropertyValue {

    private long value;


    public LongValue(long value) {
        this.value = value;
    }

    protected LongValue() {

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
     * Long.parseLong throws NumberFormatException on null, empty, non-numeric or out-of-range
     * text, and the old value stays.
     */
    @Override
    public void populateFromString(String value) {
        this.value = Long.parseLong(value);
    }
}
