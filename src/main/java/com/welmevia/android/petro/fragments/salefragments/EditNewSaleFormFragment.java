/*
 * Runs a one-item fuel sale form that either records a new sale or rewrites an existing or held
 * sale passed in under the "saleheader" argument. onCreateView loads the logged-in user, staff
 * names, pumps, taxes, discounts and the stock list, and builds the pickers. In edit mode it fills
 * the fields from the stored header and its first detail row. Typing an amount, or picking a tax
 * or discount, runs updateViewData, which recomputes subTotal, taxAmt, voucherDiscount and
 * totalAmount into shared fields. Pay validates the form, builds the item with addSaleItem,
 * assembles a SalesHeader from those fields, and saves or updates it. It then finishes the
 * activity and opens the sale detail screen.
 */
package com.welmevia.android.petro.fragments.salefragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForTaxMD;
import com.welmevia.android.petro.adapters.rvadapter.StockNameListAdapter;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.PumpNozzleManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.business.UserManager;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.database.model.PumpNozzle;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.database.model.Tax;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.interfaces.ActionDoneListener;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.DiscountDialogFragment;
import com.welmevia.android.petro.views.FusionToast;
import com.welmevia.android.petro.views.IgnoableAutoCompleteTextView;
import com.zenrelia.font.FontEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements ActionDoneListener so that onActionDone can take a Discount back, apply it and
 * recalculate the totals.
 */
public class EditNewSaleFormFragment extends Fragment implements ActionDoneListener {
    private View mainLayout;
    private Unbinder unbinder;
    private SalesHistory salesHistory;
    private SettingManager settingManager;
    private SaleDelivery deliveryView;
    private StockManager stockManager;
    /**
     * For a new sale saveTransaction sets it equal to totalAmount; in edit mode it holds the
     * stored paid amount. Both save paths use it to derive the balance.
     */
    private Double paidAmount = 0.0;
    /**
     * Holds the first stored detail row while addSaleItem rewrites it in edit mode.
     */
    private SalesAndPurchaseItem saleItemInSale;

    /**
     * Three-decimal quantity format created in onCreateView; calculateValues and updatePetroQty
     * write the quantity field through it.
     */
    DecimalFormat dec;


    /**
     * The unit label is built from one of these arrays plus a fixed suffix, and the toggle handler
     * tells the current unit by comparing the whole label text.
     */
    TypedArray literStr, gallonStr;


    private Context context;

    private User currentUser;
    private UserManager userManager;
    /**
     * userList and saleStaffList are filled in the same order, so index i names the same user in
     * both; the staff click handler depends on that.
     */
    private List<User> userList;
    private List<String> saleStaffList;
    private MaterialDialog saleStaffDialog;


    /**
     * The first adapter lists staff names for the staff dialog; the second lists pump names for
     * the pump dialog.
     */
    private RVAdapterForFilter rvAdapterForFilterBySeller, rvAdapterForFilter;


    @BindView(R.id.discount_in_new_sale_tv_btn)
    ImageButton discountInNewSaleBtn;
    private DiscountDialogFragment discountDialogFragment;

    // for filter text view
    String petroType;
    @BindView(R.id.filter_type)
    TextView filterTypeTextView;


    @BindView(R.id.car_no_in_new_sale)
    FontEditText carNoTextView;
    @BindView(R.id.pay_in_new_sale)
    TextView payTextView;


    @BindView(R.id.total_amount_in_new_sale)
    FontEditText totalAmountEdt;
    @BindView(R.id.liter_in_new_sale)
    FontEditText litersTextView;
    @BindView(R.id.pump_no_in_new_sale)
    IgnoableAutoCompleteTextView pumpNoTextView;
    @BindView(R.id.pump_icon)
    ImageView pumpImageView;

    @BindView(R.id.sale_staff_in_new_sale_tv)
    TextView saleStaffTextView;
    /**
     * Null until a staff member is picked; the pay handler then falls back to the stored or
     * current user id.
     */
    private Long userID;

    /**
     * totalAmount is always derived as subTotal plus exclusive tax minus the discount; liters and
     * gallons are only set when a sale is loaded or the unit is toggled.
     */
    private Double totalAmount = 0.0, unitPrice = 0.0, liters = 0.0, gallons = 0.0;

    private boolean keepChangingText = true;
    /**
     * Set when the discount dialog is opened; in edit mode it decides whether the saved discount
     * comes from the current discount or from the stored header.
     */
    private boolean isDisTextViewClicked = false;
    private boolean isTaxTextViewClicked = false;

    private DatePickerDialog datePickerDialog;
    private Calendar now;
    private SalesManager salesManager;
    /**
     * date is the DateUtility string for saleYear, saleMonth and saleDay; type starts as the Sales
     * type; saleInvoiceNo stays null until loaded from a stored sale or returned by a save.
     */
    private String date, type, saleInvoiceNo;

    @BindView(R.id.subtotal_in_new_sale_tv)
    TextView subTotalTextView;

    @BindView(R.id.unit)
    LinearLayout unitTypeLayout;

