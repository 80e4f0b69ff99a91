/*
 * Serves report screens as a thin layer over one ReportDAO, covering sales, purchase, stock,
 * valuation, receivable and payable, income and expense, and profit reports. Almost every method
 * forwards its date range, paging and filter arguments unchanged and returns the DAO's result as
 * is. The income and expense methods hold the only branching, choosing between two DAO queries by
 * a type string. The methods documented as creating and dropping temporary tables also just
 * forward, so the manager keeps no record of whether a table exists.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.ReportDAO;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.database.model.SalesHistory;

import java.util.List;

public class ReportManager {

    /**
     * Single DAO from ReportDAO's factory; every report call goes through it.
     */
    private ReportDAO reportDAO;

    /**
     * Stored from the constructor; the DAO is obtained from the same context.
     */
    private Context context;

    /**
     * Constructor of Reportmanager
     */
    public ReportManager(Context context) {
        this.context = context;
        this.reportDAO = ReportDAO.getReportDaoInstance(context);
    }

    public void dropSaleTempTable() {

    }

    /**
     * Getting the top sales items
     *
     * @param offset
     * @param limit
     * @return
     */
    public List<ReportItem> topSalesByQty(String from, String to, int offset, int limit) {
        // The range bounds pass through as strings, and offset and limit page the ranked list.
        return reportDAO.topSalesItems(from, to, offset, limit);
    }


    /**
     * Getting the bottom sales items
     */
    public List<ReportItem> bottomSalesByQty(String from, String to, int offset, int limit) {
        return reportDAO.bottomSalesItems(from, to, offset, limit);
    }


    /**
     * Getting the bottom sales items
     */
    public List<ReportItem> bottomSalesByProducts(String from, String to, int offset, int limit, String search) {
        // The product variants add a search filter on top of the range and paging.
        return reportDAO.bottomSales(from, to, offset, limit, search);
    }

    //top sales customers
    public List<ReportItem> topSalesCustomers(String from, String to, int offset, int limit) {
        return reportDAO.topSalesCustomers(from, to, offset, limit);
    }

    /**
     * Getting top suppliers
     *
     * @param offset
     * @param limit
     * @return
     */
    public List<ReportItem> topSuppliers(String from, String to, int offset, int limit) {
        return reportDAO.topSuppliers(from, to, offset, limit);
    }


    /**
     * Getting top out standing debtors
     *
     * @return
     */
    public List<ReportItem> topOutstandingCustomer(int offset, int limit) {

        // The outstanding rankings take no date range, only paging.
        return reportDAO.topOutstandingCustomer(offset, limit);
    }


    /**
     * Getting top out standing creditors
     *
     * @return
     */
    public List<ReportItem> topOutstandingSupplier(int offset, int limit) {

        return reportDAO.topOutstandingSupplier(offset, limit);
    }


    //Top sales by products
    public List<ReportItem> topSalesByProducts(String from, String to, int offset, int limit, String search) {

        return reportDAO.topSales(from, to, offset, limit, search);
    }

    //All sales by products
    public List<ReportItem> allSales(String from, String to, int offset, int limit, String search) {
        // Paged list for the range and search; the total method below takes the same filters
        // without paging.
        return reportDAO.allSales(from, to, offset, limit, search);
    }


    public List<SalesHistory> getAllSaleTransactions(String from, String to, int offset, int limit, Long customerId) {
        return reportDAO.getAllSaleTransactions(from, to, offset, limit, customerId);
    }

    //Total amount of total amount of all sales product
    public double getTotalAmountOfTotalAmountOfAllSales(String from, String to, String search) {
        // Takes the same from, to and search as allSales but no offset or limit, giving one figure
        // for the whole filtered range.
        return reportDAO.getTotalAmountOfTotalAmountOfAllSales(from, to, search);
    }


    public double getTotalAmountOfTotalAmountOfAllSalesByNetAmt(String from, String to, Long customerId) {
        // Filters by customer ID instead of a search string.
        return reportDAO.getTotalAmountOfTotalAmountOfAllSalesByNetAmt(from, to, customerId);
    }

    //Products in purchases
    public List<ReportItem> allPurchases(String from, String to, int offset, int limit, String search) {
        return reportDAO.allPurchases(from, to, offset, limit, search);
    }


    //Total amount of total amount of all purchases product
    public double getTotalAmountOfTotalAmountOfAllPurchases(String from, String to, String search) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllPurchases(from, to, search);
    }


    /**
     * Get monthly sales transactions report
     *
     * @param months
     * @return
     */
    public List<ReportItem> monthlySalesTransactions(String from, String to, String[] months, String search) {
        // The months array is forwarded together with the range; the manager does not check it
        // against from and to.
        return reportDAO.monthlySalesTransaction(from, to, months, search);
    }

    /**
     * Get monthly purchase transactions report
     *
     * @param months
     * @return
     */
    public List<ReportItem> monthlyPurchaseTransactions(String from, String to, String[] months, String search) {
        return reportDAO.monthlyPurchaseTransactions(from, to, months, search);
    }

    /**
     * Create temporary  table that create latest purchase price for sale table
     *
     * @return
     */
    public boolean createPurchasePriceTempTable(String to, String from) {

        // The parameters come as to then from, the reverse of most methods here, and are forwarded
        // in that order, so a caller that swaps them hands the DAO a reversed range.
        return reportDAO.createPurchasePriceTempTable(to, from);
    }


    /**
     * Create temporary table for profit and loss statement
     *
     * @return
     */
    public boolean createTempTableForProfitAndLoss(String to, String from) {

        // Same to-then-from order as createPurchasePriceTempTable.
        return reportDAO.createTempTableForProfitAndLoss(to, from);
    }


    /**
     * Create temporary purchase price table for valuation
     */
    public boolean createPurchasePriceTempTableForValuation(String date) {
        return reportDAO.createPurchasePriceTempTableForValuation(date);
    }


    /**
     * Create temporary purchase price table for stock valuation
     */
    public Boolean createPurchasePriceTempTableForStockValuation(String date, Long productId) {
        // Returns the DAO's boxed Boolean unchanged, unlike the primitive boolean of the other
        // create methods.
        return reportDAO.createPurchasePriceTempTableForStockValuation(date, productId);
    }


    /**
     * Get all monthly gross profit.
     *
     * @param months
     * @param type
     * @param from
     * @param to
     * @return
     */
    public List<ReportItem> monthlyGrossProfit(String from, String to, String months[], String type, String search) {
        // type is forwarded unchanged alongside the range, months and search.
        return reportDAO.monthlyGrossProfit(from, to, months, type, search);
    }


    public List<ReportItem> monthlyGrossProfitByProduct(Long productId, String from, String to, String months[], String search) {
        // Per-product variant of the monthly gross profit report; takes no type argument.
        return reportDAO.monthlyGrossProfitByProduct(productId, from, to, months, search);
    }


    /**
     * Getting the top sales by category
     *
     * @param offset
     * @param limit
     * @return
     */
    public List<ReportItem> topSalesByCategory(String from, String to, int offset, int limit) {
        return reportDAO.topSalesByCategory(from, to, offset, limit);
    }

    public List<ReportItem> monthlyIncomeExpenseTransactions(String type, String from, String to, String[] months, String search) {

        // Matches type against the Income constant's string, ignoring case. Any other value,
        // including a misspelling, falls through to the expense query, and a null type throws
        // NullPointerException here. Example: "income" picks income, while "Expense" or "x" picks
        // expense.
        if (type.equalsIgnoreCase(ExpenseIncome.Type.Income.toString())) {
            return reportDAO.monthlyIncomeTransactions(from, to, months, search);
        } else {
            return reportDAO.monthlyExpenseTransactions(from, to, months, search);
        }

    }


    public List<ReportItem> monthlySalesTax(String from, String to, String months[], String search) {
        return reportDAO.monthlySalesTax(from, to, months, search);
    }

    /**
     * Getting inventory valuation
     *
     * @param offset
     * @param limit
     * @return
     */
    public List<ReportItem> inventoryValuation(String from, String to, int offset, int limit) {

        // The range and paging pass straight through; totalInventoryValuation takes the same range
        // without paging.
        return reportDAO.inventoryValuation(from, to, offset, limit);
    }


    public Double totalInventoryValuation(String from, String to) {
        return reportDAO.totalInventoryValuation(from, to);
    }


    public List<ReportItem> productValuationByCategoryID(int offset, int limit, String categoryId) {
        // categoryId is a String here, passed through unchanged.
        return reportDAO.productValuationByCategoryID(offset, limit, categoryId);
    }

    public Double totalProductValuationByCategoryID(String categoryId) {
        return reportDAO.totalProductValuationByCategoryID(categoryId);
    }


    public List<ReportItem> productValuation(Long productID) {
        return reportDAO.productValuation(productID);
    }


    public List<ReportItem> supplierByProduct(Long productId, int offset, int limit) {
        return reportDAO.supplierByProduct(productId, offset, limit);
    }


    /**
     * Report for comparison of Incomes and Expenses.
     *
     * @param months
     * @return
     */
    public List<ReportItem> comparisonOfIncomeExpense(String from, String to, String months[], String search, String type) {

        // Same dispatch as monthlyIncomeExpenseTransactions, with type as the last argument.
        if (type.equalsIgnoreCase(ExpenseIncome.Type.Income.toString())) {
            return reportDAO.monthlyIncomeTransactions(from, to, months, search);
        } else {
            return reportDAO.monthlyExpenseTransactions(from, to, months, search);
        }
    }

    public boolean dropPurchasePriceTempTable() {
        // Returns the DAO's own result, which pairs with the create methods above.
        return reportDAO.dropPurchasePriceTempTable();
    }


    //Damage List
    public List<ReportItem> damageList(String from, String to, int offset, int limit) {
        return reportDAO.damageList(from, to, offset, limit);
    }


    //Lost List
    public List<ReportItem> lostList(String from, String to, int offset, int limit) {
        return reportDAO.lostList(from, to, offset, limit);
    }


    //Low Stock List
    public List<ReportItem> lowStockList(int offset, int limit) {
        // Takes only paging, with no date range or category.
        return reportDAO.lowStockList(offset, limit);
    }


    //Stock Balance
    public List<ReportItem> stockBalance(int offset, int limit, Long categoryId) {
        // categoryId is a Long here, while the valuation and stock-quantity methods take it as a
        // String.
        return reportDAO.stockBalance(offset, limit, categoryId);
    }


    public List<ReportItem> receivableHeaderList(Long id, int offset, int limit, int order) {
        // order is an int forwarded as is; the manager places no limits on its values.
        return reportDAO.receivableHeaderList(id, offset, limit, order);
    }


    public List<ReportItem> payableHeaderList(Long id, int offset, int limit, int order) {
        return reportDAO.payableHeaderList(id, offset, limit, order);
    }

    public List<ReportItem> receivableDetailList(Long customerId, String from, String to, int limit, int offset) {
        // Takes limit before offset, the reverse of most paged methods here, so mixing them up
        // silently swaps the page size and the start.
        return reportDAO.receivableDetailList(customerId, from, to, limit, offset);
    }


    public List<ReportItem> payableDetailList(Long supplierId, String from, String to, int limit, int offset) {
        return reportDAO.payableDetailList(supplierId, from, to, limit, offset);
    }


    public List<ReportItem> customerOutstandingSalesVoucherList(Long customerId, String from, String to, int limit, int offset) {
        // Same limit-then-offset order as receivableDetailList.
        return reportDAO.customerOutstandingSalesVoucherList(customerId, from, to, limit, offset);
    }


    public List<ReportItem> supplierOutstandingPurchaseVoucherList(Long supplierId, String from, String to, int limit, int offset) {
        return reportDAO.supplierOutstandingPurchaseVoucherList(supplierId, from, to, limit, offset);
    }


    public List<ReportItem> paymentListForSalesID(Long sales) {
        // Payment list for one sale ID, with no paging.
        return reportDAO.paymentListForSalesID(sales);
    }


    public List<ReportItem> paymentListForPurchaseID(Long purchase) {
        return reportDAO.paymentListForPurchaseID(purchase);
    }


    public List<ReportItem> noOfProductCategoryBySupplier(String from, String to, int offset, int limit) {
        return reportDAO.noOfProductCategoryBySupplier(from, to, offset, limit);
    }


    public List<ReportItem> productCategoryBySupplier(String from, String to, int offset, int limit, Long supplierId) {
        return reportDAO.productCategoryBySupplier(from, to, offset, limit, supplierId);
    }


    public List<ReportItem> productBySupplierCategory(String from, String to, int offset, int limit, Long supplierId, Long categoryId) {
        return reportDAO.productBySupplierCategory(from, to, offset, limit, supplierId, categoryId);
    }

    public List<ReportItem> productPriceTrend(Long productId, String from, String to, String search, String months[]) {
        return reportDAO.productPriceTrend(productId, from, to, search, months);
    }


    public ReportItem profitAndLossAmt(String from, String to) {
        // Returns one aggregate item for the range rather than a list.
        return reportDAO.profitAndLossAmt(from, to);
    }

    public List<ReportItem> profitAndLossIncomeList(String from, String to) {
        // The income and expense lists share one DAO query and differ only in the literal "Income"
        // or "Expense" passed here.
        return reportDAO.profitAndLossExpenseMgrAmt(from, to, "Income");
    }

    public List<ReportItem> profitAndLossExpenseList(String from, String to) {
        return reportDAO.profitAndLossExpenseMgrAmt(from, to, "Expense");
    }

    public Double getExpMgrTotal(String from, String to, String search) {
        return reportDAO.getExpMgrTotal(from, to, search);
    }

    public List<ReportItem> getTotalAmtByIncomeExpense(String from, String to, int limit, int offset, String search) {
        // Limit again comes before offset.
        return reportDAO.getTotalAmtByIncomeExpense(from, to, limit, offset, search);
    }


    //Monthly sales by sale staff
    public List<ReportItem> monthlySalesBySaleStaff(String from, String to, Long staffid) {
        // Monthly series for one staff member, while the next two methods cover all staff or one
        // member's detail with paging.
        return reportDAO.monthlySaleBySaleStaff(from, to, staffid);
    }

    //All sales by sale staff
    public List<ReportItem> salesBySaleStaff(String from, String to, int offset, int limit) {
        return reportDAO.salesBySaleStaff(from, to, offset, limit);
    }

    //All sales detail by sale staff
    public List<ReportItem> salesDetailBySaleStaff(String from, String to, int offset, int limit, Long staffId) {
        return reportDAO.salesDetailBySaleStaff(from, to, offset, limit, staffId);
    }

    public List<ReportItem> stockQtyByCategoryID(int offset, int limit, String categoryId) {
        // Paged stock quantities filtered by a String category ID; the count and amount totals
        // below take the same filter.
        return reportDAO.stockQtyByCategoryID(offset, limit, categoryId);
    }


    public Long totalStockItems(String categoryId) {
        return reportDAO.totalStockItems(categoryId);
    }

    public double totalStockAmount(String categoryId) {
        return reportDAO.totalStockAmount(categoryId);
    }

    public Double getOutstandingAmtBySaleId(String from, String to, Long saleId) {
        // Forwards to getOutStandingAmtBySaleId and returns the DAO's boxed Double unchanged.
        return reportDAO.getOutStandingAmtBySaleId(from, to, saleId);
    }

}
