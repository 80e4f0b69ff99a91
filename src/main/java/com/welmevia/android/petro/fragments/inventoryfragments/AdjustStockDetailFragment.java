/*
 * Shows one saved stock adjustment as a print preview and prints it as a receipt image, either on
 * a built-in printer or over Bluetooth. onCreateView reads the adjustment and its detail rows
 * through StockManager into fields, and fills the header, business details, remark and item list
 * from them. The print menu item, or the PRINTKEY argument on first resume, calls preparePrint,
 * which picks column widths and hands them to printSaleDetail to draw the receipt on a
 * PrintCanvas. When no Bluetooth printer is connected and none is built in, printSaleDetail starts
 * a connection instead; the isPrint flag lets the listener's onSuccess run preparePrint again once
 * connected.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvadapter.PrintPreviewForAdjustStockAdapter;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.util.AidlUtil;
import com.welmevia.android.petro.util.BluetoothUtil;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.PrintImage;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.util.TypefaceSpan;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.welmevia.android.petro.views.FusionToast;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.veltenix.printapi.PrintCanvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

/**
 * Implements FolderSelectionCallback only to record the chosen folder in path.
 */
public class AdjustStockDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {


    private View mainLayout;
    private Context context;

    public TextView printDeviceNameTextView;
    private BluetoothUtil bluetoothUtil;
    private View deliverDashLine;

    private SettingManager settingManager;
    private BusinessSetting businessSetting;
    private TextView businessNameTextView;
    private TextView addressTextView;
    private TextView phoneTextView;
    private TextView headerTextView;
    private TextView footerTextView;
    private TextView dateTextView;
    private TextView statusTextView;
    private TextView transitionNoTextView;
    private TextView remarkTextView;
    private TextView userNameTextView;
    private LinearLayout remarkLayout;

    private StockManager stockManager;
    private AdjustmentStock adjustmentStock;
    private Long adjustmentStockId;

    private RecyclerView stockItemRecyclerView;
    private List<AdjustStockDetail> stockDetailList;
    private PrintPreviewForAdjustStockAdapter rvAdapterForStockListDetail;

    private Double subtotal = 0.0;
    private Double paidAmount;
    private String header;

    private String headerText;
    private String footerText;
    private String customerName;
    private String customerPhNo;
    private String customerAddress;
    private String transitionNo;
    private String date;
    private String remarkStr;

    /**
     * Set true by printSaleDetail and false by the Bluetooth row's click handler; the connection
     * listener's onSuccess prints only while it is true, so connecting from the row alone never
     * prints.
     */
    private boolean isPrint = false;


    /**
     * Extra for the device address
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Key for the boolean argument that asks to print directly when the fragment resumes
     */
    public static final String PRINTKEY = "Print";

    /**
     * Key for long value which is the adjust stock id
     */
    public static final String KEY = "adjustStockID";

    private String fileName = "";

    /**
     * Paper cut command (GS V 0)
     */
    private static final char GS = 0x1D;
    private static final byte[] CUT_PAPER = {GS, 0x56, 0};


    /**
     * After onCreateView this holds exactly "Zawgyi" or "Unicode" and decides whether the preview
     * header is converted to Unicode.
     */
    private String myan = "";

    /**
     * Set by initializeOldData to the adjustment's date; its time of day is left at the moment of
     * creation.
     */
    private Calendar now;
    /**
     * Parsed from the stored adjustment strings and reused for both the preview date and the
     * printed date.
     */
    private int saleDay;
    private int saleMonth;
    private int saleYear;
    private String saleID;

    OutputStream outputStream;
    private String path;
    private boolean directPrint;

    KProgressHUD printHud;
    KProgressHUD connectHud;

    /**
     * Column widths picked by preparePrint and passed as arguments to printSaleDetail.
     */
    private Integer widthText1;
    private Integer widthText2;
    private Integer widthText3;
    private Integer widthText4;

    private BluetoothAdapter mBluetoothAdapter = null;

    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE = 3;
    private GrantPermission grantPermission;
    private Button savePdfButton;

    private static String print;

    private static BluetoothSocket mmSocket;
    private static BluetoothDevice device;


