// Stand-in for Firebase instance ids, which are not served here and cannot reach Google: only the
// members that the app calls. The token is a random id made once and kept for the life of the
// process (the stand-in has no Firebase install to keep it in).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (null == instance) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
