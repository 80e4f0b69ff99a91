/*
 * Writes and reports sales. Public methods build ContentValues with header, then insertSale,
 * updateSale or deleteSale make every row change of a sale in one write transaction. With
 * moveStock true they call insertItems or removeItems, which move Stock.inventoryQty through
 * changeStock and the lot portions through takeFromLots. SalesHoldDAO.HOLD and HOLD_DETAIL can be
 * passed in place of the Sales tables, as updateHoldToSalesBySalesID does with moveStock false.
 * Reads go through readHeader, histories, findLong, total, details and orders, each in a read
 * transaction that catches SQLiteException and returns what it has. The query, cursor and database
 * fields are shared by every method of the single instance.
 */
package com.welmevia.android.petro.database.dao.sales;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.dao.IdGeneratorDAO;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.database.model.SaleDeliveryAndPickUp;
import com.welmevia.android.petro.database.model.SalePickup;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.database.model.SalesHeaderFromClient;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sales and SalesDetail. The parameters follow the order in which the sale form hands its values
 * through SalesManager (total, discount text, tax id, subtotal, discount amount, remark, paid,
 * balance, tax amount, day, month, year, tax rate, tax type, items, discount id, user id), not the
 * manager's parameter names. A stored sale lowers Stock.inventoryQty by each line's qty and takes
 * it from the oldest PurchaseTemp lots, noting each portion in SalesPurchaseTemp ('s'); deleting
 * or editing a sale puts both back first. Dates are yyyyMMdd; type is a SalesManager.SaleType name,
 * with "Cancel" appended when a delivery or pickup is cancelled.
 */
public class SalesDAO extends ParentDAO {

    /**
     * histories and readHeader compare their table argument to SALES to set the hold mark, so
     * passing any other table marks its rows as held.
     */
    static final String SALES = "Sales";
    static final String SALES_DETAIL = "SalesDetail";
    /**
     * Liters per gallon: a liter quantity divided by it gives gallons, so 9.0922 liters show as
     * 2.0 gallons.
     */
    static final double GALLON = 4.5461;
    private static ParentDAO salesDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    private ApiDAO apiDAO;
    /**
     * Full path of the API database file in the app's database directory. getAllSalesDetailByStaff
     * attaches it as userId_db so that details can join its userRoles table.
     */
    private String db_users;