    //for discount
    @BindView(R.id.discount_in_new_sale_tv)
    TextView discountAmtTextView;
    @BindView(R.id.total_in_new_sale_tv)
    TextView totalAmountTextView;
    /**
     * Discount in money, derived in calculateValues either as a fixed amount or as a percentage of
     * subTotal.
     */
    private Double voucherDiscount = 0.0;

    //for tax
    private List<Tax> taxList;
    private Tax tax;
    private MaterialDialog taxListMaterailDialog;
    @BindView(R.id.tax_rate_in_new_sale_tv)
    TextView taxRateTextView;
    @BindView(R.id.tax_in_new_sale_tv_btn)
    ImageButton taxTextViewBtn;
    @BindView(R.id.tax_amt_in_new_sale_tv)
    TextView taxAmtTextView;
    private RVAdapterForTaxMD rvAdapterForTaxMD;
    /**
     * Tax in money. It is stored even for inclusive tax, where it is not added to the total.
     */
    private Double taxAmt = 0.0;
    /**
     * In edit mode this is the stored discount text with "%" removed; an empty value means a
     * fixed-amount discount.
     */
    private String discountAmt;
    /**
     * Text stored on the header, for example "5.0%" for a 5.0 percent discount, or "" when the
     * discount is a fixed amount.
     */
    private String discountPercent;

    private String carNoTxt;

    //for sale date
    @BindView(R.id.sale_date_in_new_sale)
    LinearLayout saleDateLayout;
    @BindView(R.id.sale_date_in_new_sale_tv)
    TextView dateTextView;
    /**
     * saleMonth is 1-based, which is why the Calendar month gets +1 here and in the date listener.
     */
    private int saleDay, saleMonth, saleYear;


    // selected sale
    private SalesHeader saleHeaderView;

    private boolean isSaleEdit = false;
    /**
     * The amount the customer pays before tax and discount. It is taken from the amount field by
     * the text watcher and by calculateValues.
     */
    private Double subTotal = 0.0;

    private StockNameListAdapter stockNameListAdapter;
    @BindView(R.id.stock_name_list_rv)
    RecyclerView stockNameListRV;

    /**
     * Starts as an empty StockItem and is replaced when a stock row is picked; a new sale copies
     * its code, name and id into the sale item.
     */
    private StockItem stockItem;

    private List<StockItem> stockItemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root gets no layout params from the container.
        mainLayout = inflater.inflate(R.layout.new_sale_form, null);
        context = getContext();
        unbinder = ButterKnife.bind(this, mainLayout);

