/*
 * Records, edits, holds, refunds and reports fuel-station sales by passing each request to the
 * sales, hold, detail, customer, pump and refund DAOs. Each write path first resolves the customer
 * by name, inserting or updating the customer row, and for plain sales also resolves the pump or
 * nozzle by name. It then stores the sale through a DAO. The shared invoice counter is advanced
 * only after a successful save. The "Rest" variants read the stored header and its item lines back
 * and return them. The customer id, pump id and save result are kept in instance fields, so each
 * call sets them before reading them.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.CustomerDAO;
import com.welmevia.android.petro.database.dao.PumpNozzleDao;
import com.welmevia.android.petro.database.dao.sales.DeliveryDAO;
import com.welmevia.android.petro.database.dao.sales.PickupDAO;
import com.welmevia.android.petro.database.dao.sales.RefundDAO;
import com.welmevia.android.petro.database.dao.sales.SalesDAO;
import com.welmevia.android.petro.database.dao.sales.SalesDetailDAO;
import com.welmevia.android.petro.database.dao.sales.SalesHoldDAO;
import com.welmevia.android.petro.database.dao.sales.SalesHoldDetailDAO;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.database.model.SalePickup;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.database.model.SalesHeaderFromClient;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.database.model.SalesStock;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.database.model.VoucherTitle;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.InvoiceNoGenerator;
import com.welmevia.android.petro.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class SalesManager {

    /**
     * Holds the result of the most recent DAO save. Each write method assigns it before testing
     * it, so a value left from an earlier call is never read on its own.
     */
    private boolean flag;
    private SalesDAO salesDAO;
    private SalesDetailDAO salesDetailDAO;
    private SalesHoldDetailDAO salesHoldDetailDAO;
    private DeliveryDAO deliveryDAO;
    private InvoiceNoGenerator invoiceNoGenerator;
    private PickupDAO pickupDAO;
    private CustomerDAO customerDAO;
    /**
     * Set by the customer step of every write path and read by the DAO call later in the same
     * method. It has no meaning between calls.
     */
    private Long customerID;
    private RefundDAO refundDAO;
    private Context context;
    private SalesHoldDAO salesHoldDAO;
    private PumpNozzleDao pumpNozzleDao;
    /**
     * Set only in paths that store a plain sale or update one through salesDAO. It carries the id
     * of the pump or nozzle row that matches the given name.
     */
    private Long pumpNozzleID;
    /**
     * Starts as an empty list and is replaced by the list returned from the DAO each time
     * getAllPumpNames runs.
     */
    private List<String> pumpNameList;
    private User currentUser;

    /**
     * All DAOs are obtained through their static factory methods with the same context. The
     * invoice generator is a new object for each manager.
     */
    public SalesManager(Context context) {
        this.context = context;
        pumpNameList=new ArrayList<>();
        salesDAO = SalesDAO.getSalesDaoInstance(context);
        salesDetailDAO = SalesDetailDAO.getSalesDetailDaoInstance(context);
        salesHoldDetailDAO = SalesHoldDetailDAO.getSaleHoldDetailsDaoInstance(context);
        pickupDAO = PickupDAO.getPickupDaoInstance(context);
        deliveryDAO = DeliveryDAO.getDeliveryDaoInstance(context);
        invoiceNoGenerator = new InvoiceNoGenerator(context);
        customerDAO = CustomerDAO.getCustomerDaoInstance(context);
        refundDAO = RefundDAO.getRefundDaoInstance(context);
        salesHoldDAO = SalesHoldDAO.getSalesDaoInstance(context);
        pumpNozzleDao = PumpNozzleDao.getPumpDaoInstance(context);
    }

    /**
     * Constant names double as keys. For example, SaleType.Sales.toString() yields "Sales", which
     * is compared case-insensitively with the saleType argument and passed to the invoice
     * generator.
     */
    public enum SaleType {
        Sales, Delivery, Pickup, DeliveryCancel, PickupCancel
    }

    private String getSalesInvoiceNo() {
        return invoiceNoGenerator.getInvoiceNo(SaleType.Sales.toString());
    }

    /**
     * Returns the id of an existing pump or nozzle with this name, or inserts one and returns the
     * new id. The InsertedBooleanHolder is created and dropped, so the outcome of the insert is
     * not examined here.
     */
    private Long resolvePumpNozzleID(String pumpNo) {
        if (!pumpNozzleDao.checkPumpAlreadyExists(pumpNo)) {
            return pumpNozzleDao.addPumpNozzle(pumpNo, new InsertedBooleanHolder());
        }
        return pumpNozzleDao.findIdByName(pumpNo);
    }

    /**
     * Chooses the DAO call from saleType using equalsIgnoreCase. "Sales" stores a plain sale with
     * user, shift, dip stock and pump. "pickup" in any letter case stores a pickup. Any other
     * string, for example "Delivery" or "abc", falls through to the delivery call. Returns the
     * invoice number on success and null on failure.
     */
    public String addNewSales(String customerName, String customerPhone, String customerAddress, double subTotal,
                              String remark, Long taxId, double taxAmount, String saleType,
                              double discountAmount, String deliveryChargesAmount, double paymentAmount,
                              double changeAmount, double creditAmount, double totalAmount,
                              String day, String month, String year, List<SalesAndPurchaseItem> itemList,
                              SalePickup pickup, SaleDelivery delivery, String userName, Long userID, Long shiftId, String dipStock, String pumpNo) {

        // The number is fetched once before any write, so the stored row and the returned string
        // carry the same invoice number.
        String invoiceNo = invoiceNoGenerator.getInvoiceNo(SaleType.Sales.toString());

        // Customers are matched by name only. An existing customer's phone and address are
        // rewritten only when a non-empty phone is given. With an empty or null phone, the stored
        // contact data stays as it is.
        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
        } else {
            // The id returned by the insert becomes the customer id for this sale. The holder
            // reporting whether the insert happened is discarded.
            this.customerID = customerDAO.addNewCustomer(customerName, customerAddress, customerPhone, 0, new InsertedBooleanHolder());
        }
        // This runs for every sale type. A Pickup or Delivery sale can therefore add a pump or
        // nozzle row, even though only the Sales branch passes the id on.
        if (!pumpNozzleDao.checkPumpAlreadyExists(pumpNo)) {
            this.pumpNozzleID = pumpNozzleDao.addPumpNozzle(pumpNo, new InsertedBooleanHolder());
        } else {
            this.pumpNozzleID=pumpNozzleDao.findIdByName(pumpNo);
        }

        // saleType must not be null, because calling equalsIgnoreCase on null throws a
        // NullPointerException before anything is stored.
        if (saleType.equalsIgnoreCase(SaleType.Sales.toString())) {

            flag = salesDAO.addNewSales(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                    subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                    changeAmount, creditAmount, day, month, year, totalAmount, userName, itemList, userID, shiftId, dipStock, pumpNozzleID,pumpNo);
        } else if (saleType.equalsIgnoreCase(SaleType.Pickup.toString())) {
            // Pickup and delivery saves take the pickup or delivery object instead of the user,
            // shift, dip stock and pump values.
            flag = salesDAO.addNewSalesWithPickup(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                    subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                    changeAmount, creditAmount, day, month, year, totalAmount, itemList, pickup);
        } else {
            flag = salesDAO.addNewSalesWithDelivery(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                    subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                    changeAmount, creditAmount, day, month, year, totalAmount, itemList, delivery);
        }

        // Advancing the counter only after a successful save means a failed save leaves the same
        // invoice number available for the next attempt. Callers must check for the null result.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
            return invoiceNo;
        } else
            return null;
    }

    /**
     * Stores a sale under an invoice number supplied by the caller instead of generating one. It
     * still advances the shared counter on success and returns the save result as a boolean.
     */
    public boolean addHeldSales(String invoiceNo, String customerName, String customerPhone, String customerAddress, double subTotal,
                                String remark, Long taxId, double taxAmount, String saleType,
                                double discountAmount, String deliveryChargesAmount, double paymentAmount,
                                double changeAmount, double creditAmount, double totalAmount,
                                String day, String month, String year, List<SalesAndPurchaseItem> itemList,
                                SalePickup pickup, SaleDelivery delivery, String userName, Long userID, Long shiftId, String pumpNo) {


        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
        } else {
            this.customerID = customerDAO.addNewCustomer(customerName, customerAddress, customerPhone, 0, new InsertedBooleanHolder());
        }

        // Only the Sales branch resolves a pump or nozzle. The pickup and delivery branches ignore
        // pumpNo.
        if (saleType.equalsIgnoreCase(SaleType.Sales.toString())) {

            // The pump or nozzle is resolved by name, as in addNewSales. No dip stock is recorded.
            this.pumpNozzleID = resolvePumpNozzleID(pumpNo);
            flag = salesDAO.addNewSales(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                    subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                    changeAmount, creditAmount, day, month, year, totalAmount, userName, itemList, userID, shiftId,"",pumpNozzleID,pumpNo);
        } else if (saleType.equalsIgnoreCase(SaleType.Pickup.toString())) {
            flag = salesDAO.addNewSalesWithPickup(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                    subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                    changeAmount, creditAmount, day, month, year, totalAmount, itemList, pickup);
        } else {
            flag = salesDAO.addNewSalesWithDelivery(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                    subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                    changeAmount, creditAmount, day, month, year, totalAmount, itemList, delivery);
        }
        if (flag) {

            invoiceNoGenerator.updateInvoiceNextNum();
            return true;
        } else
            return false;

    }

    /**
     * Always stores a plain sale, whatever saleType holds, so pickup and delivery are not used. It
     * then reloads the header and its item lines by the given invoice number and returns them.
     */
    public SalesHeader addHeldSalesRest(String invoiceNo, String customerName, String customerPhone, String customerAddress, double subTotal,
                                        String remark, Long taxId, double taxAmount, String saleType,
                                        double discountAmount, String deliveryChargesAmount, double paymentAmount,
                                        double changeAmount, double creditAmount, double totalAmount,
                                        String day, String month, String year, List<SalesAndPurchaseItem> itemList,
                                        SalePickup pickup, SaleDelivery delivery, String userName, Long userID, Long shiftId, String pumpNo) {


        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
        } else {
            this.customerID = customerDAO.addNewCustomer(customerName, customerAddress, customerPhone, 0, new InsertedBooleanHolder());
        }

        this.pumpNozzleID = resolvePumpNozzleID(pumpNo);
        // An empty string is passed as the dip stock, as in addHeldSales.
        flag = salesDAO.addNewSales(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                changeAmount, creditAmount, day, month, year, totalAmount, userName, itemList, userID, shiftId,"",pumpNozzleID,pumpNo);
        if (flag) {

            invoiceNoGenerator.updateInvoiceNextNum();

        }

        // The header is read back even when flag is false. The returned object therefore reflects
        // whatever the database holds for this invoice, and its id is then used to attach the
        // detail lines.
        SalesHeader salesHeader = this.getSalesHeaderView(this.findIDBySalesInvoice(invoiceNo));
        salesHeader.setSalesAndPurchaseItemList(salesDetailDAO.getSaleDetailsBySalesID(salesHeader.getId()));
        return salesHeader;
    }

    /**
     * Generates a fresh sales invoice number, stores a plain sale with no dip stock and returns
     * the stored header with its item lines. Like addHeldSalesRest, it does not branch on
     * saleType.
     */
    public SalesHeader addNewSalesRest(String customerName, String customerPhone, String customerAddress, double subTotal,
                                       String remark, Long taxId, double taxAmount, String saleType,
                                       double discountAmount, String deliveryChargesAmount, double paymentAmount,
                                       double changeAmount, double creditAmount, double totalAmount,
                                       String day, String month, String year, List<SalesAndPurchaseItem> itemList,
                                       SalePickup pickup, SaleDelivery delivery, String userName, Long userID, Long shiftId, String pumpName) {

        // Taken before the save so the same number can be used afterwards to find the stored row.
        String invoiceNo = invoiceNoGenerator.getInvoiceNo(SaleType.Sales.toString());

        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
        } else {
            this.customerID = customerDAO.addNewCustomer(customerName, customerAddress, customerPhone, 0, new InsertedBooleanHolder());
        }

        // The pump is resolved by name, as in addNewSales. No dip stock is recorded here.
        this.pumpNozzleID = resolvePumpNozzleID(pumpName);
        flag = salesDAO.addNewSales(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                changeAmount, creditAmount, day, month, year, totalAmount, userName, itemList, userID, shiftId,"",pumpNozzleID,pumpName);
        if (flag) {

            invoiceNoGenerator.updateInvoiceNextNum();
        }

        SalesHeader salesHeader = this.getSalesHeaderView(this.findIDBySalesInvoice(invoiceNo));
        salesHeader.setSalesAndPurchaseItemList(salesDetailDAO.getSaleDetailsBySalesID(salesHeader.getId()));
        return salesHeader;
    }

    /**
     * Parks a sale in the hold tables under a caller-supplied invoice number. The hold DAO is
     * fetched here from the same factory and context as the salesHoldDAO field.
     */
    public boolean holdNewSales(String invoiceNo, String customerName, String customerPhone, String customerAddress, double subTotal,
                                String remark, Long taxId, double taxAmount, String saleType,
                                double discountAmount, String deliveryChargesAmount, double paymentAmount,
                                double changeAmount, double creditAmount, double totalAmount,
                                String day, String month, String year, List<SalesAndPurchaseItem> itemList,
                                SalePickup pickup, SaleDelivery delivery, String userName, Long userID, Long shiftId) {

        SalesHoldDAO salesDao = SalesHoldDAO.getSalesDaoInstance(context);
        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            // For an existing customer, a non-empty phone causes the phone and address to be
            // rewritten.
            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
        } else {
            // A new customer takes its address from delivery, not from customerAddress, so
            // delivery must not be null on this path.
            this.customerID = customerDAO.addNewCustomer(customerName, delivery.getAddress(), customerPhone, 0, new InsertedBooleanHolder());
        }

        // Only the Sales type is held. For any other type nothing is stored, and false is
        // returned.
        flag = false;
        if (saleType.equalsIgnoreCase(SaleType.Sales.toString())) {

            flag = salesDao.holdNewSales(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                    subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                    changeAmount, creditAmount, day, month, year, totalAmount, userName, itemList, userID, shiftId);
        }

        // The counter is advanced even though the invoice number came from the caller, but only
        // when the hold was stored.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();

        }
        return flag;
    }

    /**
     * Generates an invoice number and stores the hold for any saleType. It then reads the held
     * header back through the hold invoice lookup and attaches the held item lines from the hold
     * detail DAO.
     */
    public SalesHeader holdNewSales(String customerName, String customerPhone, String customerAddress, double subTotal,
                                    String remark, Long taxId, double taxAmount, String saleType,
                                    double discountAmount, String deliveryChargesAmount, double paymentAmount,
                                    double changeAmount, double creditAmount, double totalAmount,
                                    String day, String month, String year, List<SalesAndPurchaseItem> itemList,
                                    SalePickup pickup, SaleDelivery delivery, String userName, Long userID, Long shiftId) {

        String invoiceNo = invoiceNoGenerator.getInvoiceNo(SaleType.Sales.toString());
        SalesHoldDAO salesDao = SalesHoldDAO.getSalesDaoInstance(context);
        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
        } else {
            this.customerID = customerDAO.addNewCustomer(customerName, customerAddress, customerPhone, 0, new InsertedBooleanHolder());
        }

        flag = salesDao.holdNewSales(invoiceNo, DateUtility.makeDate(year, month, day), customerID,
                subTotal, remark, taxId, taxAmount, discountAmount, deliveryChargesAmount, paymentAmount,
                changeAmount, creditAmount, day, month, year, totalAmount, userName, itemList, userID, shiftId);

        if (flag) {

            invoiceNoGenerator.updateInvoiceNextNum();
        }

        // The id is looked up by the new invoice number, so the returned header is the one just
        // written when the hold succeeded.
        SalesHeader salesHeader = this.getHoldSalesHeaderView(this.findIDBySalesHoldInvoice(invoiceNo));
        salesHeader.setSalesAndPurchaseItemList(salesHoldDetailDAO.getSaleHoldDetailsBySalesID(salesHeader.getId()));
        return salesHeader;
    }

    /**
     * Reads from the sales DAO. getHoldSalesHeaderView takes an id of the same kind but reads it
     * from the hold DAO.
     */
    public SalesHeader getSalesHeaderView(Long saleID) {
        return salesDAO.getSalesBySalesID(saleID);
    }

    public SalesHeader getHoldSalesHeaderView(Long saleID) {
        return salesHoldDAO.getSalesBySalesID(saleID);
    }

    /**
     * A fresh InsertedBooleanHolder is passed and then dropped, so callers of this method cannot
     * learn whether the last page was reached. getAllSalesHold instead hands the caller's holder
     * to the DAO.
     */
    public List<SalesHistory> getAllSaleTransactions(int start, int count, String sortBy, String sort, Long user) {
        return salesDAO.getAllSales(start, count, new InsertedBooleanHolder(), sortBy, sort, user);
    }

    /**
     * start and total page through held sales filtered by userName. allDataLoaded is the caller's
     * holder, which the DAO receives to report the end of the data.
     */
    public List<SalesHistory> getAllSalesHold(int start, int total, String sortBy, String sort, InsertedBooleanHolder allDataLoaded, String userName) {
        return salesHoldDAO.getAllSalesHold(start, total, allDataLoaded, sortBy, sort, userName);
    }

    /**
     * The same paging as getAllSalesHold, but the filter is a user id instead of a user name.
     */
    public List<SalesHistory> getSalesHoldFromClient(int start, int total, String sortBy, String sort, InsertedBooleanHolder allDataLoaded, Long userId) {
        return salesHoldDAO.getSalesHoldFromClient(start, total, allDataLoaded, sortBy, sort, userId);
    }

    public SalesHistory getSaleHistoryViewById(Long saleID) {
        return salesDAO.getSalesHistoryViewByID(saleID);
    }

    public SalesHistory getHoldSaleHistoryViewById(Long saleID) {
        return salesHoldDAO.getSalesHistoryViewByID(saleID);
    }

    /**
     * Lists cancelled sales page by page. The caller's holder is passed through to report the end
     * of the data.
     */
    public List<SalesHistory> getAllSaleCancels(int start, int count, InsertedBooleanHolder allDataLoaded, String sortBy, String sort) {
        return salesDAO.getAllSaleCancels(start, count, allDataLoaded, sortBy, sort);
    }

    public List<SalesAndPurchaseItem> getSaleDetailsBySalesID(Long saleID) {
        return salesDetailDAO.getSaleDetailsBySalesID(saleID);
    }

    /**
     * Item lines come from the hold detail table, not the sales detail table used by
     * getSaleDetailsBySalesID.
     */
    public List<SalesAndPurchaseItem> getSaleDetailsHoldBySalesID(Long saleID) {
        return salesHoldDetailDAO.getSaleHoldDetailsBySalesID(saleID);
    }

    /**
     * The parameter named flag is a holder passed through to the DAO. It shadows the boolean field
     * flag within this method.
     */
    public SalePickup getPickInfoBySalesID(Long salesID, InsertedBooleanHolder flag) {
        return pickupDAO.getPickInfoBySalesID(salesID, flag);
    }

    public SaleDelivery getDeliveryInfoBySalesID(Long salesID, InsertedBooleanHolder flag) {
        return deliveryDAO.getDeliveryInfoBySalesID(salesID, flag);
    }

    /**
     * Updates a held sale and returns the DAO's result. There is no address parameter, so the
     * customer's address comes either from the stored record or from delivery.
     */
    public boolean updateHoldSalesBySalesID(Long saleID, String invoice, String customerName, String customerPhone,
                                            double subTotal, String remark, Long taxId, double tax, double discount,
                                            String deliveryCharges, double paidAmount, double changeAmount, double creditAmount,
                                            String day, String month, String year, String userName, double total,
                                            List<SalesAndPurchaseItem> itemList, List<Long> detailIds,
                                            SalePickup pickup, SaleDelivery delivery, String pumpNo, Long shiftId) {

        SalesHoldDAO salesDao = SalesHoldDAO.getSalesDaoInstance(context);
        // Customer handling matches holdNewSales. An existing customer with a phone keeps its
        // stored address. A new customer takes the address from delivery, which must then be non-null.
        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerDAO.getCustomerByID(customerID).getAddress(), customerID);
        } else {
            this.customerID = customerDAO.addNewCustomer(customerName, delivery.getAddress(), customerPhone, 0, new InsertedBooleanHolder());
        }

        // The pump is passed by name only. No pump or nozzle row is looked up or created on this
        // path.
        return salesDao.updateSalesBySalesID(saleID, invoice, customerID, subTotal, remark,
                taxId, tax, discount, deliveryCharges, paidAmount, changeAmount, creditAmount,
                 day, month, year, userName, total, itemList, detailIds, pickup, delivery, pumpNo, shiftId);
    }

    /**
     * The same hold update as updateHoldSalesBySalesID, but with an explicit customerAddress for
     * both existing and new customers. It returns the refreshed header with its held item lines.
     */
    public SalesHeader updateHoldSalesBySalesIDRest(Long saleID, String invoice, String customerName, String customerPhone, String customerAddress,
                                                    double subTotal, String remark, Long taxId, double tax, double discount,
                                                    String deliveryCharges, double paidAmount, double changeAmount, double creditAmount,
                                                    String day, String month, String year, String userName, double total,
                                                    List<SalesAndPurchaseItem> itemList, List<Long> detailIds,
                                                    SalePickup pickup, SaleDelivery delivery, String pumpNo, Long shiftId) {
        SalesHoldDAO salesDao = SalesHoldDAO.getSalesDaoInstance(context);
        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
        } else {
            this.customerID = customerDAO.addNewCustomer(customerName, customerAddress, customerPhone, 0, new InsertedBooleanHolder());
        }

        // The update's boolean result is not used. The header read back by saleID shows what the
        // hold table holds after the call.
        salesDao.updateSalesBySalesID(saleID, invoice, customerID, subTotal, remark,
                taxId, tax, discount, deliveryCharges, paidAmount, changeAmount, creditAmount, day,
                month, year, userName, total, itemList, detailIds, pickup, delivery, pumpNo, shiftId);

        SalesHeader salesHeader = this.getHoldSalesHeaderView(saleID);
        salesHeader.setSalesAndPurchaseItemList(salesHoldDetailDAO.getSaleHoldDetailsBySalesID(salesHeader.getId()));
        return salesHeader;
    }

    /**
     * Updates a stored sale, including dip stock, user, shift, stock note and pump. The result is
     * the DAO's boolean.
     */
    public boolean updateSalesBySalesID(Long salesId, String invoice, String customerName, String customerPhone, String customerAddress,
                                        double subTotal, String remark, Long taxId, double tax, double discount,
                                        String deliveryCharges, double paidAmount, double changeAmount, double creditAmount,
                                        String day, String month, String year, String userName, double totalAmount,
                                        List<SalesAndPurchaseItem> itemList, List<Long> deletedIdList,
                                        SalePickup pickup, SaleDelivery delivery, String dipStock, Long userId, Long shiftId,
                                        String stockNote, String pumpNo) {

        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            // A non-empty phone or a non-empty address each trigger a rewrite. Each rewrite passes
            // both given values, so a non-empty address with a null phone passes that null phone
            // to updateCustomer.
            if (customerPhone != null && customerPhone.length() > 0) {
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
            }

            if (customerAddress != null && customerAddress.length() > 0) {
                customerDAO.updateCustomer(customerPhone, customerAddress, customerID);
            }

        } else {
            this.customerID = customerDAO.addNewCustomer(customerName, customerAddress, customerPhone, 0, new InsertedBooleanHolder());
        }

        // Resolved as in addNewSales. Both the id and the name are passed to the DAO.
        if (!pumpNozzleDao.checkPumpAlreadyExists(pumpNo)) {
            this.pumpNozzleID = pumpNozzleDao.addPumpNozzle(pumpNo, new InsertedBooleanHolder());
        } else {
            this.pumpNozzleID=pumpNozzleDao.findIdByName(pumpNo);
        }

        return salesDAO.updateSalesBySalesID(salesId, invoice, customerID, subTotal, remark, taxId,
                tax, discount, deliveryCharges, paidAmount, changeAmount, creditAmount, day,
                month, year, userName, totalAmount, itemList, deletedIdList, pickup, delivery,
                dipStock, userId, shiftId, stockNote, pumpNozzleID,pumpNo);
    }

    /**
     * Turns a held sale into a stored sale through salesDAO and returns its result. The pump goes
     * in by name, and there is no dip stock or stock note.
     */
    public boolean updateHoldToSalesBySalesID(Long salesId, String invoice, String customerName, String customerPhone,
                                              double subTotal, String remark, Long taxId, double tax, double discount,
                                              String deliveryCharges, double paidAmount, double changeAmount, double creditAmount,
                                              String day, String month, String year, String userName, double totalAmount,
                                              List<SalesAndPurchaseItem> itemList, List<Long> deletedIdList,
                                              SalePickup pickup, SaleDelivery delivery, String pumpNo, Long shiftId) {

        // An existing customer with a phone keeps its stored address. A new customer needs a
        // non-null delivery for its address.
        if (customerDAO.checkCustomerAlreadyExists(customerName)) {
            this.customerID = customerDAO.findIdByName(customerName);

            if (customerPhone != null && customerPhone.length() > 0)
                customerDAO.updateCustomer(customerPhone, customerDAO.getCustomerByID(customerID).getAddress(), customerID);

        } else {
            this.customerID = customerDAO.addNewCustomer(customerName, delivery.getAddress(), customerPhone, 0, new InsertedBooleanHolder());
        }

        return salesDAO.updateHoldToSalesBySalesID(salesId, invoice, customerID, subTotal, remark, taxId,
                tax, discount, deliveryCharges, paidAmount, changeAmount, creditAmount, day, month, year,
                userName, totalAmount, itemList, deletedIdList, pickup, delivery, pumpNo, shiftId);
    }

    public List<SalesHistory> getSaleVoucherCustomerNameOnSearch(String search, int row, int total) {
        return salesDAO.getSaleByVoucherCustomerNameOnSearch(search, row, total);
    }

    /**
     * The argument order differs from the neighbouring search methods. Here the paging position
     * and count come first and the search text comes last.
     */
    public List<SalesHistory> getSalesOnSearchWithVoucherNoOrCustomer(int lastItemPosInDb, int total, String search) {
        return salesDAO.getSalesWithVoucherNoOrCustomer(lastItemPosInDb, total, search);
    }

    /**
     * Held sales are searched through salesDAO, not the hold DAO, and filtered by userName.
     */
    public List<SalesHistory> getHoldSalesWithVoucherNoOrCustomer(int lastItemPosInDb, int total, String search, String userName) {
        return salesDAO.getHoldSalesWithVoucherNoOrCustomer(lastItemPosInDb, total, search, userName);
    }

    public List<SalesHistory> getSaleByVoucherNoOnSearch(String search, int row, int total) {
        return salesDAO.getSaleByVoucherNoOnSearch(search, row, total);
    }

    public List<SalesHistory> getSaleByCustomerNameOnSearch(String search, int row, int total) {
        return salesDAO.getSaleByCustomerNameOnSearch(search, row, total);
    }

    /**
     * Uses the "Refund" key, which is separate from the "Sales" key used for sale invoices.
     */
    public String getRefundInvoiceNo() {
        return invoiceNoGenerator.getInvoiceNo("Refund");
    }

    /**
     * No refund number is passed in. The method only advances the invoice counter after the refund
     * row is stored, and it leaves the result in the shared flag field.
     */
    public boolean addNewRefund(Long salesId, Long customerId, Double totalAmount, String remark, String day, String month, String year, String userName, String pumpNo) {

        flag = refundDAO.addNewRefund(salesId, customerId, totalAmount, remark, day, month, year, userName, pumpNo);
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
        }

        return flag;
    }

    public boolean deleteRefund(Long refundID) {
        return refundDAO.deleteRefund(refundID);
    }

    public Long findRefundIdBySalesID(Long salesID) {
        return refundDAO.findRefundIdBySalesID(salesID);
    }

    public Long findIDBySalesInvoice(String invoice) {
        return salesDAO.findIDBySalesInvoice(invoice);
    }

    /**
     * Used by holdNewSales to find the held row it just wrote. It returns a primitive long, unlike
     * findIDBySalesInvoice.
     */
    public long findIDBySalesHoldInvoice(String invoice) {
        return salesDAO.findIDBySalesHoldInvoice(invoice);
    }


    public boolean isPaymentExists(Long id) {
        return salesDAO.isPaymentExists(id);
    }

    /**
     * Deletes from the sales DAO. deleteHoldSales sends the same kind of id to the hold DAO
     * instead.
     */
    public boolean deleteSales(Long salesID) {
        return salesDAO.deleteSales(salesID);
    }

    public boolean deleteHoldSales(Long salesID) {
        return salesHoldDAO.deleteSales(salesID);
    }

    /**
     * Builds a new VoucherTitle on each call, filling the header and footer text from POSUtil with
     * this manager's context. The database is not read.
     */
    public VoucherTitle getVoucherTitle() {
        VoucherTitle title = new VoucherTitle();
        title.setHeaderTxt(POSUtil.getHeaderTxt(context));
        title.setFooterTxt(POSUtil.getFooterTxt(context));
        return title;
    }

    public boolean isExitVoucherNo(String voucherNo) {
        return salesDAO.testExitInvoiceNo(voucherNo);
    }

    /**
     * The client-side header view for stored sales. getHoldSalesHeaderViewFromClient reads the
     * hold DAO with the same id type.
     */
    public SalesHeaderFromClient getSalesHeaderViewFromClient(Long saleID) {
        return salesDAO.getSalesBySalesIDFromClient(saleID);
    }

    public SalesHeaderFromClient getHoldSalesHeaderViewFromClient(Long saleID) {
        return salesHoldDAO.getSalesBySalesIDFromClient(saleID);
    }



    /**
     * Fuel amounts sold between the two date strings are read from the detail DAO, not the header
     * DAO.
     */
    public List<SalesStock> getAllSaleFuelList(String fromDate,String toDate) {
        return salesDetailDAO.getSaleFuelAmt(fromDate,toDate);
    }

    public Double getTotalSaleAmount(String fromDate,String toDate) {
        return salesDAO.getTotalSaleAmount(fromDate,toDate);
    }

    public List<SaleSummary> getAllSaleSummaries(String fromDate,String toDate){
        return salesDAO.getAllSalesSummary(fromDate,toDate);
    }

    /**
     * start and count page through the summaries of one sale type within the date range.
     */
    public List<SaleSummary> getAllSaleDetailByType(String fromDate,String toDate,int start,int count,String type){
        return salesDAO.getAllSalesDetailByType(fromDate,toDate, start, count, type);
    }

    /**
     * The total for the same type and date range that getAllSaleDetailByType pages through.
     */
    public Double getTotalSaleDetailByTypeAmount(String fromDate,String toDate,String type){
        return salesDAO.getSaleByTypeTotalAmt(fromDate,toDate, type);
    }


    /**
     * sortType and isDesc are passed to the DAO, which orders the per-pump summary page.
     */
    public List<SaleSummary>getAllSaleDetailByPump(String fromDate,String toDate,int start,int count,String sortType,boolean isDesc){
        return salesDAO.getAllSalesDetailByPump(fromDate,toDate, start, count, sortType, isDesc);
    }

    public Double getTotalSaleDetailByPumpAmount(String fromDate,String toDate,String sortType){
        return salesDAO.getSaleByPumpTotalAmt(fromDate,toDate, sortType);
    }

    /**
     * Replaces the cached field with the DAO's list and returns that same list object, so a later
     * call replaces it again.
     */
    public List<String> getAllPumpNames(){
        pumpNameList = salesDAO.getAllPumpNames();
        return pumpNameList;
    }

    /**
     * Pages through summaries for one staff id within the date range, ordered as isDesc requests.
     */
    public List<SaleSummary>getAllSaleDetailByStaff(String fromDate,String toDate,int start,int count,Long staffId,boolean isDesc){
        return salesDAO.getAllSalesDetailByStaff(fromDate, toDate, start, count, staffId, isDesc);
    }

    /**
     * The total sale amount for that staff id within the same date range.
     */
    public Double getTotalSaleDetailByStaffAmount(String fromDate,String toDate, Long staffId){
        return salesDAO.getSaleByStaffTotalAmt(fromDate, toDate, staffId);
    }
}
