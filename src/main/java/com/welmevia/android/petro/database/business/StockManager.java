/*
 * Business layer for stock items that forwards catalogue, lookup, search, reorder and adjustment
 * calls to a StockDAO obtained once in the constructor. Most methods return the DAO result
 * directly. Several list queries also store their result in stockItemList or stockTypeList, so
 * those fields hold whatever the last such call returned. addNewStock reads its outcome from a
 * holder that the DAO is given. The two adjustment-saving methods each reserve a document number
 * from an InvoiceNoGenerator, save through the DAO, and advance the generator only when the save
 * succeeds; the price adjustment also rewrites the retail price of each stock involved.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.StockDAO;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.database.model.Stock;
import com.welmevia.android.petro.database.model.StockAutoComplete;
import com.welmevia.android.petro.database.model.StockImage;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.InvoiceNoGenerator;

import java.util.ArrayList;
import java.util.List;

public class StockManager {
    private StockDAO stockDAO;
    private Context context;

    /**
     * Holds the list from the most recent caching query. Each such call replaces the field with a
     * new list rather than changing it in place, so a list a caller already holds is not altered
     * by later queries.
     */
    private List<StockItem> stockItemList;
    private List<String> stockTypeList;
    /**
     * Created per manager from the context. Both adjustment-saving methods use it to get document
     * numbers and to advance them.
     */
    private InvoiceNoGenerator invoiceNoGenerator;
    /**
     * Holds the DAO success result of the most recent adjustment save. It is instance state, so
     * each save overwrites it instead of keeping a value per call.
     */
    private boolean flag;

    public StockManager(Context context) {
        this.context = context;
        stockDAO = StockDAO.getStockDaoInstance(context);
        // Starts as an empty list, so the field is non-null before any query has run.
        stockItemList = new ArrayList<>();
        this.invoiceNoGenerator = new InvoiceNoGenerator(context);
    }


    public boolean addNewStock(String stockcode, String name, String barcode,
                               Long categoryID, Long unitID, Double costPrice,
                               Double salePrice, Double minSalePrice,
                               Double defaultQty, Double reorderQty, Double openingQty, Double wholesalePrice, List<StockImage> stockImages,String description) {
        // The holder is handed to the DAO as its last argument. This method ignores whatever the
        // DAO call returns and reads the outcome from the holder once the call finishes.
        InsertedBooleanHolder inserted = new InsertedBooleanHolder();
       stockDAO.addNewStock(stockcode, name, barcode, categoryID, unitID, costPrice, salePrice, minSalePrice, defaultQty, reorderQty, openingQty , wholesalePrice,  stockImages,description,inserted);
       return inserted.isInserted();
    }

    public boolean checkStockCodeExists(String stock_code) {
        return stockDAO.checkStockCodeAlreadyExists(stock_code);
    }

    public Long getStockIDByStockCode(String stockCode) {
        return stockDAO.getStockIDByStockCode(stockCode);
    }

    public boolean checkBarcodeExists(String barcode) {
        return stockDAO.checkBarcodeAlreadyExists(barcode);
    }

    // Getting all stocks
    public List<StockItem> getAllStocks(int limitStart, int limitOffset) {
        stockItemList = stockDAO.getAllStocks(limitStart, limitOffset, 1);
        return stockItemList;
    }

    public StockItem getStocksByID(Long stockID) {
        return stockDAO.getStockByID(stockID);
    }

    public List<StockItem> getAllActiveStocks(int limitStart, int limitOffset) {
        stockItemList = stockDAO.getAllStocks(limitStart, limitOffset, 1);
        return stockItemList;
    }

    public List<StockItem> getAllActiveStocks() {
        stockItemList = stockDAO.getAllStocks(1);
        return stockItemList;
    }

    // Getting all stocks with num of suppliers
    public List<StockItem> getAllStocksWithNoOfSuppliers(int offset, int limit) {
        stockItemList = stockDAO.getAllStocksWithNoOfSuppliers(offset, limit);
        return stockItemList;
    }

    // Getting all stocks with num of suppliers by category id
    public List<StockItem> getAllStocksWithNoOfSuppliersByCategoryID(int limitStart, int limitOffset,
                                                                     Long categoryID) {
        return stockDAO.getAllStocksWithNoOfSuppliersByCategoryID(limitStart, limitOffset, categoryID);
    }

    // Getting all stocks with num of suppliers by stock item id
    public List<StockItem> getAllStocksWithNoOfSuppliersByStockID(Long stockID) {
        return stockDAO.getAllStocksWithNoOfSuppliersByStockID(stockID);
    }

    // Getting stocks by name or code
    public List<StockItem> getStocksByNameOrCode(int limitStart, int limitOffset,
                                                 String keyword) {
        // Differs from getActiveStocksByNameOrCode only in the final flag passed to the same DAO
        // search: 2 here and 1 there.
        return stockDAO.getAllStocksSearchByNameOrCode(limitStart, limitOffset, keyword, 2);
    }

    public List<StockItem> getActiveStocksByNameOrCode(int limitStart, int limitOffset,
                                                       String keyword) {
        return stockDAO.getAllStocksSearchByNameOrCode(limitStart, limitOffset, keyword, 1);
    }

    // GEtting the stock items which are in reorder level
    public int getReorderCount() {
        return stockDAO.allStockReorderCounts();
    }

    // GEtting stocks by their category
    public List<StockItem> getStockListByCategory(int limitStart, int limitOffset, Long categoryID) {
        stockItemList = stockDAO.getStockListByCategory(limitStart, limitOffset, categoryID);
        return stockItemList;
    }

    public int getInProcessAtyById(Long stockID) {
        return stockDAO.inProcessQty(stockID);
    }

    public List<StockItem> getAllReorderStocks(int limitStart, int limitOffset) {
        stockItemList = stockDAO.getAllReorderStocks(limitStart, limitOffset);
        return stockItemList;
    }

    /**
     * Category-filtered overload of the reorder list. Like the unfiltered version, it replaces
     * stockItemList with its result.
     */
    public List<StockItem> getAllReorderStocks(int limitStart, int limitOffset,
                                               Long categoryID) {
        stockItemList = stockDAO.getAllReorderStocks(limitStart, limitOffset, categoryID);
        return stockItemList;
    }

    public int getAllStockCounts() {
        return stockDAO.allStockCounts();
    }

    public int getStockCountsByCategory(Long categoryID) {
        return stockDAO.allStockCountsByCategory(categoryID);
    }

    public Stock findStockByStockCode(String stockCode)
    {
        return  stockDAO.findStockByStockCode(stockCode) ;
    }

    public Stock findStockByBarCode(String barCode){
        return  stockDAO.findStockByBarCode(barCode) ;
    }
    public Stock findStockByName(String name){
        return  stockDAO.findStockByName(name) ;
    }
    public Stock findStockByID(Long id){
       return stockDAO.findStockByID(id);
    }

    // Updating the stock
    public boolean updateStock(String stock_code, String name, String bar_code, Long category_id,
                               Long unit_id, Double cost_price, Double sale_price, Double min_sale_price,
                               Double qty, Double reorder_qty, Double opening_qty,Double wholesalePrice, List<Long> deletedImages, List<StockImage> images, String description, Long id) {
        // The ids in deletedImages and the new images go to the DAO in the same call as the field
        // values, so callers send the whole edit at once.
        return stockDAO.updateStock(stock_code, name, bar_code, category_id, unit_id,
                cost_price, sale_price, min_sale_price, qty, reorder_qty, opening_qty,wholesalePrice, deletedImages, images, description, id);
    }

    public List<StockAutoComplete> findStockByBarcodeForAutoComplete(String barcode) {
        return stockDAO.findStockByBarcodeForAutoComplete(barcode);
    }

    public List<StockAutoComplete> findStockByCodeNoForAutoComplete(String codeNo) {
        return stockDAO.findStockByCodeNoForAutoComplete(codeNo);
    }

    public List<StockAutoComplete> findStockByNameForAutoComplete(String stockname) {

        return stockDAO.findStockByNameForAutoComplete(stockname);
    }

    public List<StockImage> getImagesByStockID(Long stockId){
        return stockDAO.getImagesByStockID(stockId);
    }

    /**quick stock setup*/
    public Long addQuickStockSetupSale(String stockCode , String stockName, Double salePrice , Double qty){
       // Returns the Long that the DAO gives back for the quickly created stock. The sale variant
       // passes a sale price and the purchase variant passes a cost price.
       return stockDAO.addQuickStockSetup(stockCode, stockName, salePrice, qty);
    }

    public Long addQuickStockSetupPurchase(String stockCode , String stockName, Double costPrice , Double qty){
        return stockDAO.addQuickStockSetupPurchase(stockCode, stockName, costPrice, qty);
    }

    public boolean deleteStock(Long id){
       return stockDAO.deleteStock(id);
    }

    public List<StockItem> getDamagesForSearch(int limitOffset , int limitStart , String keyword ){
        return stockDAO.getDamagesForSearch(limitOffset, limitStart, keyword);
    }
    public List<StockItem> getLostForSearch(int limitOffset , int limitStart , String keyword){
        return stockDAO.getLostForSearch(limitOffset, limitStart , keyword);
    }

    public Integer getTotalStockItems(Long categoryId){
        return stockDAO.getTotalStockItems(categoryId);
    }

    public String addAdjustStockList(AdjustmentStock adjustmentStock)
    {
        // The number is fetched before saving because the DAO receives it along with the
        // adjustment. On success, this same string is what the method returns.
        String invoiceNo = invoiceNoGenerator.getInvoiceNo("Adjustment Stock");
        flag = stockDAO.addAdjustStockList(adjustmentStock,invoiceNo);
        // The generator is advanced only after a successful save. On failure the method returns
        // null and never calls updateInvoiceNextNum.
        if(flag){
            invoiceNoGenerator.updateInvoiceNextNum();
            return invoiceNo;
        }else return null;

    }

    public List<AdjustmentStock> getAdjustStockListByDateRange(String fromDate, String toDate, int limitstart,
                                                               int limitoffset, Long categoryId)
    {
        return stockDAO.getAdjustStockListByDateRange(fromDate, toDate, limitstart, limitoffset, categoryId);
    }

    public AdjustmentStock getEditStockItem(Long adjustID)
    {
        return stockDAO.getEditStockItemByID(adjustID);
    }

    public List<AdjustStockDetail> getAdjustStockDetailByID(Long adjustID)
    {
        return stockDAO.getAdjustStockDetailByID(adjustID);
    }

    public boolean updateStockListByID(AdjustmentStock adjustmentStock)
    {
        return stockDAO.updateAdjustStockByID(adjustmentStock);
    }

    public boolean deleteAdjustStockList(Long adjustID)
    {
        return stockDAO.deleteAdjustStockList(adjustID);
    }

    public List<AdjustmentStock> getAdjustStockListBySearchView(int limitStart, int limitOffset, String keyword)
    {
        return stockDAO.getAdjustStockListBySearchView(limitStart, limitOffset, keyword);
    }

    public AdjustmentStock getAdjustStockHistoryById(Long adjustID)
    {
        return stockDAO.getAdjustStockHistoryById(adjustID);
    }

    /**
     * The result is also stored in stockTypeList. The DAO receives flag 1, the same value
     * getAllActiveStocks() passes.
     */
    public List<String> getAllStocksType() {
        stockTypeList = stockDAO.getAllStocksType(1);
        return stockTypeList;
    }

    public String addAdjustPriceStockList(AdjustmentStock adjustmentStock){
        // Asks for a number under a different menu name from the one addAdjustStockList uses.
        String invoiceNo = invoiceNoGenerator.getInvoiceNo("Adjustment Stock Price");
        flag = stockDAO.addAdjustPriceStockList(adjustmentStock,invoiceNo);
        if(flag){
            // Once the DAO reports the adjustment saved, each detail's new inventory price becomes
            // the retail price of its stock. For example, a detail with stock id 7 and new
            // inventory price 1500 sets stock 7's retail price to 1500. An empty item list saves
            // the adjustment but changes no prices.
            for (AdjustStockDetail detail : adjustmentStock.getAdjustStockItemList())
                stockDAO.updateStockRetailPrice(detail.getNewInventoryPrice(), detail.getStockID());
            // Advanced only after the price-update loop has run over every detail.
            invoiceNoGenerator.updateInvoiceNextNum();
            return invoiceNo;
        }else return null;
    }

    /**
     * Filters by a stock item id, whereas the quantity-adjustment list above filters by category.
     */
    public List<AdjustmentStock> getAdjustPriceListByDateRange(String fromDate,String toDate,int offset,int limit,Long stockItemID){ return stockDAO.getAdjustPriceListByDateRange(fromDate,toDate,offset,limit,stockItemID);
    }

    public List<AdjustStockDetail> getAdjustPriceDetailByID(Long adjustID) {
        return stockDAO.getAdjustPriceDetailByID(adjustID);
    }

    public  AdjustmentStock getHeaderForAdjustPrice(Long adjustID) {
        return stockDAO.getHeaderForAdjustPrice(adjustID);
    }
}
