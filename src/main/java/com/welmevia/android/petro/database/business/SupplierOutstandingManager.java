/*
 * Forwards supplier-outstanding queries and payment changes to a SupplierOutstandingDAO fetched in
 * the constructor. It lists outstanding purchases by date range, keyword or supplier, records,
 * edits and deletes payments against a purchase, and returns payable totals and payable history.
 * Recording a payment needs a set order of calls. First, getSupplierOutstandingPaymentInvoiceNo
 * supplies the number. The caller then passes that number to addSupplierOutstandingPayment, and
 * only a successful save there advances the InvoiceNoGenerator.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.SupplierOutstandingDAO;
import com.welmevia.android.petro.database.model.OutstandingPaymentDetail;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InvoiceNoGenerator;

import java.util.List;

public class SupplierOutstandingManager {
    private SupplierOutstandingDAO supplierOutstandingDAO;
    private Context context;
    /**
     * Owned by this manager. The same instance both hands out the payment number and advances it,
     * which ties the two payment methods together.
     */
    private InvoiceNoGenerator invoiceNoGenerator;
    /**
     * Holds the result of the latest addSupplierOutstandingPayment call; each call overwrites it.
     */
    private boolean flag ;

    public SupplierOutstandingManager(Context context) {
        this.context = context;
       supplierOutstandingDAO = SupplierOutstandingDAO.getSupplierOutstandingDaoInstance(context);
        invoiceNoGenerator = new InvoiceNoGenerator(context);
    }

    public List<PurchaseHistory> getSupplierOutstandingList(int limitStart, int limitOffset, String fromDate, String toDate){
       return supplierOutstandingDAO.getSupplierOutstandingList(limitStart, limitOffset, fromDate, toDate);
    }

    public List<PurchaseHistory> getSupplierOutstandingListOnSearch(int limitStart, int limitOffset,
                                                            String fromDate, String toDate, String keywords){
        return supplierOutstandingDAO.getSupplierOutstandingListOnSearch(limitStart, limitOffset, fromDate, toDate, keywords);
    }

    public List<PurchaseHistory> getSupplierOutstandingListBySupplier(int limitStart, int limitOffset,
                                                                      String fromDate, String toDate, Long supplierID)
    {
        return supplierOutstandingDAO.getSupplierOutstandingListBySupplierId(limitStart, limitOffset,
                fromDate, toDate, supplierID);
    }

    public boolean addSupplierOutstandingPayment(String invoiceNO, Long purchaseID, Long supplierID,
                                          Double paidAmt, String deliveryType, String date,
                                         String time, String remark){

        // date, time and deliveryType are passed as given. DateUtility.makeDate also combines them
        // into one more value, which the DAO receives alongside them.
        flag= supplierOutstandingDAO.addSupplierOutstandingPayment(invoiceNO,purchaseID,supplierID,paidAmt,deliveryType,date,
                time, DateUtility.makeDate(time,date,deliveryType),remark);
        // The number is advanced only when the DAO reports success. On failure nothing is advanced
        // and false is returned.
        if(flag) invoiceNoGenerator.updateInvoiceNextNum();
        return flag;
    }

    public String getSupplierOutstandingPaymentInvoiceNo()
    {
        // Only reads the number for the "Supplier Outstanding" menu. This method never advances
        // it; only a successful addSupplierOutstandingPayment does.
        return invoiceNoGenerator.getInvoiceNo("Supplier Outstanding");
    }

    public OutstandingPaymentDetail getSupplierOutstandingPaymentsByPurchaseID(Long purchaseID)
    {
            return supplierOutstandingDAO.getSupplierOutstandingPaymentsByPurchaseID(purchaseID);
    }

    public Double getPaidAmtByPurchaseID(Long purchaseID)
    {
        return supplierOutstandingDAO.getPaidAmtByPurchaseID(purchaseID);
    }

    public Double getTotalPayableAmt(String fromDate, String toDate, Long supplierID)
    {
        return supplierOutstandingDAO.getTotalPayableAmt(fromDate, toDate, supplierID);
    }

    public boolean deleteSupplierOutstandingPayment(Long outstandingPaymentID){
        return supplierOutstandingDAO.deleteSupplierOutstandingPayment(outstandingPaymentID);
    }
    /**
     * Unlike adding, updating and deleting a payment never touch the document number. The update
     * passes date and time without a combined value.
     */
    public boolean updateSupplierOutstandingPayment(Long outstandingPaymentID, Long purchaseId,Double paidAmount, Long supplierId,
                                                   String type, String date, String time){
        return supplierOutstandingDAO.updateSupplierOutstandingPayment(outstandingPaymentID, purchaseId, paidAmount,
        supplierId, type, date, time);
    }
    public List<Supplier> getOutStandingListBySupplier()
    {
        return supplierOutstandingDAO.getOutstandingListBySupplier();
    }

    /*
    payable Histroy(supplier payable)
     */
    public List<PurchaseHistory> getPayableHistoryList(int limitStart, int limitOffset, String fromDate, String toDate,Long supplierID){
        // Payable history is filtered by supplier id as well as by dates.
        // getTotalPayableHistoryAmt takes the same dates and supplier id and returns its total
        // from the DAO.
        return supplierOutstandingDAO.getPayableHistoryList(limitStart, limitOffset, fromDate, toDate,supplierID);
    }
    public Double getTotalPayableHistoryAmt(String fromDate, String toDate, Long supplierID)
    {
        return supplierOutstandingDAO.getTotalPayableHistoryAmt(fromDate, toDate, supplierID);
    }
    public List<Supplier> getPayableHistroySupList()
    {
        return supplierOutstandingDAO.getPayableHistorySupList();
    }

}
