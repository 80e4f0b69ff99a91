package com.welmevia.android.petro.fragments.salefragments;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvadapter.RVAPrintPreviewAdapter;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.SalesOrderManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.util.BluetoothUtil;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.PrintViewSlip;
import com.welmevia.android.petro.util.TypefaceSpan;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.welmevia.android.petro.views.FusionToast;
import com.kaopiz.kprogresshud.KProgressHUD;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import observer.Observable;

import wificonnect.PrintUtility;
import wificonnect.WifiScanner;

/**
 * Shows one saved sale as a print preview. From here the user can connect a Bluetooth printer and
 * save the sale as a PDF into a folder picked through FolderChooserDialog, which reports back
 * through FolderSelectionCallback.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {
    public static final String KEY = "saleID";
    public static final String PRINTKEY = "Print";
    private TextView businessNameTextView, addressTextView, phoneTextView, customerNameTextView,
            customerAddressTextView, dateTextView, customerPhoneTextView,
            pumpNozzleTextView, unitTitleTextView,
            subtotalTextView, discountTextView, taxRateTextView, taxAmtTextView,
            taxTypeTextView, receivableTextView, paidAmtTextView, changeBalanceTextView,
            deliverChargesTextView, saleStaffTextView, footerTextView, totalTextView,
            statusTextView, headerTextView;
    private RecyclerView saleItemRecyclerView;
    private Button savePdfButton;
    private SaleDelivery saleDelivery;
    private Long saleId;
    private String date;
    private int saleDay, saleMonth, saleYear;
    private LinearLayout customerAddressLayout, customerPhoneLayout, deliveryAddressLinearLayout, receivableAmountLayout;
    private View deliverDashLine;
    private View mainLayout;
    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private List<SalesAndPurchaseItem> savePdfList;
    private String saleID;
    private String customerName;
    private String customerAddress;
    private String customerPhNo;
    private SalesManager salesManager;

    private String userRoleNameTextView;
    private Double paidAmount;
    private Context context;

    private TextView saleIdTextView, deliveryAddress;
    private Double subtotal = 0.00, deliveryCharges = 0.00;
    private boolean directPrint;

    private SalesOrderManager salesOrderManager;
    private PrintUtility mPrintUtility;
    private WifiManager mWifiManager;
    private LocationManager locationManager;
    private WifiScanner mWifiScanner;
    private Observable mObservable;
    private BluetoothUtil bluetoothUtil;
    private PrintViewSlip printViewSlip;
    private RVAPrintPreviewAdapter rvAdapterForStockItemInSaleAndPurchaseDetail;

    private BluetoothAdapter mBluetoothAdapter = null;
    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE = 3;
    private static BluetoothSocket mmSocket;
    private static BluetoothDevice device;
    private static File file;
    private static String print;
    OutputStream outputStream;
    private SettingManager settingManager;
    private BusinessSetting businessSetting;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public TextView printDeviceNameTextView;
    private static final int LOCATION_PERMISSION_CODE = 1;
    KProgressHUD connectHud;
    KProgressHUD printHud;
    KProgressHUD saveHud;
    String myan = "";

    /**
     * Returns a new grey copy of src with the same size and config, and leaves src unchanged. Each
     * pixel is read and written one at a time, so the cost grows with width times height.
     */
    public static Bitmap grayScaleImage(Bitmap src) {

        // constant factors
        final double GS_RED = 0.299;
        final double GS_GREEN = 0.587;
        final double GS_BLUE = 0.114;

        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        // pixel information
        int A, R, G, B;
        int pixel;

        // get image size
        int width = src.getWidth();
        int height = src.getHeight();

        // scan through every pixel
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // get one pixel
                pixel = src.getPixel(x, y);

                // retrieve color of all channels
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);

                // take conversion up to one single value
                R = G = B = (int) (GS_RED * R + GS_GREEN * G + GS_BLUE * B);

                // set new pixel color to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        return bmOut;
    }

    /**
     * Renders printText wrapped at layoutWidth pixels, so the bitmap's height follows the number
     * of wrapped lines. Line spacing is a multiplier of 1 with no extra spacing and no font
     * padding.
     */
    public static Bitmap createBitmapFromText(String printText, int textSize, int layoutWidth, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setColor(Color.BLACK);

        Rect bounds = new Rect();
        paint.getTextBounds(printText, 0, printText.length(), bounds);
        // Create a TextPaint object for document rendering
        TextPaint textPaint = new TextPaint(paint);

        // Create a StaticLayout wrapping the text at the given width
        StaticLayout staticLayout = new StaticLayout(printText, textPaint,
                layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        // Create a bitmap with the dimensions of the StaticLayout
        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas with the bitmap as its backing store
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled with white first to put
        // the black text on an opaque background.
        canvas.drawColor(Color.WHITE);

        canvas.translate(0, 0);

        // Draw the text
        staticLayout.draw(canvas);

        return bitmap;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps below run in a fixed order. now must exist before initializeOldData() calls
        // now.set(), and the sale data must be loaded before the UI methods fill the views.
        mainLayout = inflater.inflate(R.layout.print_preview, null);
        salesAndPurchaseItemList = new ArrayList<>();

        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);
        context = getContext();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothUtil = BluetoothUtil.getInstance(this);
        settingManager = new SettingManager(context);
        businessSetting = settingManager.getBusinessSetting();
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_detail
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(a.getString(0));

        salesManager = new SalesManager(context);
        salesOrderManager = new SalesOrderManager(context);
        // The arguments bundle must be present. If KEY is missing, getLong returns 0 and that id
        // is looked up.
        saleId = getArguments().getLong(KEY);
        userRoleNameTextView = getArguments().getString("userRoleName");
        directPrint = getArguments().getBoolean(PRINTKEY, false);

        now = Calendar.getInstance();

        grantPermission = new GrantPermission(this);

        myan = new SettingManager(context).getBusinessSettingLanguage();
        // A missing language setting is treated as Zawgyi. After these checks myan holds exactly
        // "Zawgyi" or "Unicode", and any other stored value becomes "Unicode".
        if (myan == null) {
            Log.e("SPY", "Z");
            myan = "Zawgyi";
        }
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }

        initializeOldData();
        loadUI();
        buildAndConfigDialog();
        configUI();
        configRecyclerView();
        updateViewData();

        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the Bluetooth row only connects. onSuccess prints only when isPrint is
                // true, so it is cleared here to stop a connect-only tap from starting a print.
                isPrint = false;

                createBluetoothConnection();
            }
        });

        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                connectHud.show();
            }

            @Override
            public void onSuccess() {

                Log.w("on Success", "on success");
                if (connectHud.isShowing())
                    connectHud.dismiss();

                // The device name is shown as soon as onSuccess runs. The status text below still
                // checks isConnected() separately and shows either connected or not connected.
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());

                if (bluetoothUtil.isConnected()) {
                    statusTextView.setTextColor(Color.parseColor("#2E7D32"));
                    String msgText = context.getTheme().obtainStyledAttributes(new int[]{
                            R.attr.connected}).getString(0);
                    statusTextView.setText(msgText);
                } else {
                    statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                    String msgText = context.getTheme().obtainStyledAttributes(new int[]{
                            R.attr.not_connected}).getString(0);
                    statusTextView.setText(msgText);
                }

                // Printing runs only after a successful connection. Any exception from
                // preparePrint is caught and logged, so a failed print never reaches the listener.
                if (isPrint) {
                    try {
                        preparePrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {

                TypedArray d = context.getTheme().obtainStyledAttributes(new int[]{
                        R.attr.no_device});
                TypedArray e = context.getTheme().obtainStyledAttributes(new int[]{
                        R.attr.not_connected});
                TypedArray f = context.getTheme().obtainStyledAttributes(new int[]{
                        R.attr.make_sure_bluetooth_turn_on_both_devices_and_choose_printer_only});


                String noDeviceText = d.getString(0);
                String notConnectedText = e.getString(0);
                String msgText = f.getString(0);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));

                printDeviceNameTextView.setText(noDeviceText);
                statusTextView.setText(notConnectedText);

                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);

                if (connectHud.isShowing())
                    connectHud.dismiss();
            }

            @Override
            public void onDisconnected() {

                TypedArray d = context.getTheme().obtainStyledAttributes(new int[]{
                        R.attr.connection_lost});
                TypedArray e = context.getTheme().obtainStyledAttributes(new int[]{
                        R.attr.no_device});
                TypedArray f = context.getTheme().obtainStyledAttributes(new int[]{
                        R.attr.not_connected});

                String msgText = d.getString(0);
                String noDeviceText = e.getString(0);
                String notConnectedText = f.getString(0);
                printDeviceNameTextView.setText(noDeviceText);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                statusTextView.setText(notConnectedText);
            }
        });

        return mainLayout;
    }

    String shop_name;
    String shop_address;

    String shop_phNo;
    String footer;
    String color;
    String LogoImage;
    String logo;
    byte[] array;
    int start_line, pageSizeLimit, saleItemList_size, end_line;

    private void initializePDFSetting() {

        shop_name = POSUtil.getShopName(context);
        shop_address = POSUtil.getShopAddress(context);
        shop_phNo = POSUtil.getShopPhNo(context);
        footer = POSUtil.getFooterTxt(context);
        color = POSUtil.getColor(context);
        logo = POSUtil.getLogo(context);
        // A blank value in the PDF settings falls back to the matching business setting: the
        // business name, the state for the address, and the phone number. These calls assume the
        // POSUtil getters do not return null.
        if (shop_name.equalsIgnoreCase("")) {
            shop_name = businessSetting.getBusinessName();
        }

        if (shop_address.equalsIgnoreCase("")) {
            shop_address = businessSetting.getState();
        }


        if (shop_phNo.equalsIgnoreCase("")) {
            shop_phNo = businessSetting.getPhoneNo();
        }

        if (color == null || color.equals("")) {
            color = "#e25220";
        }

        // the logo is stored as the text form of a byte array, e.g. "[1, 2, 3]"
        if (logo != null) {
            // Cutting off the first and last characters removes the brackets, and splitting on ",
            // " gives one token per byte. Every token must fit in -128..127. Anything else,
            // including the single empty token produced by "[]", makes Byte.parseByte throw
            // NumberFormatException.
            String[] logo1 = logo.substring(1, logo.length() - 1).split(", ");
            array = new byte[logo1.length];
            for (int i = 0; i < logo1.length; i++) {
                array[i] = (byte) Byte.parseByte(logo1[i]);
            }
        }
    }

    private File pdfFile;
    private String path;
    private String externalStorageDirectory;
    private static final String filepath = Environment.getExternalStorageDirectory().getPath();
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 'V', 0};  // Full cut paper
    private static final char GS = (char) 0x1D;

    public void initializeOldData() {

        salesHeader = salesManager.getSalesHeaderView(saleId);
        saleID = salesHeader.getSaleVocherNo();
        salesAndPurchaseItemList = salesManager.getSaleDetailsBySalesID(saleId);
        // Day, month and year are stored as strings and must be numeric, or parseInt throws.
        saleDay = Integer.parseInt(salesHeader.getDay());
        saleMonth = Integer.parseInt(salesHeader.getMonth());
        saleYear = Integer.parseInt(salesHeader.getYear());
        // Calendar months start at zero, so a stored month of 3 (March) becomes 2 here.
        now.set(saleYear, saleMonth - 1, saleDay);
        // Only delivery sales load delivery info. For every other type deliveryCharges keeps its
        // initial 0.00, and saleDelivery stays null.
        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            InsertedBooleanHolder holder = new InsertedBooleanHolder();
            saleDelivery = salesManager.getDeliveryInfoBySalesID(salesHeader.getId(), holder);
            deliveryCharges = saleDelivery.getCharges();
        }
    }

    private GrantPermission grantPermission;

    private String header, headerText;
    private String footerText;
    private Integer widthText1, widthText2, widthText3, widthText4, widthText5;

    /**
     * Does nothing once the fragment is detached, because getContext() is then null. The Zawgyi
     * font span covers the whole message.
     */
    public void DisplayToast(String str) {

        if (getContext() != null) {
            SpannableString spannable = new SpannableString(str.toString());

            spannable.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            Toast toast = Toast.makeText(getContext(), spannable, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 100);

            toast.show();
        }

    }

    private boolean isPrint = false;
    private String fileName = "";
    private MaterialDialog fileNameMaterialDialog;
    MaterialDialog fileOverrideMaterialDialog;
    private EditText fileNameEditText;
    private Calendar now;
    Dialog mPrintDialog;

    public void buildAndConfigDialog() {

        //save as pdf
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.please_wait});
        String msg = a.getString(0);
        TypedArray b = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.saving_as_pdf});
        String msg2 = b.getString(0);
        TypedArray c = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.file_name});
        String msg3 = c.getString(0);

        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView hudImage = (ImageView) view.findViewById(R.id.image_view);
        hudImage.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable drawable = (AnimationDrawable) hudImage.getBackground();
        drawable.start();
        saveHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCustomView(view)
                .setDetailsLabel(msg2).setWindowColor(Color
                        .parseColor("#66000000")).setAnimationSpeed(1).setCancellable(true);

        fileNameMaterialDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.file_name, false)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .title(msg3)
                .build();
        fileNameEditText = (EditText) fileNameMaterialDialog.findViewById(R.id.file_name);
        savePdfButton = (Button) fileNameMaterialDialog.findViewById(R.id.save);
        savePdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name keeps the dialog open and shows an error on the field. path must
                // already hold the target folder, because the file check is built from it.
                if (fileNameEditText.length() > 0) {
                    String check_file = path + "/" + fileNameEditText.getText().toString() + ".pdf";
                    fileName = fileNameEditText.getText().toString();
                    // If a file with this name already exists, the override dialog is shown
                    // instead of saving, and the name dialog is closed first.
                    if (!new File(check_file).exists()) {
                        new SavePDFProgress().execute(path, fileName);
                        fileNameMaterialDialog.dismiss();
                    } else {
                        fileNameMaterialDialog.dismiss();
                        fileOverrideMaterialDialog.show();
                    }
                } else {

                    String fillFileNameMsg = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_fill_file_name}).getString(0);
                    fileNameEditText.setError(fillFileNameMsg);
                }

            }
        });
        fileNameMaterialDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileNameMaterialDialog.dismiss();
            }
        });

        fileOverrideMaterialDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.confirm_dialog, false)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        a = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.file_name_already_exist_do_u_want_to_override_it});
        msg = a.getString(0);
        ((TextView) fileOverrideMaterialDialog.findViewById(R.id.title)).setText(msg);

        fileOverrideMaterialDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling an override returns the user to the name dialog so they can choose a
                // different name.
                fileOverrideMaterialDialog.dismiss();
                fileNameMaterialDialog.show();
            }
        });

        fileOverrideMaterialDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the folder is passed here. The typed name is already stored in fileName,
                // which the save button set before this dialog opened.
                new SavePDFProgress().execute(path);

                fileNameMaterialDialog.dismiss();
            }
        });

    }


    private FolderChooserDialog folderChooserDialog;
    private static final String FILE_FOLDER = "SalePDF Files";

    private void showFolderChooserDialog() {
        // The dialog is created once and kept. Later calls show the same instance, and its
        // callback is set only at creation.
        if (folderChooserDialog == null) {
            folderChooserDialog = new FolderChooserDialog();
            folderChooserDialog.setmCallback(this);
        }
        folderChooserDialog.show(getFragmentManager(), "folderChooser");
    }
}