    public AdjustStockDetailFragment() {
        //Required empty constructor

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The view is inflated with no parent; it is attached by the framework when returned.
        mainLayout = inflater.inflate(R.layout.adjust_stock_print_preview, null);

        this.stockDetailList = new ArrayList<>();

        this.setHasOptionsMenu(true);

        MainActivity.setCurrentFragment(this);

        this.context = getContext();

        // Kept for Bluetooth use; the actual connection work is done through bluetoothUtil.
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //create bluetooth instance
        bluetoothUtil = BluetoothUtil.getInstance(this);


        this.settingManager = new SettingManager(context);

        businessSetting = settingManager.getBusinessSetting();

        // Set action bar title
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.detail});
        // The action bar title comes from the theme's detail attribute, so it follows the current
        // theme's language.
        String title = typedArray.getString(0);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        this.stockManager = new StockManager(context);

        // Bundle.getLong returns 0 when the key is missing, so the record lookup then runs with id
        // 0.
        adjustmentStockId = getArguments().getLong(KEY);
        // When true, the fragment prints on the first onResume only.
        directPrint = getArguments().getBoolean(PRINTKEY, false);

        this.now = Calendar.getInstance();

        grantPermission = new GrantPermission(this);

        // A language setting of null falls back to Zawgyi in the check below.
        myan = new SettingManager(context).getBusinessSettingLanguage();

        //Check what is font
        if (myan == null) {
            Log.e("SPY", "Z");
            myan = "Zawgyi";
        }

        // Any case variant of "Zawgyi" is stored as the literal "Zawgyi" and every other value as
        // "Unicode"; configUI compares myan against that same literal with ==, which matches only
        // because of this step.
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }

        // Order matters: initializeOldData fills the fields and date that configUI reads, loadUI
        // finds the views that configUI and configRecyclerView write to, and configRecyclerView
        // needs stockDetailList already loaded.
        this.initializeOldData();

        this.loadUI();

        this.configUI();

        this.configRecyclerView();


        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isPrint makes a connection started from this row update only the status
                // labels, not print.
                isPrint = false;
                createBluetoothConnection();
            }
        });

        // The listener is shared by connections started from the row and from printSaleDetail;
        // isPrint tells them apart in onSuccess.
        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                connectHud.show();
            }

            @Override
            public void onSuccess() {

                // The HUD is dismissed only if showing, so a success without an earlier onPrepare
                // does not fail here.
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }

                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());

                // The status text is re-checked here instead of assumed from the callback: green
                // connected text or red not-connected text from the theme.
                if (bluetoothUtil.isConnected()) {
                    statusTextView.setTextColor(Color.parseColor("#2E7D32"));
                    String connectStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connected}).getString(0);
                    statusTextView.setText(connectStr);
                } else {
                    statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                    String notConnectStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected}).getString(0);
                    statusTextView.setText(notConnectStr);
                }

                // This is the second half of a print that found no connection: printSaleDetail set
                // isPrint and started the connection, and now the print runs again with widths
                // chosen afresh.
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
                String noDevice = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device}).getString(0);
                String notConnect = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected}).getString(0);
                String make_bluetooth = context.getTheme().obtainStyledAttributes(new int[]{R.attr.make_sure_bluetooth_turn_on_both_devices_and_choose_printer_only}).getString(0);

                // On failure the labels go back to the no-device state and an error toast is
                // shown.
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                printDeviceNameTextView.setText(noDevice);
                statusTextView.setText(notConnect);
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);

                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
            }

            @Override
            public void onDisconnected() {
                // A lost connection resets the device name and status to the same no-device state
                // used on failure.
                String lostConnect = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connection_lost}).getString(0);
                String noDevice = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device}).getString(0);
                String notConnect = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected}).getString(0);
                printDeviceNameTextView.setText(noDevice);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                statusTextView.setText(notConnect);
            }
        });

        return mainLayout;
    }

    //Initialize old data
    public void initializeOldData() {

        // Reads the adjustment header and its detail rows by the same id; the header supplies
        // transition number, remark, user and date.
        adjustmentStock = stockManager.getEditStockItem(adjustmentStockId);
        stockDetailList = stockManager.getAdjustStockDetailByID(adjustmentStockId);
        transitionNo = adjustmentStock.getTransitionNo();
        remarkStr = adjustmentStock.getRemark();
        // The day, month and year are stored as strings and parsed here; a non-numeric value
        // throws NumberFormatException and stops onCreateView.
        saleDay = Integer.parseInt(adjustmentStock.getAdjustDay());
        saleMonth = Integer.parseInt(adjustmentStock.getAdjustMonth());
        saleYear = Integer.parseInt(adjustmentStock.getAdjustYear());

        // Calendar months start at 0, so a stored month of "3" becomes index 2, which is March.
        this.now.set(this.saleYear, (this.saleMonth - 1), this.saleDay);

    }


    /**
     * Shows a short toast with the Zawgyi font applied to the whole message, near the bottom with
     * a 100 pixel offset; it does nothing once the fragment has no context.
     */
    public void DisplayToast(final String message) {
        if (getContext() != null) {
            SpannableString ss = new SpannableString(message.toString());
            ss.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Toast toast = Toast.makeText(getContext(), ss, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.show();
        }
    }

    public void configUI() {
        // The theme title is used as is for Zawgyi and converted with Rabbit.zg2uni otherwise;
        // identity comparison works because onCreateView stored the literal.
        if (myan == "Zawgyi") {
            header = context.getTheme().obtainStyledAttributes(new int[]{R.attr.adjust_stock_title}).getString(0);
        } else {
            header = Rabbit.zg2uni(context.getTheme().obtainStyledAttributes(new int[]{R.attr.adjust_stock_title}).getString(0));
        }

        headerTextView.setText(header.toString());

        // Reflects whatever Bluetooth state bluetoothUtil already holds when the view is built, so
        // a printer connected earlier shows as connected straight away.
        if (bluetoothUtil.isConnected()) {
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            statusTextView.setTextColor(Color.parseColor("#2E7D32"));
            statusTextView.setText("Connected");
        } else {
            String notConnect = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected}).getString(0);
            String noDevice = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device}).getString(0);
            printDeviceNameTextView.setText(noDevice);
            statusTextView.setTextColor(Color.parseColor("#DD2C00"));
            statusTextView.setText(notConnect);
        }

        // Each empty business field is hidden rather than shown blank.
        if (businessSetting.isEmptyBusinessName()) {
            businessNameTextView.setVisibility(View.GONE);
        } else {
            businessNameTextView.setText(businessSetting.getBusinessName());
        }

        if (businessSetting.isEmptyAddress()) {
            addressTextView.setVisibility(View.GONE);
        } else {
            addressTextView.setText(businessSetting.getAddress());
        }

        if (businessSetting.isEmptyPhoneNo()) {
            phoneTextView.setVisibility(View.GONE);
        } else {
            phoneTextView.setText(businessSetting.getPhoneNo());
        }


        transitionNoTextView.setText(transitionNo);

        // An empty remark hides the whole remark row, matching printSaleDetail, which also leaves
        // the description row out when the remark is empty.
        if (remarkStr.equalsIgnoreCase("")) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkTextView.setText(remarkStr);
        }
        userNameTextView.setText(adjustmentStock.getUserName());

        this.configDateUI();

    }

    public void configDateUI() {
        // The date is rebuilt from the parsed day, month and year and kept in date;
        // printSaleDetail formats the same three values again for the receipt.
        date = DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay));
        dateTextView.setText(date);
    }

    public void configRecyclerView() {

        // The adapter gets the list loaded in initializeOldData and the fixed tag "AdjustStock".
        rvAdapterForStockListDetail = new PrintPreviewForAdjustStockAdapter(stockDetailList, "AdjustStock", context);

        stockItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        stockItemRecyclerView.setAdapter(rvAdapterForStockListDetail);

    }

    private void loadUI() {
        /**
         * Importing Progress Dialog
         */
        String loadStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_wait}).getString(0);
        String printStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.printing}).getString(0);
        String connectingStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connecting}).getString(0);

        SpannableString loadingTxt = new SpannableString(loadStr.toString());
        SpannableString printTxt = new SpannableString(printStr.toString());
        SpannableString connectTxt = new SpannableString(connectingStr.toString());

        loadingTxt.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, loadStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        printTxt.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, printStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        connectTxt.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, connectingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Load animate drawable
        View animateLayout = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView imageView = (ImageView) animateLayout.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
        frameAnimation.start();

        // printHud and connectHud are both cancellable, with a translucent black window; only
        // connectHud is shown by the connection listener.
        printHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(animateLayout)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);

        connectHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(animateLayout)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);

        statusTextView = (TextView) mainLayout.findViewById(R.id.bt_status);
        printDeviceNameTextView = (TextView) mainLayout.findViewById(R.id.device_name);
        deliverDashLine = mainLayout.findViewById(R.id.deliver_dash_line);

        businessNameTextView = (TextView) mainLayout.findViewById(R.id.business_name);
        businessNameTextView.setTypeface(POSUtil.getTypeFace(context));
        addressTextView = (TextView) mainLayout.findViewById(R.id.address);
        addressTextView.setTypeface(POSUtil.getTypeFace(context));

        phoneTextView = (TextView) mainLayout.findViewById(R.id.phone_no);
        phoneTextView.setTypeface(POSUtil.getTypeFace(context));

        stockItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.stock_item_list_rv);

        transitionNoTextView = (TextView) mainLayout.findViewById(R.id.transition_no_text_view);
        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);

        headerTextView = (TextView) mainLayout.findViewById(R.id.header_text);
        headerTextView.setTypeface(POSUtil.getTypeFace(context));
        footerTextView = (TextView) mainLayout.findViewById(R.id.footer_text);

        // hide amount and unit text views in the preview header
        mainLayout.findViewById(R.id.print_preview_header).findViewById(R.id.amount_text_view_in_header).setVisibility(View.INVISIBLE);
        mainLayout.findViewById(R.id.unit_text_view).findViewById(R.id.unit_text_view).setVisibility(View.INVISIBLE);

        remarkLayout = (LinearLayout) mainLayout.findViewById(R.id.remark_layout);
        remarkTextView = (TextView) mainLayout.findViewById(R.id.remark_text_view);
        remarkTextView.setTypeface(POSUtil.getTypeFace(context));
        userNameTextView = (TextView) mainLayout.findViewById(R.id.username_tv);
        userNameTextView.setTypeface(POSUtil.getTypeFace(context));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The print menu comes from the activity's inflater; its print item is handled in
        // onOptionsItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        //condition for Print button

        if (menuItem.getItemId() == R.id.print) {
            // Every menu selection returns true, so the activity does not handle any of this
            // menu's items further.
            preparePrint();
        }
        return true;
    }

    private void preparePrint() {

        // 80 mm and 58 mm Bluetooth printers share one width set, and any other printer type, such
        // as a built-in one, gets the wider first and third columns.
        if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {

            // For example on an 80 mm printer the invoice row uses widths 35, 10, 20 and 40, with
            // 20 for the number column and 40 for the date column.
            widthText1 = 20;
            widthText2 = 40;
            widthText3 = 35;
            widthText4 = 50;

            printSaleDetail(widthText1, widthText2, widthText3, widthText4);
        } else {
            widthText1 = 30;
            widthText2 = 40;
            widthText3 = 40;
            widthText4 = 50;

            printSaleDetail(widthText1, widthText2, widthText3, widthText4);
        }


    }

    private void printSaleDetail(Integer itemName, Integer qty, Integer price, Integer amount) {

        // Set before the connection check so that, if a connection has to be made first, the
        // listener's onSuccess knows to print afterwards.
        isPrint = true;

        // Printing goes ahead when a Bluetooth printer is connected or a built-in printer is
        // configured; otherwise only a connection is started and nothing is printed in this call.
        if (!(bluetoothUtil.isConnected()) && !(POSUtil.isInternalPrinter(context))) {

            createBluetoothConnection();

        } else {

            // All printed labels come from the theme, so the receipt follows the chosen language.
            String adjustStockInvoice = ThemeUtil.getString(context, R.attr.adjust_stock_invoice);
            String byStr = ThemeUtil.getString(context, R.attr.staff);
            String nameStr = ThemeUtil.getString(context, R.attr.customer);
            String noStr = ThemeUtil.getString(context, R.attr.number);
            String itemNameStr = ThemeUtil.getString(context, R.attr.item_name);
            headerText = ThemeUtil.getString(context, R.attr.adjust_stock_title);
            String descriptionStr = ThemeUtil.getString(context, R.attr.description);

            PrintCanvas printCanvas;


            // The receipt is drawn with the bundled Zawgyi-One font from assets, whatever the
            // language setting.
            Typeface typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

            // Only 80 mm printers get the 80 mm canvas with text size 25; every other printer,
            // built-in included, gets the 58 mm canvas with size 20.
            if (POSUtil.is80MMPrinter(context)) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 25);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
            }

            // A multi-line title is printed one centered line at a time.
            String[] temp = headerText.split("\n");
            for (String str : temp) {
                printCanvas.writeText(PrintCanvas.ALIGN.CENTER, str, PrintCanvas.ALIGN.CENTER, 90);
            }

            printCanvas.nextLine();

            /*invoice number and date*/
            {
                PrintCanvas.Row row = printCanvas.new Row();

                row.addColumn(printCanvas.new Column(35, adjustStockInvoice, PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
                // The itemName width holds the transition number with a leading "#", and the qty
                // width holds the date on the right.
                row.addColumn(printCanvas.new Column(itemName, "#" + transitionNo, PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(qty, DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay)), PrintCanvas.ALIGN.RIGHT));

                printCanvas.writeRow(row);
            }

            {
                PrintCanvas.Row row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(35, byStr, PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                // The staff row prints the user name stored with the adjustment.
                row.addColumn(printCanvas.new Column(65, adjustmentStock.getUserName(), PrintCanvas.ALIGN.LEFT));
                printCanvas.writeRow(row);
            }
            // The description row is written only when the remark is not empty, the same rule the
            // preview uses.
            if (!(remarkStr.equals("")))

            {
                PrintCanvas.Row row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(35, descriptionStr, PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(65, remarkStr, PrintCanvas.ALIGN.LEFT));

                printCanvas.writeRow(row);
            }

            printCanvas.writeLine();

            // The item heading has only number and name columns; the quantities go on a second
            // line under each item.
            PrintCanvas.Row itemHeaderRow = printCanvas.new Row();

            itemHeaderRow.addColumn(printCanvas.new Column(15, noStr, PrintCanvas.ALIGN.CENTER));
            itemHeaderRow.addColumn(printCanvas.new Column(60, itemNameStr, PrintCanvas.ALIGN.LEFT));

            printCanvas.writeRow(itemHeaderRow);


            for (AdjustStockDetail item : stockDetailList) {

                PrintCanvas.Row row = printCanvas.new Row();

                // indexOf gives the position of the first matching entry in the list, plus one, so
                // the first row prints 1 and the third prints 3.
                row.addColumn(printCanvas.new Column(15, Integer.toString(stockDetailList.indexOf(item) + 1), PrintCanvas.ALIGN.CENTER));
                row.addColumn(printCanvas.new Column(60, item.getStockName(), PrintCanvas.ALIGN.LEFT));

                printCanvas.writeRow(row);

                PrintCanvas.Row itemRow = printCanvas.new Row();

                itemRow.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));

                String unitName = item.getUnitName();

                // A unit name stored as the text "null" prints as blank, so a row reads "Old 5  "
                // and not "Old 5  null".
                if(unitName.equalsIgnoreCase("null")){
                    unitName = "";
                }

                // The old quantity takes width 45 and the new quantity takes the amount width, 50
                // in both width sets.
                itemRow.addColumn(printCanvas.new Column(45, "Old " + item.getOldInventoryQty() + "  " + unitName,
                        PrintCanvas.ALIGN.LEFT));

                itemRow.addColumn(printCanvas.new Column(amount, "New  " + item.getNewInventoryQty() + "   " + unitName,
                        PrintCanvas.ALIGN.LEFT));

                printCanvas.writeRow(itemRow);
            }

            printCanvas.nextLine();

            printCanvas.writeLine();


            // The canvas bitmap is drawn onto a new ARGB_8888 bitmap filled with white, so any
            // transparent area is white before PrintImage turns it into printer data.
            Bitmap tempBitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(tempBitmap);

            Paint paint = new Paint();

            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);


            PrintImage printImage = new PrintImage(tempBitmap);

            try {
                // A built-in printer gets the canvas bitmap directly through AidlUtil; a Bluetooth
                // printer gets the converted image bytes followed by the paper cut command on its
                // output stream.
                if (POSUtil.isInternalPrinter(getContext())) {
                    // internal printer code
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    // other printer code
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }
            } catch (Exception ex) {
                // Any send failure, including a dropped Bluetooth stream, shows an error toast and
                // leaves the connection state as it was.
                ex.printStackTrace();
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
            }
        }
    }


    /**
     * Write a byte array of the commands to the printer buffer
     *
     * @param buffer The byte array to add to the printer buffer
     */
    private void writeToPrinterBuffer(ByteArrayOutputStream buffer, byte[] value) {
        // ByteArrayOutputStream.write(byte[]) comes from OutputStream, which declares IOException,
        // so the catch is needed to compile.
        try {
            buffer.write(value);
        } catch (IOException e) {
            // ignored
        }
    }

    private void createBluetoothConnection() {
        // The result of POSUtil.isTabetLand is passed straight through to createConnection.
        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);
        } else {
            bluetoothUtil.createConnection(false);
        }
    }

    public void replacingFragment(Fragment fragment) {
        // Replaces the content of frame_replace with the given fragment, using the open transition
        // and without adding to the back stack.
        final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame_replace, fragment);
        transaction.commit();
    }

    @Override
    public void onFolderSelection(File folder) {

        // Only the absolute path is stored; nothing else is done with the selected folder here.
        path = folder.getAbsolutePath();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (directPrint) {
            // The flag is cleared before printing so later resumes of the same fragment do not
            // print again.
            directPrint = false;
            preparePrint();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every activity result is passed to bluetoothUtil, whatever its request code, so
        // Bluetooth enable and device-choice results reach it.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked; an empty result array counts as a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The rationale check is always made for WRITE_EXTERNAL_STORAGE: if it should be shown
            // the permission is asked again, otherwise the user is sent to the settings screen.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                grantPermission.askAgainPermission();
            } else {
                grantPermission.forcePermissionSetting();
            }
        }
    }
}
