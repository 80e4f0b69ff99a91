package com.welmevia.android.petro.information.wrapper;

/**
 * Body of a subscription request: the registration's user id.
 */
public class SubscriptionsRequest {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
