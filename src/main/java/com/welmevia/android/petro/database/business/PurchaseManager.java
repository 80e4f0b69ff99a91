/*
 * Coordinates purchase records and their suppliers, sending every read, delete and search straight
 * to the DAOs for purchases, purchase details, held purchases and held details. The four save and
 * update methods first turn the supplier name into an ID. They reuse an existing supplier,
 * updating it when some contact text is given, or insert a new one. They then pass that ID, the
 * header fields and the item list to the matching DAO. Final and held purchases use separate DAOs
 * but share one invoice-number generator, and both add methods advance its counter after a
 * successful insert. The resolved supplier ID and the last add result sit in instance fields that
 * each save call overwrites without any locking.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.SupplierDAO;
import com.welmevia.android.petro.database.dao.purchase.PurchaseDAO;
import com.welmevia.android.petro.database.dao.purchase.PurchaseDetailDAO;
import com.welmevia.android.petro.database.dao.purchase.PurchaseHoldDAO;
import com.welmevia.android.petro.database.dao.purchase.PurchaseHoldDetailDAO;
import com.welmevia.android.petro.database.model.PurchaseHeader;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.InvoiceNoGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase Manager
 * <p/>
 */
public class PurchaseManager {

    /**
     * Reads and writes finalized purchase headers; their line items go through purchaseDetailDAO.
     */
    private PurchaseDAO purchaseDAO;
    private PurchaseDetailDAO purchaseDetailDAO;
    /**
     * Built here with the same context; it supplies the "Purchase" invoice number, and both add
     * methods advance it after the DAO reports success.
     */
    private InvoiceNoGenerator invoiceNoGenerator;
    private SupplierDAO supplierDAO;
    private Context context;
    private List<String> supplierNameList;
    /**
     * Held purchases have their own header and detail DAOs, so a held record is read, updated and
     * deleted only through the Hold methods, never through purchaseDAO.
     */
    private PurchaseHoldDAO purchaseHoldDAO;
    private PurchaseHoldDetailDAO purchaseHoldDetailDAO;
    /**
     * Result of the last add call; addNewPurchase and addNewHoldPurchase each overwrite it before
     * reading it.
     */
    private boolean flag;
    /**
     * Supplier resolved by the latest save or update; both branches of each such method assign it
     * before it is passed on, so a value left from an earlier call is never reused.
     */
    private Long supplierID;
    private String invoiceNo;

    /**
     * Constructor with context as parameter
     *
     * @param context
     */
    public PurchaseManager(Context context) {
        this.context = context;
        this.supplierNameList = new ArrayList<String>();
        // Each DAO comes from its static factory with the same context; the invoice generator is
        // the only collaborator created with new.
        this.purchaseHoldDetailDAO = PurchaseHoldDetailDAO.getPurchaseDetailDaoInstance(context);
        this.purchaseHoldDAO = PurchaseHoldDAO.getPurchaseDaoInstance(context);
        this.purchaseDAO = PurchaseDAO.getPurchaseDaoInstance(context);
        this.purchaseDetailDAO = PurchaseDetailDAO.getPurchaseDetailDaoInstance(context);
        this.invoiceNoGenerator = new InvoiceNoGenerator(context);
        this.supplierDAO = SupplierDAO.getSupplierDapInstance(context);

    }

    /**
     * Generate purchase invoice no
     * This method will generate the invoice no.
     *
     * @return the new purchase invoice
     */
    public String getPurchaseInvoiceNo() {
        // Asks the generator for the next number of the "Purchase" kind; this manager advances
        // that counter only in the add methods, after a successful insert.
        return invoiceNoGenerator.getInvoiceNo("Purchase");
    }


