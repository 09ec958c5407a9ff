// Stand-in for GrowingIO's analytics client (not served by any registry): keeps the user id that
// the app binds; nothing is sent anywhere.
package com.growingio.android.sdk.collection;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();
    private String userId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
