/*
 * Shows a stored sale as a receipt preview and turns it into printed slips and PDF invoices.
 * onCreateView reads the sale id from the arguments, loads the header, item lines and any delivery
 * record through SalesManager, then fills the views and builds the dialogs and progress HUDs.
 * Printing goes through preparePrint and printSaleDetail, which draw the receipt on a PrintCanvas
 * bitmap and send it to the built-in printer or to a Bluetooth printer; when no link exists, the
 * isPrint flag lets the connection listener resume the print once connected. PDF output has two
 * routes: after location permission, initializePDFSetting loads the shop fields and logo bytes and
 * one of four A4/A5 layouts writes a fixed file; the save flow goes folder chooser, file-name
 * dialog, optional overwrite dialog, then the SavePDFProgress task. salesHeader, the item list,
 * headerText, footerText and the shared paging counters are read by most methods, so the load
 * order set in onCreateView matters.
 */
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.veltenix.printapi.PrintCanvas;
import com.welmevia.android.petro.activities.WifiListViewActivity;
import com.welmevia.android.petro.util.AidlUtil;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.PrintImage;
import com.welmevia.android.petro.util.PrintInvoice;
import com.welmevia.android.petro.util.ThemeUtil;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import org.rabbitconverter.rabbit.Rabbit;