    /**
     * Add new purchase to database
     *
     * @param invoice
     * @param voucher
     * @param supplier
     * @param phone
     * @param email
     * @param supplierAddress
     * @param extra
     * @param totalAmount
     * @param paymentType
     * @param employeeId
     * @param paidAmount
     * @param discount
     * @param discountType
     * @param tax
     * @param taxAmount
     * @param otherCharge
     * @param remark
     * @param reference
     * @param terms
     * @param balance
     * @param purchaseDetailLIst
     * @return
     */
    public boolean addNewPurchase(String invoice, String voucher,
                                  String supplier, String phone,
                                  String email, String supplierAddress, String extra, double totalAmount, String paymentType, Long employeeId,
                                  double paidAmount, double discount, String discountType, double tax, double taxAmount, double otherCharge,
                                  String remark, String reference, String terms, Double balance,
                                  List<SalesAndPurchaseItem> purchaseDetailLIst, String status, Long soldBy, Long branchId) {

        // Looks the supplier up by the name passed in, so an existing supplier is reused by its ID
        // rather than inserted a second time.
        if (supplierDAO.checkSupplierAlreadyExists(supplier)) {
            supplierID = supplierDAO.findIDByName(supplier);
            // The existing supplier is updated only when phone or extra has text; email alone
            // never causes an update. Example: phone "" and extra "note" still updates, passing
            // the empty phone together with the email and extra.
            if ((phone != null && phone.length() > 0) || (extra != null && extra.length() > 0)) {

                //update the existing supplier by its ID
                supplierDAO.updateSupplierByID(phone, email, extra, supplierID);

            }
        } else {
            // A new supplier is inserted with every contact field given; the fresh
            // InsertedBooleanHolder is not kept, so only the returned ID is used.
            supplierID = supplierDAO.addNewSupplier(supplier, supplierAddress, email, phone, extra, new InsertedBooleanHolder());
        }
        // Stores the header under the resolved supplierID together with the item list in one DAO
        // call; its boolean result decides whether the invoice counter moves.
        flag = purchaseDAO.addNewPurchase(invoice, voucher, supplierID, totalAmount, paymentType, employeeId, paidAmount,
                discount, discountType, tax, taxAmount, otherCharge, remark, reference, terms, balance, status, purchaseDetailLIst, soldBy, branchId);

        if (flag) {

            // Advancing only on success means a failed insert leaves the generator's counter
            // untouched.
            invoiceNoGenerator.updateInvoiceNextNum();

        }

        return flag;
    }

    /**
     * Add new hold purchase to database
     *
     * @param invoice
     * @param voucher
     * @param supplier
     * @param phone
     * @param totalAmount
     * @param paymentType
     * @param employeeId
     * @param paidAmount
     * @param discount
     * @param discountType
     * @param tax
     * @param taxAmount
     * @param otherCharge
     * @param remark
     * @param reference
     * @param terms
     * @param balance
     * @param purchaseHoldDetailList
     * @return
     */
    public boolean addNewHoldPurchase(String invoice, String voucher,
                                      String supplier, String phone, String supplierAddress, double totalAmount, String paymentType, Long employeeId,
                                      double paidAmount, double discount, String discountType, double tax, double taxAmount, double otherCharge,
                                      String remark, String reference, String terms, Double balance,
                                      List<SalesAndPurchaseItem> purchaseHoldDetailList, String status, Long soldBy, Long branchId) {

        // Resolves the supplier as addNewPurchase does, but a held purchase has no email or extra.
        // An existing supplier is updated only when phone has text, and both the update and the
        // insert pass empty strings for those fields.
        if (supplierDAO.checkSupplierAlreadyExists(supplier)) {
            supplierID = supplierDAO.findIDByName(supplier);
            if (phone != null && phone.length() > 0) {

                //update the existing supplier by its ID
                supplierDAO.updateSupplierByID(phone, "", "", supplierID);
            }
        } else {
            supplierID = supplierDAO.addNewSupplier(supplier, supplierAddress, "", phone, "", new InsertedBooleanHolder());
        }
        // Held purchases go to the hold DAO, yet the lines below advance the same counter as final
        // purchases, so each successful held save uses up an invoice number too.
        flag = purchaseHoldDAO.addNewPurchase(invoice, voucher, supplierID, totalAmount, paymentType, employeeId, paidAmount,
                discount, discountType, tax, taxAmount, otherCharge, remark, reference, terms, balance, status, purchaseHoldDetailList, soldBy, branchId);

        if (flag) {

            invoiceNoGenerator.updateInvoiceNextNum();
        }

        return flag;
    }

    /**
     * Get all purchase summary
     *
     * @return
     */
    public List<SaleSummary> getAllPurchaseSummaries(String type, String user) {

        // type and user pass through unchanged as filters for the DAO.
        return purchaseDAO.getAllPurchaseSummary(type, user);
    }


