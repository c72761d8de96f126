/*
 * Contact kinds with codes 0 to 2; unlike the other enums here, it has no lookup from code to
 * constant.
 */
package net.elbevio.younity.data.entity.serializable;

public enum ContactType {

    UNKNOWN(0),
    EMAIL(1),
    PHONE(2);

    private final int contactTypeCode;

    ContactType(int contactTypeCode) {
        this.contactTypeCode = contactTypeCode;
    }

    public int getValue() {
        return contactTypeCode;
    }
}
