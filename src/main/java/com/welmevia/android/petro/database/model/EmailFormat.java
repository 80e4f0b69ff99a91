package com.welmevia.android.petro.database.model;

import java.io.Serializable;
import java.util.List;

/**
 * Gathers the data for an emailed report: a report type, a start and end date as strings, a total
 * amount and quantity, and separate lists of sale summaries, report items, sales histories and
 * stock items. Nothing here ties reportType to which lists are filled. The lists are stored by
 * reference, and serialization succeeds only if they and their elements are Serializable.
 */
public class EmailFormat implements Serializable {
    private String reportType;
    private String startDate;
    private String endDate;
    /**
     * Totals are boxed, so an unset total is null rather than 0.
     */
    private Double totalAmount;
    private Long totalQty;
    private List<SaleSummary> reportSalePurchaseItemList;
    private List<ReportItem> reportItemList;
    private List<SalesHistory> salesHistoryList;
    private List<StockItem> reorderItemList;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(Long totalQty) {
        this.totalQty = totalQty;
    }

    public List<SaleSummary> getReportSalePurchaseItemList() {
        return reportSalePurchaseItemList;
    }

    public void setReportSalePurchaseItemList(List<SaleSummary> reportSalePurchaseItemList) {
        this.reportSalePurchaseItemList = reportSalePurchaseItemList;
    }

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public List<SalesHistory> getSalesHistoryList() {
        return salesHistoryList;
    }

    public void setSalesHistoryList(List<SalesHistory> salesHistoryList) {
        this.salesHistoryList = salesHistoryList;
    }

    public List<StockItem> getReorderItemList() {
        return reorderItemList;
    }

    public void setReorderItemList(List<StockItem> reorderItemList) {
        this.reorderItemList = reorderItemList;
    }
}
