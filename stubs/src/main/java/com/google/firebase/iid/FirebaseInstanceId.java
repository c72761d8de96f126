// Stand-in for Firebase's FirebaseInstanceId (firebase-iid; only AndroidX-era lines are served):
// hands out one locally made token per sender and scope; no push server is contacted.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final Map<String, String> tokens = new HashMap<>();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never blocks or throws; Firebase's call goes to the network.
     */
    public synchronized String getToken(String senderId, String scope) throws IOException {
        String key = senderId + "|" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(key, token);
        }
        return token;
    }
}