         // Must be set before buildDatePickerDialog runs below, because that method unboxes this
         // value.
         darkmode = POSUtil.isNightMode(context);
        String title = ThemeUtil.getString(context, R.attr.sale_invoice);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        MainActivity.setCurrentFragment(this);
        // The current user is looked up by device id. If none is found, the fragment removes
        // itself and returns no view, so none of the setup below runs.
        currentUser = new AccessLogManager(context).getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(POSUtil.getSerial()));
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        userManager = new UserManager(context);
        // Every role entry contributes one name, kept in the same order as userList.
        userList = userManager.getAllUserRoles();
        saleStaffList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            saleStaffList.add(userList.get(i).getUserName());
        }

        rvAdapterForFilterBySeller = new RVAdapterForFilter(saleStaffList);

        // init calendar for date picker
        now = Calendar.getInstance();

        //init date sale date day , month ,year  and display
        buildDatePickerDialog();
        buildSaleStaffListDialog();

        // Defaults the sale date to today; initializeOldData overwrites these values in edit mode.
        saleDay = now.get(Calendar.DAY_OF_MONTH);
        saleMonth = now.get(Calendar.MONTH) + 1;
        saleYear = now.get(Calendar.YEAR);

        tax = new Tax();
        settingManager = new SettingManager(context);
        salesManager = new SalesManager(context);

        //load data from db to layout
        taxList = settingManager.getAllTaxs();
        // The default tax and discount replace the Tax created above. calculateValues reads the
        // type and rate of one and the isPercent flag and amount of the other, so both must be
        // non-null.
        discountList = settingManager.getAllDiscounts();
        discount = settingManager.getDefaultDiscount();
        tax = settingManager.getDefaultTax();

        // set up and init
        salesAndPurchaseItemList = new ArrayList<>();

        // The sale type string saved on the header; initializeOldData replaces it with the stored
        // type.
        type = SalesManager.SaleType.Sales.toString();

        deliveryView = new SaleDelivery();

        stockItem = new StockItem();

        // The empty name marks a new sale for StockNameListAdapter; initializeOldData sets it to
        // the first stored item name.
        editStockName = "";

        deleteList = new ArrayList<>();

        pumpNozzleStrList = new ArrayList<>();

         // These stay open until the view is destroyed, because the unit label is rebuilt from them
         // on every toggle.
         literStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});
         gallonStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});

        // Matches the liter label set further down, so the label and the unit start out in
        // agreement.
        petroType = "liter";

       dec = new DecimalFormat("#0.000");

        pumpNozzleManager = new PumpNozzleManager(context);
        pumpNozzleList = pumpNozzleManager.getAllPumpList(0, 100);
        // When no pumps come back, one placeholder entry is shown instead; its click handler only
        // closes the dialog and leaves the pump field unchanged.
        if (pumpNozzleList.size() > 0) {
            for (int i = 0; i < pumpNozzleList.size(); i++) {
                pumpNozzleStrList.add(pumpNozzleList.get(i).getName());
            }
        } else {
            pumpNozzleStrList.add("No Pump/Nozzle");
        }

        rvAdapterForFilter = new RVAdapterForFilter(pumpNozzleStrList);

        totalAmountEdt.setTypeface(POSUtil.getTypeFace(context));
        carNoTextView.setTypeface(POSUtil.getTypeFace(context));
        pumpNoTextView.setTypeface(POSUtil.getTypeFace(context));
        saleStaffTextView.setTypeface(POSUtil.getTypeFace(context));

        // Shows today's date now; it runs again after initializeOldData so that a stored sale
        // shows its own date.
        configDateUI();
        buildPumpListDialog();

        if (getArguments() != null) {
            if (getArguments().getSerializable("saleheader") != null) {
                // The hold flag of the passed history entry decides whether the header is read
                // from the held-sales lookup or the regular one.
                salesHistory = (SalesHistory) (getArguments().getSerializable("saleheader"));
                if(salesHistory.isHold()){
                    saleHeaderView = salesManager.getHoldSalesHeaderView(salesHistory.getId());
                }else {
                    saleHeaderView = salesManager.getSalesHeaderView(salesHistory.getId());
                }
                if (getArguments() != null && getArguments().getSerializable("userName") != null) {
                    saleStaff = getArguments().getString("userName");
                }
            }
        }

        // to update view data
        if (saleHeaderView != null) {
            // Edit mode is switched on before initializeOldData, which depends on isSaleEdit to
            // rebuild the discount and fill the fields.
            isSaleEdit = true;
            isHold = saleHeaderView.isHold();
            initializeOldData();
            configDateUI();
            updateViewData();
            totalAmountEdt.setEnabled(true);
            litersTextView.setEnabled(true);
            carNoTextView.setEnabled(true);
            pumpNoTextView.setEnabled(true);
        }

        // An edited sale shows the staff name passed in the arguments; a new sale shows the
        // logged-in user.
        if (isSaleEdit) {
            saleStaffTextView.setText(saleStaff);
        } else {
            saleStaffTextView.setText(currentUser.getUserName());
        }

        // The toggle handler compares against this exact concatenation, so the prefix and suffix
        // here must stay identical to the ones used there.
        filterTypeTextView.setText(literStr.getString(0)+"\u103b\u1016\u1004\u1039\u1037\u1031\u1047\u102c\u1004\u1039\u1038\u1019\u100a\u1039\u104b");

        stockManager = new StockManager(context);
        stockItemList = new ArrayList<>();
        stockItemList = stockManager.getAllActiveStocks(0,100);
        // The adapter receives the stored item name and the edit flag along with the stock list.
        stockNameListAdapter = new StockNameListAdapter(stockItemList,editStockName,getContext(),isSaleEdit);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        stockNameListRV.setLayoutManager(manager);
        stockNameListRV.setAdapter(stockNameListAdapter);

        // Runs after taxList and tax are loaded, because the adapter is given the list and the id
        // of the tax to mark.
        buildTaxListDialogEdit();
        // Runs last because it attaches listeners to the adapters, dialogs and bound views created
        // above.
        onClickListeners();


        return mainLayout;
    }

    /**
     * Builds the staff picker once, with a title read from the theme; the typed array is recycled
     * straight after the title is read. The dialog is reused on every show.
     */
    private void buildSaleStaffListDialog() {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sale_staff});
        saleStaffDialog = new MaterialDialog.Builder(context)
                .title(array.getString(0))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterBySeller, new LinearLayoutManager(context))
                .build();
        array.recycle();
    }

    private String saleStaff;

    private MaterialDialog pumpListDialog;

    /**
     * Builds the pump picker once, the same way as the staff picker, over the pump name adapter.
     */
    private void buildPumpListDialog() {

        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.pump_nozzle_txt});

        pumpListDialog = new MaterialDialog.Builder(context)
                .title(array.getString(0))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
        array.recycle();
    }

    /**
     * Needs saleHeaderView and salesHistory to be set. Only the first detail row is used, so an
     * empty detail list makes get(0) throw. Quantities are taken as liters, and gallons are
     * derived from them. The fields are filled before the amount watcher is attached in
     * onClickListeners, so setting their text here does not trigger a recalculation.
     */
    private void initializeOldData() {
        saleInvoiceNo = saleHeaderView.getSaleVocherNo();
        if (salesHistory.isHold()) {
            salesAndPurchaseItemList = salesManager.getSaleDetailsHoldBySalesID(saleHeaderView.getId());
        } else {
            salesAndPurchaseItemList = salesManager.getSaleDetailsBySalesID(saleHeaderView.getId());
        }
        editStockName = salesAndPurchaseItemList.get(0).getItemName();
        saleDay = Integer.parseInt(saleHeaderView.getDay());
        saleMonth = Integer.parseInt(saleHeaderView.getMonth());
        saleYear = Integer.parseInt(saleHeaderView.getYear());
        now.set(saleYear, saleMonth -1, saleDay);
        type = saleHeaderView.getType();
        subTotal = saleHeaderView.getSubtotal();
        totalAmount = saleHeaderView.getTotal();
        paidAmount = saleHeaderView.getPaidAmt();
        voucherDiscount = saleHeaderView.getDiscountAmt();
        carNoTxt = saleHeaderView.getCustomerName();
        unitPrice = salesAndPurchaseItemList.get(0).getPrice();
        liters = salesAndPurchaseItemList.get(0).getQty();
        gallons = POSUtil.convertLiterToGal(liters);
        // The tax is rebuilt from the header fields, so calculateValues uses the stored type and
        // rate unless another tax is picked.
        tax = new Tax(saleHeaderView.getTaxID(), saleHeaderView.getTaxName(), Double.valueOf(saleHeaderView.getTaxRate()), saleHeaderView.getTaxType(), "");


        // A stored text of "10%" becomes discountAmt "10", which below turns into a percent
        // discount with amount 10.0. Null text leaves a fixed discount that keeps the stored money
        // amount.
        if (saleHeaderView.getDiscount() != null) {
            // get only number of discount name
            discountAmt = saleHeaderView.getDiscount().replace("%", "");
        } else {
            discountAmt = "";
        }

        discount = new Discount(saleHeaderView.getDiscountID(), discountAmt, saleHeaderView.getDiscountAmt());
        if (isSaleEdit) {

            if (discountAmt.equalsIgnoreCase("")) {
                discount.setAmount(discount.getAmount());
            } else {
                discount.setIsPercent(1);
                discount.setAmount(Double.parseDouble(discount.getName()));
            }

        }

        if (isSaleEdit) {
            DecimalFormat df = new DecimalFormat("#0.000");
            // The amount field shows the stored subtotal, and the quantity field shows the stored
            // liters with three decimals.
            totalAmountEdt.setText(POSUtil.doubleToString(saleHeaderView.getSubtotal()));
            litersTextView.setText(df.format(salesAndPurchaseItemList.get(0).getQty()));
            carNoTextView.setText(saleHeaderView.getCustomerName());
            pumpNoTextView.setText(salesHistory.getPumpNozzleName());

        }
    }

    /**
     * The adapter gets the full tax list and an id to mark as selected; the dialog is built once
     * and reused.
     */
    private void buildTaxListDialogEdit() {
        if (isEdit) {
            rvAdapterForTaxMD = new RVAdapterForTaxMD(taxList, saleHeaderView.getTaxID());
        } else {
            rvAdapterForTaxMD = new RVAdapterForTaxMD(taxList, tax.getId());
        }

        taxListMaterailDialog = new MaterialDialog.Builder(context)
                .adapter(rvAdapterForTaxMD, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Recomputes first and then renders. The tax rate is shown through toString, while the money
     * values go through the POSUtil formatters.
     */
    private void updateViewData() {
        calculateValues();
        taxRateTextView.setText(tax.getRate().toString());
        taxAmtTextView.setText(POSUtil.doubleToString(taxAmt));
        discountAmtTextView.setText(POSUtil.NumberFormat(voucherDiscount));
        subTotalTextView.setText(POSUtil.NumberFormat(subTotal));
        totalAmountTextView.setText(POSUtil.NumberFormat(totalAmount));
    }


    private boolean isEdit = false;
    private boolean isSaleItemEditClicked = false;

    /**
     * Recomputes tax, discount and total from subTotal and the current tax and discount. For a new
     * sale it first reads subTotal from the amount field and rewrites the quantity as subTotal /
     * unitPrice, e.g. 5000 / 2500 = 2.000 liters, shown in gallons when the unit is gallon. In edit
     * mode the saved subTotal is used as is.
     * Callers must make sure the amount field is not empty, because parseDouble throws on empty
     * text.
     */
    private void calculateValues() {

        // In edit mode subTotal is not read here, but the amount watcher sets it before calling
        // updateViewData, so typing in edit mode still updates the totals.
        if (!isSaleEdit) {
            subTotal = 0.0;

            subTotal = Double.parseDouble(totalAmountEdt.getText().toString());
            Log.d("subTotal", "" + subTotal);
            Log.d("unitPrice", "" + unitPrice);
            // With unitPrice 0 this division gives Infinity or NaN, so the display below shows an
            // empty quantity in that case.
            Double perLiter = subTotal / unitPrice;
            Log.d("litere", "" + perLiter);
            litersTextView.setText(unitPrice == 0 ? "" : dec.format(petroType.equalsIgnoreCase("gallon") ? POSUtil.convertLiterToGal(perLiter) : perLiter));
        }

        Double tax;
        // for inclusive
        if (this.tax.getType().equalsIgnoreCase(Tax.TaxType.Inclusive.toString())) {
            tax = 0.0;
            taxAmt = ((subTotal) / 100) * this.tax.getRate();

        } else {
            // for exclusive
            tax = ((subTotal) / 100) * this.tax.getRate();
            taxAmt = tax;
        }

        // discount calculation
        if (discount.getIsPercent() == 0) {
            voucherDiscount = discount.getAmount();
        } else {
            voucherDiscount = (discount.getAmount() * (subTotal)) / 100;
        }

        this.totalAmount = subTotal + tax - voucherDiscount;
    }


    private boolean isHold = false;


    private Boolean darkmode;

    /**
     * Builds the picker once, starting at the date held in now at build time.
     */
    @SuppressLint("ResourceAsColor")
    public void buildDatePickerDialog() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based and is converted to the 1-based saleMonth before
                // the date string and label are rebuilt.
                saleDay = dayOfMonth;
                saleMonth = monthOfYear + 1;
                saleYear = year;
                date = DateUtility.makeDate(Integer.toString(year),
                        Integer.toString(saleMonth),
                        Integer.toString(dayOfMonth));

                DateUtility.dayDes(date);
                DateUtility.monthYearDes(date);
                dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));

            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        // The accent color is changed only in night mode, while the dark theme flag follows
        // darkmode either way.
        if (darkmode) {
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        }
        datePickerDialog.setThemeDark(darkmode);

    }


    /**
     * Rebuilds the date string from saleYear, saleMonth and saleDay and shows it in slash format.
     */
    private void configDateUI() {
        // update sale date
        date = DateUtility.makeDate(Integer.toString(saleYear),
                Integer.toString(saleMonth),
                Integer.toString(saleDay));
        dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));
    }


    private void onClickListeners() {


        // Only the Owner or Admin role, compared case-insensitively, can open the staff picker;
        // other users keep the staff name that is preset.
        saleStaffTextView.setOnClickListener((v) -> {
            if (currentUser.getRole().equalsIgnoreCase("Owner")
                    || currentUser.getRole().equalsIgnoreCase("Admin"))
                saleStaffDialog.show();
        });

        // position indexes both parallel lists, so the name shown and the id saved belong to the
        // same user.
        rvAdapterForFilterBySeller.setmItemClickListener((v, position) -> {
            saleStaffTextView.setText(saleStaffList.get(position));
            userID = userList.get(position).getId();
            saleStaffDialog.dismiss();


        });
        pumpImageView.setOnClickListener((v) -> {
            pumpListDialog.show();
        });

        // Picking the placeholder only closes the dialog; any real name is written into the pump
        // field.
        rvAdapterForFilter.setmItemClickListener((v, position) -> {
            if(pumpNozzleStrList.get(position).equalsIgnoreCase("No Pump/Nozzle")){
                pumpListDialog.dismiss();
            }else {
                pumpNoTextView.setText(pumpNozzleStrList.get(position));
                pumpListDialog.dismiss();
            }

        });

        // Tells the current unit by comparing label text, flips the label and petroType together,
        // and then converts the quantity that is shown.
        filterTypeTextView.setOnClickListener((v)->{
            if(filterTypeTextView.getText().toString().equalsIgnoreCase(literStr.getString(0)+"\u103b\u1016\u1004\u1039\u1037\u1031\u1047\u102c\u1004\u1039\u1038\u1019\u100a\u1039\u104b")){
                filterTypeTextView.setText(gallonStr.getString(0)+"\u103b\u1016\u1004\u1039\u1037\u1031\u1047\u102c\u1004\u1039\u1038\u1019\u100a\u1039\u104b");
                petroType = "gallon";
                updatePetroQty(petroType);
            }else {
                filterTypeTextView.setText(literStr.getString(0)+"\u103b\u1016\u1004\u1039\u1037\u1031\u1047\u102c\u1004\u1039\u1038\u1019\u100a\u1039\u104b");
                petroType = "liter";
                updatePetroQty(petroType);
            }
        });

        saleDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is shown through the activity's framework fragment manager, not the
                // support one.
                datePickerDialog.show(getActivity().getFragmentManager(),
                        "Sale Pick");

            }
        });

        // Picking a stock enables the fields and sets the unit price from its retail price. The
        // flag makes addSaleItem build a new item from this stock even in edit mode. Totals are
        // not recomputed until the amount changes.
        stockNameListAdapter.setClickListener(position -> {
            totalAmountEdt.setEnabled(true);
            litersTextView.setEnabled(true);
            carNoTextView.setEnabled(true);
            pumpNoTextView.setEnabled(true);
            isSaleItemEditClicked = true;
            stockItem = stockItemList.get(position);
            unitPrice = stockItemList.get(position).getRetailPrice();
            liters = 1.0;
        });



        totalAmountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text skips the recalculation, so the totals keep their last values. The
                // watcher sits only on the amount field, so the quantity text written by
                // calculateValues does not fire it again.
                if (!isItemChanged) {
                    if (totalAmountEdt.getText().toString().trim().length() > 0) {
                        try {
                            subTotal = Double.parseDouble(totalAmountEdt.getText().toString());
                            updateViewData();
                        } catch (NumberFormatException e) {
                            // incomplete number such as "." is not recomputed yet
                        }
                    } else {
                        isItemChanged = false;
                    }
                }
            }
        });



        discountInNewSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when an amount is entered. Request code 1 and the target
                // fragment let the result come back to this fragment, and the current discount is
                // passed in as the preselected value.
                if (!totalAmountEdt.getText().toString().equalsIgnoreCase("")) {
                    isDisTextViewClicked = true;
                    TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.discount});
                    String title = array.getString(0);
                    array.recycle();
                    discountDialogFragment = DiscountDialogFragment.newInstance(title);
                    discountDialogFragment.setTargetFragment(EditNewSaleFormFragment.this, 1);
                    if (discount != null) {
                        discountDialogFragment.setDefaultDiscount(discount);
                    }
                    discountDialogFragment.show(getFragmentManager().beginTransaction(), "dialog");
                }
            }
        });

        taxTextViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the discount button, the tax picker opens only when an amount is entered.
                if (!totalAmountEdt.getText().toString().equalsIgnoreCase("")) {
                    isTaxTextViewClicked = true;
                    taxListMaterailDialog.show();
                }
            }
        });

        rvAdapterForTaxMD.setmItemClickListener(new RVAdapterForTaxMD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The picked tax replaces the current one, and the totals are recomputed with its
                // type and rate.
                taxListMaterailDialog.dismiss();
                tax = taxList.get(position);
                updateViewData();
            }
        });


        // got to detail of sale fragment
        payTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Validation runs first because addSaleItem parses the amount and quantity fields
                // and would throw on empty text.
                if (isInputDataValid()) {
                    long saleID = 0;
                    addSaleItem(stockItem);

                    String remark = ThemeUtil.getString(context, R.attr.no_remark);
                    // A percent discount is stored as its amount followed by "%", for example
                    // "5.0%"; a fixed discount stores an empty string.
                    if (discount.getIsPercent() == 1)
                        discountPercent = discount.getAmount() + "%";
                    else
                        discountPercent = "";

                    SalesHeader salesHeaderView = new SalesHeader();

                    // A tax with no id falls back to the first entry in taxList, so that list must
                    // not be empty here.
                    if(tax.getId() == null){
                        tax = taxList.get(0);
                    }
                    // A new sale, or an edit where the discount dialog was opened, takes the
                    // current discount. Otherwise the stored percent text and id are kept, with a
                    // stored id of 0 saved as null.
                    if (isDisTextViewClicked || !isSaleEdit) {
                        salesHeaderView.setDisInPercent(discountPercent);
                        salesHeaderView.setDiscountAmt(voucherDiscount);
                        salesHeaderView.setDiscountID(discount.getId());
                    } else {
                        salesHeaderView.setDisInPercent(saleHeaderView.getDiscount());
                        salesHeaderView.setDiscountAmt(voucherDiscount);
                        salesHeaderView.setDiscountID(saleHeaderView.getDiscountID());
                        if(Long.valueOf(0).equals(saleHeaderView.getDiscountID())){
                            salesHeaderView.setDiscountID(null);
                        }

                    }

                    salesHeaderView.setTotal(totalAmount);
                    salesHeaderView.setTaxID(tax.getId());
                    salesHeaderView.setSubtotal(subTotal);
                    salesHeaderView.setType(type.toString());
                    salesHeaderView.setRemark(remark);
                    salesHeaderView.setPaidAmt(paidAmount);
                    salesHeaderView.setTaxAmt(taxAmt);
                    salesHeaderView.setTaxRate(tax.getRate());
                    salesHeaderView.setDay(Integer.toString(saleDay));
                    salesHeaderView.setMonth(Integer.toString(saleMonth));
                    salesHeaderView.setYear(Integer.toString(saleYear));
                    salesHeaderView.setSalesAndPurchaseItemList(salesAndPurchaseItemList);
                    salesHeaderView.setTaxType(tax.getType());
                    salesHeaderView.setSaleDelivery(deliveryView);
                    salesHeaderView.setSaleEdit(isSaleEdit);
                    salesHeaderView.setSaleHold(isHold);

                        // An edit keeps the voucher number, customer id, record id, delete list
                        // and date of the stored sale. In both modes a picked staff id takes
                        // priority over the stored or logged-in user.
                        if (isSaleEdit) {
                            salesHeaderView.setSaleVocherNo(saleHeaderView.getSaleVocherNo());
                            salesHeaderView.setCustomerID(saleHeaderView.getCustomerID());
                            salesHeaderView.setCustomerName(carNoTextView.getText().toString());
                            if (userID != null) {
                                salesHeaderView.setUserId(userID);
                            } else {
                                salesHeaderView.setUserId(saleHeaderView.getUserId());
                            }
                            salesHeaderView.setId(saleHeaderView.getId());
                            salesHeaderView.setDeleteList(deleteList);
                            salesHeaderView.setSaleDate(date);
                            salesHeaderView.setCurrentUserName(saleStaffTextView.getText().toString());
                        } else {
                            if (userID != null) {
                                salesHeaderView.setUserId(userID);
                                salesHeaderView.setCurrentUserName(saleStaffTextView.getText().toString());
                            } else {
                                salesHeaderView.setUserId(currentUser.getId());
                                salesHeaderView.setCurrentUserName(currentUser.getUserName());
                            }
                        }


                    // A held sale is edited, and paid, through updateTransaction too.
                    if(!isSaleEdit && !isHold){
                        // A new sale gets its invoice number back from saveTransaction. An edit
                        // reuses the number loaded in initializeOldData. The record id is then
                        // looked up by that number.
                        saleInvoiceNo = saveTransaction(salesHeaderView);
                        saleID = salesManager.findIDBySalesInvoice(saleInvoiceNo);
                    }else{
                        updateTransaction(salesHeaderView);
                        saleID = salesManager.findIDBySalesInvoice(saleInvoiceNo);
                    }



                    // A null invoice number, meaning the save returned nothing, keeps the user on
                    // the form.
                    if (saleInvoiceNo != null) {

                        Bundle bundle = new Bundle();

                        bundle.putLong("saleID", saleID);

                        bundle.putString("userRoleName", salesHeaderView.getCurrentUserName());

                        // The detail screen receives the saleID and the staff name as extras. The
                        // current activity reports RESULT_OK and finishes before the detail
                        // activity is started from it.
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        getActivity().startActivityForResult(intent, 1);
                    }
                }
            }
        });


    }

    /**
     * Switching to gallons converts the text that is shown, read as liters. Switching back to
     * liters recomputes the value from subTotal / unitPrice instead of converting the gallon text,
     * and shows an empty field when unitPrice is 0.
     */
    private void updatePetroQty(String petroType) {
        if(petroType.equalsIgnoreCase("gallon")){
            if(litersTextView.getText().toString().trim().length()>0){
                liters = Double.parseDouble(litersTextView.getText().toString());
                gallons = POSUtil.convertLiterToGal(liters);
                DecimalFormat df = new DecimalFormat("#0.000");
                litersTextView.setText(df.format(gallons));
            }
        }else {
            if(litersTextView.getText().toString().trim().length()>0){
                Double perLiter = subTotal / unitPrice;
                Log.d("litere", "" + perLiter);
                litersTextView.setText(unitPrice == 0 ? "" : dec.format(perLiter));
            }
        }
    }


    private String editStockName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The views are unbound, and the theme arrays are recycled once; setting them to null
        // makes a second call skip the recycle.
        super.onDestroyView();
        unbinder.unbind();
        if (literStr != null) {
            literStr.recycle();
            gallonStr.recycle();
            literStr = null;
            gallonStr = null;
        }
    }

    /**
     * Writes the edited sale over the existing record; a held sale becomes a sale under its held
     * voucher number. Car number and pump name are read from the fields at save time.
     */
    private void updateTransaction(SalesHeader sv) {


        // A tax id that is null or 0 is saved as 1.
        if (sv.getTaxID() == null || sv.getTaxID() == 0) {
            sv.setTaxID((long) 1);
        }
        // The balance is total minus paid, clamped at zero. A total of 1050 with 1000 paid gives
        // 50; with 1100 paid it gives 0.
        Double balance = totalAmount - paidAmount;
        if (balance < 0) {
            balance = 0.0;
        }
        // The car number and pump name are read from the fields here, so any edit made after
        // loading is saved.
        carNoTxt = carNoTextView.getText().toString();
        pumpNozzleName = pumpNoTextView.getText().toString();
        String remark = ThemeUtil.getString(context, R.attr.no_remark);


        // A held sale goes through the hold-to-sales update with the same totals. A regular sale
        // goes through the sales update, which also takes the user id and pump name.
        Boolean result = isHold
                ? salesManager.updateHoldToSalesBySalesID(sv.getId(), sv.getSaleDate(), carNoTxt, "", totalAmount,
                        sv.getDisInPercent(), sv.getTaxID(), sv.getSubtotal(), sv.getDiscountAmt(), remark, paidAmount,
                        balance, sv.getTaxAmt(), sv.getDay(), sv.getMonth(), sv.getYear(), sv.getType(), sv.getTaxRate(),
                        sv.getSalesAndPurchaseItemList(), sv.getDeleteList(), null, sv.getSaleDelivery(), sv.getTaxType(),
                        sv.getDiscountID())
                : salesManager.updateSalesBySalesID(
                        sv.getId(),
                        sv.getSaleDate(),
                        carNoTxt,
                        "",
                        "",
                        totalAmount,
                        sv.getDisInPercent(),
                        sv.getTaxID(),
                        sv.getSubtotal(),
                        sv.getDiscountAmt(),
                        remark,
                        paidAmount,
                        balance,
                        sv.getTaxAmt(),
                        sv.getDay(),
                        sv.getMonth(),
                        sv.getYear(),
                        sv.getType(),
                        sv.getTaxRate(),
                        sv.getSalesAndPurchaseItemList(),
                        sv.getDeleteList(),
                        null,
                        sv.getSaleDelivery(),
                        sv.getTaxType(),
                        sv.getDiscountID(),
                        sv.getUserId(), "0",pumpNozzleName);
        // A toast is shown only on success; a failed update gives no feedback here.
        if (result) {
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }

    }



    /**
     * All three fields are checked, rather than stopping at the first empty one, so each empty
     * field shows its own error. Only the car number is trimmed before the check.
     */
    private boolean isInputDataValid() {
        boolean ok = true;
        if (carNoTextView.getText().toString().trim().length() < 1) {
            carNoTextView.setError("Please Enter carNo");
            ok = false;
        }
        if (totalAmountEdt.getText().toString().length() < 1) {
            totalAmountEdt.setError("Please Enter Amount");
            ok = false;
        }
        if (litersTextView.getText().toString().length() < 1) {
            litersTextView.setError("Please Enter Liter/Gal");
            ok = false;
        }
        return ok;
    }

    private String pumpNozzleName;
    private PumpNozzleManager pumpNozzleManager;
    private List<PumpNozzle> pumpNozzleList;
    private List<String> pumpNozzleStrList;

    private String saveTransaction(SalesHeader sv) {
        carNoTxt = carNoTextView.getText().toString();
        // An empty pump field is saved as "Default".
        if(pumpNoTextView.getText().toString().trim().equalsIgnoreCase("")){
            pumpNozzleName = "Default";
        }else {
            pumpNozzleName = pumpNoTextView.getText().toString();
        }
        Double payAmt = voucherDiscount+taxAmt;
        // A new sale is always saved as fully paid, so the clamped balance below works out to 0.
        paidAmount = totalAmount;

        Double balance = totalAmount - paidAmount;
        if (balance < 0) {
            balance = 0.0;
        }
        String remark = ThemeUtil.getString(context, R.attr.no_remark);

        // Returns the invoice number from addNewSales, or null when addNewSales returns null, and
        // the pay handler uses that number to find the new record.
        String s = salesManager.addNewSales(carNoTxt,
                "",
                "",
                totalAmount,
                sv.getDisInPercent(),
                sv.getTaxID(),
                sv.getSubtotal(),
                sv.getType(),
                sv.getDiscountAmt(),
                remark,
                paidAmount,
                balance,
                sv.getTaxAmt(),
                sv.getTaxRate(),
                sv.getDay(),
                sv.getMonth(),
                sv.getYear(),
                sv.getSalesAndPurchaseItemList(),
                null,
                sv.getSaleDelivery(),
                sv.getTaxType(), sv.getDiscountID(), sv.getUserId(),"0",pumpNozzleName);

        if (s != null) {
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
            return s;
        }
        return null;

    }


    private boolean isItemChanged = false;


    private List<Long> deleteList;
    /**
     * Both paths take the quantity from the field, converted back to liters when the unit is
     * gallon, and derive the price as total / liters, for example 5000 / 2.000 = 2500. An edit
     * without a newly picked stock rewrites the first stored row in place. Otherwise a new row is
     * built from the picked stock; in edit mode it takes the old row's id so that row is replaced.
     */
    private void addSaleItem(StockItem item) {
        if (isSaleEdit && !isSaleItemEditClicked) {
            Double totalPrice = Double.parseDouble(totalAmountEdt.getText().toString());
            Double moreLtr =Double.parseDouble(litersTextView.getText().toString());
            Double updateQty = 0.0;
            if(petroType.equalsIgnoreCase("liter")){
                updateQty = Double.parseDouble(litersTextView.getText().toString());
            }else {
                updateQty = POSUtil.convertGalToLiters(moreLtr);
            }
            Double price = totalPrice / updateQty;

            saleItemInSale = salesAndPurchaseItemList.get(0);
            saleItemInSale.setId(saleItemInSale.getId());
            saleItemInSale.setDiscountAmount(0.0);
            saleItemInSale.setBarcode(saleItemInSale.getBarcode());
            saleItemInSale.setStockCode(saleItemInSale.getStockCode());
            saleItemInSale.setItemName(saleItemInSale.getItemName());
            saleItemInSale.setPrice(price);
            saleItemInSale.setQty(updateQty);
            saleItemInSale.setStockID(saleItemInSale.getStockID());
            saleItemInSale.setTotalPrice(totalPrice);
            // Clearing the list first leaves exactly one row, so the sale always carries a single
            // item.
            salesAndPurchaseItemList.clear();
            salesAndPurchaseItemList.add(0, saleItemInSale);
        } else {
            // add only one item to sale item list
            Double totalPrice = Double.parseDouble(totalAmountEdt.getText().toString());
            Double moreLtr =Double.parseDouble(litersTextView.getText().toString());
            Double updateQty = 0.0;
            if(petroType.equalsIgnoreCase("liter")){
                updateQty = Double.parseDouble(litersTextView.getText().toString());
            }else {
                updateQty = POSUtil.convertGalToLiters(moreLtr);
            }

            Double price = totalPrice / updateQty;
            SalesAndPurchaseItem cu = new SalesAndPurchaseItem();
            cu.setDiscountAmount(0.0);
            cu.setBarcode(item.getBarcode());
            cu.setStockCode(item.getCodeNo());
            cu.setItemName(item.getName());
            cu.setPrice(price);
            cu.setQty(updateQty);
            cu.setStockID(item.getId());
            cu.setTotalPrice(totalPrice);

            if (isSaleEdit) {
                cu.setId(salesAndPurchaseItemList.get(0).getId());
                salesAndPurchaseItemList.clear();
                salesAndPurchaseItemList.add(0, cu);
            } else {
                // A new sale puts the item at the front of the list that the header saves.
                salesAndPurchaseItemList.add(0, cu);
            }


        }

    }


    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;

    private List<Discount> discountList;

    private Discount discount;


    @Override
    public void onActionDone(Discount discount) {
        // The chosen discount becomes the current one, and is handed back to the dialog as the
        // preset for its next opening, before the totals are recomputed.
        discountDialogFragment.dismiss();
        this.discount = discount;
        discountDialogFragment.setDefaultDiscount(discount);
        updateViewData();
    }


}
