/*
 * Boolean PropertyValue that round-trips through text: stringValue writes "true" or "false", and
 * populateFromString reads that text back.
 */
package net.elbevio.younity.domain.model.property_value;

public class BooleanValue extends PropertyValue {

    private boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    protected BooleanValue() {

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
     * Boolean.parseBoolean never throws: any text except a case-insensitive "true", null included,
     * becomes false.
     */
    @Override
    public void populateFromString(String value) {
        this.value = Boolean.parseBoolean(value);
    }
}
