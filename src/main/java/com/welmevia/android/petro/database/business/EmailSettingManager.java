/*
 * Reads and saves the email settings and the recipient list by passing each call to the
 * EmailSettingDAO got from the context. The manager holds nothing but that DAO and the context, so
 * every result comes straight from the DAO.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.EmailSettingDAO;
import com.welmevia.android.petro.database.model.EmailProperty;
import com.welmevia.android.petro.database.model.Recipient;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over EmailSettingDAO: the SMTP properties and the saved recipients.
 */
public class EmailSettingManager {
    private EmailSettingDAO emailSettingDAO;
    private Context context;

    public EmailSettingManager(Context context) {
        this.context = context;
        emailSettingDAO = EmailSettingDAO.getUserDaoInstance(context);
    }

    /**
     * Gives the property values as plain strings, while getEmailAllProperty gives them as
     * EmailProperty objects.
     */
    public List<String> getUpdatedEmailAllProperty() {
        return emailSettingDAO.getUpadtedEmailAllProperty();
    }

    public List<EmailProperty> getEmailAllProperty() {
        return emailSettingDAO.getEmailAllProperty();
    }

    /**
     * Hands the whole list of values to the DAO in one call and returns its boolean unchanged.
     */
    public boolean setUpdatePropertyValue(List<String> propertyValues) {
        return emailSettingDAO.setUpdatePropertyValue(propertyValues);
    }

    public ArrayList<Recipient> getAllRecipient() {
        return emailSettingDAO.getAllRecipient();
    }

    public boolean isAlreadyRecipient(String email) {
        return emailSettingDAO.isAlreadyRecipient(email);
    }

    /**
     * Nothing here checks for a repeat address; callers can ask isAlreadyRecipient first.
     */
    public void addNewRecipient(String email) {
        emailSettingDAO.addNewRecipient(email);
    }

    public boolean deleteRecipient(Long id) {
        return emailSettingDAO.deleteRecipient(id);
    }
}
