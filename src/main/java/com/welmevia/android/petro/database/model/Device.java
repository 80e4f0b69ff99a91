package com.welmevia.android.petro.database.model;

/**
 * Holds a device record made of an id, a serial number, a display name, a permission string and a
 * type string. Each field has a plain getter and setter, and the class does not interpret
 * permission or type.
 */
public class Device {
    private Long id;
    private String serialNo;
    private String deviceName;
    private String permission;
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
