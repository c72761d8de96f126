/*
 * Availability states with wire codes 0, 1 and 2, plus lookups that turn missing or unlisted codes
 * into UNKNOWN.
 */
package net.elbevio.younity.data.entity.serializable;

public enum Availability {

    OFFLINE(0),
    ONLINE(1),
    UNKNOWN(2);

    private final int value;

    Availability(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A null boxed code gives UNKNOWN instead of failing on unboxing; any other value goes to the
     * int lookup.
     */
    public static Availability valueOf(Integer availability) {
        return availability == null ? UNKNOWN : valueOf(availability.intValue());
    }

    /**
     * Any code other than 0 or 1, including 2 itself, reaches the default and yields UNKNOWN.
     */
    public static Availability valueOf(int availability) {
        switch(availability) {
            case 0:
                return OFFLINE;
            case 1:
                return ONLINE;
            default:
                return UNKNOWN;
        }
    }

}
