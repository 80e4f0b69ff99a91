/*
 * Builds random sale and purchase batches in memory from a stock list that is loaded once when the
 * screen opens. Each of the two buttons runs 10,000 iterations. Every iteration picks a customer,
 * wraps 1 to 10 random stock items as single-unit lines, sums their totals and splits the sum into
 * a paid amount and a balance. The batch values live in shared fields that are reset at the start
 * of each iteration, so after a click they hold only the last batch.
 */
package com.welmevia.android.petro.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.StockItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataActivity extends AppCompatActivity {
    private StockManager stockManager;
    private SalesManager salesManager;
    private PurchaseManager purchaseManager;
    private List<StockItem> stockItemList;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    Random random;
    /**
     * A customer is drawn by random.nextInt(customers.length), so any of these seven names can be
     * chosen with equal chance.
     */
    private String[] customers = {"Default", "Anna Smith", "Ben Carter", "Clara Jones", "David Moore", "Emma Brown", "Frank Wilson"};
    private Double subTotal;
    private Long total;
    private Double paidAmount;
    double balance;
    /**
     * Set randomly per batch; true means only half the subtotal is paid and the rest is left as
     * balance.
     */
    boolean outstand = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        stockManager = new StockManager(this);
        // Items are later drawn with random.nextInt(380), so this list must hold at least 380
        // entries or the lookup throws.
        stockItemList = stockManager.getAllStocks(1, 380);
        salesManager = new SalesManager(this);
        purchaseManager = new PurchaseManager(this);
        random = new Random();
        findViewById(R.id.sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < 10000; i++) {
                    String customer = customers[random.nextInt(customers.length)];
                    // nextInt(10) gives 0 to 9, so adding 1 yields 1 to 10 lines per batch.
                    int qty = random.nextInt(10) + 1;
                    subTotal = 0.0;
                    outstand = random.nextBoolean();
                    salesAndPurchaseItemList = new ArrayList<>();

                    for (int j = 0; j < qty; j++) {
                        StockItem stockItem = stockItemList.get(random.nextInt(380));
                        SalesAndPurchaseItem item = wrap(stockItem);
                        subTotal += item.getTotalPrice();
                        salesAndPurchaseItemList.add(item);
                    }
                    // For subTotal 250.0, paidAmount is 250.0 - 125.0 = 125.0 and balance is
                    // 125.0. A fully paid batch keeps the whole 250.0 paid and a balance of 0.
                    if (outstand) {
                        paidAmount = subTotal - (subTotal / 2);
                        balance = subTotal - paidAmount;
                    } else {
                        paidAmount = subTotal;
                        balance = 0;
                    }

                }
            }
        });
        findViewById(R.id.purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < 10000; i++) {
                    String customer = customers[random.nextInt(customers.length)];
                    // A purchase invoice number is fetched from PurchaseManager on each iteration.
                    String invoiceNo = purchaseManager.getPurchaseInvoiceNo();
                    int qty = random.nextInt(10) + 1;
                    subTotal = 0.0;
                    outstand = random.nextBoolean();
                    salesAndPurchaseItemList = new ArrayList<>();
                    // year falls between 0 and 27 and month between 0 and 10, both drawn once per
                    // batch.
                    int year = random.nextInt(28);
                    int month = random.nextInt(11);

                    for (int j = 0; j < qty; j++) {
                        StockItem stockItem = stockItemList.get(random.nextInt(380));
                        SalesAndPurchaseItem item = wrap(stockItem);
                        subTotal += item.getTotalPrice();
                        salesAndPurchaseItemList.add(item);
                    }
                    if (outstand) {
                        paidAmount = subTotal - (subTotal / 2);
                        balance = subTotal - paidAmount;
                    } else {
                        paidAmount = subTotal;
                        balance = 0;
                    }

                }
            }
        });
    }

    /**
     * Turns a stock item into a sale line of one unit at retail price with no discount. For
     * example, a retail price of 4.5 gives a total of 1.0 * 4.5 = 4.5.
     */
    private SalesAndPurchaseItem wrap(StockItem stockItem) {
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setDiscountAmount(0.0);
        item.setBarcode(stockItem.getBarcode());
        item.setStockCode(stockItem.getCodeNo());
        item.setItemName(stockItem.getName());
        item.setQty(1.0);
        item.setDiscountPercent("0");
        item.setDiscountAmount(0.0);
        item.setStockID(stockItem.getId());
        item.setPrice(stockItem.getRetailPrice());
        item.setTotalPrice(item.getQty() * stockItem.getRetailPrice());
        return item;
    }

    /**
     * Builds the same kind of line at purchase price, but it never sets the quantity, so the total
     * depends on the default quantity of SalesAndPurchaseItem.
     */
    private SalesAndPurchaseItem wrapPur(StockItem stockItem) {
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setDiscountAmount(0.0);
        item.setBarcode(stockItem.getBarcode());
        item.setStockCode(stockItem.getCodeNo());
        item.setItemName(stockItem.getName());
        item.setDiscountPercent("0");
        item.setDiscountAmount(0.0);
        item.setStockID(stockItem.getId());
        item.setPrice(stockItem.getPurchasePrice());
        item.setTotalPrice(item.getQty() * stockItem.getPurchasePrice());
        return item;
    }
}
