/*
 * Drives a form that creates a new fuel stock item or edits an existing one, then saves it through
 * StockManager. onCreateView builds the managers and the category and unit chooser dialogs, binds
 * the views in loadUI, and only then attaches listeners in settingOnClick and textChangeListener,
 * because both read the bound views, the dialog adapters and the loaded lists. A Serializable
 * "stock" argument switches the form to edit mode and fills it from that item; quantities are
 * stored in liters and shown or read back in gallons depending on the unit label. Images come from
 * a picker, are cropped square by UCrop, compressed to PNG bytes and tracked in stockImageList,
 * newStockImageList and deleteImgIDList so a save can insert or update them. The save menu item
 * runs checkValidation, copies the fields with takeValuesFromView and calls addNewStock or
 * updateStock.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForCategoryMD;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForImageList;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForUnitMD;
import com.welmevia.android.petro.database.business.CategoryManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.business.UnitManager;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.Category;
import com.welmevia.android.petro.database.model.StockImage;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.database.model.Unit;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.ImagePicker;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.TypefaceSpan;
import com.welmevia.android.petro.views.FusionToast;
import com.example.imagedialogswipe.ImageDialogSwipe;
import com.google.zxing.client.android.CaptureActivity;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StockFormFragment extends Fragment {

    /**
     * Request code for the image picker intent; it must differ from SCANNER_BAR_CODE (10) and from
     * UCrop.REQUEST_CROP so onActivityResult can route each result to the right branch.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    /**
     * Request code for the ZXing scan activity, checked in the first switch of onActivityResult.
     */
    private final int SCANNER_BAR_CODE = 10;
    private StockItem stockItem;
    /**
     * Images currently shown in the horizontal strip. In edit mode settingOldValue replaces it
     * with the stored images; each cropped image is appended. The whole list is passed to
     * addNewStock when creating an item.
     */
    private List<StockImage> stockImageList;
    /**
     * Only the images added during this session. updateStock receives this list rather than
     * stockImageList, so images that already exist in the database are not inserted a second time.
     */
    private List<StockImage> newStockImageList;
    private RVAdapterForImageList rvAdapterForImageList;
    private ImageButton addNewCategoryBtn;
    private ImageButton addNewUnitBtn;
    private EditText categoryNameTextInputEditText;
    private EditText categoryDescriptionTextInputEditText;
    private Button categorySaveBtn;
    private Button categoryCancelBtn;
    private MaterialDialog addNewCategoryMaterialDialog;
    private MaterialDialog addNewUnitMaterialDialog;
    private EditText unitNameTextInputEditText;
    private EditText unitDescriptionTextInputEditText;
    private Button unitSaveBtn;
    private Button unitCancelBtn;
    private List<Category> categoryList;
    private CategoryManager categoryManager;
    private List<Unit> unitList;
    private UnitManager unitManager;
    private MaterialDialog categoryChooserMD;
    private RVAdapterForCategoryMD rvAdapterForCategoryMD;
    private RVAdapterForUnitMD rvAdapterForUnitMD;
    private MaterialDialog unitChooserMD;
    private TextView categoryTextView;
    private TextView unitTextView;
    private Context context;
    private StockManager stockManager;
    private LinearLayout unitTypeLayout;
    private String categoryName;
    private String categoryDescription;
    private SettingManager settingManager;
    private BusinessSetting businessSetting;
    private String unitName;
    private TextView capacityUnitTextView;
    private TextView reorderUnitTextView;
    private String unitDescription;
    private EditText barCodeEditText;
    private String stockCode;
    private String barCode;
    private String itemName;
    private String description;
    /**
     * Values in this block are filled by takeValuesFromView just before a save; quantities and
     * capacity hold liters whatever unit the form displays.
     */
    private Double fuelCapacity = 0.0;
    private Double inventoryQty = 0.0;
    private Double reorderLevel = 0.0;
    private Double purchasePrice = 0.0;
    private Double wholeSalePrice = 0.0;
    private Double wholeSalePricePercent = 0.0;
    private Double normalSalePrice = 0.0;
    private Double normalSalePricePercent = 0.0;
    private Double retailPrice = 0.0;
    private Double retailPricePercent = 0.0;
    /**
     * Category id used when saving; it stays 1 until the user picks a category or edit mode copies
     * the item's category id.
     */
    private Long categoryId = 1l;
    /**
     * Unit id passed to the manager on save: settingOnClick takes it from the first or second unit
     * in unitList, settingOldValue sets 1 or 2 in edit mode, and a pick in the unit chooser
     * overwrites it.
     */
    private Long unitId;
    private EditText stockDescriptionEditText;
    private EditText wholeSaleEditText;
    private ImageButton barcodeBtn;
    private EditText inventoryQtyEditText;
    private EditText fuelCapacityEditText;
    private EditText reorderLevelEditText;
    private EditText purchasePriceEditText;
    private TextView wholeSalePercentTextView;
    private EditText retailPriceEditText;
    private TextView retailSalePercentTextView;
    /**
     * True only when the arguments carried a "stock" item; it selects the duplicate-code rule in
     * stockCodeValidation and checkValidation and the update path in saveStockItemInformation.
     */
    private boolean isEdit = false;
    private EditText itemNameEditText;
    private EditText stockCodeEditText;
    private byte[] stockIcon;
    private LinearLayout priceLinearLayout;
    private LinearLayout priceLinearLayoutBtn;
    private LinearLayout generalLinearLayout;
    private LinearLayout generalLinearLayoutBtn;
    private ImageButton priceImageButton;
    private ImageButton generalImageButton;
    private View mainLayoutView;
    private ImageView imageView;
    /**
     * Ids of images removed from the strip, handed to updateStock so it can delete them from the
     * stored item.
     */
    private List<Long> deleteImgIDList;
    private GrantPermission grantPermission;
    /**
     * Set to "liter" or "gallon" by the unit toggle and the unit chooser, and read by
     * updatePetroQty to choose its conversion direction.
     */
    String petroType;
    private ImageView viewImage;
    private MaterialDialog imageMaterialDialog;
    /**
     * Quantity in liters, taken from the stored item in edit mode or parsed from the inventory
     * field when a unit is chosen.
     */
    private Double liters = 0.0;
    private Double gallons = 0.0;
    /**
     * Theme-resolved labels for the liter and gallon units; index 0 holds the text. Comparisons
     * against the unit label decide whether quantities need conversion.
     */
    private TypedArray literTxt;
    private TypedArray gallonTxt;
    TypedArray literStr;
    TypedArray gallonStr;

    public StockFormFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means no container layout parameters are applied to the
        // root while inflating.
        mainLayoutView = inflater.inflate(R.layout.stock_form_fragment_new, null);
        this.context = getContext();
        // Pan mode keeps the layout size fixed and shifts the window so the focused field stays
        // visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the save item would never appear.
        setHasOptionsMenu(true);

        // The themed liter and gallon texts must be read before settingOnClick and
        // settingOldValue, which both compare against literTxt.
        literTxt = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});
        gallonTxt = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});

        deleteImgIDList = new ArrayList<>();
        newStockImageList = new ArrayList<>();
        grantPermission = new GrantPermission(this);

        categoryManager = new CategoryManager(context);
        unitManager = new UnitManager(context);
        stockManager = new StockManager(context);
        settingManager = new SettingManager(this.context);
        // The business default unit read here decides the initial unit label and whether stored
        // liter values are converted to gallons for display.
        businessSetting = settingManager.getBusinessSetting();
        // The chooser dialogs are built before settingOnClick because that method reads
        // categoryList and unitList and attaches click listeners to the two dialog adapters.
        buildCategoryChooserDialog();
        buildUnitChooserDialog();
        stockImageList = new ArrayList<>();
        MainActivity.setCurrentFragment(this);
        // The adapter starts with the first list instance; later instances reach it through
        // refreshRecyclerView, which calls setStockImageList.
        rvAdapterForImageList = new RVAdapterForImageList(stockImageList);
        // Every view field is bound here, so no view may be touched before this call.
        loadUI();
        // Reloads unitList from UnitManager before settingOnClick indexes into it.
        addUnitSpinner();
        capacityUnitTextView.setText(unitTextView.getText());
        reorderUnitTextView.setText(unitTextView.getText());
        // A fresh list replaces the field; the adapter keeps the earlier instance until
        // refreshRecyclerView hands it the current one.
        stockImageList = new ArrayList<>();

        RecyclerView mRecyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.img_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(rvAdapterForImageList);
        // Deleting an image records its id first, while the element can still be read by position,
        // then drops it from the new-image list and the strip before redrawing.
        rvAdapterForImageList.setDeletClickListener(new RVAdapterForImageList.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                deleteImgIDList.add(stockImageList.get(position).getId());
                // List.contains and remove use equals, so an image cropped in this session matches
                // when the same object is deleted again.
                if (newStockImageList.contains(stockImageList.get(position))) {
                    newStockImageList.remove(stockImageList.get(position));
                }
                stockImageList.remove(position);
                refreshRecyclerView();
            }
        });
        // Touches on the whole form are forwarded to the adapter, which works with the long-click
        // edit mode switched on just after.
        mainLayoutView.setOnTouchListener(rvAdapterForImageList);
        rvAdapterForImageList.setLongClickEditModeOn(true);

        settingOnClick();
        textChangeListener();

        generalLinearLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header toggles its section; the image button's selected state is true while
                // the section is hidden and false while it is shown.
                if (generalLinearLayout.isShown()) {
                    generalLinearLayout.setVisibility(View.GONE);
                    generalImageButton.setSelected(true);

                } else {
                    generalImageButton.setSelected(false);
                    generalLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        priceLinearLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceLinearLayout.isShown()) {
                    priceLinearLayout.setVisibility(View.GONE);
                    priceImageButton.setSelected(true);

                } else {
                    priceImageButton.setSelected(false);
                    priceLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The stock code is revalidated after every edit so the duplicate-code error appears while
        // typing.
        stockCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stockCodeValidation();
            }
        });
        // Edit mode is chosen only when the arguments contain the "stock" key; the item is read
        // back as a Serializable.
        if (getArguments() != null && getArguments().containsKey("stock")) {
            TypedArray str1 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.edit_stock});
            stockItem = (StockItem) getArguments().getSerializable("stock");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(str1.getString(0));
        } else {
            TypedArray str2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.new_stock});
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(str2.getString(0));
        }
        //assigning oldvalue if any for editing stock
        if (stockItem != null) {
            // isEdit must be true before assigningOldValue, because setting the code text fires
            // the stock-code watcher; in new-item mode the item's own code would be flagged as
            // already existing.
            isEdit = true;
            assigningOldValue();
        }
        // The picker opens at once only when GrantPermission reports the permissions as granted;
        // otherwise onRequestPermissionsResult opens it after the user grants them.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grantPermission.requestPermissions()) {
                    onPickImage();
                }
            }
        });

        // Tapping an image opens a swipeable viewer over the raw bytes of every image in the
        // strip, starting at the tapped position.
        rvAdapterForImageList.setmClickListener(new RVAdapterForImageList.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List images = new ArrayList<>();
                for (StockImage image : stockImageList) {
                    images.add(image.getImage());
                }
                ImageDialogSwipe imageDialogSwipe = new ImageDialogSwipe(images);
                imageDialogSwipe.setCurrentPos(position);
                imageDialogSwipe.show(getFragmentManager(), "swipe");


            }
        });
        return mainLayoutView;
    }

    /**
     * Rewrites the inventory field from qty. With petroType "gallon" it converts liters to
     * gallons, only when the field is non-empty, and shows eight decimals; otherwise it converts
     * gallons to liters when the unit label is the fixed literal or the themed liter text, else
     * liters to gallons, with three decimals. For example, a converted value of 2.5 is shown as
     * "2.50000000" in the first branch and "2.500" in the others.
     */
    private void updatePetroQty(String petroType, double qty) {
        if (petroType.equalsIgnoreCase("gallon")) {
            if (inventoryQtyEditText.getText().toString().trim().length() > 0) {
                DecimalFormat decimalFormat = new DecimalFormat("#0.00000000");
                gallons = POSUtil.convertLiterToGal(qty);
                inventoryQtyEditText.setText(decimalFormat.format(gallons));
            }
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#0.000");
            if (unitTextView.getText().toString().equals("လီတာ") || unitTextView.getText().toString().equalsIgnoreCase(literTxt.getString(0))) {
                double convertedQty = POSUtil.convertGalToLiters(qty);
                inventoryQtyEditText.setText(decimalFormat.format(convertedQty));
            } else {
                double convertedQty = POSUtil.convertLiterToGal(qty);
                inventoryQtyEditText.setText(decimalFormat.format(convertedQty));
            }
        }
    }

    /**
     * The scan listener is reattached on every resume. A tap first asks for the camera permission
     * when it is missing and starts the scanner only if it is already granted, so after granting,
     * the scan starts on the next tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (barcodeBtn != null)
            barcodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockFormFragment.this.checkPermission();
                    if (ContextCompat.checkSelfPermission(StockFormFragment.this.getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent zxing = new Intent(getContext(), CaptureActivity.class);
                        // The SCAN action and SAVE_HISTORY false are intent extras read by the
                        // ZXing capture activity; the result returns under SCANNER_BAR_CODE.
                        zxing.setAction("com.google.zxing.client.android.SCAN");
                        zxing.putExtra("SAVE_HISTORY", false);
                        startActivityForResult(zxing, SCANNER_BAR_CODE);
                    }
                }
            });

    }

    /**
     * Requests the camera permission with code 200 only when it is not granted and no rationale
     * should be shown; when a rationale is due, it does nothing.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 200);
        }
    }

    /**
     * Returns true when the trimmed code is free or, in edit mode, equals the item's own code
     * ignoring case; otherwise it shows the themed duplicate error and returns false. For example,
     * editing an item with code "A01", typing "a01" passes without a database lookup, while typing
     * "B02" passes only if StockManager finds no item with that code.
     */
    private boolean stockCodeValidation() {
        if (isEdit == false) {
            if (stockManager.checkStockCodeExists(stockCodeEditText.getText().toString().trim()) == false) {
                stockCodeEditText.setError(null);
                return true;
            } else {
                TypedArray str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.stock_code_already_exist});
                stockCodeEditText.setError(str.getString(0));
            }
        } else {
            if (stockItem.getCodeNo().equalsIgnoreCase(stockCodeEditText.getText().toString().trim())) {
                return true;

            } else {
                if (stockManager.checkStockCodeExists(stockCodeEditText.getText().toString().trim()) == false) {
                    stockCodeEditText.setError(null);
                    return true;
                } else {
                    TypedArray str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.stock_code_already_exist});
                    stockCodeEditText.setError(str.getString(0));
                }


            }

        }
        return false;

    }

    /**
     * check vaildation for adding new category
     *
     * @return true if validation is success or false
     */
    public boolean checkVaildationForAddNewCategoryDialog() {
        // Stores the trimmed name and description in fields for a later save, then fails with a
        // themed error when the name is empty or CategoryManager already has that name.
        boolean isValidation = false;
        categoryName = categoryNameTextInputEditText.getText().toString().trim();
        categoryDescription = categoryDescriptionTextInputEditText.getText().toString().trim();
        if (categoryNameTextInputEditText.getText().toString().trim().length() < 1) {
            TypedArray str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_category_name});
            categoryNameTextInputEditText.setError(str.getString(0));
        } else {
            if (categoryManager.checkNameExist(categoryName)) {
                TypedArray str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.category_already_exist});
                categoryNameTextInputEditText.setError(str.getString(0));
            } else {
                isValidation = true;
            }
        }

        return isValidation;
    }

    /**
     * check vaildation for adding new unit
     *
     * @return true if validation is success or false
     */
    public boolean checkVaildationForAddNewUnitDialog() {
        // Same rules as the category check: an empty unit name or one UnitManager already knows
        // sets an error and returns false.
        boolean isValidation = false;
        unitName = unitNameTextInputEditText.getText().toString().trim();
        unitDescription = unitDescriptionTextInputEditText.getText().toString().trim();
        if (unitNameTextInputEditText.getText().toString().trim().length() < 1) {
            TypedArray str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_unit_name});
            unitNameTextInputEditText.setError(str.getString(0));
        } else {
            if (unitManager.checkUnitExists(unitName)) {
                TypedArray str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.unit_already_exist});
                unitNameTextInputEditText.setError(str.getString(0));
            } else {
                isValidation = true;
            }
        }
        return isValidation;
    }

    /**
     * Recomputes both markup labels after any price edit, but only when a purchase price is
     * present, since each percentage divides by it. A NumberFormatException from the wholesale
     * computation is swallowed, leaving the previous wholesale percentage on screen.
     */
    public void settingPricePercent() {
        if (purchasePriceEditText.getText().toString().trim().length() > 0) {
            purchasePrice = Double.parseDouble(purchasePriceEditText.getText().toString().trim());
            if (retailPriceEditText.getText().toString().trim().length() > 0) {
                setRetailPricePercent();
            }
            if (wholeSaleEditText.getText().toString().trim().length() > 0) {
                try {
                    setWholeSalePecent();
                } catch (NumberFormatException e) {

                }

            }


        }
    }

    /**
     * Markup over purchase price, as a percentage: purchase 80 and wholesale 100 give (100 - 80) /
     * 80 * 100 = 25. With purchase 0, double division yields Infinity or NaN instead of throwing.
     */
    private void setWholeSalePecent() {
        wholeSalePricePercent = (wholeSaleEditText.getText().toString().trim() != null ? Double.parseDouble(wholeSaleEditText.getText().toString()) : 0) - purchasePrice;
        wholeSalePricePercent = (wholeSalePricePercent / purchasePrice) * 100;
        wholeSalePercentTextView.setText(POSUtil.PercentFromat(wholeSalePricePercent));

    }

    /**
     * Same formula for retail: purchase 80 and retail 120 give (120 - 80) / 80 * 100 = 50.
     */
    private void setRetailPricePercent() {
        retailPricePercent = Double.parseDouble(retailPriceEditText.getText().toString().trim()) - purchasePrice;
        retailPricePercent = (retailPricePercent / purchasePrice) * 100;
        retailSalePercentTextView.setText(POSUtil.PercentFromat(retailPricePercent));
    }

    /**
     * Each price field recomputes both percentages after any change, so editing the purchase price
     * updates the wholesale and retail labels too.
     */
    public void textChangeListener() {
        retailPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                settingPricePercent();
            }
        });
        // A second watcher on the retail field; both call settingPricePercent, which recomputes
        // from the current texts, so running it twice yields the same labels.
        retailPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                settingPricePercent();
            }
        });
        wholeSaleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                settingPricePercent();
            }
        });
        purchasePriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                settingPricePercent();
            }
        });


    }

    /**
     * Order matters: settingOldValue loads ids and the stored images, settingOldValueToUI fills
     * the views, and refreshRecyclerView then hands the loaded image list to the adapter.
     */
    public void assigningOldValue() {
        Log.d("here", "7");
        settingOldValue();
        settingOldValueToUI();
        refreshRecyclerView();
    }


    /**
     * The adapter is given the current list reference before notifying, because stockImageList is
     * reassigned during setup and edit loading.
     */
    private void refreshRecyclerView() {
        rvAdapterForImageList.setStockImageList(stockImageList);
        rvAdapterForImageList.notifyDataSetChanged();
    }

    /**
     * Stored quantities are in liters. They are shown unchanged when the default unit equals the
     * themed liter text, and converted to gallons otherwise. The inventory field is then disabled, so an
     * existing item's quantity cannot be edited from this form.
     */
    private void settingOldValueToUI() {
        Log.d("here", "6");
        // Setting the code fires the stock-code watcher; since isEdit is already true, the item's
        // own code passes.
        stockCodeEditText.setText(stockItem.getCodeNo());
        barCodeEditText.setText(stockItem.getBarcode());
        itemNameEditText.setText(stockItem.getName());
        categoryTextView.setText(stockItem.getCategoryName());
        // The label shows the business default unit, not a unit stored on the item, and
        // takeValuesFromView later reads this label to decide conversions.
        unitTextView.setText(businessSetting.getDefaultUnit());
        // Purchase is set before retail and wholesale so their watchers find a purchase price and
        // fill both percentage labels.
        purchasePriceEditText.setText(POSUtil.doubleToString(stockItem.getPurchasePrice()));
        retailPriceEditText.setText(POSUtil.doubleToString(stockItem.getRetailPrice()));
        wholeSaleEditText.setText(POSUtil.doubleToString(stockItem.getWholesalePrice()));
        if (businessSetting.getDefaultUnit().equalsIgnoreCase(literTxt.getString(0))) {
            reorderLevelEditText.setText(POSUtil.doubleToDecFormat(stockItem.getReorderLevel()));
            inventoryQtyEditText.setText(POSUtil.doubleToDecFormat(stockItem.getInventoryQty()));
            fuelCapacityEditText.setText(POSUtil.doubleToDecFormat(stockItem.getFuelCapacity()));

        } else {
            reorderLevelEditText.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal(stockItem.getReorderLevel())));
            inventoryQtyEditText.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal(stockItem.getInventoryQty())));
            fuelCapacityEditText.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal(stockItem.getFuelCapacity())));

        }

        stockDescriptionEditText.setText(stockItem.getDescription());
        inventoryQtyEditText.setEnabled(false);
        // The unit suffixes beside capacity and reorder level copy the label set above.
        capacityUnitTextView.setText(unitTextView.getText());
        reorderUnitTextView.setText(unitTextView.getText());
    }

    /**
     * Copies edit-mode state from the stored item: the category id, the stored liter quantity, a
     * unit id of 1 for the liter default and 2 otherwise, and the images kept for the item's id.
     */
    private void settingOldValue() {
        Log.d("here", inventoryQtyEditText.getText().toString());
        categoryId = stockItem.getCategoryID();
        liters = stockItem.getInventoryQty();

        if (businessSetting.getDefaultUnit().equalsIgnoreCase(literTxt.getString(0)))
            unitId = 1l;
        else
            unitId = 2l;

        categoryId = stockItem.getCategoryID();

        stockImageList = stockManager.getImagesByStockID(stockItem.getId());
    }

    /**
     * Runs before any edit values are loaded and expects unitList to hold at least two units and
     * categoryList at least one. For the liter default it takes the first unit; otherwise it takes
     * the second unit and converts the field texts from liters to gallons, so those fields must
     * hold parseable numbers at this point.
     */
    public void settingOnClick() {
        Log.d("here", "4");
        if (businessSetting.getDefaultUnit().equalsIgnoreCase(literTxt.getString(0))) {
            unitTextView.setText(unitList.get(0).getUnit());
            unitId = unitList.get(0).getId();
            capacityUnitTextView.setText(unitTextView.getText());
            reorderUnitTextView.setText(unitTextView.getText());
            reorderLevelEditText.setText(reorderLevelEditText.getText().toString());
            inventoryQtyEditText.setText(inventoryQtyEditText.getText().toString());
            fuelCapacityEditText.setText(fuelCapacityEditText.getText().toString());
        } else {
            unitTextView.setText(unitList.get(1).getUnit());
            unitId = unitList.get(1).getId();
            capacityUnitTextView.setText(unitTextView.getText());
            reorderUnitTextView.setText(unitTextView.getText());
            reorderLevelEditText.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal(Double.valueOf(reorderLevelEditText.getText().toString()))));
            inventoryQtyEditText.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal(Double.valueOf(inventoryQtyEditText.getText().toString()))));
            fuelCapacityEditText.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal(Double.valueOf(inventoryQtyEditText.getText().toString()))));
        }
        // The category label starts at the first loaded category while categoryId keeps its
        // initial value until a pick.
        categoryTextView.setText(categoryList.get(0).getName());
        // The unit row swaps the labels between the liter and gallon texts without converting the
        // entered numbers or changing unitId. Because takeValuesFromView reads this label, a field
        // holding 10 under the gallon label is saved as convertGalToLiters(10). petroType records
        // the unit being switched away from.
        unitTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unitTextView.getText().toString().equals("\u101c\u102d\u102e\u1010\u102c") || unitTextView.getText().toString().equalsIgnoreCase(literTxt.getString(0))) {
                    unitTextView.setText(gallonTxt.getString(0));
                    capacityUnitTextView.setText(gallonTxt.getString(0));
                    reorderUnitTextView.setText(gallonTxt.getString(0));
                    petroType = "liter";
                    Log.d("here", "2");
                } else {
                    unitTextView.setText(literTxt.getString(0));
                    capacityUnitTextView.setText(literTxt.getString(0));
                    reorderUnitTextView.setText(literTxt.getString(0));
                    petroType = "gallon";
                    Log.d("here", "3");
                }

            }
        });

        // A pick in the unit chooser sets unitId and the label and parses the inventory field into
        // liters, so that field must hold a number. Unlike the toggle, petroType here names the
        // unit just chosen.
        rvAdapterForUnitMD.setmItemClickListener(new RVAdapterForUnitMD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                unitId = unitList.get(position).getId();
                unitTextView.setText(unitList.get(position).getUnit());
                liters = Double.parseDouble(inventoryQtyEditText.getText().toString());
                Log.d("check", unitTextView.getText().toString());
                Log.d("here", "1");
                // The unit label counts as liters when it equals either the fixed literal or the
                // themed liter text.
                if (unitTextView.getText().toString().equals("\u101c\u102d\u102e\u1010\u102c") || unitTextView.getText().toString().equalsIgnoreCase(literTxt.getString(0))) {
                    capacityUnitTextView.setText(unitTextView.getText());
                    reorderUnitTextView.setText(unitTextView.getText());
                    petroType = "liter";
                    Log.d("here", "2");
                } else {

                    capacityUnitTextView.setText(unitTextView.getText());
                    reorderUnitTextView.setText(unitTextView.getText());
                    petroType = "gallon";
                    Log.d("here", "3");
                }

                unitChooserMD.dismiss();
            }
        });


        // A category pick stores both the id used for saving and the shown name, then closes the
        // chooser.
        rvAdapterForCategoryMD.setmItemClickListener(new RVAdapterForCategoryMD.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                categoryId = categoryList.get(position).getId();
                categoryTextView.setText(categoryList.get(position).getName());
                categoryChooserMD.dismiss();
            }
        });

        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryChooserMD.show();
            }
        });

    }

    /**
     * Nothing is saved unless checkValidation passes. A new item goes to addNewStock with every
     * image and pops back; an edit goes to updateStock with removed ids and new images only, then
     * restarts MainActivity with a "navi" extra after setting StockContainerTabFragment as
     * current. When the manager returns false, the form stays open.
     */
    private void saveStockItemInformation() {
        if (checkValidation()) {
            if (isEdit == false) {
                // Fields are copied only after validation, so the parses in takeValuesFromView see
                // non-empty purchase and retail text.
                takeValuesFromView();

                if (stockManager.addNewStock(stockCode, barCode, itemName, categoryId, unitId,
                        inventoryQty, fuelCapacity, reorderLevel, purchasePrice, wholeSalePrice,
                        normalSalePrice, retailPrice, stockImageList, description)) {
                    context.getTheme().obtainStyledAttributes(new int[]{R.attr.stock_added_successfully});
                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                    getActivity().onBackPressed();
                }
            } else {
                takeValuesFromView();

                if (stockManager.updateStock(stockCode, barCode, itemName, categoryId, unitId,
                        inventoryQty, fuelCapacity, reorderLevel, purchasePrice, wholeSalePrice,
                        normalSalePrice, retailPrice, deleteImgIDList, newStockImageList, description, stockItem.getId())) {

                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                    MainActivity.setCurrentFragment(new StockContainerTabFragment());
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("navi",true);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * The picker result returns to onActivityResult under REQUEST_SELECT_PICTURE, which passes the
     * image on to cropping.
     */
    public void onPickImage() {
        Intent intent = ImagePicker.getPickImageIntent(context);
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Resets the add-category inputs and their error so the dialog starts empty when opened again.
     */
    public void clearAddNewCategoryDialogData() {
        categoryNameTextInputEditText.setError(null);
        categoryNameTextInputEditText.setText(null);
        categoryDescriptionTextInputEditText.setText(null);
    }

    /**
     * Reloads categories from the database and hands the new list to the chooser adapter before
     * redrawing it.
     */
    public void refreshCategoryList() {
        categoryList = categoryManager.getAllCategories();
        rvAdapterForCategoryMD.setCategoryList(categoryList);
        rvAdapterForCategoryMD.notifyDataSetChanged();

    }


    /**
     * Reloads units and pushes them to the chooser; the two log calls read the first and second
     * units, so fewer than two units throws here.
     */
    public void refreshUnitList() {
        unitList = unitManager.getAllUnits();
        rvAdapterForUnitMD.setUnitList(unitList);
        Log.d("unitList", unitList.get(0).getUnit());
        Log.d("unitList", unitList.get(1).getUnit());
        rvAdapterForUnitMD.notifyDataSetChanged();

    }

    public void clearAddNewUnitDialogData() {
        unitNameTextInputEditText.setError(null);
        unitNameTextInputEditText.setText(null);
        unitDescriptionTextInputEditText.setText(null);
    }

    /**
     * Builds an adapter-backed chooser dialog with the Zawgyi-One font for both of the builder's
     * typeface slots; the adapter's click listener is attached later in settingOnClick.
     */
    public void buildCategoryChooserDialog() {
        categoryList = categoryManager.getAllCategories();
        rvAdapterForCategoryMD = new RVAdapterForCategoryMD(categoryList);
        categoryChooserMD = new MaterialDialog.Builder(context).
                adapter(rvAdapterForCategoryMD, null).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").
                build();
    }

    public void buildUnitChooserDialog() {
        unitList = unitManager.getAllUnits();
        rvAdapterForUnitMD = new RVAdapterForUnitMD(unitList);
        unitChooserMD = new MaterialDialog.Builder(context).
                adapter(rvAdapterForUnitMD, null).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").
                build();
    }


    /**
     * Shows a short Snackbar anchored to the given view.
     */
    public void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Copies the form into fields and converts quantities to liters unless the unit label equals
     * the themed liter text. Under the gallon label, a reorder level of "2" becomes
     * convertGalToLiters(2). The null checks on trimmed text always pass, so the length checks
     * decide: empty capacity, quantity, reorder level or wholesale become 0. Purchase and retail
     * are parsed without a length check and rely on checkValidation having rejected empty text.
     */
    public void takeValuesFromView() {
        stockCode = stockCodeEditText.getText().toString().trim();
        barCode = barCodeEditText.getText().toString().trim();
        itemName = itemNameEditText.getText().toString().trim();
        description = stockDescriptionEditText.getText().toString().trim();
        if (fuelCapacityEditText.getText().toString().trim() != null && fuelCapacityEditText.getText().toString().trim().length() > 0) {
            // Only the themed liter text counts as liters here; the fixed literal accepted by the
            // unit listeners is converted as gallons.
            if (unitTextView.getText().toString().equalsIgnoreCase(literTxt.getString(0)))
                fuelCapacity = Double.parseDouble(fuelCapacityEditText.getText().toString().trim());
            else
                fuelCapacity = POSUtil.convertGalToLiters(Double.parseDouble(fuelCapacityEditText.getText().toString()));
        } else {
            fuelCapacity = 0d;
        }

        if (inventoryQtyEditText.getText().toString().trim() != null && inventoryQtyEditText.getText().toString().trim().length() > 0) {
            if (unitTextView.getText().toString().equalsIgnoreCase(literTxt.getString(0))) {
                inventoryQty = Double.parseDouble(inventoryQtyEditText.getText().toString());
                Log.d("iqty", "" + inventoryQty);
            } else {
                inventoryQty = POSUtil.convertGalToLiters(Double.parseDouble(inventoryQtyEditText.getText().toString()));
                Log.d("iqty", "" + inventoryQty);
            }

        } else
            inventoryQty = 0d;

        if (reorderLevelEditText.getText().toString().trim() != null && reorderLevelEditText.getText().toString().trim().length() > 0) {
            if (unitTextView.getText().toString().equalsIgnoreCase(literTxt.getString(0)))
                reorderLevel = Double.parseDouble(reorderLevelEditText.getText().toString());
            else
                reorderLevel = POSUtil.convertGalToLiters(Double.parseDouble(reorderLevelEditText.getText().toString()));
        } else
            reorderLevel = 0d;
        if (purchasePriceEditText.getText().toString().trim() != null) {
            purchasePrice = Double.parseDouble(purchasePriceEditText.getText().toString());
        } else
            purchasePrice = 0d;


        if (retailPriceEditText.getText().toString().trim() != null) {
            retailPrice = Double.parseDouble(retailPriceEditText.getText().toString());
        } else
            retailPrice = 0d;

        if (wholeSaleEditText.getText().toString().trim().length() > 0) {
            wholeSalePrice = Double.parseDouble(wholeSaleEditText.getText().toString());
        } else
            wholeSalePrice = 0d;
    }

    /**
     * Checks every field and sets all applicable errors rather than stopping at the first, so the
     * user sees each problem at once. Any failed rule leaves isValidation false; the stock-code
     * result is assigned first, and later checks only clear it.
     */
    public Boolean checkValidation() {
        Boolean isValidation = true;
        TypedArray str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_itemcode_or_choose});
        TypedArray stockcodestr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.stock_code_already_exist});
        if (stockCodeEditText.getText().toString().trim().length() < 1) {
            // The error text is wrapped in a TypefaceSpan so it renders in the Zawgyi-One font.
            SpannableString s = new SpannableString(str.getString(0));
            s.setSpan(new TypefaceSpan(context, "Zawgyi-One.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            stockCodeEditText.setError(s);
            isValidation = false;
        } else {
            isValidation = stockCodeValidation();
        }
        // Repeats the duplicate-code rule from stockCodeValidation: in new-item mode any existing
        // code fails, and in edit mode only a changed code is looked up.
        if (isEdit == false) {
            if (stockManager.checkStockCodeExists(stockCodeEditText.getText().toString().trim())) {
                isValidation = false;
                stockCodeEditText.setError(stockcodestr.getString(0));
            }
        } else {
            if (stockItem.getCodeNo().equalsIgnoreCase(stockCodeEditText.getText().toString().trim()) == false) {
                if (stockManager.checkStockCodeExists(stockCodeEditText.getText().toString().trim())) {
                    isValidation = false;
                    stockCodeEditText.setError(stockcodestr.getString(0));
                }
            }
        }
        if (itemNameEditText.getText().toString().trim().length() < 1) {
            TypedArray str2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_name});
            itemNameEditText.setError(str2.getString(0));
            isValidation = false;
        }

        if (purchasePriceEditText.getText().toString().trim().length() < 1) {
            TypedArray str5 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_purchase_price});
            isValidation = false;
            purchasePriceEditText.setError(str5.getString(0));
        }
        if (retailPriceEditText.getText().toString().trim().length() < 1) {
            TypedArray str6 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_retail_price});
            isValidation = false;
            retailPriceEditText.setError(str6.getString(0));
        }

        //Check Invertory
        if (inventoryQtyEditText.getText().toString().trim().length() > 0) {

            double inventoryQuantity = Double.parseDouble(inventoryQtyEditText.getText().toString());

            Double inventoryQuantityInDouble = Double.valueOf(inventoryQuantity);

            String str_inventoryQtyEditText = inventoryQuantityInDouble.toString();

            String[] split_str_inventoryQtyEditText = str_inventoryQtyEditText.split("\\.");

            int decimalLength = split_str_inventoryQtyEditText[0].length();

            int integerLength = split_str_inventoryQtyEditText[1].length();

        }

        return isValidation;

    }

    /**
     * Reloads the category list without passing it to the chooser adapter.
     */
    public void initializeCategory() {
        categoryList = categoryManager.getAllCategories();
    }


    /**
     * Fills unitList from UnitManager; the string list built above stays local to the method.
     */
    public void addUnitSpinner() {
        ArrayList<String> unit = new ArrayList<>();
        unit.add("Package");
        unit.add("Pkg");
        unitList = unitManager.getAllUnits();

    }

    /**
     * Binds every form view from mainLayoutView and applies the POSUtil typeface to most of them;
     * the inventory field and the collapsible headers keep their default font.
     */
    public void loadUI() {
        barcodeBtn = (ImageButton) mainLayoutView.findViewById(R.id.barcode);
        stockCodeEditText = (EditText) mainLayoutView.findViewById(R.id.item_code_et);
        stockCodeEditText.setTypeface(POSUtil.getTypeFace(context));
        unitTypeLayout = (LinearLayout) mainLayoutView.findViewById(R.id.unit);
        barCodeEditText = (EditText) mainLayoutView.findViewById(R.id.bar_code_et);
        barCodeEditText.setTypeface(POSUtil.getTypeFace(context));
        itemNameEditText = (EditText) mainLayoutView.findViewById(R.id.item_name_et);
        itemNameEditText.setTypeface(POSUtil.getTypeFace(context));
        categoryTextView = (TextView) mainLayoutView.findViewById(R.id.category_sp);
        categoryTextView.setTypeface(POSUtil.getTypeFace(context));
        inventoryQtyEditText = (EditText) mainLayoutView.findViewById(R.id.inventory_qty_et);
        reorderLevelEditText = (EditText) mainLayoutView.findViewById(R.id.reorder_level_et);
        reorderLevelEditText.setTypeface(POSUtil.getTypeFace(context));
        purchasePriceEditText = (EditText) mainLayoutView.findViewById(R.id.purchase_price_et);
        purchasePriceEditText.setTypeface(POSUtil.getTypeFace(context));
        unitTextView = (TextView) mainLayoutView.findViewById(R.id.unit_sp);
        unitTextView.setTypeface(POSUtil.getTypeFace(context));
        wholeSaleEditText = (EditText) mainLayoutView.findViewById(R.id.whole_sale_price_et);
        wholeSaleEditText.setTypeface(POSUtil.getTypeFace(context));
        retailPriceEditText = (EditText) mainLayoutView.findViewById(R.id.retail_price_et);
        retailPriceEditText.setTypeface(POSUtil.getTypeFace(context));
        stockDescriptionEditText = (EditText) mainLayoutView.findViewById(R.id.description_et);
        stockDescriptionEditText.setTypeface(POSUtil.getTypeFace(context));
        addNewCategoryBtn = (ImageButton) mainLayoutView.findViewById(R.id.add_new_category_btn);
        priceLinearLayout = (LinearLayout) mainLayoutView.findViewById(R.id.price_ll);
        priceLinearLayoutBtn = (LinearLayout) mainLayoutView.findViewById(R.id.ll_btn2);
        generalLinearLayout = (LinearLayout) mainLayoutView.findViewById(R.id.general_information_ll);
        generalLinearLayoutBtn = (LinearLayout) mainLayoutView.findViewById(R.id.ll_btn1);
        priceImageButton = (ImageButton) mainLayoutView.findViewById(R.id.price_img_btn);
        generalImageButton = (ImageButton) mainLayoutView.findViewById(R.id.general_img_btn);
        wholeSalePercentTextView = (TextView) mainLayoutView.findViewById(R.id.whole_sale_price_percent_tv);
        wholeSalePercentTextView.setTypeface(POSUtil.getTypeFace(context));
        retailSalePercentTextView = (TextView) mainLayoutView.findViewById(R.id.retail_price_percent_tv);
        retailSalePercentTextView.setTypeface(POSUtil.getTypeFace(context));
        fuelCapacityEditText = (EditText) mainLayoutView.findViewById(R.id.fuel_capacity_et);
        fuelCapacityEditText.setTypeface(POSUtil.getTypeFace(context));
        imageView = (ImageView) mainLayoutView.findViewById(R.id.img);
        capacityUnitTextView = (TextView) mainLayoutView.findViewById(R.id.capacity_unit_textview);
        capacityUnitTextView.setTypeface(POSUtil.getTypeFace(context));
        reorderUnitTextView = (TextView) mainLayoutView.findViewById(R.id.reorder_unit_textview);
        reorderUnitTextView.setTypeface(POSUtil.getTypeFace(context));


    }


    /**
     * Only the save item triggers a save; every selection is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            saveStockItemInformation();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated through the activity's inflater into the menu the framework
        // supplies.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        context.getTheme().obtainStyledAttributes(new int[]{R.attr.save});
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Toolbar, status-bar and widget colors come from theme attributes, with 0 when an attribute
     * is missing. The crop is fixed to a 1:1 ratio and capped at the imageBtn_100dp dimension in
     * pixels on both sides; the output always goes to temp.png in the cache directory, replacing
     * the previous crop. Starting with the fragment routes the result to this fragment under
     * UCrop.REQUEST_CROP.
     */
    private void startCropActivity(@NonNull Uri uri) {
        TypedArray UCropPrimaryColor = context.getTheme().obtainStyledAttributes(new int[]{R.attr.pickerAccentColor});
        TypedArray statusBarColor = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimaryDark});
        int w = (int) getResources().getDimension(R.dimen.imageBtn_100dp);
        int h = (int) getResources().getDimension(R.dimen.imageBtn_100dp);


        UCrop.Options uCropoptions = new UCrop.Options();
        uCropoptions.setToolbarColor(UCropPrimaryColor.getColor(0, 0));
        uCropoptions.setStatusBarColor(statusBarColor.getColor(0, 0));
        uCropoptions.setActiveWidgetColor(UCropPrimaryColor.getColor(0, 0));
        UCrop.of(uri, Uri.fromFile(new File(context.getCacheDir(), "temp" +
                ".png"))).withOptions(uCropoptions).withAspectRatio(1, 1).withMaxResultSize(w, h).start(context, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The scan result is handled in its own switch, apart from the RESULT_OK switch below.
        switch (requestCode) {
            case SCANNER_BAR_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String contents = data.getStringExtra("SCAN_RESULT");
                    String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                    byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
                    int intentOrientation = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                    Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null : intentOrientation;
                    String errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                    // The scanned value always fills the barcode field and fills the stock code
                    // only when it is empty; selecting it lets the next keystroke replace it.
                    barCodeEditText.setText(contents);
                    if (stockCodeEditText.getText() == null || stockCodeEditText.getText().toString().trim().length() == 0) {
                        stockCodeEditText.setText(contents);
                        stockCodeEditText.selectAll();
                    }
                    stockCodeEditText.requestFocus();
                }
        }
        // Picker and crop results are handled only on RESULT_OK; a crop that fails reports
        // UCrop.RESULT_ERROR instead and is shown by handleCropError.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_SELECT_PICTURE:
                    // ImagePicker turns the returned intent into a Uri; without one a themed toast
                    // is shown and no crop starts.
                    final Uri selectedUri = ImagePicker.getUriFromResult(context, resultCode, data);
                    if (selectedUri != null) {
                        startCropActivity(selectedUri);
                    } else {
                        TypedArray str = context.getTheme().obtainStyledAttributes(new int[]{R.attr.cannot_retrieve_selected_image});
                        Toast.makeText(context, str.getString(0), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    AssetFileDescriptor fd = null;

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    try {
                        fd = context.getContentResolver().openAssetFileDescriptor(resultUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The cropped file is read through an asset file descriptor and decoded into a
                    // bitmap.
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opt);
                    try {
                        fd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new BitmapDrawable(getResources(), bitmap);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so Bitmap.compress ignores the quality argument of 0.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    StockImage img = new StockImage(stream.toByteArray());
                    // The image goes into both lists so a new item saves it with addNewStock and
                    // an edited item inserts it through updateStock.
                    stockImageList.add(img);
                    newStockImageList.add(img);
                    refreshRecyclerView();


                    break;


            }
            // Every other OK result, including scans and crops, is also passed to the superclass.
            if (requestCode != REQUEST_SELECT_PICTURE) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }


    /**
     * Shows UCrop's error message when it has one, otherwise a fixed text.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(context, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "I Don't know this error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Grant or denial of the first permission in the result decides the path, whatever the request
     * code: a grant opens the picker; a denial shows one of two dialogs depending on whether a
     * storage rationale should be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPickImage();

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // When a rationale is due, the dialog's Ok asks again for both storage permissions
            // with request code 200, and the result returns here.
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(Html.fromHtml("<font color='#424242'>Inform and request</font>"))
                    .setMessage(Html.fromHtml("<font color='#424242'>Please enable storage requestPermissions to perform backup and restore functions!</font>"))
                    .setPositiveButton(Html.fromHtml("<font color='#424242'>Ok</font>"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    200);
                        }
                    }).show();

            // The button color is set after show(), since the dialog's button is only available
            // once it has been shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#424242"));

        } else {

            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(Html.fromHtml("<font color='#424242'>Inform and request</font>"))
                    .setMessage(Html.fromHtml("<font color='#424242'>Please enable storage requestPermissions from settings to get access to the storage!</font>"))
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // When no rationale is shown, Ok asks again through the activity and
                            // also opens this app's system settings page, built from the package
                            // name.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    200);

                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }).show();

            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#424242"));

        }
    }
    /**
     * Asks a system crop activity for a 280 by 280 result returned in the intent data, under
     * request code 400. If no activity handles the crop action, ActivityNotFoundException is
     * caught and a themed toast is shown.
     */
    private void performCrop(Uri picUri) {
        try {
            //Start Crop Activity
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("scale", "false");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 0);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 280);
            cropIntent.putExtra("outputY", 280);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity
            startActivityForResult(cropIntent, 400);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            TypedArray str2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.your_device_doesnot_support_the_crop_action});
            Toast.makeText(context, str2.getString(0), Toast.LENGTH_SHORT).show();

        }
    }


}
