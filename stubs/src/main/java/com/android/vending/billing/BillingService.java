package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service, the store that sells the premium
 * subscription. No store can be reached here, so it sells nothing: every purchase answers
 * RESULT_USER_CANCELED with no token. Only a test's own call to grantPurchaseForTest makes later
 * purchases of that product answer RESULT_OK with the given token.
 */
public final class BillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    public interface PurchaseListener {
        void onPurchaseFinished(int resultCode, String productId, String purchaseToken);
    }

    private static BillingService instance;
    private final Map<String, String> grantedTokens = new HashMap<>();

    public static synchronized BillingService getInstance() {
        if (instance == null) {
            instance = new BillingService();
        }
        return instance;
    }

    /**
     * Answers on the calling thread.
     */
    public void purchase(String productId, PurchaseListener listener) {
        String token;
        synchronized (this) {
            token = grantedTokens.get(productId);
        }
        if (token != null) {
            listener.onPurchaseFinished(RESULT_OK, productId, token);
        } else {
            listener.onPurchaseFinished(RESULT_USER_CANCELED, productId, null);
        }
    }

    /**
     * For tests only: the store answers purchases of productId as paid, with purchaseToken.
     */
    public synchronized void grantPurchaseForTest(String productId, String purchaseToken) {
        grantedTokens.put(productId, purchaseToken);
    }
}
