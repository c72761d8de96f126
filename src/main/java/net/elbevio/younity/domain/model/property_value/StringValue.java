/*
 * Text PropertyValue whose stringValue, value and populateFromString all pass the string through
 * unchanged, so null stays null.
 */
package net.elbevio.younity.domain.model.property_value;

public class StringValue extends PropertyValue {
    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    protected StringValue() {

    }

    @Override
    public String stringValue() {
        return value;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public void populateFromString(String value) {
        this.value = value;
    }
}
