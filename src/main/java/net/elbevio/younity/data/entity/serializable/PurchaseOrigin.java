/*
 * Purchase sources with codes 0 to 4, and a lookup from code to constant.
 */
package net.elbevio.younity.data.entity.serializable;

public enum PurchaseOrigin {
    NONE(0),
    STRIPE(1),
    APPLE_APP_STORE(2),
    GOOGLE_PLAY(3),
    AMAZON_APPSTORE(4);

    private int value = 0;

    PurchaseOrigin(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    /**
     * Codes 1 to 4 map to their stores. 0 and any other value, such as 7 or -1, fall back to NONE,
     * so the lookup never returns null.
     */
    public static PurchaseOrigin valueOf(int purchaseOrigin){
        switch (purchaseOrigin){
            case 1:
                return PurchaseOrigin.STRIPE;
            case 2:
                return PurchaseOrigin.APPLE_APP_STORE;
            case 3:
                return PurchaseOrigin.GOOGLE_PLAY;
            case 4:
                return PurchaseOrigin.AMAZON_APPSTORE;
            case 0:
            default:
                return PurchaseOrigin.NONE;
        }
    }
}
