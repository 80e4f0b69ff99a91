/*
 * Runs a stock adjustment screen. The user picks a stock item from a name-or-code autocomplete or
 * a barcode scan, sees its current inventory quantity in the business's default unit, types a new
 * quantity, and collects each adjustment as an AdjustStockDetail row in a swipeable list.
 * onCreateView needs a logged-in user; it builds the dialogs, binds views through loadUI, then
 * either loads the stored adjustment passed as "editStockList" or starts a blank one. The save
 * button packs the rows, the chosen date, the remark and the user into an AdjustmentStock and
 * hands it to StockManager, either as a new record or as an update that also carries the ids of
 * deleted rows. adjustStockItemList is the state that the add, quantity-edit, delete and save
 * paths all change, and refreshRecyclerView points the adapter at it again after each change.
 * onResume attaches the autocomplete adapter and the item-pick handler that fills in the old
 * quantity.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.CustomerAutoCompleteAdapter;
import com.welmevia.android.petro.adapters.autocompleteadapter.StockCodeAutoCompleteAdapter;
import com.welmevia.android.petro.adapters.autocompleteadapter.StockNameOrCodeAutoCompleteAdapter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForStockChooser;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterforStockListMaterialDialog;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForAdjustStockList;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.database.model.StockAutoComplete;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.interfaces.ActionDoneListener;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.DiscountDialogFragment;
import com.welmevia.android.petro.views.FusionToast;
import com.example.numberpad.KeyBoardView;
import com.google.zxing.client.android.CaptureActivity;
import com.zenrelia.font.FontEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ActionDoneListener so that a discount dialog can hand its chosen Discount back
 * through onActionDone.
 */
public class AdjustInventoryFragment extends Fragment implements ActionDoneListener {

    private RecyclerView saleItemRecyclerView;
    private LinearLayout dateLinearLayout;
    private LinearLayout unitTypeLayout;
    private FrameLayout saleDetailPrint;
    private LinearLayout addItemLinearLayout;
    private LinearLayout payLinearLayout;
    private TextView saleIdTextView;
    private TextView dateTextView;
    private TextView oldStockUnitTextView;
    private TextView newStockUnitTextView;
    private TextView saveAdjustStockList;
    private TextView oldQtyEdt;
    private EditText newQtyEdt;
    private EditText remarkEdt;
    private TextView remarkBtn;
    private DatePickerDialog datePickerDialog;
    private KeyBoardView keyBoardView;
    private AutoCompleteTextView itemOrCodeAutocomplete;
    private AppCompatImageButton customerImageButton;
    private AutoCompleteTextView customerNameTextView;
    private EditText customerPhoneNoEditText;
    private AutoCompleteTextView customerTextInputEditText;

    private ImageButton barcodeBtn;
    /**
     * Root view of the inflated layout; every later findViewById for the main screen goes through
     * it.
     */
    public View mainLayout;
    private MaterialDialog editItemMaterialDialog;

    /**
     * customerName starts at this value and falls back to it whenever the customer name field is
     * left blank.
     */
    private final String DEFAULT_CUSTOMER = "Default";
    private Calendar now;
    private int deliverDay;
    private int deliverMonth;
    private int deliverYear;
    private int saleDay;
    private int saleMonth;
    private int saleYear;
    private String deliveryDate;

    //auto complete
    private StockNameOrCodeAutoCompleteAdapter stockNameOrCodeAutoCompleteAdapter;
    /**
     * Stock item last picked in the item autocomplete. addAdjustStockItem copies its name and id
     * into the new row, so the row is tied to whichever suggestion was picked most recently. It
     * starts as an empty StockItem.
     */
    private StockItem stockAutoCompleteView;
    private StockCodeAutoCompleteAdapter.Callback addCallback;
    private StockCodeAutoCompleteAdapter.Callback editCallback;

    //FOR EDIT ITEM MATERIAL DIALOG UI

    private TextView itemCodeTextInputEditTextEditItemMd;
    private TextView itemNameTextInputEditTextEditItemMd;
    private SwitchCompat focSwitchCompatEditItemMd;


    private CustomerAutoCompleteAdapter customerAutoCompleteAdapter;
    /**
     * Request code given to startActivityForResult when the scanner is opened; onActivityResult
     * only handles results carrying this code.
     */
    private final int SCANNER_BAR_CODE = 10;
    private MaterialDialog customerMaterialDialog;


    private String customerName = DEFAULT_CUSTOMER;
    private Boolean foc = false;
    private SaleDelivery deliveryView;
    private TextView wholeSalePriceDropDown;
    private TextView retailPriceDropDown;
    private Discount discount;
    private String discountAmt;
    private String date;

    private StockManager stockManager;
    private SettingManager settingManager;
    /**
     * Paged list of active stocks. The first 10 are loaded in onCreateView, and onLoadMore appends
     * more. Both stock list dialog adapters are constructed from this list.
     */
    private ArrayList<StockItem> stockItemList;
    private MaterialDialog stockListMaterialDialog;
    private MaterialDialog stockListMaterialDialogEdit;

    private RVAdapterforStockListMaterialDialog rvAdapterforStockListMaterialDialog;
    private RVAdapterforStockListMaterialDialog rvAdapterforStockListMaterialDialogEdit;

    private SalesHeader saleHeaderView;
    DiscountDialogFragment discountDialogFragment;
    private TextView customerInPayDialog;

    private SalesHistory salesHistory;