    /**
     * Get all purchase detail
     *
     * @param type
     * @param user
     * @return
     */
    public List<SaleSummary> getAllPurchaseDetail(String type, String user, int offset, int limit, String branchName) {

        // offset and limit page the result, and branchName narrows it; the manager checks neither.
        return purchaseDAO.getAllPurchaseDetail(type, user, offset, limit, branchName);
    }

    /**
     * Get total purchase amount.
     *
     * @param branchName
     * @return
     */
    public Double getTotalPurchaseDetail(String branchName, String user, String supplier) {
        return purchaseDAO.getTotalAmountPurchaseDetail(branchName, user, supplier);

    }

    /** Amount bought from one date to another, entered by one user, or by every one for null. */
    public Double getTotalPurchaseByUser(String from, String to, Long userId) {
        return purchaseDAO.getTotalAmountPurchaseByUser(from, to, userId);
    }


    /**
     * get all purchases history;
     *
     * @return
     */
    public List<PurchaseHistory> getAllPurchases(int offset, int limit, InsertedBooleanHolder holder, String branchName, String purchaseStatus, Long supplierId) {
        // The caller's holder is forwarded to the DAO untouched, along with the paging, branch,
        // status and supplier filters.
        return purchaseDAO.getAllPurchases(offset, limit, holder, branchName, purchaseStatus, supplierId);
    }

    /**
     * Get total purchase history amount
     *
     * @param branchName
     * @param totalType
     * @return
     */
    public Double getTotalPurchaseSummaryAmount(String branchName, String totalType) {

        return purchaseDAO.getTotalPurchaseSummaryAmount(branchName, totalType);
    }


    /**
     * Held counterpart of getAllPurchases; the hold DAO takes type and user filters instead of a
     * status and a supplier ID.
     */
    public List<PurchaseHistory> getAllHoldPurchases(int offset, int limit, InsertedBooleanHolder holder, String type, String user, String branchName) {
        return purchaseHoldDAO.getAllPurchases(offset, limit, holder, type, user, branchName);
    }


    public PurchaseHeader getPurchaseHeaderByPurchaseID(Long id, InsertedBooleanHolder holder) {
        return this.purchaseDAO.getPurchaseByPurchaseID(id, holder);
    }


    public PurchaseHeader getHoldPurchaseHeaderByPurchaseID(Long id, InsertedBooleanHolder holder) {
        return this.purchaseHoldDAO.getPurchaseByPurchaseID(id, holder);
    }


    /**
     * Line items are read apart from the header; combine this with getPurchaseHeaderByPurchaseID
     * for a full final purchase, and use the Hold variants for held ones.
     */
    public List<SalesAndPurchaseItem> getPurchaseDetailsByPurchaseID(Long id) {
        return this.purchaseDetailDAO.getPurchaseDetailsByPurchaseID(id);
    }


    public List<SalesAndPurchaseItem> getHoldPurchaseDetailsByPurchaseID(Long id) {
        return this.purchaseHoldDetailDAO.getPurchaseDetailsByPurchaseID(id);
    }


    /**
     * Resolves the supplier as addNewHoldPurchase does, except that a new supplier is inserted
     * with an empty address. It then updates the held header and items, and deletedList is
     * forwarded alongside the current item list.
     */
    public boolean updateHoldPurchaseByID(Long purchaseId, String voucherNo, String supplier,
                                          String phone,
                                          double totalAmount, String paymentType, Long employeeId,
                                          double paidAmount, double discount, String discountType, double tax, double taxAmount, double otherCharge,
                                          String remark, String reference, String term, Double balance,
                                          List<SalesAndPurchaseItem> purchaseDetailList, List<Long> deletedList, Long branchId) {

        if (supplierDAO.checkSupplierAlreadyExists(supplier)) {
            supplierID = supplierDAO.findIDByName(supplier);
            if (phone != null && phone.length() > 0) {

                //update the existing supplier by its ID
                supplierDAO.updateSupplierByID(phone, "", "", supplierID);
            }
        } else {
            supplierID = supplierDAO.addNewSupplier(supplier, "", "", phone, "", new InsertedBooleanHolder());
        }
        return purchaseHoldDAO.updatePurchaseByID(purchaseId, voucherNo, supplierID, totalAmount, paymentType, employeeId, paidAmount,
                discount, discountType, tax, taxAmount, otherCharge, remark, reference, term, balance, purchaseDetailList, deletedList, branchId);

    }


