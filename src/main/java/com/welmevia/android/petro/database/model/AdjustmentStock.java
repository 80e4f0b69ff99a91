/*
 * Holds the header of a stock adjustment: a transitionNo, the user id and name, the date both as
 * one string and split into day, month and year strings, a remark, the detail lines and a list of
 * ids to delete. The setters store the lists by reference, so changes a caller makes later show
 * through the getters. Serializing an instance works only if the list objects it holds are
 * themselves Serializable.
 */
package com.welmevia.android.petro.database.model;

import java.io.Serializable;
import java.util.List;

public class AdjustmentStock implements Serializable {
    private Long adjustmentStockId;
    private String transitionNo;
    private Long userId;
    private String userName;
    /**
     * The whole date and its day, month and year parts are set separately, so this class does not
     * keep them in step.
     */
    private String adjustDate;
    private String adjustDay;
    private String adjustMonth;
    private String adjustYear;
    private String remark;
    /**
     * Kept as given, so a null list stays null and the getter returns it unchanged.
     */
    private List<AdjustStockDetail> adjustStockItemList;
    /**
     * Ids as Longs kept beside the item list; nothing here removes them from adjustStockItemList.
     */
    private List<Long> deleteList;

    public Long getAdjustmentStockId() {
        return adjustmentStockId;
    }

    public void setAdjustmentStockId(Long adjustmentStockId) {
        this.adjustmentStockId = adjustmentStockId;
    }

    public String getTransitionNo() {
        return transitionNo;
    }

    public void setTransitionNo(String transitionNo) {
        this.transitionNo = transitionNo;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAdjustDate() {
        return adjustDate;
    }

    public void setAdjustDate(String adjustDate) {
        this.adjustDate = adjustDate;
    }

    public String getAdjustDay() {
        return adjustDay;
    }

    public void setAdjustDay(String adjustDay) {
        this.adjustDay = adjustDay;
    }

    public String getAdjustMonth() {
        return adjustMonth;
    }

    public void setAdjustMonth(String adjustMonth) {
        this.adjustMonth = adjustMonth;
    }

    public String getAdjustYear() {
        return adjustYear;
    }

    public void setAdjustYear(String adjustYear) {
        this.adjustYear = adjustYear;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<AdjustStockDetail> getAdjustStockItemList() {
        return adjustStockItemList;
    }

    public void setAdjustStockItemList(List<AdjustStockDetail> adjustStockItemList) {
        this.adjustStockItemList = adjustStockItemList;
    }

    public List<Long> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<Long> deleteList) {
        this.deleteList = deleteList;
    }
}