    private Boolean isEdit = false;
    /**
     * Adjustment rows shown in the recycler view. The reference is replaced in initializeOldData
     * and clearInputTransaction, which is why the adapter is handed the list again on every
     * refresh.
     */
    private List<AdjustStockDetail> adjustStockItemList;
    private AppCompatImageButton stockListBtnEditItemMd;
    PopupWindow popupWindow;
    private Context context;
    private RVAdapterForStockChooser stockChooserAdapter;
    private MaterialDialog stockChooserDialog;
    private Button customerSaveButton;
    private Button customerCancelButton;
    private Boolean isStockEdit = false;
    private Boolean isHold = false;
    private Double discountRate = 0.0;
    private AppCompatImageView saveQtyBtn;
    private FontEditText qtyInputEditText;
    private RVSwipeAdapterForAdjustStockList rvSwipeAdapterForAdjustStockList;
    /**
     * Read only by editCallback, which acts only while this is false.
     */
    private boolean isFirst = false;
    private String phoneNo = "";
    private String customerAddress = "";
    /**
     * Row being built from the input fields. addAdjustStockItem fills it, loadAdjustStockData
     * either merges it into an existing row or inserts it, and then it is replaced by a fresh
     * instance.
     */
    private AdjustStockDetail adjustStock;
    /**
     * Rows added or changed on this screen. The quantity-dialog, plus and minus paths add a row
     * only if it is not already present.
     */
    private List<AdjustStockDetail> updateList;
    /**
     * Ids of rows removed with the delete action. They are only sent with an update of an existing
     * adjustment.
     */
    private List<Long> deleteList;
    private int deletepos;
    private StockItem stockItem;
    /**
     * Stored adjustment loaded for editing. When it is non-null, the screen runs in edit mode and
     * saving updates this record instead of adding a new one.
     */
    private AdjustmentStock editStockItem;
    /**
     * Index of the row that matched in hasName. It is meaningful only right after hasName has
     * returned true.
     */
    private Integer existingPos;
    private Boolean isTransitionEdit = true;
    private String transitionNo;
    private BusinessSetting businessSetting;
    private String remarkStr = "";
    /**
     * Set when the remark dialog is opened.
     */
    private Boolean isClickRemarkBtn = false;
    private Button saveBtnMd;
    private Button cancelBtnMd;
    /**
     * Inventory quantity of the picked stock. The code treats it as liters, since it is converted
     * with convertLiterToGal before being shown in gallons.
     */
    Double stockQty = 0.0;
    private String type;
    /**
     * Theme-resolved unit labels. The displayed unit text is compared against them, ignoring case,
     * to decide whether a value is in liters or gallons.
     */
    private TypedArray literTxt;
    private Double liters = 0.0;
    private TypedArray gallonTxt;
    private Double fuelCapactiy;
    private Double gallons = 0.0;
    private Double gallonAmt;
    /**
     * Either "gallon" or "liter", set by the unit toggle before updatePetroQty runs.
     */
    private String petroType;
    private AdjustmentStock adjustmentStock;
    private User currentUser;
    private MaterialDialog qtyInputMaterialDialog;
    private MaterialDialog addRemarkDialog;
    private String saleInvoiceNo;

    private boolean darkmode;
    private LinearLayout retailLinearLayout;
    private LinearLayout wholeLinearLayout;
    private MaterialDialog customerListMaterialDialog;

    private ArrayList<Customer> customers;
    private List<Customer> customerList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The result is kept in mainLayout for all later view lookups.
        mainLayout = inflater.inflate(R.layout.adjust_inventory, null);
        context = getContext();
        darkmode = POSUtil.isNightMode(context);
        // The action bar title comes from a theme attribute, so it follows the active theme's
        // language.
        String adjust_stock_btn_name = ThemeUtil.getString(context,R.attr.to_adjust_stock);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(adjust_stock_btn_name);
        MainActivity.setCurrentFragment(this);