    /**
     * Deletes through the final-purchase DAO only; held records need deleteHoldPurchase.
     */
    public boolean deletePurchase(Long purchaseId) {
        return this.purchaseDAO.deletePurchase(purchaseId);
    }


    public boolean deleteHoldPurchase(Long purchaseId) {
        return this.purchaseHoldDAO.deletePurchase(purchaseId);
    }


    /**
     * Although the name mentions sales and customers, this queries the purchase DAO.
     */
    public List<PurchaseHistory> getSaleVoucherCustomerNameOnSearch(String search) {
        return purchaseDAO.getPurchaseByVoucherCustomerNameOnSearch(search);
    }

    /**
     * Paged search by voucher number or supplier; the Hold variant below runs the same search over
     * held purchases.
     */
    public List<PurchaseHistory> getPurchaseWithVoucherNoOrSupplier(int offset, int limit, String search) {
        return purchaseDAO.getPurchaseWithVoucherNoOrSupplier(offset, limit, search);
    }


    public List<PurchaseHistory> getHoldPurchaseWithVoucherNoOrSupplier(int offset, int limit, String search) {
        return purchaseHoldDAO.getPurchaseWithVoucherNoOrSupplier(offset, limit, search);
    }

    public List<PurchaseHistory> getPurchaseByVoucherNoOnSearch(String search) {
        return purchaseDAO.getPurchaseByVoucherNoOnSearch(search);
    }

    public Long findIDByPurchaseInvoice(String invoiceNo) {
        return purchaseDAO.findIDByPurchaseInvoice(invoiceNo);
    }


    public List<PurchaseHistory> getPurchaseByCustomerNameOnSearch(String search) {
        return purchaseDAO.getPurchaseByCustomerNameOnSearch(search);
    }

    public PurchaseHistory getPurchase(Long purchaseId) {
        return this.purchaseDAO.getPurchase(purchaseId);
    }


    public boolean updatePurchaseByID(Long purchaseId, String voucher, String customer, String phone, String email, String extra,
                                      Double grandTotal, String paymentType, Long employeeId,
                                      Double paidAmount, Double discount, String discountType, Double tax, Double taxAmount, Double otherCharge,
                                      String remark, String reference, String terms, double balance, List<SalesAndPurchaseItem> detailPurchaseList,
                                      List<Long> deletedItems, Long branchId) {

        // Resolves the supplier named by customer. If it exists, an update runs when phone has
        // text and a second one when extra has text, each with an empty email. Example: phone
        // "555" with extra "" gives one update, while both filled gives two.
        if (supplierDAO.checkSupplierAlreadyExists(customer)) {
            supplierID = supplierDAO.findIDByName(customer);
            if (phone != null && phone.length() > 0) {

                //update the existing supplier by its ID
                supplierDAO.updateSupplierByID(phone, "", extra, supplierID);

            }
            if (extra != null && extra.length() > 0)
                supplierDAO.updateSupplierByID(phone, "", extra, supplierID);

        } else {

            // A new supplier is inserted with an empty address and email but with the given phone
            // and extra.
            supplierID = supplierDAO.addNewSupplier(customer, "", "", phone, extra, new InsertedBooleanHolder());
        }
        // Unlike the add methods, an update never calls the invoice generator, so editing a
        // purchase uses up no number.
        return this.purchaseDAO.updatePurchaseByID(purchaseId, voucher, supplierID, grandTotal,
                paymentType, employeeId, paidAmount, discount, discountType, tax, taxAmount, otherCharge, remark, reference,
                terms, balance, detailPurchaseList, deletedItems, branchId);

    }

    /**
     * Return all supplier names
     *
     * @return
     */
    public List<String> getAllSupplierNames() {
        // Replaces the stored list with the DAO's result on every call and returns that same
        // reference.
        supplierNameList = purchaseDAO.getAllSupplierNames();
        return supplierNameList;
    }


    public List<SaleSummary> getAllPurchaseTransaction(String from, String to, int offset, int limit, Long supplierId, boolean includeUnpaid) {
        // Forwards to the DAO's getAllPurchaseTranasction; the date range, paging, supplier and
        // includeUnpaid pass through unchanged.
        return purchaseDAO.getAllPurchaseTranasction(from, to, offset, limit, supplierId, includeUnpaid);
    }


}
