/*
 * Holds a supplier's name, phone number, business name and address, with a Long id that is null
 * until set. The accessors copy values without validation. The class is Serializable, so instances
 * can pass through Java serialization, which these String and Long fields allow.
 */
package com.welmevia.android.petro.database.model;

import java.io.Serializable;

public class Supplier implements Serializable {
    private Long id;
    private String name;
    private String phoneNo;
    private String businessName;
    private String address;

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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