/**
 * Implementing FolderSelectionCallback lets FolderChooserDialog hand the chosen folder straight
 * back to onFolderSelection, which stores it as the save path and opens the file-name dialog; that
 * callback is the only way path gets a value.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {
    /**
     * Argument key for the sale's database id, read with getLong in onCreateView; when the key is
     * absent, getLong yields 0 and that id is passed to SalesManager unchanged.
     */
    public static final String KEY = "saleID";
    /**
     * Argument key for a boolean that, when true, makes onResume start one print as soon as the
     * screen appears; it defaults to false when missing.
     */
    public static final String PRINTKEY = "Print";
    /**
     * Text views of the preview layout, bound in loadUI; statusTextView and
     * printDeviceNameTextView are also rewritten by every Bluetooth listener callback, so they
     * must be bound before any connection attempt can report back.
     */
    private TextView businessNameTextView, addressTextView, phoneTextView, customerNameTextView,
            customerAddressTextView, dateTextView, customerPhoneTextView,
            pumpNozzleTextView, unitTitleTextView,
            subtotalTextView, discountTextView, taxRateTextView, taxAmtTextView,
            taxTypeTextView, receivableTextView, paidAmtTextView, changeBalanceTextView,
            deliverChargesTextView, saleStaffTextView, footerTextView, totalTextView,
            statusTextView, headerTextView;
    private RecyclerView saleItemRecyclerView;
    private Button savePdfButton;
    /**
     * Assigned only by initializeOldData for sales whose type is Delivery; for every other sale it
     * stays null, so each reader first checks the sale type before touching it.
     */
    private SaleDelivery saleDelivery;
    /**
     * Database id from the arguments; it is the key for the header, item and delivery queries in
     * initializeOldData.
     */
    private Long saleId;
    private String date;
    /**
     * Day, month and year parsed from the stored header strings; month stays 1-based here, while
     * the Calendar in now receives it minus one.
     */
    private int saleDay, saleMonth, saleYear;
    private LinearLayout customerAddressLayout, customerPhoneLayout, deliveryAddressLinearLayout, receivableAmountLayout;
    private View deliverDashLine;
    private View mainLayout;
    private SalesHeader salesHeader;
    /**
     * Starts as an empty list and is replaced by the database list in initializeOldData; the
     * recycler adapter, the slip builders and the PDF writers all read this same instance.
     */
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    /**
     * Holds the current page of items while a PDF is being written; each value is a subList view
     * of salesAndPurchaseItemList, so it shares storage with it rather than copying.
     */
    private List<SalesAndPurchaseItem> savePdfList;
    private String saleID;
    private String customerName;
    private String customerAddress;
    private String customerPhNo;
    private SalesManager salesManager;

    /**
     * Despite the name this is a String, the staff name passed as the "userRoleName" argument; it
     * appears in the preview, in the printed staff row and in both PDF headers.
     */
    private String userRoleNameTextView;
    /**
     * Amount shown as paid, computed once in configUI by getpaidAmount and reused by the preview
     * and by every PDF summary table.
     */
    private Double paidAmount;
    private Context context;

    private TextView saleIdTextView, deliveryAddress;
    /**
     * Both start at 0.00, so a sale that is not a delivery shows zero delivery charges;
     * initializeOldData overwrites deliveryCharges for delivery sales.
     */
    private Double subtotal = 0.00, deliveryCharges = 0.00;
    /**
     * Copied from the PRINTKEY argument and cleared by onResume before it prints, so the automatic
     * print happens once per fragment instance.
     */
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

    /**
     * Filled with the platform default adapter in onCreateView; on a device without Bluetooth that
     * call returns null.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE = 3;
    /**
     * Static, so these fields are shared by every instance of the fragment; getFile overwrites
     * file with the PDF folder each time a PDF is written.
     */
    private static BluetoothSocket mmSocket;
    private static BluetoothDevice device;
    private static File file;
    private static String print;
    OutputStream outputStream;
    private SettingManager settingManager;
    private BusinessSetting businessSetting;
    /**
     * Key name for passing a printer device address between screens; it is a public mutable
     * static.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public TextView printDeviceNameTextView;
    /**
     * Request code 1 for the location permission; the literal 1 used in allowLocationPermission
     * and checked in onRequestPermissionsResult has the same value, as does
     * REQUEST_CONNECT_AND_PRINT_DEVICE.
     */
    private static final int LOCATION_PERMISSION_CODE = 1;
    KProgressHUD connectHud;
    KProgressHUD printHud;
    KProgressHUD saveHud;
    /**
     * Language setting normalised in onCreateView to exactly the literal "Zawgyi" or "Unicode";
     * printSaleDetail uses it to choose label conversion and the print font.
     */
    String myan = "";

    /**
     * Returns a new bitmap of the same size and config where each pixel's red, green and blue
     * become one weighted gray value and alpha is kept. The weights add up to 1.0, so the result
     * stays within 0 to 255. Example: R 200, G 100, B 50 gives 0.299*200 + 0.587*100 + 0.114*50 =
     * 59.8 + 58.7 + 5.7 = 124.2, cast down to 124 for all three channels. The source bitmap is
     * only read.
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
            // Walks column by column with one getPixel and one setPixel per pixel, so the work
            // grows with width times height; the visiting order does not change the output.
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

        // The cast above truncates toward zero, so a weighted value of 124.9 still becomes 124.
        return bmOut;
    }

    /**
     * Draws printText in black on a white bitmap whose width is layoutWidth and whose height is
     * whatever the wrapped lines need; StaticLayout breaks the text at that width, with line
     * spacing multiplier 1, no extra spacing and no font padding. Longer text only adds height,
     * never width.
     */
    public static Bitmap createBitmapFromText(String printText, int textSize, int layoutWidth, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setColor(Color.BLACK);

        // The text bounds are measured here, but the bitmap size below comes from the
        // StaticLayout's width and height.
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
        // A freshly created ARGB_8888 bitmap is fully transparent, so it is filled with white
        // first to give the text an opaque background.
        canvas.drawColor(Color.WHITE);

        canvas.translate(0, 0);

        // Draw the text
        staticLayout.draw(canvas);

        // The caller receives a new bitmap; nothing in this method keeps a reference to it.
        return bitmap;
    }


    /**
     * Builds the whole screen, and the order of calls matters: managers and settings first, then
     * the arguments, then initializeOldData loads the sale, which loadUI and configUI read, then
     * the dialogs, the item list and the amount texts, and finally the Bluetooth listeners.
     * getArguments must be non-null, and the first argument read already dereferences it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned to the framework at the end of this
        // method, which attaches it.
        mainLayout = inflater.inflate(R.layout.print_preview, null);
        salesAndPurchaseItemList = new ArrayList<>();

        // Without this call onCreateOptionsMenu is never invoked, and the print menu item would
        // not appear.
        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);
        context = getContext();
        // Can be null on hardware without Bluetooth; connection work itself is handed to
        // BluetoothUtil.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothUtil = BluetoothUtil.getInstance(this);
        settingManager = new SettingManager(context);
        businessSetting = settingManager.getBusinessSetting();
        // Screen texts are read from theme attributes rather than fixed strings, so the active
        // theme decides the language of the title and labels.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_detail
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(a.getString(0));

        salesManager = new SalesManager(context);
        salesOrderManager = new SalesOrderManager(context);
        // getLong falls back to 0 when the key is missing, and the queries in initializeOldData
        // then run with that id.
        saleId = getArguments().getLong(KEY);
        userRoleNameTextView = getArguments().getString("userRoleName");
        // Missing PRINTKEY means no automatic print.
        directPrint = getArguments().getBoolean(PRINTKEY, false);

        // Created here because initializeOldData, called below, moves it to the sale's date.
        now = Calendar.getInstance();

        grantPermission = new GrantPermission(this);

        // Read fresh from a new SettingManager; the null check below supplies the Zawgyi default.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null) {
            Log.e("SPY", "Z");
            myan = "Zawgyi";
        }
        // Normalises to one of two literals: any casing of Zawgyi becomes "Zawgyi", everything
        // else, including "unicode", becomes "Unicode". Because the field is assigned the literal
        // itself, the == checks in printSaleDetail match the Zawgyi case.
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }

        // initializeOldData must run first because loadUI reads the customer fields of salesHeader
        // and configUI reads amounts, sale type and the delivery record; configRecyclerView needs
        // the loaded item list.
        initializeOldData();
        loadUI();
        buildAndConfigDialog();
        configUI();
        configRecyclerView();
        updateViewData();

        // Tapping the printer area only connects; isPrint is cleared so that a successful
        // connection updates the status labels without starting a print.
        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrint = false;

                createBluetoothConnection();
            }
        });

        // One listener for all connection outcomes; each callback rewrites the device name and
        // status labels, and onSuccess also finishes a print that printSaleDetail deferred while
        // no printer was connected.
        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                // The connecting HUD built in loadUI is shown while BluetoothUtil works; onSuccess
                // and onFailure dismiss it.
                connectHud.show();
            }

            @Override
            public void onSuccess() {

                Log.w("on Success", "on success");
                if (connectHud.isShowing())
                    connectHud.dismiss();

                // Reads the name of the device BluetoothUtil reports, so getDevice must be
                // non-null whenever this callback fires.
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());

                // Connection state is checked again, so the label reflects isConnected rather than
                // simply the fact that this callback ran.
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

                // isPrint is true only when printSaleDetail started this connection; in that case
                // the print is retried, and any exception from it is printed to the log rather
                // than shown.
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

                // Resets both labels to the theme's no-device and not-connected texts, shows a
                // generic error toast and closes the connecting HUD if it is open.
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

            // A dropped link only resets the device name and status labels; no HUD or toast is
            // involved.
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

    /**
     * Shop and layout values for the PDF writers, loaded by initializePDFSetting; they stay null
     * until the location permission has been granted and that method has run.
     */
    String shop_name;
    String shop_address;

    String shop_phNo;
    String footer;
    String color;
    String LogoImage;
    String logo;
    byte[] array;
    /**
     * Paging cursor shared by the four PDF writers: each one resets start_line and end_line before
     * its page loop, and saleItemList_size and pageSizeLimit are recomputed from the item list.
     */
    int start_line, pageSizeLimit, saleItemList_size, end_line;

    /**
     * Loads what the PDF layouts need: shop name, address and phone from POSUtil, falling back to
     * the business setting when a value is empty; the accent colour, defaulting when empty; and
     * the logo bytes parsed from their stored text. It runs just before goToNextFragment, and the
     * header and table methods depend on color and array being set.
     */
    private void initializePDFSetting() {

        shop_name = POSUtil.getShopName(context);
        shop_address = POSUtil.getShopAddress(context);
        shop_phNo = POSUtil.getShopPhNo(context);
        footer = POSUtil.getFooterTxt(context);
        color = POSUtil.getColor(context);
        logo = POSUtil.getLogo(context);
        // The equalsIgnoreCase("") checks need non-null values from POSUtil; an empty shop name
        // falls back to the business name.
        if (shop_name.equalsIgnoreCase("")) {
            shop_name = businessSetting.getBusinessName();
        }

        // An empty shop address falls back to the business setting's state value rather than its
        // full address.
        if (shop_address.equalsIgnoreCase("")) {
            shop_address = businessSetting.getState();
        }


        if (shop_phNo.equalsIgnoreCase("")) {
            shop_phNo = businessSetting.getPhoneNo();
        }

        // Every Color.parseColor(color) call in the PDF writers needs a valid colour string, so
        // null or empty gets a fixed default.
        if (color == null || color.equals("")) {
            color = "#e25220";
        }

        // the logo is stored as the text form of a byte array, e.g. "[1, 2, 3]"
        if (logo != null) {
            // Strips the surrounding brackets and splits on ", ". Example: "[1, -2, 3]" becomes
            // "1, -2, 3", then the tokens "1", "-2" and "3", then the bytes 1, -2 and 3. Each
            // token must fit in -128 to 127 or parseByte throws; "[]" leaves one empty token, on
            // which parseByte also throws.
            String[] logo1 = logo.substring(1, logo.length() - 1).split(", ");
            array = new byte[logo1.length];
            for (int i = 0; i < logo1.length; i++) {
                array[i] = Byte.parseByte(logo1[i]);
            }
        }
    }

    /**
     * path is the folder chosen in the folder dialog and is set only by onFolderSelection; the
     * save button builds the target file from it.
     */
    private File pdfFile;
    private String path;
    private String externalStorageDirectory;
    /**
     * Evaluated once when the class loads: the external storage root under which getFile creates
     * the PDF folder.
     */
    private static final String filepath = Environment.getExternalStorageDirectory().getPath();
    /**
     * The paper-cut command is written to the Bluetooth stream straight after the receipt image.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 'V', 0};  // Full cut paper
    private static final char GS = (char) 0x1D;

    /**
     * Loads the sale by id: header, voucher number and item lines, then parses the stored day,
     * month and year strings, which throw NumberFormatException unless numeric. Calendar months
     * count from 0, so a stored month "3" is set as 2. Only a Delivery sale also loads its
     * delivery record and charges.
     */
    public void initializeOldData() {

        salesHeader = salesManager.getSalesHeaderView(saleId);
        saleID = salesHeader.getSaleVocherNo();
        salesAndPurchaseItemList = salesManager.getSaleDetailsBySalesID(saleId);
        saleDay = Integer.parseInt(salesHeader.getDay());
        saleMonth = Integer.parseInt(salesHeader.getMonth());
        saleYear = Integer.parseInt(salesHeader.getYear());
        now.set(saleYear, saleMonth - 1, saleDay);
        // The type is matched case-insensitively against the enum constant's name, so "delivery"
        // and "Delivery" both count.
        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            InsertedBooleanHolder holder = new InsertedBooleanHolder();
            saleDelivery = salesManager.getDeliveryInfoBySalesID(salesHeader.getId(), holder);
            deliveryCharges = saleDelivery.getCharges();
        }
    }

    /**
     * Created in onCreateView with this fragment.
     */
    private GrantPermission grantPermission;

    /**
     * headerText and footerText hold the texts after configUI has applied its rules: empty when
     * the header equals the theme default or the footer is "-1". printSaleDetail and
     * SavePDFProgress read these processed values.
     */
    private String header, headerText;
    private String footerText;
    /**
     * Column widths passed to printSaleDetail; preparePrint picks one set for the 80mm printer and
     * another set otherwise.
     */
    private Integer widthText1, widthText2, widthText3, widthText4, widthText5;

    /**
     * Shows str in a short toast rendered with the Zawgyi-One font, placed at the bottom and
     * lifted by 100 pixels. When the fragment has no context, which happens once it is detached,
     * nothing is shown.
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

    /**
     * Set to true by printSaleDetail and back to false only by a tap on the printer area; the
     * onSuccess callback prints whenever it finds it true.
     */
    private boolean isPrint = false;
    /**
     * Name typed in the file-name dialog; the overwrite dialog's save button relies on it still
     * holding that name.
     */
    private String fileName = "";
    private MaterialDialog fileNameMaterialDialog;
    MaterialDialog fileOverrideMaterialDialog;
    private EditText fileNameEditText;
    /**
     * Calendar moved to the sale's date by initializeOldData.
     */
    private Calendar now;
    /**
     * Progress dialog built by initPrintDialog; onActivityResult shows it for request 1000, so it
     * has to exist before such a result arrives.
     */
    Dialog mPrintDialog;

    /**
     * Builds the save HUD and the two dialogs of the save-as-PDF flow. onFolderSelection opens the
     * name dialog; its save button either starts SavePDFProgress or, when the file already exists,
     * switches to the overwrite dialog, whose cancel returns to the name dialog and whose save
     * starts the same task. Everything is built once and reused on later saves.
     */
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

        // Spinner view with a frame animation, started at once so it is already running when the
        // HUD appears.
        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView hudImage = (ImageView) view.findViewById(R.id.image_view);
        hudImage.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable drawable = (AnimationDrawable) hudImage.getBackground();
        drawable.start();
        // Cancellable HUD with a translucent window and the saving text as its detail label, shown
        // by SavePDFProgress.onPreExecute and dismissed in onPostExecute.
        saveHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCustomView(view)
                .setDetailsLabel(msg2).setWindowColor(Color
                        .parseColor("#66000000")).setAnimationSpeed(1).setCancellable(true);

        // The dialog uses the file_name custom layout, so its buttons and field are reached
        // through findViewById on the built dialog.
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

                // Any text of length one or more is accepted without trimming, so a name of spaces
                // passes; an empty field gets the theme's error text and the dialog stays open.
                if (fileNameEditText.length() > 0) {
                    String check_file = path + "/" + fileNameEditText.getText().toString() + ".pdf";
                    fileName = fileNameEditText.getText().toString();
                    // The target is path, a slash, the typed name and ".pdf"; for example, folder
                    // "/sdcard/SalePDF Files" and name "inv1" give "/sdcard/SalePDF
                    // Files/inv1.pdf". When no such file exists, saving starts straight away.
                    if (!new File(check_file).exists()) {
                        new SavePDFProgress().execute(path, fileName);
                        fileNameMaterialDialog.dismiss();
                    } else {
                        // An existing file hides this dialog and asks for confirmation; fileName
                        // already holds the typed name for the overwrite button.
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

        // The confirmation dialog reuses the confirm_dialog layout; its title text is set from the
        // theme below.
        fileOverrideMaterialDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.confirm_dialog, false)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        a = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.file_name_already_exist_do_u_want_to_override_it});
        msg = a.getString(0);
        ((TextView) fileOverrideMaterialDialog.findViewById(R.id.title)).setText(msg);

        // Cancel goes back to the name dialog, and the typed name is still in the field because
        // nothing clears it here.
        fileOverrideMaterialDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileOverrideMaterialDialog.dismiss();
                fileNameMaterialDialog.show();
            }
        });

        fileOverrideMaterialDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder and the typed name are passed here. The name is stored in fileName,
                // which the save button set before this dialog opened.
                new SavePDFProgress().execute(path, fileName);

                // The name dialog is already hidden by this point; this overwrite dialog stays
                // open until SavePDFProgress.onPostExecute dismisses it.
                fileNameMaterialDialog.dismiss();
            }
        });

    }


    /**
     * Created on first use and kept, so the callback is set only once.
     */
    private FolderChooserDialog folderChooserDialog;
    private static final String FILE_FOLDER = "SalePDF Files";

    /**
     * Opens the folder chooser through the fragment manager under the tag "folderChooser"; the
     * chosen folder comes back through onFolderSelection.
     */
    private void showFolderChooserDialog() {
        if (folderChooserDialog == null) {
            folderChooserDialog = new FolderChooserDialog();
            folderChooserDialog.setmCallback(this);
        }
        folderChooserDialog.show(getFragmentManager(), "folderChooser");
    }


    /**
     * Builds a plain-text slip in printViewSlip: business lines, sale number and date, customer,
     * an optional ship-to line, a three-column item table, the totals, a thank-you line and blank
     * lines at the end. The result stays in the printViewSlip field; this method does not send it
     * anywhere.
     */
    private void print(){
        printViewSlip=new PrintViewSlip();

        // Each business line is added only when the setting has a value, so empty settings leave
        // no blank line.
        if(!businessSetting.isEmptyBusinessName()){
            printViewSlip.addString(businessSetting.getBusinessName(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }
        if(!businessSetting.isEmptyAddress()) {
            printViewSlip.addString(businessSetting.getAddress(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }
        if(!businessSetting.isEmptyPhoneNo()) {
            printViewSlip.addString(businessSetting.getPhoneNo(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }

        printViewSlip.nextLine();

        // One TypedArray variable is reused for each label attribute; every label comes from the
        // current theme.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.sale});

        String sale = ta.getString(0);

        // The sale label is bold, followed by five spaces, a colon, "#" and the voucher number,
        // with the date right-aligned on the same line.
        printViewSlip.addString(PrintViewSlip.STYLE.BOLD,sale);
        printViewSlip.addSpace(5);
        printViewSlip.addFullColon();
        printViewSlip.addString(PrintViewSlip.STYLE.BOLD,"#");
        printViewSlip.addString(PrintViewSlip.STYLE.BOLD,salesHeader.getSaleVocherNo());
        printViewSlip.addString(DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintViewSlip.Alignment.RIGHT);
        printViewSlip.nextLine();

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.customer});


        String customerStr = ta.getString(0);


        printViewSlip.addString(customerStr+" ");
        printViewSlip.addFullColon();

        printViewSlip.addString(salesHeader.getCustomerName());

        printViewSlip.nextLine();

        // Only a Delivery sale has saleDelivery loaded, so the ship-to block is guarded by the
        // same type check.
        if(salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            printViewSlip.addDividerLine();
            printViewSlip.nextLine();


            ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.ship_to});

            String shipTo = ta.getString(0);

            printViewSlip.addString(shipTo +" :");
            printViewSlip.addString(saleDelivery.getAddress());
        }


        // Three columns; each column's start offset is the previous offset plus its width: number
        // at 0 with width 5, name at 0 + 5 = 5 with width 30, price at 5 + 30 = 35 with width 13.
        int noOfColumn=3;


        printViewSlip.BuildTable(noOfColumn);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.no});
        String no = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.item_name});
        String itemName = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.price});
        String price = ta.getString(0);

        printViewSlip.addNewColumn(no,5, PrintViewSlip.Alignment.CENTER,0);
        printViewSlip.addNewColumn(itemName,30, PrintViewSlip.Alignment.LEFT,5);
        printViewSlip.addNewColumn(price,13, PrintViewSlip.Alignment.RIGHT,35);
        printViewSlip.addHeader();


        int serialNo=1;
        for (SalesAndPurchaseItem item:salesAndPurchaseItemList){
            // The name cell carries the item name, " x " and the quantity, and the price cell
            // carries the line total, not the unit price.
            printViewSlip.addRow(Integer.toString(serialNo),item.getItemName()+" x "+item.getQty(), POSUtil.NumberFormat(item.getTotalPrice()));
            serialNo++;
        }
        printViewSlip.addDividerLine();

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.subtotal});
        String subTotal = ta.getString(0);
        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.tax});
        String tax = ta.getString(0);
        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.discount});
        String discount = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.total});
        String total = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.paid_amount});
        String paidAmount = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.thank_you});
        String thankYou =ta.getString(0);

            // The leading spaces push the labels toward the price column, and the tax and total
            // labels carry extra spaces so the colons line up.
            printViewSlip.addRow("","                    "+subTotal+" :", POSUtil.NumberFormat(salesHeader.getSubtotal()));
            printViewSlip.addRow("","                    "+tax+"      :", POSUtil.NumberFormat(salesHeader.getTaxAmt()));

            printViewSlip.addRow("","                    "+discount+" :", POSUtil.NumberFormat(salesHeader.getDiscountAmt()));

            printViewSlip.addDividerLine();
            // Total and paid amount use the BIG style; subtotal, tax and discount are printed
            // normally.
            printViewSlip.addRow(PrintViewSlip.STYLE.BIG,"","                    "+total+"    :", POSUtil.NumberFormat(salesHeader.getTotal()));

            printViewSlip.addRow(PrintViewSlip.STYLE.BIG,"","              "+paidAmount+"    :", POSUtil.NumberFormat(salesHeader.getPaidAmt()));

        printViewSlip.addDividerLine();
        printViewSlip.nextLine();
        printViewSlip.addStringBold(thankYou, PrintViewSlip.Alignment.CENTER);



        // Trailing blank lines end the slip.
        printViewSlip.nextLine();
        printViewSlip.nextLine();

        printViewSlip.nextLine();
        printViewSlip.nextLine();
        printViewSlip.nextLine();


    }

    /**
     * configure ui for activity(blend data to UI)
     */
    public void configUI(){
        // Copies the loaded sale into the preview: works out the change and paid amounts, applies
        // the header and footer rules, hides rows whose amount is zero, shows the Bluetooth state,
        // fills shop, customer, tax and delivery fields, and finally sets the date. It runs after
        // loadUI, because every view it touches is bound there.
        String changeBalance;

        // The change balance is kept as text; a null value is treated as "0".
        if(salesHeader.getChangeBalance() == null){
            changeBalance="0";
        }else {
            changeBalance=salesHeader.getChangeBalance();
        }

        // getpaidAmount needs the change text as a number, so this line depends on the default
        // just set.
        paidAmount=getpaidAmount(salesHeader.getTotal(),changeBalance);

        // The theme's default header text is the marker for "no custom header".
        TypedArray ta=context.getTheme().obtainStyledAttributes(new int[] {R.attr.header_text});

        header = ta.getString(0);

        String headerText = POSUtil.getHeaderTxt(getContext());
        String footerText = POSUtil.getFooterTxt(getContext());
        // A stored header equal to the theme default, ignoring case, counts as none: the field
        // becomes empty and the view is hidden, so neither printing nor saving adds it.
        if(headerText.equalsIgnoreCase(header)){
            this.headerText="";
            headerTextView.setVisibility(View.GONE);
        }else{
            this.headerText = headerText;
            headerTextView.setText(headerText);
            headerTextView.setVisibility(View.VISIBLE);
        }

        // "-1" is the stored marker for no footer, turned here into an empty footer for the
        // preview, the print and the PDF task.
        if(footerText.equalsIgnoreCase("-1")){
            footerText = "";
            this.footerText = "";
            footerTextView.setText(footerText);
        }else{
            this.footerText = footerText;
            footerTextView.setText(footerText);
        }


        // Only the exact text "0" hides the change row; a value such as "0.00" keeps it visible.
        if(changeBalance.equalsIgnoreCase("0")){
            mainLayout.findViewById(R.id.change_money_layout).setVisibility(View.GONE);
        }

        // A tax amount of exactly 0.0 hides the amount and both of its label views.
        if(salesHeader.getTaxAmt()==0.0) {
            taxAmtTextView.setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_label).setVisibility(View.GONE);
        }
        // A discount of exactly 0.0 hides the amount and its two label views in the same way.
        if(salesHeader.getDiscountAmt()==0.0) {
            discountTextView.setVisibility(View.GONE);
            mainLayout.findViewById(R.id.discount_label).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_discount).setVisibility(View.GONE);
        }

        // A zero balance hides the receivable row.
        if(salesHeader.getBalance()==0.0) {
            receivableAmountLayout.setVisibility(View.GONE);
        }

        // Reflects whatever connection BluetoothUtil already has when the screen opens; later
        // changes arrive through the listener set in onCreateView.
        if(bluetoothUtil.isConnected()){
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            statusTextView.setTextColor(Color.parseColor("#2E7D32"));

            statusTextView.setText("Connected");


        }else {

            ta=context.getTheme().obtainStyledAttributes(new int[] {R.attr.not_connected});

            String not_connected = ta.getString(0);

            ta=context.getTheme().obtainStyledAttributes(new int[] {R.attr.no_device});

            String no_device = ta.getString(0);

            printDeviceNameTextView.setText(no_device);
            statusTextView.setTextColor(Color.parseColor("#DD2C00"));

            statusTextView.setText(not_connected);
        }

        // Empty business fields hide their views instead of showing blank lines.
        if (businessSetting.isEmptyBusinessName()) {
            businessNameTextView.setVisibility(View.GONE);
        } else {
            businessNameTextView.setText(businessSetting.getBusinessName());
        }


        if(businessSetting.isEmptyAddress()){
            addressTextView.setVisibility(View.GONE);
        }else {
            addressTextView.setText(businessSetting.getAddress());
        }
        if(businessSetting.isEmptyPhoneNo()){
            phoneTextView.setVisibility(View.GONE);
        }else {
            phoneTextView.setText(businessSetting.getPhoneNo());
        }

        saleIdTextView.setText(saleID);

        taxAmtTextView.setText(POSUtil.NumberFormat(salesHeader.getTaxAmt()));
        // The rate is shown with Double.toString, so 5 prints as "5.0".
        taxRateTextView.setText(Double.toString(salesHeader.getTaxRate()));
        taxTypeTextView.setText(salesHeader.getTaxType());


        saleStaffTextView.setText(userRoleNameTextView);

        customerNameTextView.setText(salesHeader.getCustomerName());
        // loadUI may have set the phone and address to null; setText(null) shows empty text.
        customerPhoneTextView.setText(customerPhNo);
        customerAddressTextView.setText(customerAddress);
        paidAmtTextView.setText(POSUtil.NumberFormat(paidAmount));
        // The change balance is shown as stored, without NumberFormat.
        changeBalanceTextView.setText(salesHeader.getChangeBalance());

        pumpNozzleTextView.setText(salesHeader.getPumpNozzleName());

        // A delivery sale shows its address; any other sale hides both the address block and its
        // dashed separator.
        if(salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())){
            deliveryAddressLinearLayout.setVisibility(View.VISIBLE);
            deliveryAddress.setText(saleDelivery.getAddress());


        }else {
            deliveryAddressLinearLayout.setVisibility(View.GONE);
            deliverDashLine.setVisibility(View.GONE);
            }

        // Runs last because it writes the date field, which the PDF headers also use.
        configDateUI();

    }


    /**
     * When the total is larger than the stored paid amount, the sale was part-paid and that paid
     * amount is returned. Otherwise the result is total plus change. Example: total 10000, paid
     * 12000, change "2000" returns 10000 + 2000 = 12000; total 10000, paid 6000 returns 6000.
     * parseDouble throws on non-numeric change text.
     */
    private  Double getpaidAmount(Double total,String changeBalance){
        if(total>salesHeader.getPaidAmt()){
            return salesHeader.getPaidAmt();
        }else{
            return total+Double.parseDouble(changeBalance);

        }
    }



    /**
     * configure date ui(blending year month day)
     */
    public void configDateUI(){
        // Builds the slash-formatted date from the 1-based parsed parts, not from the 0-based
        // Calendar month, and keeps it in date for the PDF headers.
        date = DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear),Integer.toString(saleMonth), Integer.toString(saleDay)) ;
        dateTextView.setText(date);
    }

    /**
     * The adapter gets the same list instance loaded in initializeOldData and shows it in a
     * vertical LinearLayoutManager.
     */
    public void configRecyclerView(){
        rvAdapterForStockItemInSaleAndPurchaseDetail=new RVAPrintPreviewAdapter(salesAndPurchaseItemList, context);
        saleItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleItemRecyclerView.setAdapter(rvAdapterForStockItemInSaleAndPurchaseDetail);
    }

    /**
    * initialize all view here
    */
    private void loadUI(){

        // Binds every view and sets the shop typeface on most of them, builds the print and
        // connect HUDs, and prepares the customer fields. It reads salesHeader, so
        // initializeOldData must already have run.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.please_wait});
        String please_wait = ta.getString(0);
        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.printing});
        String printing = ta.getString(0);
        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.connecting});
        String connecting = ta.getString(0);
        // These two views are bound early in this method; configUI fills them later.
        paidAmtTextView = (TextView) mainLayout.findViewById(R.id.paid_amt);

        changeBalanceTextView = (TextView) mainLayout.findViewById(R.id.paid_change_amt);

        SpannableString please_wait_typeface = new SpannableString(please_wait.toString());
        please_wait_typeface.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, please_wait.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString printing_typeface = new SpannableString(printing.toString());
        printing_typeface.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, printing.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString connecting_typeface = new SpannableString(connecting.toString());
        connecting_typeface.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, connecting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The spinner view is inflated once and started here.
        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimationDrawable = (AnimationDrawable) imageView.getBackground();
        frameAnimationDrawable.start();


        // Both HUDs receive this same inflated spinner view and the same translucent window, and
        // both can be cancelled by the user.
        printHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);

        connectHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);





        // Status and device-name labels must be bound before any Bluetooth callback can write to
        // them.
        statusTextView=(TextView)  mainLayout.findViewById(R.id.bt_status);
        printDeviceNameTextView = (TextView)mainLayout.findViewById(R.id.device_name);
        deliverDashLine=mainLayout.findViewById(R.id.deliver_dash_line);
        businessNameTextView = (TextView) mainLayout.findViewById(R.id.business_name);
        // POSUtil supplies the typeface for each text view that can show shop or customer text.
        businessNameTextView.setTypeface(POSUtil.getTypeFace(context));
        addressTextView =(TextView) mainLayout.findViewById(R.id.address);
        addressTextView.setTypeface(POSUtil.getTypeFace(context));

        phoneTextView = (TextView) mainLayout.findViewById(R.id.phone_no);
        phoneTextView.setTypeface(POSUtil.getTypeFace(context));

        customerPhoneLayout= (LinearLayout) mainLayout.findViewById(R.id.customer_phone_layout);
        customerAddressLayout= (LinearLayout) mainLayout.findViewById(R.id.customer_address_layout);
        receivableAmountLayout= (LinearLayout) mainLayout.findViewById(R.id.receivalble_amt_layout);

        customerNameTextView = (TextView) mainLayout.findViewById(R.id.customer_in_sale_detail_tv);
        customerNameTextView.setTypeface(POSUtil.getTypeFace(context));
        customerPhoneTextView= (TextView) mainLayout.findViewById(R.id.customer_in_phoneNo);
        customerPhoneTextView.setTypeface(POSUtil.getTypeFace(context));
        customerAddressTextView= (TextView) mainLayout.findViewById(R.id.customer_in_address);
        customerAddressTextView.setTypeface(POSUtil.getTypeFace(context));


        taxAmtTextView = (TextView) mainLayout.findViewById(R.id.tax_amt_in_sale_detail_tv);
        taxAmtTextView.setTypeface(POSUtil.getTypeFace(context));
        taxRateTextView = (TextView) mainLayout.findViewById(R.id.tax_rate_tv);
        taxRateTextView.setTypeface(POSUtil.getTypeFace(context));
        taxTypeTextView = (TextView) mainLayout.findViewById(R.id.tax_type_tv);
        taxTypeTextView.setTypeface(POSUtil.getTypeFace(context));

        deliverChargesTextView= (TextView) mainLayout.findViewById(R.id.delivery_in_sale_detail_tv);
        deliveryAddress= (TextView) mainLayout.findViewById(R.id.delivery_address_tv);
        deliveryAddressLinearLayout= (LinearLayout) mainLayout.findViewById(R.id.ll_delivery_address);

        saleItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_item_list_rv);

        saleIdTextView = (TextView) mainLayout.findViewById(R.id.sale_id_in_sale_detail_tv);
        dateTextView= (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);

        discountTextView=(TextView) mainLayout.findViewById(R.id.discount_in_sale_detail_tv);
        discountTextView.setTypeface(POSUtil.getTypeFace(context));
        subtotalTextView=(TextView) mainLayout.findViewById(R.id.subtotal_in_sale_detail_tv);
        subtotalTextView.setTypeface(POSUtil.getTypeFace(context));

        totalTextView=(TextView) mainLayout.findViewById(R.id.total_in_sale_detail_tv);
        totalTextView.setTypeface(POSUtil.getTypeFace(context));

        headerTextView=(TextView) mainLayout.findViewById(R.id.header_text);
        headerTextView.setTypeface(POSUtil.getTypeFace(context));

        footerTextView=(TextView) mainLayout.findViewById(R.id.footer_text);
        footerTextView.setTypeface(POSUtil.getTypeFace(context));

        saleStaffTextView= (TextView) mainLayout.findViewById(R.id.sale_username_tv);
        saleStaffTextView.setTypeface(POSUtil.getTypeFace(context));

        receivableTextView = (TextView) mainLayout.findViewById(R.id.receivable_amt);

        pumpNozzleTextView = (TextView) mainLayout.findViewById(R.id.pump_nozzle_in_detail_tv);
        pumpNozzleTextView.setTypeface(POSUtil.getTypeFace(context));
        unitTitleTextView = (TextView) mainLayout.findViewById(R.id.unit_text_view);
        unitTitleTextView.setTypeface(POSUtil.getTypeFace(context));



        // Customer fields come from the loaded header; configUI and the PDF headers use them
        // afterwards.
        customerName = salesHeader.getCustomerName();

        customerPhNo=salesHeader.getCustomerPhone();
        customerAddress=salesHeader.getCustomerAddress();

        // The unit title appears only with single-line display on an 80mm printer, the same
        // condition that selects the four-column item layout when printing.
        if(POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)){
            unitTitleTextView.setVisibility(View.VISIBLE);
        }else{
            unitTitleTextView.setVisibility(View.GONE);
        }



        //check if customer is default or not
        if(customerName.equalsIgnoreCase("Default")){
            // A customer named Default, in any case, gets its phone and address cleared and both
            // rows hidden; the cleared values make configUI set empty text.
            customerPhNo=null;
            customerAddress=null;
            customerPhoneLayout.setVisibility(View.GONE);
            customerAddressLayout.setVisibility(View.GONE);
        }else{
            // For a named customer, a missing or empty phone is cleared to null and its row
            // hidden.
            if(customerPhNo==null || customerPhNo.equals("")){
                customerPhNo=null;
                customerPhoneLayout.setVisibility(View.GONE);
            }

            // The same rule applies to a missing or empty address.
            if(customerAddress==null || customerAddress.equals("")) {
                customerAddress=null;
                customerAddressLayout.setVisibility(View.GONE);
            }

        }



    }

    /**
     * update the view data
     */
    private void updateViewData(){
        // All amount texts go through POSUtil.NumberFormat; deliveryCharges is 0.00 unless
        // initializeOldData found a delivery.
        discountTextView.setText(POSUtil.NumberFormat(salesHeader.getDiscountAmt()));
        subtotalTextView.setText(POSUtil.NumberFormat(salesHeader.getSubtotal()));
        totalTextView.setText(POSUtil.NumberFormat(salesHeader.getTotal()));
        receivableTextView.setText(POSUtil.NumberFormat(salesHeader.getBalance()));
        deliverChargesTextView.setText(POSUtil.NumberFormat(deliveryCharges));
    }


    /**
     * The print menu is inflated with the activity's menu inflater, and the one passed in is
     * handed to super.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only the print item does any work, but every selection is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu print follows the same route as an automatic print: preparePrint chooses the
        // widths and printSaleDetail connects when needed.
        if(id == R.id.print){
            preparePrint();
        }
        return true;
    }


    /**
     * Asks the user to enable location; Yes opens the system location settings through the
     * settings action string, and No closes the dialog. Back and outside taps cannot dismiss it.
     */
    private void buildAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("location is disable.. we need to enable it..?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaleDetailFragment.this.context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Picks one layout from two settings, paper size A4 or A5 and style classic or modern, writes
     * PrintInvoicePDF.pdf, then opens WifiListViewActivity. When no size or style matches, nothing
     * is written and no screen opens. It depends on initializePDFSetting having run.
     */
    private void goToNextFragment() {
        // All four branches write to the same file name, so each run replaces the previous PDF.
        if (POSUtil.isA4(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A4C();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            } else if (POSUtil.isModern(context)) {
                createPdf_A4M();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            }
        } else if (POSUtil.isA5(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A5C();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            } else if (POSUtil.isModern(context)) {
                createPdf_A5M();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            }
        }
    }

    /**
     * A result of 0 from checkSelfPermission is PackageManager.PERMISSION_GRANTED, which only
     * shows a toast. Otherwise the permission is requested through the activity with code 1, the
     * same code that onRequestPermissionsResult checks.
     */
    private void allowLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            Toast.makeText(getContext(), "already granted location access.", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }

    /**
     * Builds a dim, title-less, transparent-background progress dialog. Outside taps do not close
     * it, and the back key is consumed: it opens a question dialog whose two buttons each just
     * close that question.
     */
    private void initPrintDialog() {
        mPrintDialog = new Dialog(getContext());
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mPrintDialog.getWindow();
        // dim the screen behind the dialog
        window.addFlags(2);
        // A colour of 0 is fully transparent, so only the content of the dialog_progressbar layout
        // is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        mPrintDialog.setContentView(R.layout.dialog_progressbar);
        mPrintDialog.setCancelable(true);
        mPrintDialog.setCanceledOnTouchOutside(false);
        mPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SaleDetailFragment.this.getContext());
                    builder.setMessage("Do you want to cancel printing?");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    // Returning true consumes the back key, so the progress dialog stays open
                    // while the question is shown.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Points the shared static file at the "SalePDF Files" folder under external storage and
     * creates the folder when it does not exist.
     */
    private void getFile() {
        file = new File(filepath, "SalePDF Files");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Writes the classic A4 invoice: shop header, then items in pages of 25, each page headed by
     * listHeader_C and closed by a rule line, then totals and the footer. Example with 60 items:
     * 60 / 25 = 2 full pages covering items 0 to 24 and 25 to 49, then start_line is 50, so items
     * 50 to 59 follow. With 50 items the remainder block is skipped; with 10 items the page loop
     * is skipped and one block holds all ten.
     */
    private void createPdf_A4C() {
        // Declared outside the try so the finally block can close it even when writing fails.
        FileOutputStream stream = null;
        try {
            getFile();
            File pdfFile = new File(SaleDetailFragment.file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            // createNewFile leaves an existing file alone; opening FileOutputStream truncates it,
            // so the new PDF replaces the old one.
            pdfFile.createNewFile();
            stream = new FileOutputStream(pdfFile);
            Document document = new Document();
            // The writer must be attached before document.open, or nothing reaches the stream.
            PdfWriter writer = PdfWriter.getInstance(document, stream);
            writer.setLinearPageMode();
            writer.setFullCompression();
            document.setPageSize(PageSize.A4);
            // Margins in points: left 36, right 30, top 36, bottom 36; with mirroring on, left and
            // right swap on alternate pages.
            document.setMargins(36.0F, 30.0F, 36.0F, 36.0F);
            document.setMarginMirroring(true);
            document.open();
            // Built with size 0 and then set to 15 points; the text font below is set to 10 points
            // the same way.
            Font totalFont = new Font(Font.FontFamily.HELVETICA, 0.0F);
            totalFont.setSize(15.0F);
            Font textFont = new Font(Font.FontFamily.HELVETICA, 0.0F);
            textFont.setSize(10.0F);
            // Myanmar labels and item names need the embedded Zawgyi-One font with Identity-H
            // encoding; the Helvetica fonts are used only for numbers and Latin text.
            BaseFont labelBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            Font labelFont = new Font(labelBaseFont, 10.0F, Font.NORMAL);
            labelFont.setColor(BaseColor.WHITE);
            BaseFont itemBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            Font itemFont = new Font(itemBaseFont, 10.0F, Font.NORMAL);

            // 25 items are printed per page
            saleItemList_size = salesAndPurchaseItemList.size();
            // Integer division gives the number of full 25-item pages; leftover items are handled
            // after the loop.
            pageSizeLimit = saleItemList_size / 25;
            start_line = 0;
            end_line = 25;
            // The shop header is written once, at the top of the first page only.
            createHeader_A4(document);
            if (pageSizeLimit > 0) {
                for (int page = 0; page < pageSizeLimit; page++) {
                    // Takes the next 25 items as a view and moves the cursor: start_line becomes
                    // end_line and end_line grows by 25.
                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                    start_line = end_line;
                    end_line += 25;
                    listHeader_C(document);
                    Iterator<SalesAndPurchaseItem> iterator = savePdfList.iterator();
                    // Row numbers restart at 1 on every page.
                    int rowNumber = 1;
                    while (iterator.hasNext()) {
                        SalesAndPurchaseItem item = iterator.next();
                        // Each item is its own six-column table: number 1, name spanning 2,
                        // quantity 1, price 1, amount 1, giving 6 columns.
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100.0F);
                        PdfPCell no = new PdfPCell(new Phrase("" + rowNumber, textFont));
                        rowNumber++;
                        no.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Left and right borders on the number cell and right borders on the rest
                        // draw the column rules; the rule line at the end of the page closes them
                        // at the bottom.
                        no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                        no.setPaddingTop(5.0F);
                        no.setPaddingBottom(5.0F);
                        table.addCell(no);
                        PdfPCell name = new PdfPCell(new Phrase(item.getItemName(), itemFont));
                        name.setUseVariableBorders(true);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5.0F);
                        name.setPaddingBottom(5.0F);
                        name.setBorder(Rectangle.RIGHT);
                        name.setColspan(2);
                        table.addCell(name);
                        PdfPCell qty = new PdfPCell(new Phrase(String.valueOf(item.getQty()), textFont));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5.0F);
                        qty.setPaddingBottom(5.0F);
                        qty.setBorder(Rectangle.RIGHT);
                        table.addCell(qty);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getPrice()), textFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5.0F);
                        price.setPaddingBottom(5.0F);
                        price.setBorder(Rectangle.RIGHT);
                        table.addCell(price);
                        PdfPCell amount = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getTotalPrice()), textFont));
                        amount.setUseVariableBorders(true);
                        amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        amount.setPaddingTop(5.0F);
                        amount.setPaddingBottom(5.0F);
                        amount.setBorder(Rectangle.RIGHT);
                        table.addCell(amount);
                        document.add(table);
                    }
                    // closing line of the page's item list
                    PdfPTable lineTable = new PdfPTable(6);
                    lineTable.setWidthPercentage(100.0F);
                    PdfPCell lineCell = new PdfPCell(new Phrase(""));
                    lineCell.setBorder(Rectangle.TOP);
                    lineCell.setColspan(6);
                    lineTable.addCell(lineCell);
                    document.add(lineTable);
                    // Each full page is closed before the next chunk starts.
                    document.newPage();
                }
                // Leftover items after the full pages go on one more page; the check skips it when
                // the count is an exact multiple of 25.
                if (start_line != saleItemList_size) {
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                    savePdfList.size();
                    listHeader_C(document);
                    Iterator<SalesAndPurchaseItem> iterator = savePdfList.iterator();
                    int rowNumber = 1;
                    while (iterator.hasNext()) {
                        SalesAndPurchaseItem item = iterator.next();
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100.0F);
                        PdfPCell no = new PdfPCell(new Phrase("" + rowNumber, textFont));
                        rowNumber++;
                        no.setHorizontalAlignment(Element.ALIGN_CENTER);
                        no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                        no.setPaddingTop(5.0F);
                        no.setPaddingBottom(5.0F);
                        table.addCell(no);
                        PdfPCell name = new PdfPCell(new Phrase(item.getItemName(), itemFont));
                        name.setUseVariableBorders(true);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5.0F);
                        name.setPaddingBottom(5.0F);
                        name.setBorder(Rectangle.RIGHT);
                        name.setColspan(2);
                        table.addCell(name);
                        PdfPCell qty = new PdfPCell(new Phrase(String.valueOf(item.getQty()), textFont));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5.0F);
                        qty.setPaddingBottom(5.0F);
                        qty.setBorder(Rectangle.RIGHT);
                        table.addCell(qty);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getPrice()), textFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5.0F);
                        price.setPaddingBottom(5.0F);
                        price.setBorder(Rectangle.RIGHT);
                        table.addCell(price);
                        PdfPCell amount = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getTotalPrice()), textFont));
                        amount.setUseVariableBorders(true);
                        amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        amount.setPaddingTop(5.0F);
                        amount.setPaddingBottom(5.0F);
                        amount.setBorder(Rectangle.RIGHT);
                        table.addCell(amount);
                        document.add(table);
                    }
                }
            } else {
                // Fewer than 25 items: start_line is still 0, so the whole list is one block.
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                savePdfList.size();
                listHeader_C(document);
                Iterator<SalesAndPurchaseItem> iterator = savePdfList.iterator();
                int rowNumber = 1;
                while (iterator.hasNext()) {
                    SalesAndPurchaseItem item = iterator.next();
                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100.0F);
                    PdfPCell no = new PdfPCell(new Phrase("" + rowNumber, textFont));
                    rowNumber++;
                    no.setHorizontalAlignment(Element.ALIGN_CENTER);
                    no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    no.setPaddingTop(5.0F);
                    no.setPaddingBottom(5.0F);
                    table.addCell(no);
                    PdfPCell name = new PdfPCell(new Phrase(item.getItemName(), itemFont));
                    name.setUseVariableBorders(true);
                    name.setHorizontalAlignment(Element.ALIGN_LEFT);
                    name.setPaddingTop(5.0F);
                    name.setPaddingBottom(5.0F);
                    name.setBorder(Rectangle.RIGHT);
                    name.setColspan(2);
                    table.addCell(name);
                    PdfPCell qty = new PdfPCell(new Phrase(String.valueOf(item.getQty()), textFont));
                    qty.setUseVariableBorders(true);
                    qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty.setPaddingTop(5.0F);
                    qty.setPaddingBottom(5.0F);
                    qty.setBorder(Rectangle.RIGHT);
                    table.addCell(qty);
                    PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getPrice()), textFont));
                    price.setUseVariableBorders(true);
                    price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    price.setPaddingTop(5.0F);
                    price.setPaddingBottom(5.0F);
                    price.setBorder(Rectangle.RIGHT);
                    table.addCell(price);
                    PdfPCell amount = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getTotalPrice()), textFont));
                    amount.setUseVariableBorders(true);
                    amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    amount.setPaddingTop(5.0F);
                    amount.setPaddingBottom(5.0F);
                    amount.setBorder(Rectangle.RIGHT);
                    table.addCell(amount);
                    document.add(table);
                }
            }
            // Closes the last item block with a top-border line across all six columns.
            PdfPTable lineTable = new PdfPTable(6);
            lineTable.setWidthPercentage(100.0F);
            PdfPCell lineCell = new PdfPCell(new Phrase(""));
            lineCell.setBorder(Rectangle.TOP);
            lineCell.setColspan(6);
            lineTable.addCell(lineCell);
            document.add(lineTable);

            // totals section with remark box on the left
            PdfPTable totalTable = new PdfPTable(6);
            // The summary uses the same six-column grid: a spacer row across all 6, then three
            // rows of remark box (span 3), gap (1), label (1) and value (1), which is 6; then the
            // rows of an empty span of 4, a label and a value, also 6.
            totalTable.setWidthPercentage(100.0F);
            PdfPCell spaceCell = new PdfPCell(new Phrase(" \n", textFont));
            spaceCell.setBorder(Rectangle.TOP);
            spaceCell.setColspan(6);
            totalTable.addCell(spaceCell);
            // The remark box is built from three stacked cells: top, left and right borders here;
            // left and right only in the middle; bottom, left and right at the end.
            PdfPCell remarkCell = new PdfPCell(new Phrase("Remark : ", textFont));
            remarkCell.setColspan(3);
            remarkCell.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
            totalTable.addCell(remarkCell);
            PdfPCell emptyCell1 = new PdfPCell(new Phrase("", textFont));
            emptyCell1.setBorder(Rectangle.NO_BORDER);
            totalTable.addCell(emptyCell1);
            // Summary labels are fixed Zawgyi-encoded text in white on the accent colour.
            PdfPCell subtotalLabel = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038",
                    labelFont));
            subtotalLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            subtotalLabel.setPaddingTop(5.0F);
            subtotalLabel.setPaddingBottom(5.0F);
            // Color.parseColor returns a packed ARGB int, which BaseColor accepts directly; an
            // invalid color string would throw here.
            subtotalLabel.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            totalTable.addCell(subtotalLabel);
            PdfPCell subtotalValue = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getSubtotal()), textFont));
            subtotalValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subtotalValue.setPaddingTop(5.0F);
            subtotalValue.setPaddingBottom(5.0F);
            totalTable.addCell(subtotalValue);
            PdfPCell remarkMiddle = new PdfPCell(new Phrase("", textFont));
            remarkMiddle.setColspan(3);
            remarkMiddle.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
            totalTable.addCell(remarkMiddle);
            PdfPCell emptyCell2 = new PdfPCell(new Phrase("", textFont));
            emptyCell2.setBorder(Rectangle.NO_BORDER);
            totalTable.addCell(emptyCell2);
            PdfPCell taxLabel = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", labelFont));
            taxLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            taxLabel.setPaddingTop(5.0F);
            taxLabel.setPaddingBottom(5.0F);
            taxLabel.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            totalTable.addCell(taxLabel);
            PdfPCell taxValue = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTaxAmt()), textFont));
            taxValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            taxValue.setPaddingTop(5.0F);
            taxValue.setPaddingBottom(5.0F);
            totalTable.addCell(taxValue);
            PdfPCell remarkBottom = new PdfPCell(new Phrase("", textFont));
            remarkBottom.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
            remarkBottom.setColspan(3);
            totalTable.addCell(remarkBottom);
            PdfPCell emptyCell3 = new PdfPCell(new Phrase("", textFont));
            emptyCell3.setBorder(Rectangle.NO_BORDER);
            totalTable.addCell(emptyCell3);
            PdfPCell discountLabel = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", labelFont));
            discountLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            discountLabel.setPaddingTop(5.0F);
            discountLabel.setPaddingBottom(5.0F);
            discountLabel.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            totalTable.addCell(discountLabel);
            PdfPCell discountValue = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getDiscountAmt()), textFont));
            discountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discountValue.setPaddingTop(5.0F);
            discountValue.setPaddingBottom(5.0F);
            totalTable.addCell(discountValue);
            PdfPCell emptyCell4 = new PdfPCell(new Phrase("", textFont));
            emptyCell4.setHorizontalAlignment(Element.ALIGN_LEFT);
            emptyCell4.setPaddingTop(5.0F);
            emptyCell4.setPaddingBottom(5.0F);
            emptyCell4.setColspan(4);
            emptyCell4.setBorder(Rectangle.NO_BORDER);
            totalTable.addCell(emptyCell4);
            PdfPCell totalLabel = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038",
                    labelFont));
            totalLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalLabel.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            totalLabel.setPaddingTop(5.0F);
            totalLabel.setPaddingBottom(5.0F);
            totalTable.addCell(totalLabel);
            PdfPCell totalValue = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTotal()), totalFont));
            totalValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalValue.setPaddingTop(5.0F);
            totalValue.setPaddingBottom(5.0F);
            totalTable.addCell(totalValue);
            PdfPCell emptyCell5 = new PdfPCell(new Phrase("", textFont));
            emptyCell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            emptyCell5.setPaddingTop(5.0F);
            emptyCell5.setPaddingBottom(5.0F);
            emptyCell5.setColspan(4);
            emptyCell5.setBorder(Rectangle.NO_BORDER);
            totalTable.addCell(emptyCell5);
            PdfPCell paidLabel = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", labelFont));
            paidLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            paidLabel.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            paidLabel.setPaddingTop(5.0F);
            paidLabel.setPaddingBottom(5.0F);
            totalTable.addCell(paidLabel);
            // Shows paidAmount from configUI rather than the header's raw paid amount.
            PdfPCell paidValue = new PdfPCell(new Phrase(POSUtil.NumberFormat(paidAmount), textFont));
            paidValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paidValue.setPaddingTop(5.0F);
            paidValue.setPaddingBottom(5.0F);
            totalTable.addCell(paidValue);
            PdfPCell emptyCell6 = new PdfPCell(new Phrase("", textFont));
            emptyCell6.setHorizontalAlignment(Element.ALIGN_LEFT);
            emptyCell6.setPaddingTop(5.0F);
            emptyCell6.setPaddingBottom(5.0F);
            emptyCell6.setColspan(4);
            emptyCell6.setBorder(Rectangle.NO_BORDER);
            totalTable.addCell(emptyCell6);
            PdfPCell changeLabel = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c",
                    labelFont));
            changeLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            changeLabel.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            changeLabel.setPaddingTop(5.0F);
            changeLabel.setPaddingBottom(5.0F);
            totalTable.addCell(changeLabel);
            // The change balance goes in as its stored text.
            PdfPCell changeValue = new PdfPCell(new Phrase(salesHeader.getChangeBalance(), textFont));
            changeValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            changeValue.setPaddingTop(5.0F);
            changeValue.setPaddingBottom(5.0F);
            totalTable.addCell(changeValue);
            document.add(totalTable);

            // A separate five-column table: an empty spacer row, then the footer text centred
            // across all five.
            PdfPTable footerTable = new PdfPTable(5);
            footerTable.setWidthPercentage(100.0F);
            PdfPCell footerSpace = new PdfPCell(new Phrase(""));
            footerSpace.setBorder(Rectangle.NO_BORDER);
            footerSpace.setColspan(5);
            footerTable.addCell(footerSpace);
            PdfPCell footerCell = new PdfPCell(new Phrase(footer, itemFont));
            footerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footerCell.setBorder(Rectangle.NO_BORDER);
            footerCell.setColspan(5);
            footerTable.addCell(footerCell);
            document.add(footerTable);
            // Closing the document writes the remaining content to the stream; the finally block
            // then closes the stream.
            document.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, and a failure on close is only logged.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // Writes the A4 invoice PDF, 25 items per page, followed by the summary and footer.
    private void createPdf_A4M() {
        // Follows the same paging as the classic A4 writer, 25 items per page with restarting row
        // numbers, but uses the modern row look: listHeader_M headers, a black bottom border under
        // every cell and no rule line before each page break. The summary label cells here get no
        // background colour.
        try {
            getFile();
            File pdfFile = new File(file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            pdfFile.createNewFile();
            // createNewFile keeps an existing file, and this stream truncates it; the stream is
            // not closed by a finally block in this method.
            FileOutputStream pdfWriter = new FileOutputStream(pdfFile);
            Document document1 = new Document();
            PdfWriter pdfWriter1 = PdfWriter.getInstance(document1, pdfWriter);

            pdfWriter1.setLinearPageMode();
            pdfWriter1.setFullCompression();
            document1.setPageSize(PageSize.A4);
            document1.setMargins(36, 30, 36, 36);
            document1.setMarginMirroring(true);
            document1.open();
            Font font = new Font(Font.FontFamily.HELVETICA, 0f);
            font.setSize(15f);
            Font font_helvetica = new Font(Font.FontFamily.HELVETICA, 0f);
            font_helvetica.setSize(10f);
            // The true argument means the font is embedded, the same as BaseFont.EMBEDDED in the
            // classic writer.
            BaseFont base_white = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            // Style 0 is Font.NORMAL.
            Font white = new Font(base_white, 10, 0);
            white.setColor(BaseColor.WHITE);
            BaseFont base_normal = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font normal = new Font(base_normal, 10, 0);
            saleItemList_size = salesAndPurchaseItemList.size();
            pageSizeLimit = saleItemList_size / 25;
            start_line = 0;
            end_line = 25;
            createHeader_A4(document1);
            // pageSizeLimit is the number of full 25-item pages; zero means everything fits on the
            // first page.
            if (pageSizeLimit > 0) {
                for (int x = 0; x < pageSizeLimit; x++) {
                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                    start_line = end_line;
                    end_line = end_line + 25;
                    listHeader_M(document1);
                    int a = 1;
                    for (SalesAndPurchaseItem item : savePdfList) {
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);
                        PdfPCell id = new PdfPCell(new Phrase("" + a, font_helvetica));
                        id.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Bottom borders only, so each item row is underlined instead of boxed.
                        id.setBorder(Rectangle.BOTTOM);
                        id.setPaddingTop(5f);
                        id.setPaddingBottom(5f);
                        table.addCell(id);
                        PdfPCell itemname = new PdfPCell(new Phrase(item.getItemName(), normal));
                        itemname.setUseVariableBorders(true);
                        itemname.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemname.setPaddingTop(5f);
                        itemname.setPaddingBottom(5f);
                        itemname.setBorder(Rectangle.BOTTOM);
                        itemname.setBorderColorBottom(BaseColor.BLACK);
                        itemname.setColspan(2);
                        table.addCell(itemname);
                        PdfPCell quntity = new PdfPCell(new Phrase(String.valueOf(item.getQty()), font_helvetica));
                        quntity.setUseVariableBorders(true);
                        quntity.setHorizontalAlignment(Element.ALIGN_CENTER);
                        quntity.setPaddingTop(5f);
                        quntity.setPaddingBottom(5f);
                        quntity.setBorder(Rectangle.BOTTOM);
                        quntity.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(quntity);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getPrice()), font_helvetica));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5f);
                        price.setPaddingBottom(5f);
                        price.setBorder(Rectangle.BOTTOM);
                        price.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(price);
                        PdfPCell total = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getTotalPrice()), font_helvetica));
                        total.setUseVariableBorders(true);
                        total.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        total.setPaddingTop(5f);
                        total.setPaddingBottom(5f);
                        total.setBorder(Rectangle.BOTTOM);
                        total.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(total);
                        document1.add(table);
                        a++;
                    }
                    // Full pages end right after their last row.
                    document1.newPage();
                }
                // The remainder block after the full pages, skipped when the count is an exact
                // multiple of 25.
                if (start_line != saleItemList_size) {
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                    int a = savePdfList.size();
                    listHeader_M(document1);
                    int b = 1;
                    for (SalesAndPurchaseItem item : savePdfList) {
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);
                        PdfPCell id = new PdfPCell(new Phrase("" + b, font_helvetica));
                        id.setHorizontalAlignment(Element.ALIGN_CENTER);
                        id.setBorder(Rectangle.BOTTOM);
                        id.setPaddingTop(5f);
                        id.setPaddingBottom(5f);
                        table.addCell(id);
                        PdfPCell itemname = new PdfPCell(new Phrase(item.getItemName(), normal));
                        itemname.setUseVariableBorders(true);
                        itemname.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemname.setPaddingTop(5f);
                        itemname.setPaddingBottom(5f);
                        itemname.setBorder(Rectangle.BOTTOM);
                        itemname.setBorderColorBottom(BaseColor.BLACK);
                        itemname.setColspan(2);
                        table.addCell(itemname);
                        PdfPCell quntity = new PdfPCell(new Phrase(String.valueOf(item.getQty()), font_helvetica));
                        quntity.setUseVariableBorders(true);
                        quntity.setHorizontalAlignment(Element.ALIGN_CENTER);
                        quntity.setPaddingTop(5f);
                        quntity.setPaddingBottom(5f);
                        quntity.setBorder(Rectangle.BOTTOM);
                        quntity.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(quntity);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getPrice()), font_helvetica));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5f);
                        price.setPaddingBottom(5f);
                        price.setBorder(Rectangle.BOTTOM);
                        price.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(price);
                        PdfPCell total = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getTotalPrice()), font_helvetica));
                        total.setUseVariableBorders(true);
                        total.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        total.setPaddingTop(5f);
                        total.setPaddingBottom(5f);
                        total.setBorder(Rectangle.BOTTOM);
                        total.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(total);
                        document1.add(table);
                        b++;
                    }
                }
            } else {
                // Fewer than 25 items: one block from index 0 to the end.
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                int a = savePdfList.size();
                listHeader_M(document1);
                int c = 1;
                for (SalesAndPurchaseItem item : savePdfList) {
                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100);
                    PdfPCell id = new PdfPCell(new Phrase("" + c, font_helvetica));
                    id.setHorizontalAlignment(Element.ALIGN_CENTER);
                    id.setBorder(Rectangle.BOTTOM);
                    id.setPaddingTop(5f);
                    id.setPaddingBottom(5f);
                    table.addCell(id);
                    PdfPCell itemname = new PdfPCell(new Phrase(item.getItemName(), normal));
                    itemname.setUseVariableBorders(true);
                    itemname.setHorizontalAlignment(Element.ALIGN_LEFT);
                    itemname.setPaddingTop(5f);
                    itemname.setPaddingBottom(5f);
                    itemname.setBorder(Rectangle.BOTTOM);
                    itemname.setBorderColorBottom(BaseColor.BLACK);
                    itemname.setColspan(2);
                    table.addCell(itemname);
                    PdfPCell quntity = new PdfPCell(new Phrase(String.valueOf(item.getQty()), font_helvetica));
                    quntity.setUseVariableBorders(true);
                    quntity.setHorizontalAlignment(Element.ALIGN_CENTER);
                    quntity.setPaddingTop(5f);
                    quntity.setPaddingBottom(5f);
                    quntity.setBorder(Rectangle.BOTTOM);
                    quntity.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(quntity);
                    PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getPrice()), font_helvetica));
                    price.setUseVariableBorders(true);
                    price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    price.setPaddingTop(5f);
                    price.setPaddingBottom(5f);
                    price.setBorder(Rectangle.BOTTOM);
                    price.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(price);
                    PdfPCell total = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getTotalPrice()), font_helvetica));
                    total.setUseVariableBorders(true);
                    total.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    total.setPaddingTop(5f);
                    total.setPaddingBottom(5f);
                    total.setBorder(Rectangle.BOTTOM);
                    total.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(total);
                    document1.add(table);
                    c++;
                }
            }
            // A top-border line after the last row closes the item list before the summary.
            PdfPTable line = new PdfPTable(6);
            line.setWidthPercentage(100);
            PdfPCell line1 = new PdfPCell(new Phrase(""));
            line1.setBorder(Rectangle.TOP);
            line1.setColspan(6);
            line.addCell(line1);
            document1.add(line);
            // Same six-column summary grid as the classic layout: the remark box spans 3 columns,
            // then a gap, a label and a value.
            PdfPTable summery_table = new PdfPTable(6);
            summery_table.setWidthPercentage(100);
            PdfPCell remark = new PdfPCell(new Phrase(" " + "\n", font_helvetica));
            remark.setBorder(Rectangle.TOP);
            remark.setColspan(6);
            summery_table.addCell(remark);
            PdfPCell text_remark = new PdfPCell(new Phrase("Remark : ", font_helvetica));
            text_remark.setColspan(3);
            // The border constants are separate bit flags, so adding them gives the same value as
            // combining them with |.
            text_remark.setBorder(Rectangle.LEFT + Rectangle.TOP + Rectangle.RIGHT);
            summery_table.addCell(text_remark);
            PdfPCell remark_value = new PdfPCell(new Phrase("", font_helvetica));
            remark_value.setBorder(Rectangle.NO_BORDER);
            summery_table.addCell(remark_value);
            // Label text uses the white Zawgyi font.
            PdfPCell subtotal = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", white));
            subtotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            subtotal.setPaddingTop(5f);
            subtotal.setPaddingBottom(5f);
            summery_table.addCell(subtotal);
            PdfPCell subtotal_value = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getSubtotal()), font_helvetica));
            subtotal_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subtotal_value.setPaddingTop(5f);
            subtotal_value.setPaddingBottom(5f);
            summery_table.addCell(subtotal_value);
            PdfPCell discount_text_space = new PdfPCell(new Phrase("", font_helvetica));
            discount_text_space.setColspan(3);
            discount_text_space.setBorder(Rectangle.LEFT + Rectangle.RIGHT);
            summery_table.addCell(discount_text_space);
            PdfPCell discount_value_space = new PdfPCell(new Phrase("", font_helvetica));
            discount_value_space.setBorder(Rectangle.NO_BORDER);
            summery_table.addCell(discount_value_space);
            PdfPCell vat = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", white));
            vat.setHorizontalAlignment(Element.ALIGN_LEFT);
            vat.setPaddingTop(5f);
            vat.setPaddingBottom(5f);
            summery_table.addCell(vat);
            PdfPCell vat_value = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTaxAmt()), font_helvetica));
            vat_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
            vat_value.setPaddingTop(5f);
            vat_value.setPaddingBottom(5f);
            summery_table.addCell(vat_value);
            PdfPCell space_tax = new PdfPCell(new Phrase("", font_helvetica));
            space_tax.setBorder(Rectangle.LEFT + Rectangle.RIGHT + Rectangle.BOTTOM);
            space_tax.setColspan(3);
            summery_table.addCell(space_tax);
            PdfPCell space_tax_value = new PdfPCell(new Phrase("", font_helvetica));
            space_tax_value.setBorder(Rectangle.NO_BORDER);
            summery_table.addCell(space_tax_value);

            PdfPCell discount = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", white));
            discount.setHorizontalAlignment(Element.ALIGN_LEFT);
            discount.setPaddingTop(5f);
            discount.setPaddingBottom(5f);
            summery_table.addCell(discount);
            PdfPCell discount_value = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getDiscountAmt()), font_helvetica));
            discount_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discount_value.setPaddingTop(5f);
            discount_value.setPaddingBottom(5f);
            summery_table.addCell(discount_value);
            PdfPCell dis_space = new PdfPCell(new Phrase("", font_helvetica));
            dis_space.setHorizontalAlignment(Element.ALIGN_LEFT);
            dis_space.setPaddingTop(5f);
            dis_space.setPaddingBottom(5f);
            dis_space.setColspan(4);
            dis_space.setBorder(Rectangle.NO_BORDER);
            summery_table.addCell(dis_space);
            PdfPCell total_price = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", white));
            total_price.setHorizontalAlignment(Element.ALIGN_LEFT);
            total_price.setPaddingTop(5f);
            total_price.setPaddingBottom(5f);
            summery_table.addCell(total_price);
            PdfPCell total_price_value = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTotal()), font));
            total_price_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
            total_price_value.setPaddingTop(5f);
            total_price_value.setPaddingBottom(5f);
            summery_table.addCell(total_price_value);
            PdfPCell total_space = new PdfPCell(new Phrase("", font_helvetica));
            total_space.setHorizontalAlignment(Element.ALIGN_RIGHT);
            total_space.setPaddingTop(5f);
            total_space.setPaddingBottom(5f);
            total_space.setColspan(4);
            total_space.setBorder(Rectangle.NO_BORDER);
            summery_table.addCell(total_space);
            PdfPCell paid = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", white));
            paid.setHorizontalAlignment(Element.ALIGN_LEFT);
            paid.setPaddingTop(5f);
            paid.setPaddingBottom(5f);
            summery_table.addCell(paid);
            PdfPCell paid_value = new PdfPCell(new Phrase(POSUtil.NumberFormat(paidAmount), font_helvetica));
            paid_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paid_value.setPaddingTop(5f);
            paid_value.setPaddingBottom(5f);
            summery_table.addCell(paid_value);
            PdfPCell paid_space = new PdfPCell(new Phrase("", font_helvetica));
            paid_space.setHorizontalAlignment(Element.ALIGN_LEFT);
            paid_space.setPaddingTop(5f);
            paid_space.setPaddingBottom(5f);
            paid_space.setColspan(4);
            paid_space.setBorder(Rectangle.NO_BORDER);
            summery_table.addCell(paid_space);
            PdfPCell change = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", white));
            change.setHorizontalAlignment(Element.ALIGN_LEFT);
            change.setPaddingTop(5f);
            change.setPaddingBottom(5f);
            summery_table.addCell(change);
            PdfPCell change_value = new PdfPCell(new Phrase(salesHeader.getChangeBalance(), font_helvetica));
            change_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
            change_value.setPaddingTop(5f);
            change_value.setPaddingBottom(5f);
            summery_table.addCell(change_value);
            document1.add(summery_table);
            PdfPTable ftr_tabel = new PdfPTable(5);
            ftr_tabel.setWidthPercentage(100);
            PdfPCell footer1 = new PdfPCell(new Phrase(""));
            footer1.setBorder(Rectangle.NO_BORDER);
            footer1.setColspan(5);
            ftr_tabel.addCell(footer1);
            PdfPCell ftr = new PdfPCell(new Phrase(footer, normal));
            ftr.setHorizontalAlignment(Element.ALIGN_CENTER);
            ftr.setBorder(Rectangle.NO_BORDER);
            ftr.setColspan(5);
            ftr_tabel.addCell(ftr);
            document1.add(ftr_tabel);
            // Closing the document is what writes the PDF trailer.
            document1.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one header row for the modern item tables: six columns laid out like the item rows
     * (1, 2, 1, 1, 1), with accent-coloured 8-point text, an accent top border and no fill. If
     * font loading or adding fails, the error is only printed and the document goes on without
     * this header.
     */
    private void listHeader_M(Document document) {
        try {
            // Each call loads the font asset again; the writers call this once per page.
            BaseFont base = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font header = new Font(base, 8, 0);
            // Text takes the accent colour loaded by initializePDFSetting, so color must already
            // be set.
            header.setColor(new BaseColor(Color.parseColor(color)));
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100);
            // Column captions are fixed Zawgyi-encoded text.
            PdfPCell id = new PdfPCell(new Phrase("\u1005\u1025\u1039", header));
            id.setUseVariableBorders(true);
            id.setHorizontalAlignment(Element.ALIGN_CENTER);
            id.setBorder(Rectangle.TOP);
            id.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            id.setPaddingTop(5f);
            id.setPaddingBottom(5f);
            table.addCell(id);
            PdfPCell itemname = new PdfPCell(new Phrase("\u1021\u1019\u103a\u102d\u1033\u1038\u1021\u1019\u100a\u1039", header));
            itemname.setUseVariableBorders(true);
            itemname.setHorizontalAlignment(Element.ALIGN_LEFT);
            itemname.setPaddingTop(5f);
            itemname.setPaddingBottom(5f);
            itemname.setBorder(Rectangle.TOP);
            itemname.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            itemname.setColspan(2);
            table.addCell(itemname);
            PdfPCell quntity = new PdfPCell(new Phrase("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039", header));
            quntity.setUseVariableBorders(true);
            quntity.setHorizontalAlignment(Element.ALIGN_CENTER);
            quntity.setPaddingTop(5f);
            quntity.setPaddingBottom(5f);
            quntity.setBorder(Rectangle.TOP);
            quntity.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            table.addCell(quntity);

            PdfPCell price = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c", header));
            price.setUseVariableBorders(true);
            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
            price.setPaddingTop(5f);
            price.setPaddingBottom(5f);
            price.setBorder(Rectangle.TOP);
            price.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            table.addCell(price);
            PdfPCell total = new PdfPCell(new Phrase("\u1010\u1014\u1039\u1016\u102d\u102f\u102f\u1038", header));
            total.setUseVariableBorders(true);
            total.setHorizontalAlignment(Element.ALIGN_RIGHT);
            total.setPaddingTop(5f);
            total.setPaddingBottom(5f);
            total.setBorder(Rectangle.TOP);
            total.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            table.addCell(total);
            document.add(table);

        } catch (DocumentException e) {
            // Errors are printed to the log and not passed on, so the calling writer keeps writing
            // its rows.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the sales invoice to PrintInvoicePDF.pdf on A5 pages, 13 items per page.
     * */
    private void createPdf_A5C() {

        // The classic A4 flow on an A5 page: margins 30, 25, 30, 30, createHeader_A5 and 13 items
        // per page. Example with 30 items: 30 / 13 = 2 full pages covering items 0 to 12 and 13 to
        // 25, then the remainder 26 to 29 on a third page.
        try {
            getFile();
            File pdfFile = new File(file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            pdfFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(pdfFile);
            Document document = new Document();
            PdfWriter pdfWriter = PdfWriter.getInstance(document, fOut);
            pdfWriter.setLinearPageMode();
            pdfWriter.setFullCompression();
            // open document
            document.setPageSize(PageSize.A5);
            // Margins in points: left 30, right 25, top 30, bottom 30, mirrored on alternate
            // pages.
            document.setMargins(30, 25, 30, 30);
            document.setMarginMirroring(true);
            document.open();
            // The second constructor argument is the size, later changed to 10 points; totals use
            // this font.
            Font totalFont = new Font(Font.FontFamily.HELVETICA, 1);
            totalFont.setSize(10);
            Font normalFont = new Font(Font.FontFamily.HELVETICA, 0);
            normalFont.setSize(8);
            // Embedded Zawgyi-One in Identity-H; this white copy is for the summary labels on the
            // accent fill.
            BaseFont baseFonts = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font zUnicodeWithColor = new Font(baseFonts, 10, Font.NORMAL);
            zUnicodeWithColor.setColor(BaseColor.WHITE);

            BaseFont baseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font zUnicode = new Font(baseFont, 10, Font.NORMAL);
            
            saleItemList_size = salesAndPurchaseItemList.size();
            // 13 items fit per A5 page; integer division counts the full pages.
            pageSizeLimit  = saleItemList_size/13;
            start_line = 0;
            end_line = 13;
            createHeader_A5(document);
            // At least 13 items: full pages first, then any remainder.
            if(pageSizeLimit > 0){
                for (int i=0; i<pageSizeLimit; i++){
                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                    start_line = end_line;
                    end_line = end_line + 13;
                    // The classic header with its filled background starts every page's item
                    // table.
                    listHeader_C(document);
                    // numbering starts again on each page
                    int n = 1;
                    for(SalesAndPurchaseItem s: savePdfList) {
                        PdfPTable list = new PdfPTable(6);
                        list.setWidthPercentage(100f);
                        PdfPCell num = new PdfPCell(new Phrase("" + n, normalFont));
                        num.setUseVariableBorders(true);
                        num.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Left and right borders on the number cell and right borders on the rest
                        // form the column rules; the rule line after the page closes them.
                        num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                        num.setPaddingTop(5f);
                        num.setPaddingBottom(5f);
                        list.addCell(num);
                        PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), zUnicode));
                        name.setUseVariableBorders(true);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5f);
                        name.setPaddingBottom(5f);
                        name.setBorder(Rectangle.RIGHT);
                        name.setColspan(2);
                        list.addCell(name);
                        PdfPCell qty = new PdfPCell(new Phrase(String.valueOf(s.getQty()), normalFont));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5f);
                        qty.setPaddingBottom(5f);
                        qty.setBorder(Rectangle.RIGHT);
                        list.addCell(qty);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(s.getPrice()), normalFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5f);
                        price.setPaddingBottom(5f);
                        price.setBorder(Rectangle.RIGHT);
                        list.addCell(price);
                        PdfPCell total = new PdfPCell(new Phrase(POSUtil.NumberFormat(s.getTotalPrice()), normalFont));
                        total.setUseVariableBorders(true);
                        total.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        total.setPaddingTop(5f);
                        total.setPaddingBottom(5f);
                        total.setBorder(Rectangle.RIGHT);
                        list.addCell(total);
                        n++;
                        document.add(list);
                    }
                    // A top-border line closes each full page's item table before the page break.
                    PdfPTable table_space = new PdfPTable(6);
                    table_space.setWidthPercentage(100f);
                    PdfPCell cell5 = new PdfPCell(new Phrase(""));
                    cell5.setBorder(Rectangle.TOP);
                    cell5.setColspan(6);
                    table_space.addCell(cell5);
                    document.add(table_space);
                    document.newPage();
                }
                // Items left after the full pages go on a final page, unless the count is a
                // multiple of 13.
                if(start_line != saleItemList_size){
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                    savePdfList.size();
                    listHeader_C(document);
                    int n = 1;
                    for(SalesAndPurchaseItem s: savePdfList) {
                        PdfPTable list = new PdfPTable(6);
                        list.setWidthPercentage(100f);
                        PdfPCell num = new PdfPCell(new Phrase("" + n, normalFont));
                        num.setUseVariableBorders(true);
                        num.setHorizontalAlignment(Element.ALIGN_CENTER);
                        num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                        num.setPaddingTop(5f);
                        num.setPaddingBottom(5f);
                        list.addCell(num);
                        PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), zUnicode));
                        name.setUseVariableBorders(true);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5f);
                        name.setPaddingBottom(5f);
                        name.setBorder(Rectangle.RIGHT);
                        name.setColspan(2);
                        list.addCell(name);
                        PdfPCell qty = new PdfPCell(new Phrase(String.valueOf(s.getQty()), normalFont));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5f);
                        qty.setPaddingBottom(5f);
                        qty.setBorder(Rectangle.RIGHT);
                        list.addCell(qty);

                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(s.getPrice()), normalFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5f);
                        price.setPaddingBottom(5f);
                        price.setBorder(Rectangle.RIGHT);
                        list.addCell(price);
                        PdfPCell total = new PdfPCell(new Phrase(POSUtil.NumberFormat(s.getTotalPrice()), normalFont));
                        total.setUseVariableBorders(true);
                        total.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        total.setPaddingTop(5f);
                        total.setPaddingBottom(5f);
                        total.setBorder(Rectangle.RIGHT);
                        list.addCell(total);
                        n++;
                        document.add(list);
                    }
                }

            }else{
                /** if sale item list is less than 13*/
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                savePdfList.size();
                // The single-block path still prints the classic column header first.
                listHeader_C(document);
                int n = 1;
                for(SalesAndPurchaseItem s: savePdfList) {
                    PdfPTable list = new PdfPTable(6);
                    list.setWidthPercentage(100f);

                    PdfPCell num = new PdfPCell(new Phrase("" + n, normalFont));
                    num.setUseVariableBorders(true);
                    num.setHorizontalAlignment(Element.ALIGN_CENTER);
                    num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    num.setPaddingTop(5f);
                    num.setPaddingBottom(5f);
                    list.addCell(num);

                    PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), zUnicode));
                    name.setUseVariableBorders(true);
                    name.setHorizontalAlignment(Element.ALIGN_LEFT);
                    name.setPaddingTop(5f);
                    name.setPaddingBottom(5f);
                    name.setBorder(Rectangle.RIGHT);
                    name.setColspan(2);
                    list.addCell(name);

                    PdfPCell qty = new PdfPCell(new Phrase(String.valueOf(s.getQty()), normalFont));
                    qty.setUseVariableBorders(true);
                    qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty.setPaddingTop(5f);
                    qty.setPaddingBottom(5f);
                    qty.setBorder(Rectangle.RIGHT);
                    list.addCell(qty);

                    PdfPCell price = new PdfPCell(new Phrase(POSUtil.NumberFormat(s.getPrice()), normalFont));
                    price.setUseVariableBorders(true);
                    price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    price.setPaddingTop(5f);
                    price.setPaddingBottom(5f);
                    price.setBorder(Rectangle.RIGHT);
                    list.addCell(price);

                    PdfPCell total = new PdfPCell(new Phrase(POSUtil.NumberFormat(s.getTotalPrice()), normalFont));
                    total.setUseVariableBorders(true);
                    total.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    total.setPaddingTop(5f);
                    total.setPaddingBottom(5f);
                    total.setBorder(Rectangle.RIGHT);
                    list.addCell(total);
                    n++;
                    document.add(list);
                }
            }

            // Closes the last item block with a rule line.
            PdfPTable table_space = new PdfPTable(6);
            table_space.setWidthPercentage(100f);
            PdfPCell cell5 = new PdfPCell(new Phrase(""));
            cell5.setBorder(Rectangle.TOP);
            cell5.setColspan(6);
            table_space.addCell(cell5);
            document.add(table_space);

            // Same summary grid as the A4 classic layout: a spacer row across 6, then remark box
            // (3), gap (1), label (1), value (1), and lower rows of an empty span of 4 plus a
            // label and a value.
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100f);

            PdfPCell lineBreakCell = new PdfPCell(new Phrase(" " + "\n", normalFont));
            lineBreakCell.setBorder(Rectangle.TOP);
            lineBreakCell.setColspan(6);
            table.addCell(lineBreakCell);

            // Top, left and right borders start the remark box; the two cells that follow continue
            // and close it.
            PdfPCell numberCell = new PdfPCell(new Phrase("Remark : ", normalFont));
            numberCell.setColspan(3);
            numberCell.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT);
            table.addCell(numberCell);


            PdfPCell number1Cell = new PdfPCell(new Phrase("", normalFont));
            number1Cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(number1Cell);

            PdfPCell subTotalTextCell = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", zUnicodeWithColor));
            subTotalTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            subTotalTextCell.setPaddingTop(5f);
            subTotalTextCell.setPaddingBottom(5f);
            subTotalTextCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            table.addCell(subTotalTextCell);

            PdfPCell subTotalCell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getSubtotal()), normalFont));
            subTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subTotalCell.setPaddingTop(5f);
            subTotalCell.setPaddingBottom(5f);
            table.addCell(subTotalCell);

            PdfPCell vatCell = new PdfPCell(new Phrase("", normalFont));
            vatCell.setColspan(3);
            vatCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
            table.addCell(vatCell);

            PdfPCell number3Cell = new PdfPCell(new Phrase("", normalFont));
            number3Cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(number3Cell);

            PdfPCell vatTextCell = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", zUnicodeWithColor));
            vatTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            vatTextCell.setPaddingTop(5f);
            vatTextCell.setPaddingBottom(5f);
            vatTextCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            table.addCell(vatTextCell);

            PdfPCell vatAmountCell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTaxAmt()), normalFont));
            vatAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            vatAmountCell.setPaddingTop(5f);
            vatAmountCell.setPaddingBottom(5f);
            table.addCell(vatAmountCell);

            PdfPCell discountCell = new PdfPCell(new Phrase("", normalFont));
            discountCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
            discountCell.setColspan(3);
            table.addCell(discountCell);

            PdfPCell number4Cell = new PdfPCell(new Phrase("", normalFont));
            number4Cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(number4Cell);

            PdfPCell discountTextCell = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", zUnicodeWithColor));
            discountTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            discountTextCell.setPaddingTop(5f);
            discountTextCell.setPaddingBottom(5f);
            discountTextCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            table.addCell(discountTextCell);

            PdfPCell discountAmountCell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getDiscountAmt()), normalFont));
            discountAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discountAmountCell.setPaddingTop(5f);
            discountAmountCell.setPaddingBottom(5f);
            table.addCell(discountAmountCell);


            // The empty span of 4 keeps the lower labels under the upper ones.
            PdfPCell number2Cell = new PdfPCell(new Phrase("",normalFont));
            number2Cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            number2Cell.setPaddingTop(5f);
            number2Cell.setPaddingBottom(5f);
            number2Cell.setColspan(4);
            number2Cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(number2Cell);

            PdfPCell grandTotalTextCell = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", zUnicodeWithColor));
            grandTotalTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grandTotalTextCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            grandTotalTextCell.setPaddingTop(5f);
            grandTotalTextCell.setPaddingBottom(5f);
            table.addCell(grandTotalTextCell);

            PdfPCell grandTotalAmountCell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTotal()), totalFont));
            grandTotalAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            grandTotalAmountCell.setPaddingTop(5f);
            grandTotalAmountCell.setPaddingBottom(5f);
            table.addCell(grandTotalAmountCell);

            PdfPCell paidTextCell = new PdfPCell(new Phrase("",normalFont));
            paidTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            paidTextCell.setPaddingTop(5f);
            paidTextCell.setPaddingBottom(5f);
            paidTextCell.setColspan(4);
            paidTextCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(paidTextCell);

            PdfPCell dueTextCell = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", zUnicodeWithColor));
            dueTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            dueTextCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            dueTextCell.setPaddingTop(5f);
            dueTextCell.setPaddingBottom(5f);
            table.addCell(dueTextCell);

            PdfPCell dueAmountCell = new PdfPCell(new Phrase(POSUtil.NumberFormat(paidAmount), normalFont));
            dueAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            dueAmountCell.setPaddingTop(5f);
            dueAmountCell.setPaddingBottom(5f);
            table.addCell(dueAmountCell);

           
            PdfPCell ChangeBalTextCell = new PdfPCell(new Phrase("",normalFont));
            ChangeBalTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            ChangeBalTextCell.setPaddingTop(5f);
            ChangeBalTextCell.setPaddingBottom(5f);
            ChangeBalTextCell.setColspan(4);
            ChangeBalTextCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(ChangeBalTextCell);
            
            PdfPCell changeBalTextCell = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", zUnicodeWithColor));
            changeBalTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            changeBalTextCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            changeBalTextCell.setPaddingTop(5f);
            changeBalTextCell.setPaddingBottom(5f);
            table.addCell(changeBalTextCell);

            PdfPCell changeBalAmountCell = new PdfPCell(new Phrase(salesHeader.getChangeBalance(), normalFont));
            changeBalAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            changeBalAmountCell.setPaddingTop(5f);
            changeBalAmountCell.setPaddingBottom(5f);
            table.addCell(changeBalAmountCell);

            // The summary table is added as one element.
            document.add(table);

            // Footer only: one centred cell across five columns, with no spacer row first.
            PdfPTable linetable = new PdfPTable(5);
            linetable.setWidthPercentage(100f);
            PdfPCell cell = new PdfPCell(new Phrase(footer, zUnicode));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setColspan(5);
            linetable.addCell(cell);
            document.add(linetable);

            // Closing the document finishes the file; this method does not close the output
            // stream.
            document.close();

        } catch (IOException | DocumentException dex) {
            // IO and document errors are both logged here and not reported to the user.
            dex.printStackTrace();
            Log.e("PDF--->", "exception", dex);
        }

    }


    /**
     * Adds the A5-size header to the PDF: the shop logo and details, then the
     * customer and invoice information table.
     */
    private void createHeader_A5(Document document) {

        // Builds a three-column table: the logo cell spans 3 rows in the first column, and the
        // shop name, address and phone each span the other 2 columns, stacked beside it. It then
        // adds a blank line, a five-column customer table and another blank line.
        PdfPTable header2 = new PdfPTable(3);
        header2.setWidthPercentage(100);

        PdfPCell cel = null;
        // array comes from initializePDFSetting's parse of the stored logo text.
        Bitmap bitmap = POSUtil.getBitmapFromByteArray(array);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The logo is re-encoded as JPEG at quality 100 so iText can load it from bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0, 0);
            // Scaled to fit within 80 by 50 points, keeping its proportions.
            image.scaleToFit(80, 50);

            // Variable borders let each side take its own colour: accent on the left, top and
            // bottom, white on the right.
            PdfPCell imgCell = new PdfPCell(image);
            imgCell.setUseVariableBorders(true);
            imgCell.setBorderColorRight(BaseColor.WHITE);
            imgCell.setBorderColorLeft(new BaseColor(Color.parseColor(color)));
            imgCell.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            imgCell.setBorderColorBottom(new BaseColor(Color.parseColor(color)));
            imgCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            imgCell.setVerticalAlignment(Element.ALIGN_CENTER);
            imgCell.setPaddingTop(10);
            imgCell.setPaddingBottom(10);
            imgCell.setPaddingLeft(10);
            // The three shop rows sit beside the logo because this cell spans three rows.
            imgCell.setRowspan(3);

            header2.addCell(imgCell);

            //Zawgyi type face

            BaseFont mmFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            // Small body text in the accent colour.
            Font pfont = new Font(mmFont, 8, Font.NORMAL);
            pfont.setColor(new BaseColor(Color.parseColor(color)));

            mmFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font mmFont2 = new Font(mmFont, 12, Font.BOLD);
            mmFont2.setColor(new BaseColor(Color.BLACK));

            mmFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font mmFont3 = new Font(mmFont, 8, Font.NORMAL);

            mmFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font mmFont4 = new Font(mmFont, 11, Font.BOLD);

            mmFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font mmFont5 = new Font(mmFont, 8, Font.NORMAL);

            // The name cell opens the box with accent top and right borders; the phone cell closes
            // it with bottom and right borders.
            cel = new PdfPCell(new Phrase(shop_name, mmFont2));
            cel.setUseVariableBorders(true);
            cel.setBorder(Rectangle.TOP | Rectangle.RIGHT);
            cel.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            cel.setBorderColorRight(new BaseColor(Color.parseColor(color)));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setColspan(2);
            cel.setPaddingTop(5);
            header2.addCell(cel);


            cel = new PdfPCell(new Phrase(shop_address, mmFont3));
            cel.setUseVariableBorders(true);
            // Fixed 15-point leading for an address that may wrap over several lines.
            cel.setLeading(15, 0);
            cel.setBorder(Rectangle.RIGHT);
            cel.setBorderColorRight(new BaseColor(Color.parseColor(color)));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setColspan(2);
            header2.addCell(cel);

            cel = new PdfPCell(new Phrase(shop_phNo, mmFont3));
            cel.setUseVariableBorders(true);
            cel.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
            cel.setBorderColorRight(new BaseColor(Color.parseColor(color)));
            cel.setBorderColorBottom(new BaseColor(Color.parseColor(color)));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setColspan(2);
            cel.setPaddingTop(5);
            cel.setPaddingBottom(5);
            header2.addCell(cel);
            // The shop table goes in first, then a blank paragraph spaces it from the customer
            // table.
            document.add(header2);


            document.add(new Paragraph("\n"));

            // Each row is label (1), value (span 2), label (1), value (1), which is 5; rows hold
            // customer and invoice number, phone and date, address and staff.
            PdfPTable customerTable = new PdfPTable(5);
            customerTable.setWidthPercentage(100);

            // Customer-side labels are fixed Zawgyi text padded with spaces so the colons line up.
            cel = new PdfPCell(new Phrase("\u1021\u1019\u100a\u1039           :", mmFont3));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);

            cel = new PdfPCell(new Phrase(salesHeader.getCustomerName(), mmFont5));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setColspan(2);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);

            cel = new PdfPCell(new Phrase("Invoice #            :", mmFont5));
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);

            // The voucher number uses the larger bold font.
            cel = new PdfPCell(new Phrase(salesHeader.getSaleVocherNo(), mmFont4));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);

            cel = new PdfPCell(new Phrase("\u1016\u102f\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039       :", mmFont3));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);

            cel = new PdfPCell(new Phrase(salesHeader.getCustomerPhone(), mmFont5));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setColspan(2);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);


            cel = new PdfPCell(new Phrase("Invoice Date       :", mmFont5));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);

            cel = new PdfPCell(new Phrase(date, mmFont5));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);

            cel = new PdfPCell(new Phrase("\u1031\u1014\u101b\u1015\u1039\u101c\u102d\u1015\u1039\u1005\u102c   :", mmFont3));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);

            // Address uses 10-point leading in case it wraps.
            cel = new PdfPCell(new Phrase(salesHeader.getCustomerAddress(), mmFont3));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel.setLeading(10, 0);
            cel.setColspan(2);
            cel.setBorder(Rectangle.NO_BORDER);
            customerTable.addCell(cel);


            cel = new PdfPCell(new Phrase("\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1040\u1014\u1039\u1011\u1019\u1039\u1038  :", mmFont3));
            cel.setBorder(Rectangle.NO_BORDER);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerTable.addCell(cel);

            // The staff name comes from the userRoleName argument.
            cel = new PdfPCell(new Phrase(userRoleNameTextView, mmFont3));
            cel.setBorder(Rectangle.NO_BORDER);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerTable.addCell(cel);


            // The trailing blank line separates the header from the item table that follows.
            document.add(customerTable);
            document.add(new Paragraph("\n"));


        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }


    }


    /**
     * Modern A5 invoice: A5 header, listHeader_M captions, rows underlined with bottom borders, 13
     * items per page with a rule line at each page end, then the summary without label fill and
     * the footer. It writes the same file as the other layouts.
     */
    private void createPdf_A5M() {

        try {

            // getFile makes sure the output folder exists before the file is created.
            getFile();

            File myFile = new File(file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);

            Document document = new Document();
            PdfWriter pw = PdfWriter.getInstance(document, fOut);
            pw.setLinearPageMode();
            pw.setFullCompression();
            document.setPageSize(PageSize.A5);
            document.setMargins(30f, 25f, 30f, 30f);
            document.setMarginMirroring(true);

            document.open();

            Font footer_font = new Font(Font.FontFamily.HELVETICA, 10f, Font.BOLD);
            footer_font.setSize(10f);
            // This constructor takes family and size, and Font.NORMAL is 0, so the font starts at
            // size 0 and is then set to 8.
            Font f6 = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
            f6.setSize(8f);
            BaseFont bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font f8 = new Font(bf, 10, Font.NORMAL);
            f8.setColor(BaseColor.WHITE);

            BaseFont bf1 = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font nameFont = new Font(bf1, 10, Font.NORMAL);

            saleItemList_size = salesAndPurchaseItemList.size();
            // Number of full 13-item pages; the remainder follows after the loop.
            pageSizeLimit = saleItemList_size / 13;
            start_line = 0;
            end_line = 13;

            createHeader_A5(document);


            // Page loop only when at least one full page exists.
            if (pageSizeLimit > 0) {

                for (int i = 0; i < pageSizeLimit; i++) {

                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                    start_line = end_line;
                    end_line = end_line + 13;

                    // Every page starts with the modern column header.
                    listHeader_M(document);

                    Iterator<SalesAndPurchaseItem> Iter = savePdfList.iterator();
                    int count = 1;
                    while (Iter.hasNext()) {

                        SalesAndPurchaseItem sp = Iter.next();

                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);

                        PdfPCell cellA = new PdfPCell(new Phrase(count + "", f6));//Sr_no
                        cellA.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Bottom borders underline each row.
                        cellA.setBorder(Rectangle.BOTTOM);
                        cellA.setPaddingTop(5f);
                        cellA.setPaddingBottom(5f);
                        table.addCell(cellA);

                        PdfPCell cellB = new PdfPCell(new Phrase(sp.getItemName(), nameFont));
                        cellB.setUseVariableBorders(true);//Item_Name
                        cellB.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellB.setPaddingTop(5f);
                        cellB.setPaddingBottom(5f);
                        cellB.setBorder(Rectangle.BOTTOM);
                        cellB.setColspan(2);
                        table.addCell(cellB);

                        PdfPCell cellC = new PdfPCell(new Phrase(String.valueOf(sp.getQty()), f6));
                        cellC.setUseVariableBorders(true);//Qty
                        cellC.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellC.setPaddingTop(5f);
                        cellC.setPaddingBottom(5f);
                        cellC.setBorder(Rectangle.BOTTOM);
                        table.addCell(cellC);

                        PdfPCell cellD = new PdfPCell(new Phrase(POSUtil.NumberFormat(sp.getPrice()), f6));
                        cellD.setUseVariableBorders(true);//Price
                        cellD.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellD.setPaddingTop(5f);
                        cellD.setPaddingBottom(5f);
                        cellD.setBorder(Rectangle.BOTTOM);
                        table.addCell(cellD);

                        PdfPCell cellE = new PdfPCell(new Phrase(POSUtil.NumberFormat(sp.getTotalPrice()), f6));
                        cellE.setUseVariableBorders(true);//Amount
                        cellE.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellE.setPaddingTop(5f);
                        cellE.setPaddingBottom(5f);
                        cellE.setBorder(Rectangle.BOTTOM);
                        table.addCell(cellE);

                        document.add(table);

                        count++;
                    }

                    // Unlike the modern A4 writer, each full page here ends with a rule line
                    // before the break.
                    PdfPTable table3 = new PdfPTable(6);
                    table3.setWidthPercentage(100);
                    PdfPCell cellN = new PdfPCell(new Phrase(""));
                    cellN.setBorder(Rectangle.TOP);
                    cellN.setColspan(6);
                    table3.addCell(cellN);
                    document.add(table3);

                    document.newPage();
                }

                // The remainder page is skipped when the item count is a multiple of 13.
                if (start_line != saleItemList_size) {

                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                    savePdfList.size();

                    listHeader_M(document);

                    Iterator<SalesAndPurchaseItem> Iter = savePdfList.iterator();
                    int count = 1;
                    while (Iter.hasNext()) {

                        SalesAndPurchaseItem sp = Iter.next();

                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);

                        PdfPCell cellA = new PdfPCell(new Phrase(count + "", f6));//Sr_no
                        cellA.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellA.setBorder(Rectangle.BOTTOM);
                        cellA.setPaddingTop(5f);
                        cellA.setPaddingBottom(5f);
                        table.addCell(cellA);

                        PdfPCell cellB = new PdfPCell(new Phrase(sp.getItemName(), nameFont));
                        cellB.setUseVariableBorders(true);//Item_Name
                        cellB.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellB.setPaddingTop(5f);
                        cellB.setPaddingBottom(5f);
                        cellB.setBorder(Rectangle.BOTTOM);
                        cellB.setColspan(2);
                        table.addCell(cellB);

                        PdfPCell cellC = new PdfPCell(new Phrase(String.valueOf(sp.getQty()), f6));
                        cellC.setUseVariableBorders(true);//Qty
                        cellC.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellC.setPaddingTop(5f);
                        cellC.setPaddingBottom(5f);
                        cellC.setBorder(Rectangle.BOTTOM);
                        table.addCell(cellC);

                        PdfPCell cellD = new PdfPCell(new Phrase(POSUtil.NumberFormat(sp.getPrice()), f6));
                        cellD.setUseVariableBorders(true);//Price
                        cellD.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellD.setPaddingTop(5f);
                        cellD.setPaddingBottom(5f);
                        cellD.setBorder(Rectangle.BOTTOM);
                        table.addCell(cellD);

                        PdfPCell cellE = new PdfPCell(new Phrase(POSUtil.NumberFormat(sp.getTotalPrice()), f6));
                        cellE.setUseVariableBorders(true);//Amount
                        cellE.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellE.setPaddingTop(5f);
                        cellE.setPaddingBottom(5f);
                        cellE.setBorder(Rectangle.BOTTOM);
                        table.addCell(cellE);


                        document.add(table);
                        count++;
                    }
                }

            } else {

                // Fewer than 13 items: one block holds them all.
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                savePdfList.size();


                listHeader_M(document);

                Iterator<SalesAndPurchaseItem> Iter = savePdfList.iterator();
                int count = 1;
                while (Iter.hasNext()) {

                    SalesAndPurchaseItem sp = Iter.next();

                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100);

                    PdfPCell cellA = new PdfPCell(new Phrase(count + "", f6));//Sr_no
                    cellA.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellA.setBorder(Rectangle.BOTTOM);
                    cellA.setPaddingTop(5f);
                    cellA.setPaddingBottom(5f);
                    table.addCell(cellA);

                    PdfPCell cellB = new PdfPCell(new Phrase(sp.getItemName(), nameFont));
                    cellB.setUseVariableBorders(true);//Item_Name
                    cellB.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellB.setPaddingTop(5f);
                    cellB.setPaddingBottom(5f);
                    cellB.setBorder(Rectangle.BOTTOM);
                    cellB.setColspan(2);
                    table.addCell(cellB);

                    PdfPCell cellC = new PdfPCell(new Phrase(String.valueOf(sp.getQty()), f6));
                    cellC.setUseVariableBorders(true);//Qty
                    cellC.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellC.setPaddingTop(5f);
                    cellC.setPaddingBottom(5f);
                    cellC.setBorder(Rectangle.BOTTOM);
                    table.addCell(cellC);

                    PdfPCell cellD = new PdfPCell(new Phrase(POSUtil.NumberFormat(sp.getPrice()), f6));
                    cellD.setUseVariableBorders(true);//Price
                    cellD.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellD.setPaddingTop(5f);
                    cellD.setPaddingBottom(5f);
                    cellD.setBorder(Rectangle.BOTTOM);
                    table.addCell(cellD);

                    PdfPCell cellE = new PdfPCell(new Phrase(POSUtil.NumberFormat(sp.getTotalPrice()), f6));
                    cellE.setUseVariableBorders(true);//Amount
                    cellE.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellE.setPaddingTop(5f);
                    cellE.setPaddingBottom(5f);
                    cellE.setBorder(Rectangle.BOTTOM);
                    table.addCell(cellE);

                    document.add(table);
                    count++;

                }

            }

            //Table footer
            PdfPTable table2 = new PdfPTable(6);
            // Summary grid as in the other layouts: spacer, three rows with the remark box, then
            // rows with an empty span of 4, a label and a value.
            table2.setWidthPercentage(100);
            PdfPCell cellT = new PdfPCell(new Phrase(" \n", f6));
            cellT.setBorder(Rectangle.TOP);
            cellT.setColspan(6);
            table2.addCell(cellT);


            PdfPCell cell_rmk = new PdfPCell(new Phrase("Remark : ", f6));
            cell_rmk.setColspan(3);
            cell_rmk.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
            table2.addCell(cell_rmk);

            PdfPCell cell_null = new PdfPCell(new Phrase("", f6));
            cell_null.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell_null);

            // White Zawgyi label text, with no background colour set in this layout.
            PdfPCell cellF = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", f8));
            cellF.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellF.setPaddingTop(5f);
            cellF.setPaddingBottom(5f);
            table2.addCell(cellF);

            PdfPCell cellG = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getSubtotal()), f6));
            cellG.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellG.setPaddingTop(5f);
            cellG.setPaddingBottom(5f);
            table2.addCell(cellG);

            PdfPCell cell_null2 = new PdfPCell(new Phrase("", f6));
            cell_null2.setColspan(3);
            cell_null2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
            table2.addCell(cell_null2);

            PdfPCell cell_null3 = new PdfPCell(new Phrase("", f6));
            cell_null3.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell_null3);

            PdfPCell cellH = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", f8));
            cellH.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellH.setPaddingTop(5f);
            cellH.setPaddingBottom(5f);
            table2.addCell(cellH);

            PdfPCell cellI = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTaxAmt()), f6));
            cellI.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellI.setPaddingTop(5f);
            cellI.setPaddingBottom(5f);
            table2.addCell(cellI);

            PdfPCell cell_null4 = new PdfPCell(new Phrase("", f6));
            cell_null4.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
            cell_null4.setColspan(3);
            table2.addCell(cell_null4);

            PdfPCell cell_null5 = new PdfPCell(new Phrase("", f6));
            cell_null5.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell_null5);

            PdfPCell cellJ = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", f8));
            cellJ.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellJ.setPaddingTop(5f);
            cellJ.setPaddingBottom(5f);
            table2.addCell(cellJ);

            PdfPCell cellK = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getDiscountAmt()), f6));
            cellK.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellK.setPaddingTop(5f);
            cellK.setPaddingBottom(5f);
            table2.addCell(cellK);

            PdfPCell cell_null6 = new PdfPCell(new Phrase("", f6));
            cell_null6.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_null6.setPaddingTop(5f);
            cell_null6.setPaddingBottom(5f);
            cell_null6.setColspan(4);
            cell_null6.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell_null6);

            PdfPCell cellL = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", f8));
            cellL.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellL.setPaddingTop(5f);
            cellL.setPaddingBottom(5f);
            table2.addCell(cellL);

            PdfPCell cellM = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTotal()), footer_font));
            cellM.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellM.setPaddingTop(5f);
            cellM.setPaddingBottom(5f);
            table2.addCell(cellM);

            PdfPCell cell_null7 = new PdfPCell(new Phrase("", f6));
            cell_null7.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_null7.setPaddingTop(5f);
            cell_null7.setPaddingBottom(5f);
            cell_null7.setColspan(4);
            cell_null7.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell_null7);

            PdfPCell cellN = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", f8));
            cellN.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellN.setPaddingTop(5f);
            cellN.setPaddingBottom(5f);
            table2.addCell(cellN);

            // Paid shows paidAmount from configUI.
            PdfPCell cellO = new PdfPCell(new Phrase(POSUtil.NumberFormat(paidAmount), f6));
            cellO.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellO.setPaddingTop(5f);
            cellO.setPaddingBottom(5f);
            table2.addCell(cellO);

            PdfPCell cell_null9 = new PdfPCell(new Phrase("", f6));
            cell_null9.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_null9.setPaddingTop(5f);
            cell_null9.setPaddingBottom(5f);
            cell_null9.setColspan(4);
            cell_null9.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell_null9);

            PdfPCell cellP = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", f8));
            cellP.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellP.setPaddingTop(5f);
            cellP.setPaddingBottom(5f);
            table2.addCell(cellP);

            PdfPCell cellQ = new PdfPCell(new Phrase(salesHeader.getChangeBalance(), f6));
            cellQ.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellQ.setPaddingTop(5f);
            cellQ.setPaddingBottom(5f);

            table2.addCell(cellQ);

            document.add(table2);

            //table Footer
            PdfPTable footerTable = new PdfPTable(5);
            // Footer text centred across a five-column table.
            footerTable.setWidthPercentage(100);
            PdfPCell cellR = new PdfPCell(new Phrase(footer, nameFont));
            cellR.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellR.setBorder(Rectangle.NO_BORDER);
            cellR.setColspan(5);
            footerTable.addCell(cellR);
            document.add(footerTable);

            // The document is closed; the output stream is not closed in this method.
            document.close();

        } catch (IOException | DocumentException e) {

            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        }

    }

    /**
     * Writes the classic item-table header: six columns laid out like the item rows (1, 2, 1, 1,
     * 1), white 8-point Zawgyi text on the accent fill. A font or add error is only printed, and
     * the caller keeps writing rows.
     */
    private void listHeader_C(Document document) {

        try {
            // The font asset is loaded again on every call, once per page.
            BaseFont bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font f8 = new Font(bf, 8, Font.NORMAL);
            // White text is readable only because every cell below is filled with the accent
            // colour.
            f8.setColor(BaseColor.WHITE);

            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100);

            // Column captions are fixed Zawgyi-encoded text.
            PdfPCell cellA = new PdfPCell(new Phrase("\u1005\u1025\u1039", f8));
            cellA.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellA.setPaddingTop(5f);
            cellA.setPaddingBottom(5f);
            cellA.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            table.addCell(cellA);

            PdfPCell cellB = new PdfPCell(new Phrase("\u1021\u1019\u103a\u102d\u1033\u1038\u1021\u1019\u100a\u1039", f8));
            cellB.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellB.setPaddingTop(5f);
            cellB.setPaddingBottom(5f);
            cellB.setColspan(2);
            cellB.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            table.addCell(cellB);

            PdfPCell cellC = new PdfPCell(new Phrase("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039", f8));
            cellC.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellC.setPaddingTop(5f);
            cellC.setPaddingBottom(5f);
            cellC.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            table.addCell(cellC);

            PdfPCell cellD = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c", f8));
            cellD.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellD.setPaddingTop(5f);
            cellD.setPaddingBottom(5f);
            cellD.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            table.addCell(cellD);

            PdfPCell cellE = new PdfPCell(new Phrase("\u1010\u1014\u1039\u1016\u102d\u102f\u102f\u1038", f8));
            cellE.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellE.setPaddingTop(5f);
            cellE.setPaddingBottom(5f);
            cellE.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            table.addCell(cellE);

            // The header is its own table, added just before that page's item rows.
            document.add(table);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * A4 version of the page header: a borderless three-column table with the logo spanning 3 rows
     * beside the shop name, address and phone, then a five-column customer table with the same
     * cell pattern as the A5 header, in larger fonts.
     */
    private void createHeader_A4(Document document) {

        PdfPTable pdfPTable = new PdfPTable(3);
        pdfPTable.setWidthPercentage(100);

        // The logo bytes from initializePDFSetting are decoded to a bitmap and re-encoded as JPEG
        // at quality 100 for iText.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = POSUtil.getBitmapFromByteArray(array);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Image img = null;
        try {
            img = Image.getInstance(stream.toByteArray());
            img.setAbsolutePosition(0, 0);
            // The logo gets a larger box here, up to 120 by 55 points.
            img.scaleToFit(120, 55);

            PdfPCell imageCell = new PdfPCell(img);
            // Border 0 removes every side; the A4 header draws no frame.
            imageCell.setBorder(0);
            imageCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            imageCell.setVerticalAlignment(Rectangle.ALIGN_CENTER);
            imageCell.setPaddingTop(10);
            imageCell.setPaddingBottom(10);
            imageCell.setPaddingLeft(10);
            // Spanning three rows puts the logo beside all three shop lines.
            imageCell.setRowspan(3);
            pdfPTable.addCell(imageCell);

            BaseFont bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font normal = new Font(bf, 10, Font.NORMAL);
            normal.setColor(new BaseColor(Color.parseColor(color)));

            bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font boldBigBlack = new Font(bf, 14, Font.BOLD);
            boldBigBlack.setColor(new BaseColor(Color.BLACK));
            bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font normalBlack = new Font(bf, 10, Font.NORMAL);
            bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font topCells = new Font(bf, 15, Font.BOLD);
            bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font leftCells = new Font(bf, 10, Font.NORMAL);


            // The shop name is 14-point bold black.
            PdfPCell shopNameCell = new PdfPCell(new Phrase(shop_name, boldBigBlack));
            shopNameCell.setUseVariableBorders(true);
            shopNameCell.setBorder(0);
            shopNameCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            shopNameCell.setColspan(2);
            shopNameCell.setPaddingTop(5);
            pdfPTable.addCell(shopNameCell);

            PdfPCell shopAddressCell = new PdfPCell(new Phrase(shop_address, leftCells));
            shopAddressCell.setUseVariableBorders(true);
            shopAddressCell.setBorder(0);
            shopAddressCell.setLeading(15, 0);
            shopAddressCell.setPaddingTop(5);
            shopAddressCell.setPaddingBottom(5);
            shopAddressCell.setColspan(2);
            pdfPTable.addCell(shopAddressCell);

            PdfPCell shopPhoneCell = new PdfPCell(new Phrase(shop_phNo, leftCells));
            shopPhoneCell.setUseVariableBorders(true);
            shopPhoneCell.setBorder(0);
            shopPhoneCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            shopPhoneCell.setColspan(2);
            shopPhoneCell.setPaddingTop(5);
            shopPhoneCell.setPaddingBottom(5);
            pdfPTable.addCell(shopPhoneCell);

            // A blank paragraph separates the shop block from the customer details.
            document.add(pdfPTable);
            document.add(new Paragraph("\n"));

//another table
            PdfPTable secondTable = new PdfPTable(5);
            // Five columns per row: label (1), value (span 2), label (1), value (1).
            secondTable.setWidthPercentage(100);
            // Labels are fixed Zawgyi text padded with spaces to line up the colons.
            PdfPCell userTextCell = new PdfPCell(new Phrase("\u1021\u1019\u100a\u1039           :", leftCells));
            userTextCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            userTextCell.setPaddingTop(5);
            userTextCell.setPaddingBottom(5);
            userTextCell.setBorder(0);
            secondTable.addCell(userTextCell);
            PdfPCell customerNameCell = new PdfPCell(new Phrase(salesHeader.getCustomerName(), normalBlack));
            customerNameCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            customerNameCell.setPaddingTop(5);
            customerNameCell.setPaddingBottom(5);
            customerNameCell.setColspan(2);
            customerNameCell.setBorder(0);
            secondTable.addCell(customerNameCell);
            PdfPCell voucherNoTextCell = new PdfPCell(new Phrase("Invoice #            :", normalBlack));
            voucherNoTextCell.setPaddingTop(5);
            voucherNoTextCell.setPaddingBottom(5);
            voucherNoTextCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            voucherNoTextCell.setBorder(0);
            secondTable.addCell(voucherNoTextCell);
            PdfPCell voucherNoCell = new PdfPCell(new Phrase(salesHeader.getSaleVocherNo(), topCells));
            voucherNoCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            voucherNoCell.setPaddingTop(5);
            voucherNoCell.setPaddingBottom(5);
            voucherNoCell.setBorder(0);
            secondTable.addCell(voucherNoCell);

            PdfPCell phNoCell = new PdfPCell(new Phrase("\u1016\u102f\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039       :", leftCells));
            phNoCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            phNoCell.setPaddingTop(5);
            phNoCell.setPaddingBottom(5);
            phNoCell.setBorder(0);
            secondTable.addCell(phNoCell);
            PdfPCell customerPhCell = new PdfPCell(new Phrase(salesHeader.getCustomerPhone(), normalBlack));
            customerPhCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            customerPhCell.setPaddingTop(5);
            customerPhCell.setPaddingBottom(5);
            customerPhCell.setColspan(2);
            customerPhCell.setBorder(0);
            secondTable.addCell(customerPhCell);
            PdfPCell dateTextCell = new PdfPCell(new Phrase("Invoice Date      :", normalBlack));
            dateTextCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            dateTextCell.setPaddingTop(5);
            dateTextCell.setPaddingBottom(5);
            dateTextCell.setBorder(0);
            secondTable.addCell(dateTextCell);
            PdfPCell dateCell = new PdfPCell(new Phrase(date, normalBlack));
            dateCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            dateCell.setPaddingTop(5);
            dateCell.setPaddingBottom(5);
            dateCell.setBorder(0);
            secondTable.addCell(dateCell);

            PdfPCell addressCell = new PdfPCell(new Phrase("\u1031\u1014\u101b\u1015\u1039\u101c\u102d\u1015\u1039\u1005\u102c   :", leftCells));
            addressCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            addressCell.setPaddingTop(5);
            addressCell.setPaddingBottom(5);
            addressCell.setBorder(0);
            secondTable.addCell(addressCell);
            PdfPCell customerAddressCell = new PdfPCell(new Phrase(salesHeader.getCustomerAddress(), leftCells));
            customerAddressCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            customerAddressCell.setLeading(15, 0);
            customerAddressCell.setColspan(2);
            customerAddressCell.setBorder(0);
            secondTable.addCell(customerAddressCell);
            //sale man
            PdfPCell saleManCell = new PdfPCell(new Phrase("\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1040\u1014\u1039\u1011\u1019\u1039\u1038 :", leftCells));
            // The last row has only two cells, label and staff name.
            saleManCell.setBorder(0);
            saleManCell.setPaddingTop(5);
            saleManCell.setPaddingBottom(5);
            saleManCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            secondTable.addCell(saleManCell);
            PdfPCell userNameCell = new PdfPCell(new Phrase(userRoleNameTextView, leftCells));
            userNameCell.setBorder(0);
            userNameCell.setPaddingTop(5);
            userNameCell.setPaddingBottom(5);
            userNameCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            secondTable.addCell(userNameCell);

            // The trailing blank paragraph separates the header from the first item table.
            document.add(secondTable);
            document.add(new Paragraph("\n"));

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Chooses five column widths by printer size and passes them on: on 80mm the values are 20,
     * 40, 35, 27 and 35, otherwise 30, 40, 40, 29 and 45. printSaleDetail receives them in order
     * as number, date, name, amount and unit.
     */
    private void preparePrint() {
        if(POSUtil.is80MMPrinter(context)) {
            widthText1 = 20;
            widthText2 = 40;
            widthText3 = 35;
            widthText4 = 27;
            widthText5 = 35;

            // Both branches call printSaleDetail the same way; only the widths differ.
            printSaleDetail(widthText1, widthText2, widthText3, widthText4, widthText5);

        } else {
            widthText1 = 30;
            widthText2 = 40;
            widthText3 = 40;
            widthText4 = 29;
            widthText5 = 45;
            printSaleDetail(widthText1, widthText2, widthText3, widthText4, widthText5);

        }
    }


    /**
     * Parameters are column widths despite their names: number is the voucher column, date the
     * date column, name the label column, amount the amount column, unit the gallon column.
     * Without a Bluetooth link and without a built-in printer, it only starts a connection;
     * isPrint, set first, lets the listener's onSuccess call preparePrint again. Otherwise it
     * draws the whole receipt onto a PrintCanvas bitmap and sends it.
     */
    private void printSaleDetail(Integer number, Integer date, Integer name, Integer amount, Integer unit) {
        // Set before the connection check so that a deferred print is remembered for the
        // connection listener.
        isPrint = true;

        String invoiceNo = "", cashier = "", no = "", itemName = "", amt = "", subTotal = "", taxStr = "",
                discount = "", total = "", paidAmt = "", change = "", phn = "", adr = "", cash = "",
                gallon = "", thankYou = "", unitTxt = "", carNo = "", pumpNo = "";

        // A built-in printer never needs the Bluetooth link.
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            createBluetoothConnection();
        } else {

            // myan holds the exact literal assigned in onCreateView, so this identity check
            // matches the Zawgyi setting.
            if (myan == "Zawgyi") {
                invoiceNo = ThemeUtil.getString(context, R.attr.sale_invoice);
                cashier = ThemeUtil.getString(context, R.attr.sale_staff);
                no = ThemeUtil.getString(context, R.attr.number);
                itemName = ThemeUtil.getString(context, R.attr.item_name);
                amt = ThemeUtil.getString(context, R.attr.amount);
                subTotal = ThemeUtil.getString(context, R.attr.subtotal);
                taxStr = ThemeUtil.getString(context, R.attr.tax);
                discount = ThemeUtil.getString(context, R.attr.discount);
                total = ThemeUtil.getString(context, R.attr.total);
                paidAmt = ThemeUtil.getString(context, R.attr.paid_amount);
                change = ThemeUtil.getString(context, R.attr.change);
                phn = ThemeUtil.getString(context, R.attr.phone_no);
                adr = ThemeUtil.getString(context, R.attr.address);
                cash = ThemeUtil.getString(context, R.attr.receivable_amt);
                unitTxt = ThemeUtil.getString(context, R.attr.unit_text);
                carNo = ThemeUtil.getString(context, R.attr.car_no_txt);
                pumpNo = ThemeUtil.getString(context, R.attr.pump_nozzle_txt);
            } else {
                // For the Unicode setting, each theme label is converted from Zawgyi encoding with
                // Rabbit.zg2uni, so its text matches the Unicode font chosen below.
                invoiceNo = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_invoice));
                cashier = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_staff));
                no = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
                itemName = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
                amt = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
                subTotal = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
                taxStr = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
                discount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
                total = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
                paidAmt = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
                change = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.change));
                phn = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
                adr = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
                cash = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.receivable_amt));
                unitTxt = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.unit_text));
                carNo = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.car_no_txt));
                pumpNo = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.pump_nozzle_txt));
            }

            // The gallon and thank-you texts are read without conversion in both modes.
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});
            gallon = a.getString(0);

            TypedArray t = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you});
            thankYou = t.getString(0);

            Typeface font;
            // Zawgyi mode loads the Zawgyi-One font asset and Unicode mode loads the Pyidaungsu
            // asset; each must exist under assets/fonts.
            if (myan == "Zawgyi") {
                font = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Zawgyi-One.ttf"));

            } else {
                font = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));

            }

            PrintCanvas printCanvas;
            // 80mm paper uses 22 as the third argument with single-line display and 25 otherwise;
            // 58mm paper uses 20.
            if (POSUtil.is80MMPrinter(context)) {
                if (POSUtil.isSingleLineDisplay(context)) {
                    printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, font, 22);
                } else {
                    printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, font, 25);
                }
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, font, 20);
            }


            // Each header line is centred; an empty headerText still splits into one empty string,
            // so one empty line is written.
            for (String header : headerText.split("\n")) {
                printCanvas.writeText(PrintCanvas.ALIGN.CENTER, header, PrintCanvas.ALIGN.CENTER, 90);
            }
            printCanvas.nextLine();

            /** Printing Sale Voucher No and Date */

            PrintCanvas.Row header = printCanvas.new Row();
            // Voucher row: label 35, colon 10, voucher number, then date right-aligned; with the
            // 80mm widths the columns add up to 35 + 10 + 20 + 40 = 105.
            header.addColumn(printCanvas.new Column(35, invoiceNo, PrintCanvas.ALIGN.LEFT));
            header.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            header.addColumn(printCanvas.new Column(number, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
            header.addColumn(printCanvas.new Column(date, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()),
                    PrintCanvas.ALIGN.RIGHT));
            // Each writeRow puts one row of columns onto the canvas, top to bottom.
            printCanvas.writeRow(header);

            /** Printing Staff name */

            PrintCanvas.Row userRoleRow = printCanvas.new Row();
            // Staff, pump-nozzle and car rows share one pattern: label in the name width, a colon
            // column of 10, value in 65.
            userRoleRow.addColumn(printCanvas.new Column(name, cashier, PrintCanvas.ALIGN.LEFT));
            userRoleRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            userRoleRow.addColumn(printCanvas.new Column(65, userRoleNameTextView, PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(userRoleRow);

            /** Print Pump nozzle name */

            PrintCanvas.Row pumpNozzleNameRow = printCanvas.new Row();
            pumpNozzleNameRow.addColumn(printCanvas.new Column(name, pumpNo, PrintCanvas.ALIGN.LEFT));
            pumpNozzleNameRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            pumpNozzleNameRow.addColumn(printCanvas.new Column(65, salesHeader.getPumpNozzleName(), PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(pumpNozzleNameRow);

            /** Print Car No */

            PrintCanvas.Row carNoRow = printCanvas.new Row();
            // The car number row prints the header's customer name.
            carNoRow.addColumn(printCanvas.new Column(name, carNo, PrintCanvas.ALIGN.LEFT));
            carNoRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            carNoRow.addColumn(printCanvas.new Column(65, salesHeader.getCustomerName(), PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(carNoRow);

            // A separator line comes before the column captions.
            printCanvas.writeLine();


            /** Printing column headers */
            PrintCanvas.Row total_ = printCanvas.new Row();

            // Single-line display on 80mm paper uses four columns of 10, 40, 30 and 24; every
            // other setup uses three: 15, 55 and the amount width.
            if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
                total_.addColumn(printCanvas.new Column(10, no, PrintCanvas.ALIGN.CENTER));
                total_.addColumn(printCanvas.new Column(40, itemName, PrintCanvas.ALIGN.LEFT));
                total_.addColumn(printCanvas.new Column(30, unitTxt, PrintCanvas.ALIGN.RIGHT));
                total_.addColumn(printCanvas.new Column(24, amt, PrintCanvas.ALIGN.RIGHT));


            } else {
                total_.addColumn(printCanvas.new Column(15, no, PrintCanvas.ALIGN.CENTER));
                total_.addColumn(printCanvas.new Column(55, itemName, PrintCanvas.ALIGN.LEFT));
                total_.addColumn(printCanvas.new Column(amount, amt, PrintCanvas.ALIGN.RIGHT));
            }

            // The captions row is written once, above the items.
            printCanvas.writeRow(total_);

            /** Printing Items */

            printCanvas.writeLine();

            // The item loop uses the same single-line, 80mm condition as the captions, so each row
            // matches the header's column count.
            for (SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItemList) {
                if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
                    PrintCanvas.Row items = printCanvas.new Row();
                    // The printed number is the item's list position plus one, found with indexOf.
                    items.addColumn(printCanvas.new Column(10, Integer.toString(salesAndPurchaseItemList.indexOf(salesAndPurchaseItem) + 1), PrintCanvas.ALIGN.CENTER));
                    items.addColumn(printCanvas.new Column(40, salesAndPurchaseItem.getItemName(), PrintCanvas.ALIGN.LEFT));
                    items.addColumn(printCanvas.new Column(30, salesAndPurchaseItem.getQty() + " x " + POSUtil.NumberFormat(salesAndPurchaseItem.getPrice()), PrintCanvas.ALIGN.RIGHT));
                    items.addColumn(printCanvas.new Column(24, POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice()), PrintCanvas.ALIGN.RIGHT));
                    printCanvas.writeRow(items);
                } else {
                    // In the two-line layout the first line holds number, name and line total.
                    PrintCanvas.Row items = printCanvas.new Row();
                    items.addColumn(printCanvas.new Column(15, Integer.toString(salesAndPurchaseItemList.indexOf(salesAndPurchaseItem) + 1), PrintCanvas.ALIGN.CENTER));
                    items.addColumn(printCanvas.new Column(55, salesAndPurchaseItem.getItemName(), PrintCanvas.ALIGN.LEFT));
                    items.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice()), PrintCanvas.ALIGN.RIGHT));
                    printCanvas.writeRow(items);

                    // POSUtil converts the quantity from litres to gallons for the second line.
                    Double literTogal = POSUtil.convertLiterToGal(salesAndPurchaseItem.getQty());
                    // The pattern gives at least one integer digit and exactly three decimals:
                    // 12.5 prints as "12.500" and 0.25 as "0.250".
                    DecimalFormat decimalFormat = new DecimalFormat("#0.000");
                    PrintCanvas.Row unitPrice = printCanvas.new Row();
                    unitPrice.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
                    // The second line's left part shows the quantity to three decimals, " x ", and
                    // the formatted unit price.
                    unitPrice.addColumn(printCanvas.new Column(40, decimalFormat.format(salesAndPurchaseItem.getQty()) + " x " + POSUtil.NumberFormat(salesAndPurchaseItem.getPrice()), PrintCanvas.ALIGN.LEFT));
                    // The right part shows the gallon figure followed by the theme's gallon text,
                    // in the unit width.
                    unitPrice.addColumn(printCanvas.new Column(unit, decimalFormat.format(literTogal) + "  " + gallon, PrintCanvas.ALIGN.RIGHT));
                    printCanvas.writeRow(unitPrice);
                }
            }

            // A blank line and a separator close the item list.
            printCanvas.nextLine();
            printCanvas.writeLine();
            // Totals rows share one pattern: empty 20, label 40, colon 15, amount in the amount
            // width.
            PrintCanvas.Row subtotal = printCanvas.new Row();
            subtotal.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            subtotal.addColumn(printCanvas.new Column(40, subTotal, PrintCanvas.ALIGN.LEFT));
            subtotal.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            subtotal.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesHeader.getSubtotal()), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(subtotal);

            /** Printing Tax */
            if (salesHeader.getTaxAmt() != 0) {
                // Printed only for a non-zero tax; the label shows the rate and type in brackets,
                // for example a 5.0 rate prints as "(5.0% " followed by the type and ")".
                PrintCanvas.Row tax = printCanvas.new Row();
                tax.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
                tax.addColumn(printCanvas.new Column(40, taxStr + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")", PrintCanvas.ALIGN.LEFT));
                tax.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                tax.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesHeader.getTaxAmt()), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(tax);
            }

            /** Printing Discount */
            PrintCanvas.Row discountRow = printCanvas.new Row();
            // The discount row is built first but written only when the discount is non-zero.
            discountRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));

            if (salesHeader.getDiscountAmt() != 0) {
                discountRow.addColumn(printCanvas.new Column(40, discount, PrintCanvas.ALIGN.LEFT));
                discountRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                discountRow.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesHeader.getDiscountAmt()), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(discountRow);
            }
            // A separator comes before the total.
            printCanvas.writeLine();
            PrintCanvas.Row totalRow = printCanvas.new Row();
            totalRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            // The total label carries AppConstant.CURRENCY in brackets, and its label column is 50
            // wide after an empty 10.
            totalRow.addColumn(printCanvas.new Column(50, total + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
            totalRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            totalRow.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesHeader.getTotal()), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(totalRow);

            printCanvas.writeLine();

            /** Print footer text */
            String[] split = footerText.split("\n");
            // The footer is centred line by line; an empty footer gives one empty line.
            for (String footerText : split) {
                printCanvas.writeText(PrintCanvas.ALIGN.CENTER, footerText, PrintCanvas.ALIGN.CENTER, 90);
            }

            // The canvas bitmap is copied onto a white ARGB bitmap so that transparent areas turn
            // white before PrintImage converts the image.
            Bitmap bmOverlay = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            Paint paint = new Paint();

            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);
            // PrintImage produces the printer bytes from the white-backed copy; the Bluetooth path
            // sends those bytes.
            PrintImage printImage = new PrintImage(bmOverlay);

            // Any failure in either printer path is logged and shown as an error toast.
            try {
                // The built-in printer receives the original canvas bitmap through AidlUtil,
                // initialised first; the Bluetooth path writes the converted image and then the
                // cut command to BluetoothUtil's output stream.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    // The cut comes after the image so that the whole receipt is out before the
                    // paper is cut.
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
            }
        }
    }

    /**
     * Appends data to the given buffer; an IOException is caught and ignored.
     */
    private void writeToPrinterBuffer(ByteArrayOutputStream array, byte[] data) {
        try {
            array.write(data);
        } catch (IOException ex) {

        }
    }

    /**
     * Tells BluetoothUtil whether the device counts as a landscape tablet, the only difference
     * between the two calls.
     */
    private void createBluetoothConnection() {
        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);
        } else {
            bluetoothUtil.createConnection(false);
        }
    }

    /**
     * Replaces whatever fills frame_replace with the given fragment, using the open transition;
     * commit schedules the change rather than running it at once.
     */
    public void replacingFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame_replace, fragment);
        // commit runs later on the main thread and is not added to the back stack here.
        transaction.commit();
    }


    /**
     * The chosen folder becomes the save path, and the name field and its error are cleared before
     * the name dialog opens, so every save starts with an empty name.
     */
    @Override
    public void onFolderSelection(File file) {
        path = file.getAbsolutePath();
        fileNameEditText.setError(null);
        fileNameEditText.setText(null);
        fileNameMaterialDialog.show();
    }

    /**
     * Writes the sale as a PDF off the UI thread. params[0] goes to the PrintInvoice constructor
     * and params[1] to createPDF. It returns null on success, or the error text when the write fails.
     */
    class SavePDFProgress extends AsyncTask<String, String, String> {
        /**
         * Runs on a background thread: after a one-second pause it copies the processed header and
         * footer into salesHeader and asks PrintInvoice to write the file. The error text returned
         * on failure is what onPostExecute uses to pick the toast type.
         */
        @Override
        protected String doInBackground(String... params) {
            // The pause keeps the save HUD, shown in onPreExecute, on screen for at least one
            // second.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // params[0] is the folder from onFolderSelection and params[1] the typed name, in the
            // order both save buttons pass them.
            PrintInvoice printInvoice = new PrintInvoice(getContext(), params[0]);
            try {
                // salesHeader is the same object the preview uses, and it receives the texts
                // produced by configUI's header and footer rules.
                salesHeader.setHeaderText(headerText);
                salesHeader.setFooterText(footerText);
                printInvoice.createPDF(params[1], salesHeader, salesAndPurchaseItemList, businessSetting);
            } catch (IOException ex) {
                ex.printStackTrace();
                return ex.toString();
            } catch (DocumentException ex) {
                ex.printStackTrace();
                return ex.toString();
            }
            // null signals success to onPostExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the save HUD on the UI thread unless it is already showing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!saveHud.isShowing()) {
                        saveHud.show();
                    }
                }
            });
        }

        @Override
        protected void onPostExecute(String s) {
            // The result toast appears only while the HUD is still up. The override dialog is
            // dismissed in every case, so it must exist by the time a save finishes.
            if (saveHud.isShowing()) {
                saveHud.dismiss();
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.save_successfully});
                String saveText = a.getString(0);
                // A null result gives the success toast and any error text gives the error toast.
                FusionToast.toast(getContext(), s == null ? FusionToast.TOAST_TYPE.SUCCESS : FusionToast.TOAST_TYPE.ERROR);
            }
            // Closing the overwrite dialog here also covers the case where the save started from
            // that dialog.
            fileOverrideMaterialDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With directPrint set, printing starts on the first resume only.
        if (directPrint) {
            // Cleared before printing, so a later resume does not print again.
            directPrint = false;
            preparePrint();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every result goes to BluetoothUtil first. Request 1000 with result 1001 shows the print
     * progress dialog and asks mPrintUtility to print; result 1002 only shows the dialog. Both
     * branches need mPrintDialog to have been built by initPrintDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BluetoothUtil receives all results, including ones meant for the branches below.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001) {


            // The dialog is shown only when it is not already showing.
            if (!mPrintDialog.isShowing()) {
                mPrintDialog.show();
            }

            mPrintUtility.getPrinterConfigAndPrint();

        } else if (requestCode == 1000 && resultCode == 1002) {

            if (!mPrintDialog.isShowing()) {
                mPrintDialog.show();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the location request from allowLocationPermission.
        if (requestCode == 1) {
            // Only a granted first result continues: PDF settings load first, because every PDF
            // writer reads them, then the PDF is written and the Wi-Fi list opens. A denial or an
            // empty result does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initializePDFSetting();
                goToNextFragment();
            }
        }
    }

    /**
     * Packs four channel values into one int as alpha, red, green, blue from high byte to low.
     * Example: alpha 255, red 16, green 32, blue 48 gives 0xFF102030. The values are added without
     * masking, so a channel above 255 carries into the next higher byte: red 256 adds 1 to alpha.
     */
    private static int colorToRGB(int alpha, int red, int green, int blue) {

        int newPixel = 0;
        newPixel += alpha;
        // Each shift by 8 moves the bytes already added one byte higher before the next channel is
        // added.
        newPixel = newPixel << 8;
        newPixel += red;
        newPixel = newPixel << 8;
        newPixel += green;
        newPixel = newPixel << 8;
        newPixel += blue;

        // With alpha 128 or above the top bit is set, so the returned int is negative.
        return newPixel;
    }
}
