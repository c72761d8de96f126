/*
 * Account plans, each carrying its wire code.
 */
package net.elbevio.younity.data.entity.serializable;

public enum AccountPlan {
    FREE(1),
    PREMIUM(2);

    private int value = 0;

    AccountPlan(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    /**
     * Maps a wire code to a plan; only 2 gives PREMIUM, while 1 and any other value, such as 0 or
     * 5, fall back to FREE.
     */
    public static AccountPlan valueOf(int accountPlan){
        switch (accountPlan){
            case 2:
                return AccountPlan.PREMIUM;
            case 1:
            default:
                return AccountPlan.FREE;
        }
    }
}
