/*
 * Holds a recipient's display name and email address, plus a Long id that stays null until setId
 * is called.
 */
package com.welmevia.android.petro.database.model;

public class Recipient {
    private Long id;
    private String name;
    private String recipientEmailAddress;

    public Recipient() {
    }

    /**
     * Sets only the name and address, so id stays null until setId is called.
     */
    public Recipient(String name, String recipientEmailAddress) {
        this.name = name;
        this.recipientEmailAddress = recipientEmailAddress;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecipientEmailAddress() {
        return recipientEmailAddress;
    }

    public void setRecipientEmailAddress(String recipientEmailAddress) {
        this.recipientEmailAddress = recipientEmailAddress;
    }
}