        // getArguments() is dereferenced here without a check, so the fragment must always be
        // given arguments before it is shown.
        stockItem = (StockItem) getArguments().getSerializable("stock");


        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // The logged-in user is looked up by the device id registered for this device's serial.
        Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial());
        currentUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);

        // With no logged-in user, the fragment reports it, removes itself and returns no view.
        // onResume checks currentUser for the same case, because it can still run before the
        // removal takes effect.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }

        // The first entry of each array holds the themed label used for unit comparisons
        // throughout the fragment.
        literTxt = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});
        gallonTxt = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});

        adjustStockItemList = new ArrayList<>();
        stockItemList = new ArrayList<>();
        stockChooserAdapter = new RVAdapterForStockChooser();

        updateList = new ArrayList<>();
        deleteList = new ArrayList<>();

        //sale date time
        now = Calendar.getInstance();

        deliveryView = new SaleDelivery();
        adjustStock = new AdjustStockDetail();

        stockManager = new StockManager(context);
        // First page of active stocks: offset 0, count 10. onLoadMore continues from the current
        // list size.
        stockItemList = (ArrayList<StockItem>) stockManager.getAllActiveStocks(0, 10);

        type = SalesManager.SaleType.Sales.toString();

        //autocomplete
        stockAutoCompleteView = new StockItem();

        now = Calendar.getInstance();
        settingManager = new SettingManager(context);

        businessSetting = settingManager.getBusinessSetting();

        buildDatePickerDialog();


        // Calendar.MONTH is zero-based, so one is added. For example, March is reported as 2 and
        // stored as 3.
        saleDay = now.get(Calendar.DAY_OF_MONTH);
        saleMonth = now.get(Calendar.MONTH) + 1;
        saleYear = now.get(Calendar.YEAR);

        // Adapter that backs the item autocomplete. It is attached in onResume, and its suggestion
        // list supplies the picked item.
        stockNameOrCodeAutoCompleteAdapter = new StockNameOrCodeAutoCompleteAdapter(getContext(), stockManager, "Purchase");

        // The order matters here. The date picker reads now, which is set above.
        // loadEditItemDialog must run before loadUI, because outside tablet landscape loadUI takes
        // its edit-item views from that dialog. buildRemarkDialog must run before the remark
        // button listeners below use its buttons.
        buildStockListDialog();

        buildDatePickerDialog();

        buildStockListDialogEdit();

        buildRemarkDialog();

        loadEditItemDialog();

        loadUI();


        addCallback = new StockCodeAutoCompleteAdapter.Callback() {
            @Override
            public void onOneResut(final StockAutoComplete s) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        };
        // Acts only while isFirst is false, and then passes the autocomplete result to the
        // StockAutoComplete overload of editSaleItem.
        editCallback = new StockCodeAutoCompleteAdapter.Callback() {
            @Override
            public void onOneResut(final StockAutoComplete s) {
                if (!isFirst) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

                    editSaleItem(s);
                }


            }
        };


        // The adapter must exist before the delete, quantity, plus and minus listeners are
        // registered on it below.
        configRecyclerView();

        settingOnClick();

        POSUtil.hideKeyboard(mainLayout, context);

        // A threshold of 1 shows customer suggestions after a single typed character.
        customerTextInputEditText.setThreshold(1);

        customerTextInputEditText.setAdapter(customerAutoCompleteAdapter);

        // Returning false leaves every key, Enter included, to the view's default handling.
        itemCodeTextInputEditTextEditItemMd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER) keyEvent.getAction();
                return false;
            }
        });
        itemNameTextInputEditTextEditItemMd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER) keyEvent.getAction();
                return false;
            }
        });

        // Edit mode is detected from the "editStockList" argument. The full record is then fetched
        // by its adjustment id.
        if (getArguments() != null && getArguments().getSerializable("editStockList") != null) {
            adjustmentStock = (AdjustmentStock) getArguments().getSerializable("editStockList");
            editStockItem = stockManager.getEditStockItem(adjustmentStock.getAdjustmentStockId());

        }

        // In edit mode, initializeOldData must run first: it loads the rows, the date and the
        // remark that the refresh and configUI then display.
        if (editStockItem != null) {
            isStockEdit = true;

            initializeOldData();
            refreshRecyclerView();
            configUI();
            updateViewData();

        } else {
            // A new adjustment has no id yet, so the id text and its labels are hidden.
            saleIdTextView.setVisibility(View.GONE);
            mainLayout.findViewById(R.id.saleLabel).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.hashLabel).setVisibility(View.GONE);


        }

        // Toggles the unit. If the old-unit label currently reads liters, both labels switch to
        // gallons; any other text, including the empty text left by clearInputData, switches them
        // to liters. The old and new unit labels are always kept equal, and the displayed old
        // quantity is then recomputed.
        oldStockUnitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oldStockUnitTextView.getText().toString().equalsIgnoreCase(literTxt.getString(0))) {
                    oldStockUnitTextView.setText(gallonTxt.getString(0));
                    newStockUnitTextView.setText(gallonTxt.getString(0));
                    petroType = "gallon";
                    updatePetroQty(petroType);
                } else {
                    oldStockUnitTextView.setText(literTxt.getString(0));
                    newStockUnitTextView.setText(literTxt.getString(0));
                    petroType = "liter";
                    updatePetroQty(petroType);
                }
            }
        });


        // Adds the typed adjustment. New quantity must be non-empty, and old quantity must be
        // non-empty, which is the case only after an item has been picked. addAdjustStockItem must
        // read the fields before clearInputData empties them.
        saveQtyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!newQtyEdt.getText().toString().equalsIgnoreCase("") && !newQtyEdt.getText().toString().equals(null)) {
                    if (oldQtyEdt.getText().toString().equals("")) {
                        FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
                        return;
                    }
                    addAdjustStockItem(stockAutoCompleteView);
                    loadAdjustStockData();

                    clearInputData();
                } else {
                    newQtyEdt.setError("Insert New Quantity");
                }

            }
        });

        // Opens the remark dialog. In edit mode the field is prefilled with the remark that was
        // loaded or last saved.
        remarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isClickRemarkBtn = true;
                addRemarkDialog.show();
                if (isStockEdit == true) {

                    remarkEdt.setText(remarkStr);

                }
            }
        });

        cancelBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRemarkDialog.dismiss();

            }
        });
        // The dialog text becomes remarkStr, which the save button later copies into the
        // AdjustmentStock.
        saveBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remarkEdt.getText().toString() == null) {
                    remarkStr = "";
                    addRemarkDialog.dismiss();
                } else {
                    remarkStr = remarkEdt.getText().toString();
                    addRemarkDialog.dismiss();
                }
            }
        });

        // The row's id is recorded before removal so that an update can delete it from storage.
        // The adapter is then given the shortened list and notified.
        rvSwipeAdapterForAdjustStockList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                deleteList.add(adjustStockItemList.get(position).getId());
                adjustStockItemList.remove(position);
                rvSwipeAdapterForAdjustStockList.setSaleItemViewInSaleList(adjustStockItemList);
                rvSwipeAdapterForAdjustStockList.notifyItemRemoved(position);
                rvSwipeAdapterForAdjustStockList.notifyDataSetChanged();
                updateViewData();

            }
        });

        // A new quantity dialog is built on every click. Its buttons are wired with the clicked
        // position, so the OK button writes into that row.
        rvSwipeAdapterForAdjustStockList.setEditQtyClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                String quantity = ThemeUtil.getString(context, R.attr.quantity);
                qtyInputMaterialDialog = new MaterialDialog.Builder(context).customView(R.layout.qty_input_md, false).canceledOnTouchOutside(true).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").build();
                qtyInputMaterialDialog.show();
                qtyInputEditText = (FontEditText) qtyInputMaterialDialog.findViewById(R.id.qty_input_edittext);
                POSUtil.showKeyboard(qtyInputEditText);
                setQtyInputMDOnClickListener(position);
            }
        });

        // This handler only refreshes the list and records the row in updateList, at most once.
        rvSwipeAdapterForAdjustStockList.setQtyMinusClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                updateViewData();
                if (!updateList.contains(adjustStockItemList.get(position))) {
                    updateList.add(adjustStockItemList.get(position));
                }
            }
        });

        rvSwipeAdapterForAdjustStockList.setQtyPlusClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                updateViewData();
                if (!updateList.contains(adjustStockItemList.get(position))) {
                    updateList.add(adjustStockItemList.get(position));
                }
            }
        });
        // Builds the AdjustmentStock to store. Its date comes from saleDay, saleMonth and
        // saleYear, so it is whatever the picker or the loaded record last set.
        saveAdjustStockList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("size", String.valueOf(adjustStockItemList.size()));
                AdjustmentStock adjustmentStock = new AdjustmentStock();

                adjustmentStock.setAdjustDay(Integer.toString(saleDay));
                adjustmentStock.setAdjustMonth(Integer.toString(saleMonth));
                adjustmentStock.setAdjustYear(Integer.toString(saleYear));

                // With no rows, an error toast is shown and nothing is stored.
                if (adjustStockItemList.isEmpty()) {
                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
                    Log.d("here", "1");
                } else {
                    Log.d("here", "2");
                    if (isStockEdit) {
                        Log.d("here", "3");
                        if (!isClickRemarkBtn) {

                            adjustmentStock.setRemark(remarkStr);
                        } else {
                            adjustmentStock.setRemark(remarkStr);
                        }

                        // An update keeps the original user, id and transition number of the
                        // loaded record, and sends the ids deleted on this screen.
                        adjustmentStock.setUserId(editStockItem.getUserId());
                        adjustmentStock.setUserName(editStockItem.getUserName());
                        adjustmentStock.setAdjustmentStockId(editStockItem.getAdjustmentStockId());
                        adjustmentStock.setTransitionNo(editStockItem.getTransitionNo());
                        adjustmentStock.setDeleteList(deleteList);
                        adjustmentStock.setAdjustStockItemList(adjustStockItemList);
                    } else {
                        adjustmentStock.setRemark(remarkStr);
                        adjustmentStock.setAdjustStockItemList(adjustStockItemList);
                        // A new adjustment is attributed to the user who is currently logged in.
                        adjustmentStock.setUserId(currentUser.getId());
                        adjustmentStock.setUserName(currentUser.getUserName());
                    }

                    POSUtil.hideKeyboard(mainLayout, context);

                    if (!isStockEdit) {

                        // A non-null transition number means the record was stored. Only then is
                        // the screen reset; a failed add leaves the rows in place.
                        transitionNo = saveTransition(adjustmentStock);
                        if (transitionNo != null) {
                            clearInputTransaction();
                        }
                    } else {
                        updateTransition(adjustmentStock);
                    }
                }
            }
        });



        return mainLayout;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AdjustInventoryFragment() {

    }


    /**
     * Recomputes the displayed old quantity for the chosen unit. For gallons, the current text is
     * parsed as liters and converted, so a number must already be shown. For liters, the final
     * text is the picked item's stockQty, formatted, rather than a conversion of the displayed
     * gallons.
     */
    private void updatePetroQty(String petroType) {
        DecimalFormat formatter = new DecimalFormat("#0.000");
        if (petroType.equalsIgnoreCase("gallon")) {
            oldQtyEdt.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal(Double.valueOf(oldQtyEdt.getText().toString()))));
        } else {
            Double qtyByLiter = POSUtil.convertGalToLiters(liters);
            oldQtyEdt.setText(formatter.format(qtyByLiter));
            oldQtyEdt.setText(POSUtil.doubleToDecFormat(stockQty));
        }
    }


    /**
     * The date is reset from now, which is refreshed here to the current time. The adapter gets a
     * new empty list.
     */
    private void clearInputTransaction() {

        // The remark is cleared both in the dialog field and in remarkStr, so the next adjustment
        // starts without one.
        remarkEdt.setText("");
        remarkStr = "";

        // The date returns to today. For example, a save on the 5th of June leaves saleDay 5,
        // saleMonth 6, and the matching date in dateTextView.
        now = Calendar.getInstance();
        saleDay = now.get(Calendar.DAY_OF_MONTH);
        saleMonth = now.get(Calendar.MONTH) + 1;
        saleYear = now.get(Calendar.YEAR);


        date = DateUtility.makeDate(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay));
        dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));

        // A new list object replaces the old one. The adapter is cleared, and updateViewData then
        // hands it the new empty list.
        adjustStockItemList = new ArrayList<>();
        rvSwipeAdapterForAdjustStockList.clearData();
        updateViewData();
    }

    private void setQtyInputMDOnClickListener(final int position) {
        // if user want to exist from the adding item quantity
        qtyInputMaterialDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qtyInputMaterialDialog.dismiss();
                // getting quantity of item

                Double currentQty;

                // An empty input counts as 1. For example, typing "12.5" sets 12.5, and leaving
                // the field blank sets 1.
                currentQty = POSUtil.isTextViewEmpty(qtyInputEditText) ? 1 : Double.parseDouble(qtyInputEditText.getText().toString());

                // Which branch runs depends on the new-unit label on screen, not on the row's
                // stored unit. When that label is not liters, the typed value is also converted
                // with convertGalToLiters into the row's NewQtyByGal field.
                if (newStockUnitTextView.getText().toString().equalsIgnoreCase(literTxt.getString(0))) {
                    adjustStockItemList.get(position).setNewInventoryQty(currentQty);
                } else {


                    adjustStockItemList.get(position).setNewInventoryQty(currentQty);
                    adjustStockItemList.get(position).setNewQtyByGal(POSUtil.convertGalToLiters(currentQty));
                }

                rvSwipeAdapterForAdjustStockList.notifyDataSetChanged();
                rvSwipeAdapterForAdjustStockList.closeAllItems();
                updateViewData();

                // The contains check keeps a row from being queued twice in updateList.
                if (!updateList.contains(adjustStockItemList.get(position))) {
                    updateList.add(adjustStockItemList.get(position));
                }


            }
        });
        qtyInputMaterialDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss the dialog
                qtyInputMaterialDialog.dismiss();
            }
        });

    }

    /**
     * Copies the picked stock and the typed values into adjustStock. parseDouble throws
     * NumberFormatException if either quantity field holds non-numeric text. IsDeleted is always
     * set to "0" for a new row.
     */
    private void addAdjustStockItem(StockItem stock) {

        adjustStock.setStockName(stock.getName());
        adjustStock.setStockID(stock.getId());
        adjustStock.setUnitName(newStockUnitTextView.getText().toString());
        adjustStock.setOldUnitName(oldStockUnitTextView.getText().toString());
        adjustStock.setOldInventoryQty(Double.parseDouble(oldQtyEdt.getText().toString()));
        adjustStock.setNewInventoryQty(Double.parseDouble(newQtyEdt.getText().toString()));
        adjustStock.setIsDeleted("0");


    }

    private void buildRemarkDialog() {
        // The remark dialog is built once. Its buttons and text field are looked up here and
        // reused on every show.
        String remark_str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.remark}).getString(0);
        addRemarkDialog = new MaterialDialog.Builder(context).customView(R.layout.adjust_stock_remark_md, true).title(remark_str).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").build();
        saveBtnMd = (Button) addRemarkDialog.findViewById(R.id.save);
        cancelBtnMd = (Button) addRemarkDialog.findViewById(R.id.cancel);
        remarkEdt = (EditText) addRemarkDialog.findViewById(R.id.remark_et);
        remarkEdt.setTypeface(POSUtil.getTypeFace(context));

    }

    private void updateTransition(AdjustmentStock adjustmentStockList) {

        // Only a true result from StockManager produces feedback, which is a success toast; a
        // false result shows nothing.
        if (stockManager.updateStockListByID(adjustmentStockList)) {
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);

        }
    }


    private String saveTransition(AdjustmentStock adjustmentStockList) {


        // StockManager returns the stored transition number, or null on failure.
        String transition = stockManager.addAdjustStockList(adjustmentStockList);

        if (transition != null) {
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);

            // The list is emptied in place on success, before clearInputTransaction replaces it
            // with a new object.
            adjustStockItemList.clear();
        }
        return transition;
    }

    /**
     * Clearing the unit labels means the next unit toggle takes its liter branch until an item is
     * picked again.
     */
    private void clearInputData() {

        itemOrCodeAutocomplete.setText("");
        oldQtyEdt.setText("");
        newStockUnitTextView.setText("");
        oldStockUnitTextView.setText("");
        newQtyEdt.setText("");

    }

    //Stock chooser dialog
    private void buildStockChooserDialog() {
        // Rebuilt on each onResume, with the themed title and the shared stockChooserAdapter.
        String stock_chooser_str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.stock_chooser}).getString(0);

        stockChooserDialog = new MaterialDialog.Builder(context).title(stock_chooser_str).typeface("Zawgyi-One.ttf","Zawgyi-One.ttf").adapter(stockChooserAdapter, new LinearLayoutManager(context)).build();

    }

    //Customer Select Dialog

    public void buildCustomerDialog() {
        // Both customer fields below are bound to the same view id, so they refer to one widget
        // inside this dialog.
        String customer_str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.customer}).getString(0);

        customerMaterialDialog = new MaterialDialog.Builder(context).customView(R.layout.fragment_sales_customer_dialog_layout, true)
                .title(customer_str)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        customerTextInputEditText = (AppCompatAutoCompleteTextView) customerMaterialDialog.findViewById(R.id.customer_name_edit_text);
        customerNameTextView = (AutoCompleteTextView) customerMaterialDialog.findViewById(R.id.customer_name_edit_text);
        customerPhoneNoEditText = (EditText) customerMaterialDialog.findViewById(R.id.phone_no_edit_text);
        customerSaveButton = (Button) customerMaterialDialog.findViewById(R.id.save_btn);
        customerCancelButton = (Button) customerMaterialDialog.findViewById(R.id.cancel_btn);

        customerSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank name falls back to DEFAULT_CUSTOMER. A typed "Default" in any letter
                // case clears the field, and the cleared text then triggers the watcher below.
                if (customerNameTextView.getText().toString().trim() != null && customerNameTextView.getText().toString().trim().length() > 0) {

                    customerName = customerNameTextView.getText().toString().trim();
                    if (customerName.equalsIgnoreCase("Default")) {
                        customerNameTextView.setText(null);
                    }
                } else {
                    customerName = DEFAULT_CUSTOMER;
                }

                // The phone number is stored as typed and trimmed, possibly empty.
                phoneNo = customerPhoneNoEditText.getText().toString().trim();
                customerMaterialDialog.dismiss();
            }

        });


        customerNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // This uses the same rule as the save button on each edit. For example, typing
                // "default" first sets customerName to "default". setText(null) then fires this
                // watcher again with empty text, which sets customerName to DEFAULT_CUSTOMER.
                if (customerNameTextView.getText().toString().trim() != null && customerNameTextView.getText().toString().trim().length() > 0) {

                    customerName = customerNameTextView.getText().toString().trim();
                    if (customerName.equalsIgnoreCase("Default")) {
                        customerNameTextView.setText(null);
                    }
                } else {
                    customerName = DEFAULT_CUSTOMER;
                }
            }
        });
    }

    public void initializeOldData() {

        // Loads the stored record's rows, date parts and remark into the fields the screen works
        // from.
        transitionNo = editStockItem.getTransitionNo();

        adjustStockItemList = stockManager.getAdjustStockDetailByID(editStockItem.getAdjustmentStockId());

        Log.d("adjust", "" + adjustStockItemList);

        // The stored date parts are strings. parseInt throws if one is not numeric.
        saleDay = Integer.parseInt(editStockItem.getAdjustDay());
        saleMonth = Integer.parseInt(editStockItem.getAdjustMonth());
        saleYear = Integer.parseInt(editStockItem.getAdjustYear());

        // Calendar months are zero-based, so a stored month "3" is set as 2.
        now.set(saleYear, saleMonth - 1, saleDay);

        remarkStr = editStockItem.getRemark();
    }

    /**
     * Writes customerName into the customer field and shows the current sale date. It runs in the
     * edit path and on every resume.
     */
    public void configUI() {
        setCustomerNameForDeliveryAndPickupDialog();
        configDateUI();


    }

    public void configDateUI() {


        // The date is built from the current saleDay, saleMonth and saleYear, so it shows either
        // the loaded date or the one picked last.
        date = DateUtility.makeDate(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay));
        String[] dayDes = DateUtility.dayDes(date);
        String monthYearly = DateUtility.monthYearDes(date);
        dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));

    }

    @SuppressLint("ResourceAsColor")
    public void buildDatePickerDialog() {
        datePickerDialog =
                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year,
                                          int monthOfYear, int dayOfMonth) {
                        saleDay = dayOfMonth;
                        saleMonth = monthOfYear + 1;
                        saleYear = year;

                        date = DateUtility.makeDate(Integer.toString(year), Integer.toString(saleMonth), Integer.toString(dayOfMonth));

                        String[] dayDes = DateUtility.dayDes(date);
                        String monthYearly = DateUtility.monthYearDes(date);
                        dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
        // In dark mode, the accent uses the dark-mode primary color and the dark picker theme.
        if (darkmode) {
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        }
        datePickerDialog.setThemeDark(darkmode);

    }


    private void setCustomerNameForDeliveryAndPickupDialog() {
        // Without any input in the customer dialog, this shows DEFAULT_CUSTOMER.
        customerTextInputEditText.setText(customerName);
    }


    private void configDeliveryDateUI() {

        deliveryDate = DateUtility.makeDate(Integer.toString(deliverYear), Integer.toString(deliverMonth), Integer.toString(deliverDay));

    }

    public void configRecyclerView() {
        // The adapter starts with the list that exists at this point; later replacements of that
        // list are passed in through refreshRecyclerView.
        rvSwipeAdapterForAdjustStockList = new RVSwipeAdapterForAdjustStockList(adjustStockItemList, context);
        saleItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleItemRecyclerView.setAdapter(rvSwipeAdapterForAdjustStockList);

    }

    public void refreshRecyclerView() {
        // The adapter is handed the list again because adjustStockItemList may have been replaced
        // since the last refresh.
        rvSwipeAdapterForAdjustStockList.setSaleItemViewInSaleList(adjustStockItemList);
        rvSwipeAdapterForAdjustStockList.notifyDataSetChanged();
    }


    public PopupWindow buildPricePopup() {

        popupWindow = new PopupWindow(getContext());

        popupWindow.setFocusable(true);
        // The background comes from the theme's backcolor attribute, and becomes 0, which is
        // transparent, when the theme does not define it.
        TypedArray backcolor = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.backcolor});
        int color = backcolor.getColor(0, 0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));


        View view = LayoutInflater.from(getContext()).inflate(R.layout.price_list_item_view, null);
        retailPriceDropDown = (TextView) view.findViewById(R.id.retail_sale_price_amt);
        wholeSalePriceDropDown = (TextView) view.findViewById(R.id.whole_sale_price_amt);

        retailLinearLayout = (LinearLayout) view.findViewById(R.id.retail_ll);
        wholeLinearLayout = (LinearLayout) view.findViewById(R.id.whole_ll);
        popupWindow.setContentView(view);
        return popupWindow;
    }

    public void settingOnClick() {

        dateLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the sale date picker.
                datePickerDialog.show(getActivity().getFragmentManager(), "Sale Pick");
            }
        });

        itemOrCodeAutocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The error is cleared once the trimmed text is longer than one character. The
                // suggestion dropdown is forced open after every change.
                if (itemOrCodeAutocomplete.getText().toString().trim().length() > 1) {
                    itemOrCodeAutocomplete.setError(null);
                }
                itemOrCodeAutocomplete.showDropDown();
            }
        });

        stockChooserAdapter.setmItemClickListener(new RVAdapterForStockChooser.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        });

        settingOnClickForDeliveryAndPickupDialog();
        settingOnClickForEditSaleItem();

    }


    //slide toRight Animation
    public void slideToRight(View view) {
        // Slides the view from its place to one width right over 500 ms; fillAfter keeps it at the
        // end position.
        TranslateAnimation animate = new TranslateAnimation(
                0, view.getWidth(),
                0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    //slide toLeft Animation
    public void slideToLeft(View view) {
        // Starts one width to the left and ends one width to the right, so the view travels two
        // widths in 500 ms.
        TranslateAnimation animate = new TranslateAnimation(
                -view.getWidth(), view.getWidth(),
                0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView returned no view when nobody was logged in, so there is nothing to set up
        // here.
        if (currentUser == null) {
            return;
        }

        buildStockChooserDialog();
        configUI();
        updateViewData();


        if (barcodeBtn != null) {
            barcodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.w("herer", "Bar code onclick");
                    // checkPermission only sends the request. The scanner opens only if the camera
                    // permission was already granted at the moment of this click, so the click
                    // that triggers the request does not open it.
                    checkPermission();


                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {

                        // permission is granted, open the camera

                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                        // SAVE_HISTORY set to false keeps this scan out of the scanner's history.
                        intent.setAction("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SAVE_HISTORY", false); // disable history
                        startActivityForResult(intent, SCANNER_BAR_CODE);

                    }
                }
            });

        }


        itemOrCodeAutocomplete.requestFocus();
        // With a threshold of 1, item suggestions start after one character.
        itemOrCodeAutocomplete.setThreshold(1);
        itemOrCodeAutocomplete.setAdapter(stockNameOrCodeAutoCompleteAdapter);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        itemOrCodeAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // The index refers to the adapter's current suggestion list, so the pick reads the
                // same list that the dropdown shows.
                stockAutoCompleteView = stockNameOrCodeAutoCompleteAdapter.getSuggestionList().get(i);

                itemOrCodeAutocomplete.setText(stockAutoCompleteView.getName());
                stockQty = stockAutoCompleteView.getInventoryQty();
                String defaultUnit = businessSetting.getDefaultUnit();
                fuelCapactiy = stockAutoCompleteView.getFuelCapacity();


                // If the business default unit is the liter label, the stored quantity is shown as
                // it is. Any other default is treated as gallons and converted. Both unit labels
                // take the default unit's text.
                if (defaultUnit.equalsIgnoreCase(literTxt.getString(0))) {
                    oldQtyEdt.setText(POSUtil.doubleToDecFormat(stockQty));
                    newStockUnitTextView.setText(defaultUnit);
                    oldStockUnitTextView.setText(defaultUnit);

                } else {
                    oldQtyEdt.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal(stockQty)));
                    newStockUnitTextView.setText(defaultUnit);
                    oldStockUnitTextView.setText(defaultUnit);
                }

            }
        });


    }

    private void loadAdjustStockData() {
        POSUtil.hideKeyboard(mainLayout, getContext());
        // Merges by stock name. If a row for the same stock exists, only its new quantity, and for
        // gallons its converted fields, is updated from the typed text, and the row's original old
        // quantity is kept.
        if (hasName(adjustStock.getStockName())) {
            AdjustStockDetail temp = adjustStockItemList.get(existingPos);
            if (temp.getUnitName().equalsIgnoreCase(literTxt.getString(0))) {
                Log.d("unit", temp.getUnitName());

                temp.setNewInventoryQty(Double.parseDouble(newQtyEdt.getText().toString()));
            } else {
                Log.d("unit", temp.getUnitName());
                // For a non-liter row, both the row's stored old quantity and the typed new
                // quantity are converted from gallons to liters. The results go into the ...ByGal
                // fields, and the row's new quantity takes the typed value.
                temp.setNewInventoryQty(Double.parseDouble(newQtyEdt.getText().toString()));
                Double oldQty = POSUtil.convertGalToLiters(temp.getOldInventoryQty());
                Double newQty = POSUtil.convertGalToLiters(Double.parseDouble(newQtyEdt.getText().toString()));
                temp.setOldQtyByGal(oldQty);
                temp.setNewQtyByGal(newQty);
            }


            // This add has no contains check, so a merged row can appear in updateList more than
            // once.
            updateList.add(temp);
        } else {
            // New rows go to the top of the list. Gallon rows also carry both quantities converted
            // to liters in their ...ByGal fields.
            if (adjustStock.getUnitName().equalsIgnoreCase(literTxt.getString(0))) {
                adjustStockItemList.add(0, adjustStock);
            } else {
                Double oldQty = POSUtil.convertGalToLiters(adjustStock.getOldInventoryQty());
                Double newQty = POSUtil.convertGalToLiters(adjustStock.getNewInventoryQty());
                adjustStock.setOldQtyByGal(oldQty);
                adjustStock.setNewQtyByGal(newQty);
                adjustStockItemList.add(0, adjustStock);
            }

            updateList.add(adjustStock);
        }
        updateViewData();


        foc = false;
        // A fresh instance is needed because the list now holds a reference to the previous one;
        // reusing it would change the stored row.
        adjustStock = new AdjustStockDetail();
    }

    /**
     * Case-sensitive exact match on stock name. It stops at the first match and stores its index
     * in existingPos; an empty list returns false.
     */
    private boolean hasName(String stockName) {
        for (int i = 0; i < adjustStockItemList.size(); i++) {
            if (stockName.equals(adjustStockItemList.get(i).getStockName())) {
                existingPos = i;
                return true;
            }
        }
        return false;
    }

    private void settingOnClickForEditSaleItem() {
        // The edit dialog's stock list passes the tapped stock, indexed by position into
        // stockItemList, to the StockItem overload of editSaleItem.
        stockListBtnEditItemMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stockListMaterialDialogEdit.show();
            }
        });
        rvAdapterforStockListMaterialDialogEdit.setmItemClickListener(new RVAdapterforStockListMaterialDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                editSaleItem(stockItemList.get(position));
                stockListMaterialDialogEdit.dismiss();
            }
        });

    }

    private void editSaleItem(StockItem stockItem) {

    }

    private void editSaleItem(StockAutoComplete stockAutoComplete) {
    }


    private void settingOnClickForDeliveryAndPickupDialog() {


    }

    /**
     * Keeps only the digits, in order. For example, "1,234.5" becomes "12345", which gives
     * 12345.0, so the decimal point is dropped. Text with no digits leaves "" and Double.valueOf
     * throws NumberFormatException.
     */
    private Double parseNumber(String number) {

        Log.w("STRING", "STRING" + number);
        String result = "";       // Result - will contain - "2332" for example
        Pattern pattern = Pattern.compile("([0-9])"); // Patter, that will search for symbols 0-9
        Matcher matcher = pattern.matcher(number);

        while (matcher.find()) {
            result = result + matcher.group();
        }
        return Double.valueOf(result);
    }



    /*
    Load UI
     */

    private void loadUI() {

        // The barcode button may be absent from a layout; onResume checks it for null before
        // wiring it.
        barcodeBtn = (ImageButton) mainLayout.findViewById(R.id.barcode);

        String connecting = ThemeUtil.getString(context, R.attr.connecting);

        View bluetooth_layout = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView iv = (ImageView) bluetooth_layout.findViewById(R.id.image_view);
        iv.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable spinnerAnimation = (AnimationDrawable) iv.getBackground();
        spinnerAnimation.start();


        saleDetailPrint = (FrameLayout) mainLayout.findViewById(R.id.sale_detail_print);

        itemOrCodeAutocomplete = (AutoCompleteTextView) mainLayout.findViewById(R.id.item_name_or_code);
        itemOrCodeAutocomplete.setTypeface(POSUtil.getTypeFace(context));


        payLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.pay_view);
        addItemLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.add_item_view);

        keyBoardView = (KeyBoardView) mainLayout.findViewById(R.id.key_board);

        saleItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_item_list_rv);

        saleIdTextView = (TextView) mainLayout.findViewById(R.id.sale_id_in_new_sale_tv);
        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_new_sale_tv);
        dateLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.sale_date_in_new_sale_ll);

        customerTextInputEditText = (AppCompatAutoCompleteTextView) mainLayout.findViewById(R.id.customer);


        unitTypeLayout = (LinearLayout) mainLayout.findViewById(R.id.unit_layout);
        oldQtyEdt = (TextView) mainLayout.findViewById(R.id.old_inventory_qty);
        oldQtyEdt.setTypeface(POSUtil.getTypeFace(context));

        newQtyEdt = (EditText) mainLayout.findViewById(R.id.new_inventory_qty);
        newQtyEdt.setTypeface(POSUtil.getTypeFace(context));
        saveQtyBtn = (AppCompatImageView) mainLayout.findViewById(R.id.saveStock);
        newStockUnitTextView = (TextView) mainLayout.findViewById(R.id.stock_unit_textview);
        oldStockUnitTextView = (TextView) mainLayout.findViewById(R.id.unit_text_view_1);
        saveAdjustStockList = (TextView) mainLayout.findViewById(R.id.save_adjust_stock_btn);
        remarkBtn = (TextView) mainLayout.findViewById(R.id.remark_btn);

        View headerView = mainLayout.findViewById(R.id.stock_item_view_header);
        TextView totalAmt = (TextView) headerView.findViewById(R.id.total_amount);

        // The total amount column in the list header is hidden, keeping its space.
        totalAmt.setVisibility(View.INVISIBLE);


        customerImageButton = (AppCompatImageButton) mainLayout.findViewById(R.id.customer_image_button);

        // On tablets in landscape the edit-item views live in the main layout; otherwise they come
        // from the edit-item dialog's view, which must already be built.
        if (POSUtil.isTabetLand(context)) {
            loadUIFromEditItemMaterialDialog(mainLayout);

            View mainView = mainLayout;

        } else {
            loadUIFromEditItemMaterialDialog(editItemMaterialDialog.getView());
        }

    }

    public void loadEditItemDialog() {
        String edit_sale_item_str = ThemeUtil.getString(context,R.attr.edit_sale_item);

        // Must be built before loadUI, which may read its view.
        editItemMaterialDialog = new MaterialDialog.Builder(context).customView(R.layout.add_item_sale_purchase, true).title(edit_sale_item_str).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").build();
    }


    public void clearInputAddItemMaterialDialog() {
        // Guarded because this may run before loadUI has bound the field.
        if (itemOrCodeAutocomplete != null) {
            itemOrCodeAutocomplete.setText("");
        }

    }


    /**
     * These views must be found, because onCreateView and settingOnClickForEditSaleItem
     * dereference them right away.
     */
    public void loadUIFromEditItemMaterialDialog(View mainView) {
        stockListBtnEditItemMd = (AppCompatImageButton) mainView.findViewById(R.id.stock_list_in_add_sale_item_btn);
        itemCodeTextInputEditTextEditItemMd = (TextView) mainView.findViewById(R.id.code_no_in_sale_purchase_TIET);
        itemNameTextInputEditTextEditItemMd = (TextView) mainView.findViewById(R.id.item_name_in_sale_purchase_TIET);
        focSwitchCompatEditItemMd = (SwitchCompat) mainView.findViewById(R.id.foc_in_sale_purchase_SC);
    }

    public void buildStockListDialog() {
        // The dialog adapter is constructed from the shared stockItemList, and refreshStockList
        // hands it that list again after each load.
        rvAdapterforStockListMaterialDialog = new RVAdapterforStockListMaterialDialog(stockItemList);
        stockListMaterialDialog = new MaterialDialog.Builder(context).adapter(rvAdapterforStockListMaterialDialog, new LinearLayoutManager(context)).build();
        stockListMaterialDialog.getRecyclerView().addOnScrollListener(new RecyclerViewScrollListener() {

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onLoadMore() {
                // Shows the loader, then after 500 ms on this Handler's thread fetches the next 9
                // stocks starting at the current size. For example, after the first 10, offset 10
                // adds up to 9 more, giving 19.
                rvAdapterforStockListMaterialDialog.setShowLoader(true);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stockItemList.addAll(stockManager.getAllActiveStocks(stockItemList.size(), 9));

                        rvAdapterforStockListMaterialDialog.setShowLoader(false);
                        refreshStockList();
                    }
                }, 500);
            }
        });
    }

    private void refreshStockList() {
        // The adapter is handed the list and fully notified after each page.
        rvAdapterforStockListMaterialDialog.setStockItemList(stockItemList);
        rvAdapterforStockListMaterialDialog.notifyDataSetChanged();
    }

    public void buildStockListDialogEdit() {
        // Same stock list source as buildStockListDialog, but without paging.
        rvAdapterforStockListMaterialDialogEdit = new RVAdapterforStockListMaterialDialog(stockItemList);
        stockListMaterialDialogEdit = new MaterialDialog.Builder(context).adapter(rvAdapterforStockListMaterialDialogEdit, new LinearLayoutManager(context)).build();
    }


    private void updateViewData() {
        // A change to the rows only needs the list redrawn, so this is the only step.
        refreshRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results for the scan request code are handled; any other result leaves
        // the field unchanged.
        if (requestCode == SCANNER_BAR_CODE && resultCode == Activity.RESULT_OK) {
            String scannedBarCode = intent.getStringExtra("SCAN_RESULT");
            String scannedBarCodeFormat = intent.getStringExtra("SCAN_RESULT_FORMAT");
            byte[] scannedBarCodeRawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
            int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
            // Integer.MIN_VALUE serves as the missing-value default, mapped here to null.
            Integer orientation = (intentOrientation == Integer.MIN_VALUE ? null : intentOrientation);
            String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
            itemOrCodeAutocomplete.clearListSelection();
            // The scanned text goes into the item autocomplete, which fires its watcher and opens
            // the dropdown. Selecting all of it lets the next typing replace it.
            itemOrCodeAutocomplete.setText(scannedBarCode);
            itemOrCodeAutocomplete.setSelection(itemOrCodeAutocomplete.getText().toString().length());
            itemOrCodeAutocomplete.setSelected(true);
            itemOrCodeAutocomplete.setSelectAllOnFocus(true);
            itemOrCodeAutocomplete.selectAll();

        }
    }


    @Override
    public void onActionDone(Discount discount) {
        // Closes the discount dialog, keeps the chosen discount, and sets it as the dialog's
        // default for the next time it opens.
        discountDialogFragment.dismiss();
        this.discount = discount;
        discountDialogFragment.setDefaultDiscount(discount);
        updateViewData();

    }

    public void checkPermission() {
        // Asks for the camera with request code 200 only when it is not yet granted. Both branches
        // make the same request, whether or not a rationale should be shown.
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)){
                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},200);
            }else{
                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},200);
            }
        }


    }

}
