/*
 * Shows a form for a single fuel purchase and saves it as a new purchase or as an update to a
 * stored one. onCreateView loads the logged-in user and the default tax and discount. When a
 * "purchaseheader" argument is present, it also loads the stored header and its line items, then
 * fills the fields and wires the listeners. Changes to the subtotal, the tax choice or the
 * discount pass through calculateValues into the totals on screen. Pressing pay validates the
 * fields, rebuilds the one line item, fills a PurchaseHeader and hands it to saveTransaction,
 * which writes through PurchaseManager and opens the purchase detail screen.
 */
package com.welmevia.android.petro.fragments.purchasefragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForTaxMD;
import com.welmevia.android.petro.adapters.rvadapter.StockNameListAdapter;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.database.model.PurchaseHeader;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.database.model.Tax;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.interfaces.ActionDoneListener;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.DiscountDialogFragment;
import com.welmevia.android.petro.views.FusionToast;
import com.zenrelia.font.FontEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements ActionDoneListener so that DiscountDialogFragment, shown with this fragment as its
 * target, can hand back the chosen discount through onActionDone.
 */
public class EditNewPurchaseFormFragment extends Fragment implements ActionDoneListener {

    @BindView(R.id.sale_date_in_new_sale_tv)
    TextView dateTextView;
    @BindView(R.id.sale_date_in_new_sale)
    LinearLayout saleDateLayout;
    @BindView(R.id.sub_total_in_new_purchase)
    FontEditText subTotalAmountEdt;

    @BindView(R.id.car_no_in_new_purchase)
    FontEditText carNoTextView;
    @BindView(R.id.liter_in_new_purchase)
    FontEditText litersEditText;
    @BindView(R.id.filter_type)
    TextView filterTypeTextView;
    @BindView(R.id.unit)
    LinearLayout unitTypeLayout;

    @BindView(R.id.subtotal_in_new_sale_tv)
    TextView subTotalTextView;
    @BindView(R.id.discount_in_new_sale_tv)
    TextView discountAmtTextView;
    @BindView(R.id.total_in_new_sale_tv)
    TextView totalAmtTextView;
    @BindView(R.id.pay_in_new_sale)
    TextView payTextView;
    @BindView(R.id.discount_in_new_sale_tv_btn)
    ImageButton discountInNewSaleBtn;
    @BindView(R.id.tax_amt_in_new_sale_tv)
    TextView taxAmtTextView;
    @BindView(R.id.tax_rate_in_new_sale_tv)
    TextView taxRateTextView;
    @BindView(R.id.tax_in_new_sale_tv_btn)
    ImageButton taxTextViewBtn;

    @BindView(R.id.ph_no_in_new_purchase)
    FontEditText supplierPhNoEditText;

    @BindView(R.id.supplier_in_new_purchase)
    FontEditText supplierNameEditText;

    @BindView(R.id.sale_staff_in_new_sale_tv)
    TextView saleStaffInTextView;

    @BindView(R.id.stock_name_list_rv)
    RecyclerView stockNameListRV;

    private String pumpNozzleName;


    private View mainLayout;
    private Context context;

    private StockManager stockManager;

    private User currentUser;
    private DatePickerDialog datePickerDialog;
    private Tax tax;
    private Calendar now;

    private String date;
    private List<Discount> discountList;
    private List<Tax> taxList;
    private Discount discount;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;

    /**
     * Parts of the purchase date. purchaseMonth is 1-based, so it is shifted by one whenever it is
     * read from or written to a Calendar, whose months are 0-based.
     */
    private int purchaseDay, purchaseMonth, purchaseYear;
    /**
     * Working amounts of the voucher, shared by calculateValues, the subtotal text watcher,
     * initializeOldData and saveTransaction.
     */
    private Double totalAmount = 0.0, unitPrice = 0.0, liters = 0.0, gallons = 0.0;
    private boolean keepChangingText = true;
    private boolean darkmode;
    private Unbinder unbinder;
    private SettingManager settingManager;
    /**
     * voucherDiscount is the discount as money, derived in calculateValues from the current
     * Discount whether it is a percent or a flat amount.
     */
    private Double voucherDiscount = 0.0, taxAmt = 0.0, subTotal = 0.0, paidAmount = 0.0;
    private String discountPercent;
    private DiscountDialogFragment discountDialogFragment;
    private String discountAmt;
    private MaterialDialog taxListMaterailDialog;
    private RVAdapterForTaxMD rvAdapterForTaxMD;
    private boolean isDisTextViewClicked = false, isTaxTextViewClicked = false;
    /**
     * Either "liter" or "gallon", switched by tapping the unit label. addSaleItem converts the
     * typed quantity to liters when it is "gallon".
     */
    String petroType;
    private TypedArray literStr;
    private TypedArray gallonStr;
    private PurchaseManager purchaseManager;
    private String saleStaff = "";
    private StockItem stockItem;

