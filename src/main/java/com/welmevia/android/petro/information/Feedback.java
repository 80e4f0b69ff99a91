/*
 * Holds one feedback entry's type, creation date, deleted flag, uid, reported customer and
 * message. It has only setters, so the sender fills it in and Gson reads the fields when it
 * becomes a request body. createdDate is written as yyyy-MM-dd by NetworkClient's Gson setup.
 */
package com.welmevia.android.petro.information;

import java.util.Date;

/**
 * A feedback entry as sent to the server (ApiRetrofit.giveFeedback).
 */
public class Feedback {
    private String feedbackType;
    private Date createdDate;
    private boolean deleted;
    private String uid;
    private String reportedCustomer;
    private String message;

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setReportedCustomer(String reportedCustomer) {
        this.reportedCustomer = reportedCustomer;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
