/*
 * Licence details nested in a Subscription: duration, start and end dates, and licence type. The
 * dates are parsed as yyyy-MM-dd by NetworkClient's Gson setup. licenceType has a getter but no
 * setter, so only deserialization fills it.
 */
package com.welmevia.android.petro.information;

import java.util.Date;

public class LicenceInfo {
    private String duration;
    private Date startDate;
    private Date endDate;
    private String licenceType;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getLicenceType() {
        return licenceType;
    }
}