    private SalesDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        apiDAO = ApiDAO.getApiDAOInstance(context);
        db_users = context.getDatabasePath("FusionPetroApi.sqlite").getPath();
    }

    /**
     * Returns the one SalesDAO, created with the first caller's Context. RefundDAO also reaches
     * findLong through this instance.
     */
    public static SalesDAO getSalesDaoInstance(Context context) {
        if (salesDaoInstance == null) {
            salesDaoInstance = new SalesDAO(context);
        }
        return (SalesDAO) salesDaoInstance;
    }

    /**
     * Stores a plain sale with its pump and seller and no Delivery or Pickup row. userID goes to
     * the salseUserID column, which the staff reports filter and join on.
     */
    public boolean addNewSales(String invoiceNo, String date, Long customerID, double total, String discount,
                               Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                               double balance, double taxAmt, String day, String month, String year, double taxRate,
                               String taxType, List<SalesAndPurchaseItem> itemList, Long discountID, Long userID,
                               String dipStock, Long pumpNozzleID, String pumpNozzleName) {
        ContentValues values = header(date, customerID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        values.put("voucherNo", invoiceNo);
        // The type Sales does not end in Cancel, so the sale counts in every list and total that
        // leaves cancels out.
        values.put("type", "Sales");
        values.put("taxType", taxType);
        values.put("discountID", discountID);
        values.put("salseUserID", userID);
        values.put("pumpNozzleID", pumpNozzleID);
        values.put("pumpNozzleName", pumpNozzleName);
        return insertSale(SALES, SALES_DETAIL, values, itemList, true, null, null);
    }

    /**
     * Stores a sale of type Pickup and, through insertSale, a Pickup row with status 0 and the
     * sale's date. Only header's columns, the voucher number and the type go into Sales here.
     */
    public boolean addNewSalesWithPickup(String invoiceNo, String date, Long customerID, double total, String discount,
                                         Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                                         double balance, double taxAmt, String day, String month, String year,
                                         double taxRate, List<SalesAndPurchaseItem> itemList, SalePickup pickup) {
        ContentValues values = header(date, customerID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        values.put("voucherNo", invoiceNo);
        values.put("type", "Pickup");
        return insertSale(SALES, SALES_DETAIL, values, itemList, true, "Pickup", null);
    }

    /**
     * Works like the pickup variant, but the Delivery row also receives the delivery's address,
     * its charges and the sale's time. A null delivery leaves those three columns out.
     */
    public boolean addNewSalesWithDelivery(String invoiceNo, String date, Long customerID, double total, String discount,
                                           Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                                           double balance, double taxAmt, String day, String month, String year,
                                           double taxRate, List<SalesAndPurchaseItem> itemList, SaleDelivery delivery) {
        ContentValues values = header(date, customerID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        values.put("voucherNo", invoiceNo);
        values.put("type", "Delivery");
        return insertSale(SALES, SALES_DETAIL, values, itemList, true, "Delivery", delivery);
    }

    /**
     * The lines are replaced as a whole: the old ones give their quantity back, the given list is
     * stored again. deletedIdList therefore needs no separate handling.
     */
    public boolean updateSalesBySalesID(Long salesID, String date, Long customerID, double total, String discount,
                                        Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                                        double balance, double taxAmt, String day, String month, String year,
                                        String type, double taxRate, List<SalesAndPurchaseItem> itemList,
                                        List<Long> deletedIdList, SalePickup pickup, SaleDelivery delivery,
                                        String taxType, Long discountID, Long userID, String stockNote,
                                        Long pumpNozzleID, String pumpNozzleName) {
        // voucherNo is not among these values, so the stored voucher number stays. time is
        // recomputed from date at the current time of day, which moves the sale's place in the
        // time-sorted lists.
        ContentValues values = header(date, customerID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        values.put("type", type);
        values.put("taxType", taxType);
        values.put("discountID", discountID);
        values.put("salseUserID", userID);
        values.put("pumpNozzleID", pumpNozzleID);
        values.put("pumpNozzleName", pumpNozzleName);
        // The delivery argument only rewrites an existing Delivery row; no Delivery or Pickup row
        // is created or removed here.
        return updateSale(SALES, SALES_DETAIL, salesID, values, itemList, true, delivery);
    }

    /**
     * Stores a held sale as a sale under the held voucher number, then removes it from Hold.
     */
    public boolean updateHoldToSalesBySalesID(Long holdID, String date, Long customerID, double total, String discount,
                                              Long taxID, double subTotal, double discountAmt, String remark,
                                              double paidAmt, double balance, double taxAmt, String day, String month,
                                              String year, String type, double taxRate,
                                              List<SalesAndPurchaseItem> itemList, List<Long> deletedIdList,
                                              SalePickup pickup, SaleDelivery delivery, String taxType, Long discountID) {
        // The held header is read first because its voucher number, seller and pump name are
        // carried over rather than taken from the arguments. When no held row exists, nothing is
        // written.
        SalesHeader held = readHeader(SalesHoldDAO.HOLD, holdID);
        if (held == null) {
            return false;
        }
        ContentValues values = header(date, customerID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        values.put("voucherNo", held.getSaleVocherNo());
        values.put("type", type);
        values.put("taxType", taxType);
        values.put("discountID", discountID);
        values.put("salseUserID", held.getUserId());
        values.put("pumpNozzleName", held.getPumpNozzleName());
        // A Delivery or Pickup row is made only for those two types, and delivery details are
        // passed only for Delivery. For example, type Pickup gives orderType Pickup with no
        // delivery.
        String orderType = "Delivery".equals(type) || "Pickup".equals(type) ? type : null;
        if (!insertSale(SALES, SALES_DETAIL, values, itemList, true, orderType,
                "Delivery".equals(type) ? delivery : null)) {
            return false;
        }
        // This delete runs after a successful insert, in its own transaction. If it fails, it
        // rolls back and the hold stays next to the already stored sale. moveStock false removes
        // only the held lines and the Hold row.
        return deleteSale(SalesHoldDAO.HOLD, SalesHoldDAO.HOLD_DETAIL, holdID, false);
    }

    public SalesHeader getSalesBySalesID(Long salesID) {
        return readHeader(SALES, salesID);
    }

    public SalesHistory getSalesHistoryViewByID(Long salesID) {
        // Reuses the list query with an id filter and returns the first row, or null when the id
        // has no sale.
        List<SalesHistory> list = histories(SALES, "s.id = ?", new String[]{String.valueOf(salesID)}, 0, 0, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public SalesHeaderFromClient getSalesBySalesIDFromClient(Long salesID) {
        return readHeader(SALES, salesID) == null ? null : new SalesHeaderFromClient();
    }

    public Long findIDBySalesInvoice(String invoiceNo) {
        // findLong yields 0 when no Sales row has the voucher number; if several do, the first
        // row's id is returned.
        return findLong("select id from Sales where voucherNo = ?", invoiceNo);
    }

    public Long findIDBySalesHoldInvoice(String invoiceNo) {
        // Same lookup on the Hold table; it yields 0 when no held sale has the number.
        return findLong("select id from Hold where voucherNo = ?", invoiceNo);
    }

    public boolean testExitInvoiceNo(String invoiceNo) {
        // count(*) always returns a row, so findLong's 0 default cannot hide a miss here. The
        // result is true when at least one sale already uses the number.
        return findLong("select count(*) from Sales where voucherNo = ?", invoiceNo) > 0;
    }

    public boolean isPaymentExists(Long salesID) {
        // True as soon as any CustomerOutstanding row points at the sale.
        return findLong("select count(*) from CustomerOutstanding where salesID = ?", String.valueOf(salesID)) > 0;
    }

    public boolean deleteSales(Long salesID) {
        // With moveStock true, the lines give their quantity back to Stock and to their lots, the
        // sale's Delivery and Pickup rows go, and then the Sales row goes, all in one transaction.
        return deleteSale(SALES, SALES_DETAIL, salesID, true);
    }

    /**
     * allDataLoaded turns true when fewer rows than limit come back. sortBy names a Sales column;
     * null sorts by time.
     */
    public List<SalesHistory> getAllSales(int offset, int limit, InsertedBooleanHolder allDataLoaded, String sortBy,
                                          String sort, Long userID) {
        // LIKE '%Cancel' matches types ending in Cancel, so DeliveryCancel is left out and Sales
        // is kept; SQLite's LIKE ignores ASCII case. With a userID, only that seller's sales are
        // listed, with the id bound as text.
        return histories(SALES, "s.type not like '%Cancel'" + (userID == null ? "" : " and s.salseUserID = ?"),
                userID == null ? null : new String[]{userID.toString()}, offset, limit, order(sortBy, sort), allDataLoaded);
    }

    public List<SalesHistory> getAllSaleCancels(int offset, int limit, InsertedBooleanHolder allDataLoaded,
                                                String sortBy, String sort) {
        // The complement of getAllSales, without the user filter: only types ending in Cancel.
        return histories(SALES, "s.type like '%Cancel'", null, offset, limit, order(sortBy, sort), allDataLoaded);
    }

    public List<SalesHistory> getSaleByVoucherCustomerNameOnSearch(String search, int offset, int limit) {
        return getSalesWithVoucherNoOrCustomer(offset, limit, search);
    }

    public List<SalesHistory> getSalesWithVoucherNoOrCustomer(int offset, int limit, String search) {
        // c is the Customer alias from the left join in histories. The search text is wrapped in %
        // to match anywhere and is bound once for each column.
        return histories(SALES, "(s.voucherNo like ? or c.name like ?)", new String[]{"%" + search + "%", "%" + search + "%"},
                offset, limit, null, null);
    }

    public List<SalesHistory> getHoldSalesWithVoucherNoOrCustomer(int offset, int limit, String search, String userName) {
        // Same search over the Hold table. histories marks these rows with isHold 1 because the
        // table is not SALES.
        return histories(SalesHoldDAO.HOLD, "(s.voucherNo like ? or c.name like ?)",
                new String[]{"%" + search + "%", "%" + search + "%"}, offset, limit, null, null);
    }

    public List<SalesHistory> getSaleByVoucherNoOnSearch(String search, int offset, int limit) {
        return histories(SALES, "s.voucherNo like ?", new String[]{"%" + search + "%"}, offset, limit, null, null);
    }

    public List<SalesHistory> getSaleByCustomerNameOnSearch(String search, int offset, int limit) {
        return histories(SALES, "c.name like ?", new String[]{"%" + search + "%"}, offset, limit, null, null);
    }

    public Double getTotalSaleAmount(String fromDate, String toDate) {
        // total with an empty filter, covering every non-cancelled line in the inclusive date
        // range.
        return total("", fromDate, toDate);
    }

    /**
     * One row per fuel: liters, gallons and amount sold in the range.
     */
    public List<SaleSummary> getAllSalesSummary(String fromDate, String toDate) {
        List<SaleSummary> list = new ArrayList<>();
        // Groups the lines of non-cancelled sales by stock, largest amount first. The yyyyMMdd
        // strings compare in calendar order because they have a fixed width, and both bounds are
        // inclusive. A sale with no lines adds nothing, since the plain join needs a SalesDetail
        // row.
        query = "select st.name, sum(d.qty), sum(d.total) from Sales s, SalesDetail d, Stock st where d.salesID = s.id " +
                "and d.stockID = st.id and s.date >= ? and s.date <= ? and s.type not like '%Cancel' group by st.id " +
                "order by sum(d.total) desc";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{fromDate, toDate});
            while (cursor.moveToNext()) {
                SaleSummary summary = new SaleSummary();
                summary.setPetro_type(cursor.getString(0));
                summary.setLiteters(cursor.getDouble(1));
                // Gallons are derived from the summed liters; for example, 45.461 liters gives 10
                // gallons.
                summary.setGallons(cursor.getDouble(1) / GALLON);
                // Both amount fields receive the same summed line total.
                summary.setTotal_amt(cursor.getDouble(2));
                summary.setAmount(cursor.getDouble(2));
                list.add(summary);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * type is a fuel (Stock) name; "All" lists every fuel.
     */
    public List<SaleSummary> getAllSalesDetailByType(String fromDate, String toDate, int offset, int limit, String type) {
        // The filter text and its argument are chosen together. When isAll holds there is no text
        // and no argument; otherwise the stock name is bound for an exact match.
        return details(isAll(type) ? "" : " and st.name = ?", fromDate, toDate, isAll(type) ? null : type,
                offset, limit, null, false);
    }

    public Double getSaleByTypeTotalAmt(String fromDate, String toDate, String type) {
        return isAll(type) ? total("", fromDate, toDate) : total(" and st.name = ?", fromDate, toDate, type);
    }

    public List<SaleSummary> getAllSalesDetailByPump(String fromDate, String toDate, int offset, int limit,
                                                     String pumpName, boolean isLiter) {
        // isLiter is boxed here, so unlike the by-type list every row gets a petro_unit of liters
        // or gallons.
        return details(isAll(pumpName) ? "" : " and s.pumpNozzleName = ?", fromDate, toDate,
                isAll(pumpName) ? null : pumpName, offset, limit, isLiter, false);
    }

    public Double getSaleByPumpTotalAmt(String fromDate, String toDate, String pumpName) {
        return isAll(pumpName) ? total("", fromDate, toDate) : total(" and s.pumpNozzleName = ?", fromDate, toDate, pumpName);
    }

    public List<String> getAllPumpNames() {
        // Returns the distinct non-null pump names from Sales in alphabetical order, read through
        // the inherited names helper.
        return names("select distinct pumpNozzleName from Sales where pumpNozzleName is not null " +
                "order by pumpNozzleName");
    }

    /**
     * staffID null lists every seller. The seller's name comes from the API database's userRoles,
     * attached outside the transaction as ReportDAO does.
     */
    public List<SaleSummary> getAllSalesDetailByStaff(String fromDate, String toDate, int offset, int limit,
                                                      Long staffID, boolean isLiter) {
        // This runs before any transaction opens because SQLite rejects ATTACH inside one.
        // database is reassigned to the main readable database so that the attach lands on the
        // connection details will query.
        apiDatabaseHelper.getReadableDatabase();
        database = databaseHelper.getReadableDatabase();
        // The file path is bound as a parameter, and userId_db is the alias that the staff join in
        // details names.
        database.execSQL("ATTACH ? AS userId_db", new Object[]{db_users});
        try {
            return details(staffID == null ? "" : " and s.salseUserID = ?", fromDate, toDate,
                    staffID == null ? null : staffID.toString(), offset, limit, isLiter, true);
        } finally {
            // DETACH in finally drops the alias after both a return and an exception, so the next
            // attach under the same name does not fail as already in use.
            database.execSQL("DETACH userId_db");
        }
    }

    public Double getSaleByStaffTotalAmt(String fromDate, String toDate, Long staffID) {
        // Uses the same seller filter as the staff list, with the id bound as text.
        return staffID == null ? total("", fromDate, toDate)
                : total(" and s.salseUserID = ?", fromDate, toDate, staffID.toString());
    }

    public List<SaleDeliveryAndPickUp> getUpcomingPickupAndDelivery(String fromDate, String toDate, int offset, int limit) {
        // Lists open orders dated today or later within the range. The ? in the condition makes
        // orders bind today's date for it.
        return orders("status = 0 and o.date >= ?", fromDate, toDate, offset, limit, null);
    }

    public List<SaleDeliveryAndPickUp> getUpcomingPickupAndDeliveryOnSearch(String fromDate, String toDate, int offset,
                                                                           int limit, String keyword) {
        // Same as the upcoming list, narrowed to a keyword found in the voucher number or the
        // customer name.
        return orders("status = 0 and o.date >= ?", fromDate, toDate, offset, limit, keyword);
    }

    public List<SaleDeliveryAndPickUp> getOverduePickupAndDelivery(String fromDate, String toDate, int offset, int limit) {
        // Lists open orders dated before today that are still within the range.
        return orders("status = 0 and o.date < ?", fromDate, toDate, offset, limit, null);
    }

    public List<SaleDeliveryAndPickUp> getOverduePickupAndDeliveryOnSearch(String fromDate, String toDate, int offset,
                                                                          int limit, String keyword) {
        return orders("status = 0 and o.date < ?", fromDate, toDate, offset, limit, keyword);
    }

    public List<SaleDeliveryAndPickUp> getDeliveredPickupAndDelivery(String fromDate, String toDate, int offset, int limit) {
        // Lists done orders. This condition has no ?, so no today argument is bound.
        return orders("status = 1", fromDate, toDate, offset, limit, null);
    }

    public List<SaleDeliveryAndPickUp> getDeliveredPickupAndDeliveryOnSearch(String fromDate, String toDate, int offset,
                                                                            int limit, String keyword) {
        return orders("status = 1", fromDate, toDate, offset, limit, keyword);
    }

    /**
     * The parameters arrive as limit then offset and are passed on as offset then limit. Any type
     * ending in Cancel is listed, pickups included.
     */
    public List<SalesHistory> getDeliveryCancels(int limit, int offset, String fromDate, String toDate) {
        return histories(SALES, "s.type like '%Cancel' and s.date >= ? and s.date <= ?",
                new String[]{fromDate, toDate}, offset, limit, null, null);
    }

    public List<SalesHistory> getDeliveryCancelsOnSearch(int limit, int offset, String fromDate, String toDate,
                                                         String keywords) {
        // The keywords are matched anywhere in the voucher number or the customer name; they
        // follow the two date bounds in placeholder order.
        return histories(SALES, "s.type like '%Cancel' and s.date >= ? and s.date <= ? and (s.voucherNo like ? or c.name like ?)",
                new String[]{fromDate, toDate, "%" + keywords + "%", "%" + keywords + "%"}, offset, limit, null, null);
    }

    /**
     * A cancelled delivery or pickup keeps its lines; their quantity goes back to stock and the
     * type becomes e.g. DeliveryCancel, which the reports leave out.
     */
    public boolean cancelOrder(Long salesID, String reason) {
        return setCancelled(salesID, reason, true);
    }

    /**
     * Puts a cancelled order (its Sales id) back: the type loses "Cancel" and the stock is taken
     * again.
     */
    public boolean putBackOrder(Long salesID, String datetime) {
        // The remark written by cancelOrder is left as it is; only the type and the stock change.
        return setCancelled(salesID, null, false);
    }

    public int getOverdueDeliveryCount() {
        // Counts only sales whose type is exactly Delivery, so cancelled ones and pickups are out.
        // The Delivery row's own date must be before today and its status must be 0.
        return findLong("select count(*) from Delivery d, Sales s where d.salesID = s.id and s.type = 'Delivery' " +
                "and d.status = 0 and d.date < ?", DateUtility.getTodayDate()).intValue();
    }

    // ---- shared with SalesHoldDAO ----

    ContentValues header(String date, Long customerID, double total, String discount, Long taxID, double subTotal,
                         double discountAmt, String remark, double paidAmt, double balance, double taxAmt,
                         String day, String month, String year, double taxRate) {
        // Collects the columns that every sale, held sale and edit share; the callers add
        // voucherNo, type, the seller and the pump columns. time comes from timeOf, so an
        // unparsable date throws before any transaction opens.
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("customerID", customerID);
        values.put("totalAmount", total);
        values.put("discount", discount);
        values.put("taxID", taxID);
        values.put("subTotal", subTotal);
        values.put("discountAmt", discountAmt);
        values.put("remark", remark);
        values.put("paidAmt", paidAmt);
        values.put("balance", balance);
        values.put("taxAmt", taxAmt);
        values.put("day", day);
        values.put("month", month);
        values.put("year", year);
        values.put("taxRate", taxRate);
        values.put("time", timeOf(date));
        return values;
    }

    /**
     * Epoch seconds of the yyyyMMdd date at the current time of day, so sales of one day still
     * sort by entry.
     */
    static long timeOf(String date) {
        // set replaces only the year, month and day. The month is lowered by one because Calendar
        // months start at 0, so 03 becomes 2. substring throws on a string shorter than eight
        // characters, and parseInt throws on non-digits.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                Integer.parseInt(date.substring(6, 8)));
        // Milliseconds divided by 1000 give whole seconds, the unit of the time and createdTime
        // columns.
        return calendar.getTimeInMillis() / 1000;
    }

    boolean insertSale(String table, String detailTable, ContentValues values, List<SalesAndPurchaseItem> itemList,
                       boolean moveStock, String orderType, SaleDelivery delivery) {
        // All steps below share one transaction. If any insertOrThrow fails, the SQLiteException
        // is caught before setTransactionSuccessful, so endTransaction rolls back the header, the
        // lines, the stock moves and the order row together.
        databaseWriteTransaction(flag);
        try {
            // The new id is the table's last generator value plus one. The same ContentValues then
            // gets id, createdTime and customField1 "0", so the caller's object is changed too.
            Long salesID = idGeneratorDAO.getLastIdValue(table) + 1;
            values.put("id", salesID);
            values.put("createdTime", System.currentTimeMillis() / 1000);
            values.put("customField1", "0");
            database.insertOrThrow(table, null, values);
            insertItems(detailTable, salesID, itemList, moveStock);
            if (orderType != null) {
                ContentValues order = new ContentValues();
                // The order row takes its id from the Delivery or Pickup generator, copies the
                // sale's date fields and starts at status 0, the to-do state that DeliveryDAO and
                // PickupDAO flip.
                order.put("id", idGeneratorDAO.getLastIdValue(orderType) + 1);
                order.put("salesID", salesID);
                for (String key : new String[]{"date", "day", "month", "year"}) {
                    order.put(key, values.getAsString(key));
                }
                order.put("status", 0);
                if (delivery != null) {
                    order.put("address", delivery.getAddress());
                    order.put("charges", delivery.getCharges());
                    order.put("time", values.getAsLong("time"));
                }
                database.insertOrThrow(orderType, null, order);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    boolean updateSale(String table, String detailTable, Long salesID, ContentValues values,
                       List<SalesAndPurchaseItem> itemList, boolean moveStock, SaleDelivery delivery) {
        databaseWriteTransaction(flag);
        try {
            // Old lines are removed before the header update because removeItems reads the stored
            // Sales.type to decide whether their quantity goes back. Updating first would test the
            // new type instead.
            removeItems(detailTable, salesID, moveStock);
            database.update(table, values, "id = ?", new String[]{salesID.toString()});
            // The given list is then stored as fresh lines with new ids, taking stock and lots
            // again when moveStock is true.
            insertItems(detailTable, salesID, itemList, moveStock);
            if (delivery != null) {
                ContentValues order = new ContentValues();
                order.put("address", delivery.getAddress());
                order.put("charges", delivery.getCharges());
                // The update matches by salesID; when the sale has no Delivery row nothing changes
                // and no error is raised.
                database.update("Delivery", order, "salesID = ?", new String[]{salesID.toString()});
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    boolean deleteSale(String table, String detailTable, Long salesID, boolean moveStock) {
        databaseWriteTransaction(flag);
        try {
            // Lines go first, while the Sales row still exists for the join on type in
            // removeItems.
            removeItems(detailTable, salesID, moveStock);
            String[] args = {salesID.toString()};
            // Delivery and Pickup rows are removed only when moveStock is true, as deleteSales
            // passes; updateHoldToSalesBySalesID passes false.
            if (moveStock) {
                database.delete("Delivery", "salesID = ?", args);
                database.delete("Pickup", "salesID = ?", args);
            }
            database.delete(table, "id = ?", args);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    private void insertItems(String detailTable, Long salesID, List<SalesAndPurchaseItem> itemList, boolean moveStock) {
        // Each line gets its own id from the detail table's generator; an empty list stores no
        // lines and moves nothing.
        for (SalesAndPurchaseItem item : itemList) {
            Long detailID = idGeneratorDAO.getLastIdValue(detailTable) + 1;
            ContentValues values = new ContentValues();
            values.put("id", detailID);
            values.put("salesID", salesID);
            values.put("stockID", item.getStockID());
            values.put("qty", item.getQty());
            values.put("price", item.getPrice());
            values.put("total", item.getTotalPrice());
            values.put("discountAmt", item.getDiscountAmount());
            // insertOrThrow turns a rejected line into an SQLiteException, which aborts the whole
            // sale in the caller's transaction.
            database.insertOrThrow(detailTable, null, values);
            if (moveStock) {
                // Stock is lowered by the line's qty, then the same qty is spread over the lots.
                // The portions are recorded against this detail id so removeItems can give them
                // back line by line.
                changeStock(item.getStockID(), -item.getQty());
                takeFromLots(detailID, salesID, item.getStockID(), item.getQty());
            }
        }
    }

    /**
     * Deletes a sale's lines, first giving their quantity back to the stock and to the lots they
     * were taken from.
     */
    private void removeItems(String detailTable, Long salesID, boolean moveStock) {
        String[] args = {salesID.toString()};
        if (moveStock) {
            // The fourth column is 1 when the sale's type ends in Cancel. With moveStock false, no
            // lot or stock is touched and only the lines are deleted.
            Cursor lines = database.rawQuery("select d.id, d.stockID, d.qty, s.type like '%Cancel' from " + detailTable +
                    " d, Sales s where d.salesID = s.id and d.salesID = ?", args);
            while (lines.moveToNext()) {
                // A cancelled sale already gave its quantity back in setCancelled, so only a
                // non-cancelled one adds it to Stock again. Lots are restored in both cases.
                if (lines.getInt(3) == 0) {
                    changeStock(lines.getLong(1), lines.getDouble(2));
                }
                String[] detail = {lines.getString(0)};
                // Each lot gets back the sum of the portions this line took from it. For example,
                // a line of 30 taken as 20 from lot A and 10 from lot B adds 20 to A and 10 to B.
                // Portions with no lot id match no PurchaseTemp row and are only deleted.
                database.execSQL("update PurchaseTemp set qty = qty + (select sum(purchaseTempQty) from SalesPurchaseTemp t " +
                        "where t.purchaseTempID = PurchaseTemp.id and salesTempType = 's' and detailID = ?) where id in " +
                        "(select purchaseTempID from SalesPurchaseTemp where salesTempType = 's' and detailID = ?)",
                        new String[]{detail[0], detail[0]});
                // The portion records are dropped after the lots are credited, so running this
                // again finds nothing to add.
                database.delete("SalesPurchaseTemp", "salesTempType = 's' and detailID = ?", detail);
            }
            lines.close();
        }
        // Runs for both moveStock values and removes every line of the sale.
        database.delete(detailTable, "salesID = ?", args);
    }

    private void changeStock(Long stockID, double qty) {
        // qty is signed: a negative value lowers inventoryQty and a positive one raises it. A
        // missing stock id changes nothing.
        database.execSQL("update Stock set inventoryQty = inventoryQty + ? where id = ?", new Object[]{qty, stockID});
    }

    /**
     * First in, first out over the stock's PurchaseTemp lots. What no lot covers is valued at the
     * stock's purchase price, with no lot id.
     */
    private void takeFromLots(Long detailID, Long salesID, Long stockID, double qty) {
        // Lots with quantity left are visited oldest first by time, with id breaking ties.
        Cursor lots = database.rawQuery("select id, qty, price from PurchaseTemp where stockID = ? and qty > 0 " +
                "order by time, id", new String[]{stockID.toString()});
        // Selling 30 against lots of 20 and 25 takes 20 (that lot is now 0) and then 10 (that lot
        // is now 15), and stops because qty reaches 0. Testing qty first avoids moving the cursor
        // past the last lot needed.
        while (qty > 0 && lots.moveToNext()) {
            double taken = Math.min(qty, lots.getDouble(1));
            // The lot is reduced by exactly what was taken, never below zero, because taken is at
            // most the lot's qty.
            database.execSQL("update PurchaseTemp set qty = qty - ? where id = ?", new Object[]{taken, lots.getLong(0)});
            // Each portion records its lot id and that lot's price, so cost can be read per line
            // and removeItems knows which lot to credit.
            database.execSQL("insert into SalesPurchaseTemp(detailID, stockID, purchaseTempID, purchaseTempQty, " +
                    "purchaseTempPrice, salesTempType, salesTempID) values (?,?,?,?,?,'s',?)",
                    new Object[]{detailID, stockID, lots.getLong(0), taken, lots.getDouble(2), salesID});
            qty -= taken;
        }
        lots.close();
        // With lots holding only 12 for a sale of 30, the remaining 18 is recorded here at
        // Stock.purchasePrice. If the Stock row is missing, the select yields nothing and no row
        // is written.
        if (qty > 0) {
            database.execSQL("insert into SalesPurchaseTemp(detailID, stockID, purchaseTempQty, purchaseTempPrice, " +
                    "salesTempType, salesTempID) select ?, id, ?, purchasePrice, 's', ? from Stock where id = ?",
                    new Object[]{detailID, qty, salesID, stockID});
        }
    }

    /**
     * The left joins keep the header when its customer or tax row is gone, with null names. When
     * the id has no row, the result is null.
     */
    SalesHeader readHeader(String table, Long salesID) {
        SalesHeader header = null;
        query = "select s.id, s.voucherNo, s.date, s.day, s.month, s.year, s.type, s.subTotal, s.totalAmount, " +
                "s.paidAmt, s.balance, s.saleChangeAmount, s.discount, s.discountAmt, s.discountID, s.taxID, t.name, " +
                "s.taxRate, s.taxType, s.taxAmt, s.customerID, c.name, c.phoneNo, c.address, s.salseUserID, s.remark, " +
                "s.pumpNozzleName from " + table + " s left join Customer c on s.customerID = c.id " +
                "left join Tax t on s.taxID = t.id where s.id = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(salesID)});
            if (cursor.moveToFirst()) {
                header = new SalesHeader();
                header.setId(cursor.getLong(0));
                header.setSaleVocherNo(cursor.getString(1));
                header.setSaleDate(cursor.getString(2));
                header.setDay(cursor.getString(3));
                header.setMonth(cursor.getString(4));
                header.setYear(cursor.getString(5));
                header.setType(cursor.getString(6));
                header.setSubtotal(cursor.getDouble(7));
                header.setTotal(cursor.getDouble(8));
                header.setPaidAmt(cursor.getDouble(9));
                header.setBalance(cursor.getDouble(10));
                header.setChangeBalance(cursor.getString(11));
                header.setDiscount(cursor.getString(12));
                // The same discount text fills both discount and disInPercent.
                header.setDisInPercent(cursor.getString(12));
                header.setDiscountAmt(cursor.getDouble(13));
                header.setDiscountID(cursor.getLong(14));
                header.setTaxID(cursor.getLong(15));
                header.setTaxName(cursor.getString(16));
                header.setTaxRate(cursor.getDouble(17));
                header.setTaxType(cursor.getString(18));
                header.setTaxAmt(cursor.getDouble(19));
                header.setCustomerID(cursor.getLong(20));
                header.setCustomerName(cursor.getString(21));
                header.setCustomerPhone(cursor.getString(22));
                header.setCustomerAddress(cursor.getString(23));
                // isNull keeps a missing seller as null instead of a number, and the user name is
                // looked up through apiDAO only when an id is present.
                header.setUserId(cursor.isNull(24) ? null : cursor.getLong(24));
                User user = header.getUserId() == null ? null : apiDAO.getUser(header.getUserId());
                header.setCurrentUserName(user == null ? null : user.getUserName());
                header.setRemark(cursor.getString(25));
                header.setPumpNozzleName(cursor.getString(26));
                // Any table other than SALES, such as Hold, marks the header as held.
                header.setSaleHold(!SALES.equals(table));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return header;
    }

    List<SalesHistory> histories(String table, String where, String[] args, int offset, int limit, String order,
                                 InsertedBooleanHolder allDataLoaded) {
        List<SalesHistory> list = new ArrayList<>();
        // where and order are spliced into the text, so every ? in where needs its value in args,
        // in the same order. The default order is newest time first, with id breaking ties within
        // one second.
        query = "select s.id, s.voucherNo, s.date, s.totalAmount, c.name, s.customerID, s.day, s.month, s.year, " +
                "s.type, s.paidAmt, s.balance, s.customField1, s.pumpNozzleName, s.saleChangeAmount from " + table +
                " s left join Customer c on s.customerID = c.id where " + where + " order by " +
                (order == null ? "s.time desc, s.id desc" : order) + limit(offset, limit);
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, limitArgs(args, offset, limit));
            while (cursor.moveToNext()) {
                SalesHistory history = new SalesHistory();
                history.setId(cursor.getLong(0));
                history.setVoucherNo(cursor.getString(1));
                history.setDate(cursor.getString(2));
                history.setTotalAmount(cursor.getDouble(3));
                history.setCustomer(cursor.getString(4));
                history.setCustomerID(cursor.getLong(5));
                history.setDay(cursor.getString(6));
                history.setMonth(cursor.getString(7));
                history.setYear(cursor.getString(8));
                history.setType(cursor.getString(9));
                history.setPaidAmt(cursor.getDouble(10));
                history.setTotalBal(cursor.getDouble(11));
                // isHold follows the table argument, not a column.
                history.setIsHold(SALES.equals(table) ? 0 : 1);
                history.setPumpNozzleName(cursor.getString(13));
                history.setChangeBalance(cursor.getString(14));
                list.add(history);
            }
            if (allDataLoaded != null) {
                // True when the page came back short, for example 13 rows for a limit of 20. A
                // full page of 20 gives false even when nothing is left; the next, empty page then
                // gives true.
                allDataLoaded.setInserted(list.size() < limit);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    static String order(String sortBy, String sort) {
        // order("date", "ASC") gives "s.date asc", while any other sort value, null included,
        // gives descending. sortBy is spliced in as a column name.
        return sortBy == null ? null : "s." + sortBy + ("asc".equalsIgnoreCase(sort) ? " asc" : " desc");
    }

    Long findLong(String sql, String arg) {
        // The value starts at 0, which is what comes back when the query has no row or fails; the
        // single argument fills one ?.
        Long value = 0L;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(sql, new String[]{arg});
            if (cursor.moveToFirst()) {
                value = cursor.getLong(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    private Double total(String filter, String fromDate, String toDate, String... filterArg) {
        Double total = 0.0;
        // Sums line totals (SalesDetail.total), not Sales.totalAmount, over non-cancelled sales.
        // ifnull turns an empty range into 0 instead of NULL.
        query = "select ifnull(sum(d.total), 0) from Sales s, SalesDetail d, Stock st where d.salesID = s.id and " +
                "d.stockID = st.id and s.date >= ? and s.date <= ? and s.type not like '%Cancel'" + filter;
        // Only filterArg[0] is bound, after the two dates. The filter text must therefore hold
        // exactly one ? when an argument is given and none otherwise; a stock name with the
        // st.name filter binds from, to, name.
        String[] args = filterArg.length == 0 ? new String[]{fromDate, toDate} : new String[]{fromDate, toDate, filterArg[0]};
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * One row per sale line, newest first. isLiter null leaves petro_unit unset (the by-type list
     * shows both units).
     */
    private List<SaleSummary> details(String filter, String fromDate, String toDate, String filterArg, int offset,
                                      int limit, Boolean isLiter, boolean withStaff) {
        List<SaleSummary> list = new ArrayList<>();
        // Without withStaff, the tenth column is a literal null so the column positions read below
        // stay the same. u.name needs userId_db attached, which only getAllSalesDetailByStaff
        // does.
        query = "select c.name, s.date, s.day, s.month, s.year, st.name, d.qty, d.total, s.pumpNozzleName, " +
                (withStaff ? "u.name" : "null") + " from Sales s left join Customer c on s.customerID = c.id " +
                (withStaff ? "left join userId_db.userRoles u on s.salseUserID = u.id " : "") +
                ", SalesDetail d, Stock st where d.salesID = s.id and d.stockID = st.id and s.date >= ? and s.date <= ? " +
                "and s.type not like '%Cancel'" + filter + " order by s.time desc, d.id desc" + limit(offset, limit);
        // limitArgs receives the date bounds and the optional filter value in placeholder order.
        String[] args = limitArgs(filterArg == null ? new String[]{fromDate, toDate}
                : new String[]{fromDate, toDate, filterArg}, offset, limit);
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            while (cursor.moveToNext()) {
                SaleSummary summary = new SaleSummary();
                // The customer's name fills carNo.
                summary.setCarNo(cursor.getString(0));
                summary.setDate(cursor.getString(1));
                summary.setDay(cursor.getString(2));
                summary.setMonth(cursor.getString(3));
                summary.setYear(cursor.getString(4));
                summary.setPetro_type(cursor.getString(5));
                summary.setLiteters(cursor.getDouble(6));
                summary.setGallons(cursor.getDouble(6) / GALLON);
                summary.setAmount(cursor.getDouble(7));
                summary.setTotal_amt(cursor.getDouble(7));
                summary.setPumpNo(cursor.getString(8));
                summary.setUserRoleName(cursor.getString(9));
                if (isLiter != null) {
                    summary.setPetro_unit(isLiter ? "liters" : "gallons");
                }
                list.add(summary);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Deliveries and pickups (o) whose order date is in the range, one bean per order.
     */
    private List<SaleDeliveryAndPickUp> orders(String condition, String fromDate, String toDate, int offset, int limit,
                                               String keyword) {
        List<SaleDeliveryAndPickUp> list = new ArrayList<>();
        String search = keyword == null ? "" : " and (s.voucherNo like ? or c.name like ?)";
        // Only the upcoming and overdue conditions contain ?, and for them today's date is bound
        // right after the type.
        boolean byToday = condition.contains("?");
        // %s is replaced by Delivery and then by Pickup. Both halves join the order table to its
        // sale and keep the same placeholders.
        String one = "select s.id, o.date, s.time from Sales s left join Customer c on s.customerID = c.id, %s o " +
                "where o.salesID = s.id and s.type = ? and " + condition + " and o.date >= ? and o.date <= ?" + search;
        // union all keeps both kinds of order; order by 2, 3 sorts by order date, then by sale
        // time.
        query = String.format(one, "Delivery") + " union all " + String.format(one, "Pickup") +
                " order by 2, 3" + limit(offset, limit);
        List<String> args = new ArrayList<>();
        // The arguments repeat for each half in placeholder order. For example, upcoming with a
        // keyword binds Delivery, today, from, to, %k%, %k%, then the same six values with Pickup.
        for (String type : new String[]{"Delivery", "Pickup"}) {
            args.add(type);
            if (byToday) {
                args.add(DateUtility.getTodayDate());
            }
            args.add(fromDate);
            args.add(toDate);
            if (keyword != null) {
                args.add("%" + keyword + "%");
                args.add("%" + keyword + "%");
            }
        }
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, limitArgs(args.toArray(new String[0]), offset, limit));
            while (cursor.moveToNext()) {
                list.add(new SaleDeliveryAndPickUp());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Only Stock.inventoryQty moves; the PurchaseTemp lots and SalesPurchaseTemp portions stay as
     * they are, and removeItems later skips the stock step for a cancelled sale.
     */
    private boolean setCancelled(Long salesID, String reason, boolean cancel) {
        databaseWriteTransaction(flag);
        try {
            String[] args = {salesID.toString()};
            // Only an order that is not yet cancelled is cancelled, and only a cancelled one put back.
            Cursor lines = database.rawQuery("select stockID, qty from SalesDetail d, Sales s where d.salesID = s.id " +
                    "and s.id = ? and s.type " + (cancel ? "not " : "") + "like '%Cancel'", args);
            while (lines.moveToNext()) {
                // Cancelling adds each line's qty back, and putting back subtracts it again.
                changeStock(lines.getLong(0), cancel ? lines.getDouble(1) : -lines.getDouble(1));
            }
            lines.close();
            if (cancel) {
                // Appends Cancel and overwrites remark with the reason, so Delivery becomes
                // DeliveryCancel. The type test stops a second call from appending again.
                database.execSQL("update Sales set type = type || 'Cancel', remark = ? where id = ? and type not like '%Cancel'",
                        new Object[]{reason, salesID});
            } else {
                // Drops the last six characters, the length of Cancel, so PickupCancel (12
                // characters) becomes Pickup. remark keeps the cancel reason.
                database.execSQL("update Sales set type = substr(type, 1, length(type) - 6) where id = ? and type like '%Cancel'",
                        new Object[]{salesID});
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
