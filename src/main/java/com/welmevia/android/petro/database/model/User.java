/*
 * A plain bean that pairs a unit id with its text; it has no other behavior.
 */
package com.welmevia.android.petro.database.model;

/**
 * A plain bean for one user account: id, user name, passcode, role text and picture bytes. ROLE
 * lists the role names as enum constants, while the role field itself holds free text.
 */
public class User {
    private Long id;
    private String userName;
    private String passcode;
    private String role;
    private byte[] picture;

    public User() {
    }

    /**
     * The primitive id is boxed into the Long field. The picture is left null and is set only
     * through setPicture.
     */
    public User(long id, String userName, String passcode, String role) {
        this.id = id;
        this.userName = userName;
        this.passcode = passcode;
        this.role = role;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }

    /**
     * Nested constants; nothing in this bean converts between them and the role string.
     */
    public enum ROLE {
        Owner, Admin, Manager, Sale, SaleManager, Purchase, PurchaseManager, Supervisor
    }
}
