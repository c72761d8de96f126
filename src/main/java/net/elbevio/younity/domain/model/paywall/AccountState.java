/*
 * Maps the integer codes 0 to 3 to account upgrade states and back. getValue gives a state's code,
 * and the two valueOf overloads decode a code, with a null or unknown code falling back to FREE.
 */
package net.elbevio.younity.domain.model.paywall;

public enum AccountState {
    FREE(0),
    MID_UPGRADE(1),
    FAILED_UPGRADE(2),
    PREMIUM(3);

    private final int value;

    AccountState(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * A null Integer decodes to FREE instead of failing when it is unboxed.
     */
    public static AccountState valueOf(Integer accountState){
        return accountState == null? FREE:valueOf(accountState.intValue());
    }

    public static AccountState valueOf(int accountState) {
        AccountState state;
        switch (accountState) {
            case 0:
                state = AccountState.FREE;
                break;
            case 1:
                state = AccountState.MID_UPGRADE;
                break;
            case 2:
                state = AccountState.FAILED_UPGRADE;
                break;
            case 3:
                state = AccountState.PREMIUM;
                break;
            // Any code outside 0 to 3, for example 7 or -1, decodes as FREE and is not rejected.
            default:
                state = AccountState.FREE;
        }
        return state;
    }
}