    private String purchaseInvoiceNo;
    private String carNoTxt;
    private boolean isEdit = false;
    private List<StockItem> stockItemList;
    private StockNameListAdapter stockNameListAdapter;
    private String editStockName;
    private String supplierName;
    private String supplierPhNo;
    private String type;
    /**
     * Set once a stored purchase is loaded from the arguments. It makes saveTransaction update
     * instead of insert, and keeps calculateValues from re-reading the subtotal field.
     */
    private boolean isPurchaseEdit = false;
    private PurchaseHistory purchaseHistory;
    private PurchaseHeader purchaseHeader;
    private Long purchaseID;
    private SalesAndPurchaseItem saleItemInSale;
    /**
     * Copied from the loaded purchase. It decides whether the header and details come from the
     * hold lookups, and saveTransaction writes an edit only when it is false.
     */
    private boolean isHold = false;
    private List<Long> deleteList;
    private SaleDelivery deliveryView;
    private boolean isItemChanged = false;
    /**
     * Set when a stock is picked from the list. In edit mode it makes addSaleItem build the line
     * from the picked stock instead of reusing the loaded line.
     */
    private boolean isPurchaseItemEditClicked = false;

    public EditNewPurchaseFormFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.new_purchase_form, null);

        context = getContext();
        //view binding;
        unbinder = ButterKnife.bind(this, mainLayout);

        darkmode = POSUtil.isNightMode(context);

        String title = ThemeUtil.getString(context, R.attr.purchase_invoice);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        MainActivity.setCurrentFragment(this);

        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial());

        currentUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);
        // Without a logged-in user the fragment removes itself and returns no view, so the rest of
        // the setup, which reads currentUser, never runs.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

            return null;
        }

        //init objects
        now = Calendar.getInstance();
        // The picker takes its starting date from now at the moment it is built.
        buildDatePickerDialog();
        purchaseDay = now.get(Calendar.DAY_OF_MONTH);
        purchaseMonth = now.get(Calendar.MONTH) + 1;
        purchaseYear = now.get(Calendar.YEAR);

        tax = new Tax();
        settingManager = new SettingManager(context);
        purchaseManager = new PurchaseManager(context);
        taxList = settingManager.getAllTaxs();
        discountList = settingManager.getAllDiscounts();

        discount = settingManager.getDefaultDiscount();
        tax = settingManager.getDefaultTax();

        salesAndPurchaseItemList = new ArrayList<>();
        type = SalesManager.SaleType.Sales.toString();
        deliveryView = new SaleDelivery();

        stockItem = new StockItem();
        // A "reorderstock" argument preselects the stock to buy. Otherwise an empty StockItem
        // stays in place until the user picks one from the list.
        if (getArguments() != null && getArguments().containsKey("reorderstock")) {
            stockItem = (StockItem) getArguments().getSerializable("reorderstock");
        }
        editStockName = "";
        deleteList = new ArrayList<>();
        // The unit labels come from theme attributes, and index 0 of each TypedArray holds the
        // text.
        literStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});
        gallonStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});
        petroType = "liter";
        subTotalAmountEdt.setTypeface(POSUtil.getTypeFace(context));
        litersEditText.setTypeface(POSUtil.getTypeFace(context));
        carNoTextView.setTypeface(POSUtil.getTypeFace(context));
        supplierNameEditText.setTypeface(POSUtil.getTypeFace(context));
        supplierPhNoEditText.setTypeface(POSUtil.getTypeFace(context));

        // Settings may have no default discount or tax. Empty objects replace null here so that
        // calculateValues and the pay handler can read them.
        if (discount == null) {
            discount = new Discount();
        }
        if (tax == null) {
            tax = new Tax();
        }

        configDateUI();

        // A "purchaseheader" argument carries a PurchaseHistory. Its hold flag picks which lookup
        // loads the matching header, and an optional "userName" supplies the staff name.
        if (getArguments() != null && getArguments().containsKey("purchaseheader") && getArguments().containsKey("purchaseheader")) {
            purchaseHistory = (PurchaseHistory) getArguments().getSerializable("purchaseheader");
            if (purchaseHistory.isHold()) {
                purchaseHeader = purchaseManager.getHoldPurchaseHeaderByPurchaseID(purchaseHistory.getId(), new InsertedBooleanHolder());
            } else {
                purchaseHeader = purchaseManager.getPurchaseHeaderByPurchaseID(purchaseHistory.getId(), new InsertedBooleanHolder());
            }
            if (getArguments().containsKey("userName")) {
                saleStaff = getArguments().getString("userName");
            }

        }

        // initializeOldData must run first, because it resets the date fields and amounts that
        // configDateUI and updateViewData then display.
        if (purchaseHistory != null) {
            isPurchaseEdit = true;
            isHold = purchaseHistory.isHold();
            initializeOldData();
            configDateUI();
            updateViewData();
        }

        if (isEdit) {
            saleStaffInTextView.setText(saleStaff);
        } else {
            saleStaffInTextView.setText(currentUser.getUserName());
        }

        // The label starts as the liter text plus a fixed suffix. The click handler compares
        // against this exact string, so both places must build it the same way.
        filterTypeTextView.setText(literStr.getString(0) + "\u103b\u1016\u1004\u1039\u1037\u1040\u101a\u1039\u1019\u100a\u1039\u104b");
        stockManager = new StockManager(context);
        stockItemList = new ArrayList<>();
        stockItemList = stockManager.getAllActiveStocks(0, 100);

        // The adapter receives editStockName, which is empty for a new purchase and holds the
        // loaded line's item name for an edit, so it has to be built after initializeOldData.
        stockNameListAdapter = new StockNameListAdapter(stockItemList, editStockName, getContext(), isPurchaseEdit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        stockNameListRV.setLayoutManager(linearLayoutManager);
        stockNameListRV.setAdapter(stockNameListAdapter);

        // The tax dialog must be built before onClickListeners, which attaches an item listener to
        // rvAdapterForTaxMD.
        buildTaxListDialogEdit();
        onClickListeners();

        return mainLayout;
    }


    /**
     * Copies the loaded header and its first line item into the fields. It needs purchaseHeader
     * already set and at least one stored detail, because get(0) supplies the item name, price and
     * quantity.
     */
    private void initializeOldData() {

        purchaseInvoiceNo = purchaseHeader.getPurchaseVocherNo();
        if (purchaseHeader.isHold()) {
            salesAndPurchaseItemList = purchaseManager.getHoldPurchaseDetailsByPurchaseID(purchaseHeader.getId());
        } else {
            salesAndPurchaseItemList = purchaseManager.getPurchaseDetailsByPurchaseID(purchaseHeader.getId());
        }
        editStockName = salesAndPurchaseItemList.get(0).getItemName();
        // The header keeps day, month and year as strings, so parseInt throws if one is not
        // numeric.
        purchaseDay = Integer.parseInt(purchaseHeader.getDay());
        purchaseMonth = Integer.parseInt(purchaseHeader.getMonth());
        purchaseYear = Integer.parseInt(purchaseHeader.getYear());
        // Moves now to the stored date, converting the 1-based month back to the Calendar's
        // 0-based month.
        now.set(purchaseYear, purchaseMonth - 1, purchaseDay);

        subTotal = purchaseHeader.getSubtotal();
        totalAmount = purchaseHeader.getTotal();
        paidAmount = purchaseHeader.getPaidAmt();
        voucherDiscount = purchaseHeader.getDiscountAmt();
        carNoTxt = purchaseHeader.getSupplierCarNo();
        supplierName = purchaseHeader.getSupplierName();
        supplierPhNo = purchaseHeader.getSupplierPhone();


        unitPrice = salesAndPurchaseItemList.get(0).getPrice();
        liters = salesAndPurchaseItemList.get(0).getQty();
        // The tax is rebuilt from the values stored on the header rather than taken from the
        // settings list, so an edit starts from the purchase's own tax rate and type.
        tax = new Tax(purchaseHeader.getTaxID(), purchaseHeader.getTaxName(), Double.valueOf(purchaseHeader.getTaxRate()), purchaseHeader.getTaxType(), "");
        // The stored discount text has its "%" removed. For example "5%" becomes "5", and a header
        // with no discount text gives "".
        if (purchaseHeader.getDiscount() != null)
            discountAmt = purchaseHeader.getDiscount().replace("%", "");
        else
            discountAmt = "";

        discount = new Discount(purchaseHeader.getDiscountID(), discountAmt, purchaseHeader.getDiscountAmt());

        // A nonempty text marks a percent discount whose amount is that number, so "5" gives 5.0
        // percent. An empty text leaves the flat amount taken from the header's discount amount.
        if (isPurchaseEdit) {
            if (discountAmt.equalsIgnoreCase("")) {
                discount.setAmount(discount.getAmount());
            } else {
                discount.setIsPercent(1);
                discount.setAmount(Double.parseDouble(discount.getName()));
            }
        }


        if (isPurchaseEdit) {
            // The quantity is shown with three decimals; for example 12.5 appears as "12.500".
            DecimalFormat decimalFormat = new DecimalFormat("#0.000");
            subTotalAmountEdt.setText(POSUtil.doubleToString(purchaseHeader.getSubtotal()));
            litersEditText.setText(decimalFormat.format(salesAndPurchaseItemList.get(0).getQty()));
            carNoTextView.setText(purchaseHeader.getSupplierCarNo());
            supplierNameEditText.setText(purchaseHeader.getSupplierName());
            supplierPhNoEditText.setText(purchaseHeader.getSupplierPhone());


        }
    }

    /**
     * Builds the tax picker once. The adapter is given the id of the current tax, or of the
     * header's tax when isEdit is set.
     */
    private void buildTaxListDialogEdit() {

        if (isEdit) {
            rvAdapterForTaxMD = new RVAdapterForTaxMD(taxList, purchaseHeader.getTaxID());
        } else {
            rvAdapterForTaxMD = new RVAdapterForTaxMD(taxList, tax.getId());
        }

        taxListMaterailDialog = new MaterialDialog.Builder(context)
                .adapter(
                        rvAdapterForTaxMD,
                        new LinearLayoutManager(context))
                .build();
    }

    /**
     * Recomputes first and then displays, so every change to subtotal, tax or discount that calls
     * this keeps the four labels consistent.
     */
    private void updateViewData() {
        calculateValues();

        //set values
        taxRateTextView.setText(POSUtil.PercentFromat(tax.getRate()));
        taxAmtTextView.setText(POSUtil.doubleToString(taxAmt));

        discountAmtTextView.setText(POSUtil.NumberFormat(voucherDiscount));
        subTotalTextView.setText(POSUtil.NumberFormat(subTotal));
        totalAmtTextView.setText(POSUtil.NumberFormat(totalAmount));
    }

    /**
     * Derives taxAmt, voucherDiscount and totalAmount from subTotal, the current tax and the
     * current discount.
     */
    private void calculateValues() {
        // For a new purchase, the subtotal is re-read from the field; an empty field counts as 0.
        // parseDouble throws on non-numeric text. In edit mode, subTotal comes from the loaded
        // header or from the text watcher.
        if (!isPurchaseEdit) {
            subTotal = 0.0;
            if (subTotalAmountEdt.getText().toString().trim().length() > 0) {
                subTotal = Double.parseDouble(subTotalAmountEdt.getText().toString());
            }
        }


        Double taxOnSubTotal;
        // Exclusive tax is added to the total, while inclusive tax is only reported. At 5 percent
        // on 1000, both give taxAmt 50, but only the exclusive case adds 50 to the total.
        if (tax.getType().equalsIgnoreCase(Tax.TaxType.Inclusive.toString())) {
            taxOnSubTotal = 0.0;
            taxAmt = (subTotal / 100) * tax.getRate();
        } else {
            taxOnSubTotal = (subTotal / 100) * tax.getRate();
            taxAmt = taxOnSubTotal;
        }

        // isPercent 0 means a flat amount taken as is. Otherwise the amount is a percent of the
        // subtotal, so 10 on 1000 gives 100.
        if (discount.getIsPercent() == 0) {
            voucherDiscount = discount.getAmount();
        } else {
            voucherDiscount = discount.getAmount() * subTotal / 100;
        }

        // Example: 1000 + 50 exclusive tax - 100 discount = 950. A discount larger than subtotal
        // plus tax gives a negative total, since no floor is applied.
        totalAmount = subTotal + taxOnSubTotal - voucherDiscount;
    }

    @SuppressLint("ResourceAsColor")
    public void buildDatePickerDialog() {
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear arrives 0-based, hence the +1. The chosen date goes into the
                        // same fields that configDateUI reads and that the pay handler saves.
                        purchaseDay = dayOfMonth;
                        purchaseMonth = monthOfYear + 1;
                        purchaseYear = year;
                        date = DateUtility.makeDate(Integer.toString(year), Integer.toString(purchaseMonth), Integer.toString(dayOfMonth));
                        DateUtility.dayDes(date);
                        DateUtility.monthYearDes(date);

                        dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));


        // In dark mode the picker gets the dark theme and the dark-mode primary colour as its
        // accent.
        if (darkmode)
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        datePickerDialog.setThemeDark(darkmode);

    }

    private void configDateUI() {
        // Rebuilds the date string from the three fields; the pay handler saves this string as the
        // sale date.
        date = DateUtility.makeDate(Integer.toString(purchaseYear), Integer.toString(purchaseMonth), Integer.toString(purchaseDay));
        dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));
    }


    private void onClickListeners() {
        saleDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is shown on the activity's platform FragmentManager, not the support
                // manager used for the discount dialog.
                datePickerDialog.show(getActivity().getFragmentManager(), "Sale Pick");
            }
        });

        //select Unit type;
        filterTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label other than the liter one switches back to liter. Only the label and
                // petroType change, while the typed quantity stays as entered and is converted
                // later in addSaleItem.
                if (filterTypeTextView.getText().toString().equalsIgnoreCase(literStr.getString(0) + "\u103b\u1016\u1004\u1039\u1037\u1040\u101a\u1039\u1019\u100a\u1039\u104b")) {
                    filterTypeTextView.setText(gallonStr.getString(0) + "\u103b\u1016\u1004\u1039\u1037\u1040\u101a\u1039\u1019\u100a\u1039\u104b");
                    petroType = "gallon";
                } else {
                    filterTypeTextView.setText(literStr.getString(0) + "\u103b\u1016\u1004\u1039\u1037\u1040\u101a\u1039\u1019\u100a\u1039\u104b");
                    petroType = "liter";
                }
            }
        });

        // Picking a stock makes it the item to buy and sets the flag that makes addSaleItem build
        // a fresh line from it, even when editing.
        stockNameListAdapter.setClickListener((position) -> {
            isPurchaseItemEditClicked = true;
            stockItem = stockItemList.get(position);
            unitPrice = stockItemList.get(position).getPurchasePrice();
            liters = 1.0;
        });

        subTotalAmountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit recomputes while isItemChanged is false. In edit mode this is the
                // only place subTotal follows the field, since calculateValues skips reading it.
                // Clearing the field leaves the totals at their last values.
                if (!isItemChanged) {
                    if (subTotalAmountEdt.getText().toString().trim().length() > 0) {
                        try {
                            subTotal = Double.parseDouble(subTotalAmountEdt.getText().toString());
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
                // Records that the user opened the discount dialog, which later makes pay save the
                // current discount instead of the header's stored discount text and id.
                isDisTextViewClicked = true;
                TypedArray discountString = context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.discount});
                String discountTitle = discountString.getString(0);

                // show dialog fragment;
                discountDialogFragment = DiscountDialogFragment.newInstance(discountTitle);
                // The target fragment lets the dialog call back into onActionDone, and the current
                // discount is preset so the dialog opens on it.
                discountDialogFragment.setTargetFragment(EditNewPurchaseFormFragment.this, 1);

                if (discount != null) {
                    discountDialogFragment.setDefaultDiscount(discount);
                }
                discountDialogFragment.show(getFragmentManager().beginTransaction(), "dialog");
            }
        });

        taxTextViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTaxTextViewClicked = true;
                taxListMaterailDialog.show();
            }
        });

        rvAdapterForTaxMD.setmItemClickListener(new RVAdapterForTaxMD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                taxListMaterailDialog.dismiss();
                // position indexes taxList, the same list the adapter was built from, and the
                // totals are recomputed with the new rate.
                tax = taxList.get(position);
                updateViewData();
            }
        });

        payTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The subtotal, liters and supplier fields must pass validation. addSaleItem then
                // parses both subtotal and liters, so each must hold a number here.
                if (isInputDataValid()) {

                    //update saleItem into saleItemList
                    addSaleItem(stockItem);

                    // get saleReceiptHeader data;
                    TypedArray remarkStr = context.getTheme().obtainStyledAttributes(
                            new int[]{R.attr.no_remark});
                    String remark = remarkStr.getString(0);

                    // A percent discount is saved as text; for example, amount 5.0 becomes "5.0%".
                    // A flat discount saves "".
                    if (discount.getIsPercent() == 1) {
                        discountPercent = discount.getAmount() + "%";
                    } else {
                        discountPercent = "";
                    }

                    // When no tax is set, the first tax from settings is used, which needs taxList
                    // to be nonempty.
                    if (tax.getId() == null) {
                        tax = taxList.get(0);
                    }

                    // An edit goes on with the header it loaded, which keeps the stored discount
                    // text and id. A new purchase starts a header here.
                    if (!isPurchaseEdit) {
                        purchaseHeader = new PurchaseHeader();
                    }
                    // A new purchase, or an edit where the discount dialog was opened, saves the
                    // current discount. Otherwise the header keeps its stored discount text and
                    // id, and only the amount is refreshed from voucherDiscount.
                    if (isDisTextViewClicked || !isPurchaseEdit) {
                        purchaseHeader.setDiscountPercent(discountPercent);
                        purchaseHeader.setDiscountAmt(voucherDiscount);
                        purchaseHeader.setDiscountID(discount.getId());
                    } else {
                        purchaseHeader.setDiscountPercent(purchaseHeader.getDiscount());
                        purchaseHeader.setDiscountAmt(voucherDiscount);
                        Long discountID = purchaseHeader.getDiscountID();
                        if (discountID == null || discountID.equals("")) {
                            purchaseHeader.setDiscountID(null);
                        }
                    }
                    purchaseHeader.setSaleDate(date);
                    purchaseHeader.setTotal(totalAmount);
                    purchaseHeader.setTaxID(tax.getId());
                    purchaseHeader.setSubtotal(subTotal);
                    purchaseHeader.setRemark(remark);
                    purchaseHeader.setPaidAmt(paidAmount);

                    purchaseHeader.setTaxAmt(taxAmt);
                    purchaseHeader.setTaxRate(tax.getRate());

                    purchaseHeader.setDay(Integer.toString(purchaseDay));
                    purchaseHeader.setMonth(Integer.toString(purchaseMonth));
                    purchaseHeader.setYear(Integer.toString(purchaseYear));
                    purchaseHeader.setSalesAndPurchaseItemList(salesAndPurchaseItemList);

                    purchaseHeader.setTaxType(tax.getType());

                    purchaseHeader.setPurchaseEdit(isPurchaseEdit);
                    purchaseHeader.setPurchaseHold(isHold);
                    // An edit keeps the loaded voucher number, supplier id and row id. For a new
                    // purchase isHold stays false, because nothing was loaded, so a fresh invoice
                    // number is fetched.
                    if (isPurchaseEdit) {
                        purchaseHeader.setPurchaseVocherNo(purchaseHistory.getVoucherNo());
                        purchaseHeader.setSupplierID(purchaseHistory.getSupplierID());
                        purchaseHeader.setSupplierName(supplierNameEditText.getText().toString());
                        purchaseHeader.setId(purchaseHistory.getId());
                        purchaseHeader.setDeleteList(deleteList);
                    } else if (!isHold) {

                        purchaseHeader.setPurchaseVocherNo(purchaseManager.getPurchaseInvoiceNo());
                    }


                    saveTransaction(purchaseHeader);
                }
            }
        });
    }

    private void updatePetroQty(String qtyUnit) {
        if (qtyUnit.equalsIgnoreCase("gallon")) {

            if (litersEditText.getText().toString().trim().length() > 0) {
                liters = Double.parseDouble(litersEditText.getText().toString());
                gallons = POSUtil.convertLiterToGal(liters);
                DecimalFormat decimalFormat = new DecimalFormat("#0.000");
                litersEditText.setText(decimalFormat.format(gallons));
            }
        } else {
            if (litersEditText.getText().toString().trim().length() > 0) {
                gallons = Double.parseDouble(litersEditText.getText().toString());
                liters = POSUtil.convertGalToLiters(gallons);
                DecimalFormat decimalFormat = new DecimalFormat("#0.000");
                litersEditText.setText(decimalFormat.format(liters));
            }
        }
    }

    private void saveTransaction(PurchaseHeader mPurchaseHeader) {

        // The supplier and car fields are read again at save time, so any text typed after loading
        // is what gets written.
        carNoTxt = carNoTextView.getText().toString();
        supplierName = supplierNameEditText.getText().toString();
        supplierPhNo = supplierPhNoEditText.getText().toString();

        Double.valueOf(voucherDiscount + taxAmt);

        // compute paidAmount with total amount;
        // set Default as Total Amount;
        paidAmount = totalAmount;

        //compute dueAmount
        Double dueAmount = totalAmount - paidAmount;
        if (dueAmount < 0) {
            dueAmount = 0.0;
        }

        TypedArray remarkStr = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.no_remark});
        remarkStr.getString(0);

        // Only an edit of a non-held purchase is written, through updatePurchaseByID with the
        // header's amounts, items and delete list.
        if (isPurchaseEdit) {

            boolean isInserted;
            if (!isHold) {
                 isInserted = purchaseManager.updatePurchaseByID(mPurchaseHeader.getId(), mPurchaseHeader.getSaleDate(), supplierName, supplierPhNo, "", carNoTxt,
                        totalAmount, mPurchaseHeader.getDiscountPercent(), mPurchaseHeader.getTaxID(), mPurchaseHeader.getSubtotal(),
                        mPurchaseHeader.getDiscountAmt(), mPurchaseHeader.getRemark(), paidAmount, dueAmount, mPurchaseHeader.getTaxAmt(),
                        mPurchaseHeader.getDay(), mPurchaseHeader.getMonth(), mPurchaseHeader.getYear(), mPurchaseHeader.getTaxRate(), mPurchaseHeader.getSalesAndPurchaseItemList(), mPurchaseHeader.getDeleteList(), mPurchaseHeader.getDiscountID());



                if (isInserted) {
                    // The id is looked up by the invoice number read in initializeOldData, then
                    // shown on the detail screen.
                    purchaseID = purchaseManager.findIDByPurchaseInvoice(purchaseInvoiceNo);
                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                    goToPrint(purchaseID);
                }
            }


        } else {
            boolean isInserted = purchaseManager.addNewPurchase(mPurchaseHeader.getPurchaseVocherNo(), mPurchaseHeader.getSaleDate(), supplierName, supplierPhNo, "", "", carNoTxt,
                    totalAmount, mPurchaseHeader.getDiscountPercent(), mPurchaseHeader.getTaxID(), mPurchaseHeader.getSubtotal(),
                    mPurchaseHeader.getDiscountAmt(), mPurchaseHeader.getRemark(), paidAmount, dueAmount, mPurchaseHeader.getTaxAmt(),
                    mPurchaseHeader.getDay(), mPurchaseHeader.getMonth(), mPurchaseHeader.getYear(), mPurchaseHeader.getTaxRate(), mPurchaseHeader.getSalesAndPurchaseItemList(), mPurchaseHeader.getTaxType(), mPurchaseHeader.getDiscountID(), currentUser.getId());

            if (isInserted) {
                // A new purchase is looked up by the voucher number it was saved under, which
                // gives the id passed to the detail screen.
                purchaseID = purchaseManager.findIDByPurchaseInvoice(mPurchaseHeader.getPurchaseVocherNo());
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                goToPrint(purchaseID);
            }

        }

    }

    /**
     * Passes the id as "purchaseId" with the PURCHASE_DETAIL type. It marks the hosting activity
     * RESULT_OK and finishes it, then starts DetailActivity from that activity.
     */
    private void goToPrint(Long purchaseId) {
        Bundle args = new Bundle();
        args.putLong("purchaseId", purchaseId);

        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PURCHASE_DETAIL);
        intent.putExtras(args);

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

        getActivity().startActivityForResult(intent, 1);

    }

    /**
     * Checks only that each required field holds some text, not that subtotal and liters are
     * numbers.
     */
    private boolean isInputDataValid() {
        boolean isValid = true;

        // Every check always runs, so every empty required field shows its error at once.
        if (carNoTextView.getText().toString().trim().length() < 1) {

            carNoTextView.setError("Please Enter carNo");
            isValid = false;
        }

        if (supplierNameEditText.getText().toString().trim().length() < 1) {
            supplierNameEditText.setError("Please Enter Supplier Name");
            isValid = false;
        }

        if (subTotalAmountEdt.getText().toString().trim().length() < 1) {
            subTotalAmountEdt.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            isValid = false;
        }

        if (litersEditText.getText().toString().trim().length() < 1) {
            litersEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Builds the voucher's single line item. The unit price is subtotal divided by quantity in
     * liters, so 2000 over 8 liters gives 250, while 0 liters gives an infinite price rather than
     * an exception.
     */
    private void addSaleItem(StockItem mStockItem) {

        // Editing without picking a stock reuses the loaded line, keeping its id, barcode, code,
        // name and stock id, and replaces only price, quantity and total. Clearing first leaves
        // exactly one line.
        if (isPurchaseEdit && !isPurchaseItemEditClicked) {
            Double subTotal = Double.parseDouble(subTotalAmountEdt.getText().toString());
            Double qty = Double.parseDouble(litersEditText.getText().toString());
            Double dbQty;
            Double price;

            if (petroType.equalsIgnoreCase("liter")) {
                dbQty = Double.parseDouble(litersEditText.getText().toString());

            } else {
                // In gallon mode the typed quantity is converted, so the stored quantity is always
                // in liters.
                dbQty = POSUtil.convertGalToLiters(qty);
            }

            price = subTotal / dbQty;

            saleItemInSale = salesAndPurchaseItemList.get(0);
            saleItemInSale.setId(saleItemInSale.getId());
            saleItemInSale.setDiscountAmount(0.0);
            saleItemInSale.setBarcode(saleItemInSale.getBarcode());
            saleItemInSale.setStockCode(saleItemInSale.getStockCode());
            saleItemInSale.setItemName(saleItemInSale.getItemName());
            saleItemInSale.setPrice(price);
            saleItemInSale.setQty(dbQty);
            saleItemInSale.setStockID(saleItemInSale.getStockID());
            saleItemInSale.setTotalPrice(subTotal);
            salesAndPurchaseItemList.clear();
            salesAndPurchaseItemList.add(0, saleItemInSale);
        } else {
            Double subTotal = Double.parseDouble(subTotalAmountEdt.getText().toString());
            Double qty = Double.parseDouble(litersEditText.getText().toString());
            Double dbQty;
            Double price;

            if (petroType.equalsIgnoreCase("liter")) {
                dbQty = Double.parseDouble(litersEditText.getText().toString());

            } else {
                dbQty = POSUtil.convertGalToLiters(qty);
            }

            price = subTotal / dbQty;

            SalesAndPurchaseItem saleItemInSale = new SalesAndPurchaseItem();
            saleItemInSale.setDiscountAmount(0.0);
            saleItemInSale.setBarcode(mStockItem.getBarcode());
            saleItemInSale.setStockCode(mStockItem.getCodeNo());
            saleItemInSale.setItemName(mStockItem.getName());
            saleItemInSale.setPrice(price);
            saleItemInSale.setQty(dbQty);
            saleItemInSale.setStockID(mStockItem.getId());
            saleItemInSale.setTotalPrice(subTotal);

            // Editing after picking a stock gives the new line the loaded line's id, so the update
            // targets the same stored detail.
            if (isPurchaseEdit) {
                saleItemInSale.setId(salesAndPurchaseItemList.get(0).getId());
                salesAndPurchaseItemList.clear();
                salesAndPurchaseItemList.add(0, saleItemInSale);
            } else {
                // A new purchase inserts the line at the front of the list created empty in
                // onCreateView.
                salesAndPurchaseItemList.add(0, saleItemInSale);
            }

        }

    }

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
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView so that the bound views are not
        // held after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onActionDone(Discount mDiscount) {
        // Dismisses the dialog, keeps its discount as the default for the next time it opens, and
        // recomputes the totals with it.
        discountDialogFragment.dismiss();
        discount = mDiscount;
        discountDialogFragment.setDefaultDiscount(discount);
        updateViewData();
    }
}
