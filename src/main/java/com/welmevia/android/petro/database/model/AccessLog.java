/*
 * Holds one access event as a user id, a device id, a date-time kept as text and an event label,
 * with a getter and setter for each field.
 */
package com.welmevia.android.petro.database.model;

public class AccessLog {
    private Long id;
    private Long userId;
    private Long deviceId;
    /**
     * Kept as a String, so nothing here checks or parses its format.
     */
    private String datetime;
    private String event;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
