/*
 * Loads all active stock items into an adapter where a new price can be typed for each item. On
 * save it keeps only items whose typed price exists and differs from the retail price. It wraps
 * them in one AdjustmentStock dated today and tagged with the logged-in user, then stores it
 * through StockManager. On success it opens that day's adjustment in DetailActivity and finishes
 * the hosting activity. When nothing changed or the store fails, it only shows an error toast.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.adapters.rvadapter.AdjustPriceListAdapter;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists every active fuel with its retail price and an editable new price; save records the
 * changed prices as one price adjustment (DETAIL_TYPE ADJUST_STOCK_PRICE) and opens its voucher.
 */
public class AdjustPetroPriceFragment extends Fragment {

    private Context context;
    private View mainLayout;
    private StockManager stockManager;
    private List<StockItem> stockItemList;
    private AdjustPriceListAdapter adjustPriceListAdapter;
    private User currentUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.adjust_petro_price, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.adjust_price_title));

        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // The logged-in user is found by the device id derived from the device serial; save needs
        // its id and user name.
        currentUser = new AccessLogManager(context).getCurrentlyLoggedInUser(authorizationManager.getDeviceId(POSUtil.getSerial()));

        stockManager = new StockManager(context);
        stockItemList = stockManager.getAllActiveStocks();
        // The adapter keeps each typed price on its StockItem as adjustNewPrice, which save reads
        // back through getStockNamelistData.
        adjustPriceListAdapter = new AdjustPriceListAdapter(stockItemList, context);
        RecyclerView recyclerView = (RecyclerView) mainLayout.findViewById(R.id.petro_price_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adjustPriceListAdapter);

        mainLayout.findViewById(R.id.save_adjust_price_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the typed prices are read.
                POSUtil.hideKeyboard(mainLayout, context);
                save();
            }
        });
        return mainLayout;
    }

    private void save() {
        List<AdjustStockDetail> detailList = new ArrayList<>();
        for (StockItem stockItem : adjustPriceListAdapter.getStockNamelistData()) {
            // Prices are compared with equals, so a row typed back to its own price is skipped.
            // Retail 1200.0 with new 1200.0 is left out, while 1250.0 becomes a detail with old
            // 1200.0 and new 1250.0.
            if (stockItem.getAdjustNewPrice() != null && !stockItem.getAdjustNewPrice().equals(stockItem.getRetailPrice())) {
                AdjustStockDetail detail = new AdjustStockDetail();
                detail.setStockID(stockItem.getId());
                detail.setStockName(stockItem.getName());
                detail.setOldInventoryPrice(stockItem.getRetailPrice());
                detail.setNewInventoryPrice(stockItem.getAdjustNewPrice());
                detailList.add(detail);
            }
        }
        // No changed rows means nothing is stored; the user only sees the
        // please-enter-retail-price error.
        if (detailList.isEmpty()) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.please_enter_retail_price));
            return;
        }

        Calendar now = Calendar.getInstance();
        AdjustmentStock adjustmentStock = new AdjustmentStock();
        adjustmentStock.setAdjustDay(Integer.toString(now.get(Calendar.DAY_OF_MONTH)));
        // Calendar months count from 0, hence the +1: March gives 2 and is stored as "3". Day,
        // month and year are stored as strings without zero padding.
        adjustmentStock.setAdjustMonth(Integer.toString(now.get(Calendar.MONTH) + 1));
        adjustmentStock.setAdjustYear(Integer.toString(now.get(Calendar.YEAR)));
        adjustmentStock.setRemark(ThemeUtil.getString(context, R.attr.no_remark));
        adjustmentStock.setUserId(currentUser.getId());
        adjustmentStock.setUserName(currentUser.getUserName());
        adjustmentStock.setAdjustStockItemList(detailList);

        // A non-null return is taken as saved; null shows a plain error toast and leaves the
        // screen open.
        if (stockManager.addAdjustPriceStockList(adjustmentStock) != null) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.save_successfully));
            // The saved voucher opens, as a saved sale opens its SALE_DETAIL.
            String date = DateUtility.makeDate(adjustmentStock.getAdjustYear(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustDay());
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_PRICE_DETAIL);
            // The voucher id is looked up again: the first adjustment in today's range, with
            // offset 0 and limit 1, gives the id passed under AdjustPriceDetailFragment.KEY.
            intent.putExtra(AdjustPriceDetailFragment.KEY, stockManager.getAdjustPriceListByDateRange(date, date, 0, 1, null).get(0).getAdjustmentStockId());
            startActivity(intent);
            // Finishing the host activity means going back from the voucher does not return to
            // this form.
            getActivity().finish();
        } else {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
        }
    }
}
