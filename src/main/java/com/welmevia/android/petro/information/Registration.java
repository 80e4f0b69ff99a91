/*
 * Registration data for the user and business: name, user id, business name and status. userId is
 * the only field with a getter, and it is the kind of id that the subscription calls take.
 */
package com.welmevia.android.petro.information;

public class Registration {
    private String userName;
    private String userId;
    private String businessName;
    private String userStatus;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
