/*
 * Shows a print preview of one stored price-adjustment record and prints it as an image slip,
 * either to a built-in printer through AidlUtil or to a Bluetooth printer as raster bytes followed
 * by a paper-cut command. onCreateView reads the record id and direct-print flag from the
 * arguments, loads the header and detail rows from StockManager, binds the views, fills in
 * business and record fields and registers the Bluetooth connection listener. Printing starts from
 * the print menu item or from onResume when direct print was requested; preparePrint picks column
 * widths and printSaleDetail either starts a Bluetooth connection or draws and sends the slip. The
 * isPrint flag joins the two paths: when a connection succeeds while it is set, the listener calls
 * preparePrint again, so the slip goes out once the printer is connected.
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

/**
 * onFolderSelection only stores the chosen folder's absolute path in path; nothing else in this
 * class reads it.
 */
public class AdjustPriceDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {
    /**
     * Argument key for the adjustment record id, read with getLong and defaulting to 0 when
     * absent.
     */
    public static final String KEY = "adjustStockID";
    /**
     * Argument key for a boolean that, when true, makes onResume print the slip on first display.
     */
    public static final String PRINTKEY = "Print";
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public TextView printDeviceNameTextView;
    KProgressHUD connectHud;
    /**
     * Holds no value in the shown code; Bluetooth bytes are written to
     * bluetoothUtil.getOutputStream() instead.
     */
    OutputStream outputStream;
    KProgressHUD printHud;
    // Intent request codes
    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE = 3;
    private static final char GS = 0x1D;
    /**
     * ESC/POS "GS V 0" cut command, written after the raster image on the Bluetooth path only.
     */
    private static final byte[] CUT_PAPER = new byte[]{GS, 86, 0};
    private static BluetoothDevice device;
    private static BluetoothSocket mmSocket;
    private static String print;
    private BluetoothAdapter mBluetoothAdapter = null;
    private AdjustmentStock adjustmentStock;
    private View mainLayout;
    private TextView transitionNoTextView, addressTextView,
            businessNameTextView, phoneTextView, dateTextView,
            remarkTextView,
            headerTextView,
            footerTextView, statusTextView;

    private StockManager stockManager;
    private Long adjustmentStockId;
    /**
     * Set by initializeOldData to the record's adjustment date; Calendar months are zero-based, so
     * month 3 is stored as 2.
     */
    private Calendar now;
    private RecyclerView stockItemRecyclerView;
    private List<AdjustStockDetail> stockDetailList;
    private PrintPreviewForAdjustStockAdapter rvAdapterForStockListDetail;
    private TextView userNameTextView;
    private String date;
    private BusinessSetting businessSetting;
    private String transitionNo;
    private String remarkStr;
    private String headerText, footerText;
    private int saleDay;
    private String saleID;
    private int saleMonth;
    private int saleYear;
    private Context context;
    private Double subtotal = 0.0;
    private View deliverDashLine;
    private LinearLayout remarkLayout;
    private BluetoothUtil bluetoothUtil;
    private SettingManager settingManager;
    private GrantPermission grantPermission;
    /**
     * Set by printSaleDetail before it checks the connection and cleared by a tap on the Bluetooth
     * row; onSuccess reprints only while it is true.
     */
    private boolean isPrint = false;
    private String fileName = "";
    private boolean directPrint;
    private Button savePdfButton;
    private String path;
    private String customerPhNo, customerName, customerAddress;
    /**
     * Filled by preparePrint before each print; printSaleDetail gets the same values as
     * parameters, which shadow these fields.
     */
    private Integer widthText1, widthText2, widthText3, widthText4;
    private String header;
    private Double paidAmount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order of the calls below matters: initializeOldData must fill transitionNo,
        // remarkStr and the date parts before configUI reads them, and loadUI must bind the views
        // and create connectHud before configUI and the listener use them.
        mainLayout = inflater.inflate(R.layout.adjust_stock_print_preview, null);
        stockDetailList = new ArrayList<>();
        setHasOptionsMenu(false);
        MainActivity.setCurrentFragment(this);
        context = getContext();
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothUtil = BluetoothUtil.getInstance(this);
        settingManager = new SettingManager(context);

        businessSetting = settingManager.getBusinessSetting();

        // Theme attributes hold the screen's localized strings; the attribute at index 0 gives the
        // action bar title.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.detail});
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(typedArray.getString(0));

        stockManager = new StockManager(context);

        // getArguments() must be non-null here; a missing id falls back to 0, which is then passed
        // to the StockManager lookups.
        adjustmentStockId = getArguments().getLong(KEY, 0);
        directPrint = getArguments().getBoolean(PRINTKEY, false);
        now = Calendar.getInstance();
        grantPermission = new GrantPermission(this);

        initializeOldData();

        loadUI();

        configUI();

        configRecyclerView();

        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isPrint makes a connection started from this row only update the status
                // labels, without printing.
                isPrint = false;
                createBluetoothConnection();
            }
        });

        // BluetoothUtil reports connection progress through this listener; connectHud is shown on
        // prepare and dismissed on success or failure.
        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                connectHud.show();
            }

            @Override
            public void onSuccess() {
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
                // The status colour and text follow isConnected() even inside onSuccess: green
                // with the themed "connected" text, red with "not connected" otherwise.
                if (bluetoothUtil.isConnected()) {
                    statusTextView.setTextColor(Color.parseColor("#2E7D32"));
                    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connected});
                    String notConnected = typedArray.getString(0);

                    statusTextView.setText(notConnected);
                } else {
                    statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                    String notConnected = typedArray.getString(0);
                    statusTextView.setText(notConnected);
                }
                // isPrint is true when printSaleDetail had to start this connection, so
                // preparePrint runs again and this time takes the print branch; any exception is
                // only logged.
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
                // Resets the device name and status to their "no device" and "not connected"
                // texts, shows an error toast and closes the progress dialog if it is open.
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
                String noDevice = typedArray.getString(0);

                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                String notConnected = typedArray.getString(0);

                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.make_sure_bluetooth_turn_on_both_devices_and_choose_printer_only});
                String message = typedArray.getString(0);

                statusTextView.setTextColor(Color.parseColor("#DD2C00"));

                printDeviceNameTextView.setText(noDevice);
                statusTextView.setText(notConnected);
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
            }

            @Override
            public void onDisconnected() {

                // Resets the labels only; isPrint and connectHud are not changed here.
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connection_lost});
                String connectionLost = typedArray.getString(0);

                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
                String noDevice = typedArray.getString(0);

                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                String notConnected = typedArray.getString(0);

                printDeviceNameTextView.setText(noDevice);

                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                statusTextView.setText(notConnected);

            }
        });
        return mainLayout;
    }


    public void initializeOldData() {
        // The header and the detail rows are both looked up by the same adjustmentStockId.
        adjustmentStock = stockManager.getHeaderForAdjustPrice(adjustmentStockId);
        stockDetailList = stockManager.getAdjustPriceDetailByID(adjustmentStockId);

        transitionNo = adjustmentStock.getTransitionNo();
        remarkStr = adjustmentStock.getRemark();
        // The day, month and year come back as strings; Integer.parseInt throws
        // NumberFormatException if any of them is not numeric.
        saleDay = Integer.parseInt(adjustmentStock.getAdjustDay());
        saleMonth = Integer.parseInt(adjustmentStock.getAdjustMonth());
        saleYear = Integer.parseInt(adjustmentStock.getAdjustYear());

        // Example: adjust date day "15", month "3", year "2020" gives now.set(2020, 2, 15), which
        // is 15 March in Calendar's zero-based months.
        now.set(saleYear, saleMonth - 1, saleDay);
    }

    public void DisplayToast(String text) {
        // Returns quietly when the fragment is detached, because the span and the toast both need
        // a Context.
        if (getContext() == null)
            return;
        SpannableString spannableString = new SpannableString(text.toString());
        // The Zawgyi-One typeface span covers the whole text; the toast sits at the bottom, offset
        // 100 pixels upward.
        spannableString.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toast toast = Toast.makeText(getContext(), spannableString, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
    }

    public void configUI() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.adjust_price_title});
        header = typedArray.getString(0);
        headerTextView.setText(header.toString());

        // Shows whatever connection bluetoothUtil already holds when the screen opens; the
        // listener updates these labels later.
        if (bluetoothUtil.isConnected()) {
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            statusTextView.setTextColor(Color.parseColor("#2E7D32"));
            statusTextView.setText("Connected");
        } else {
            typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
            String notConnected = typedArray.getString(0);
            typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
            String noDevice = typedArray.getString(0);
            printDeviceNameTextView.setText(noDevice);
            statusTextView.setTextColor(Color.parseColor("#DD2C00"));

            statusTextView.setText(notConnected);
        }

        // Each empty business field hides its TextView with GONE, so it takes no space in the
        // preview.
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

        // remarkStr must be non-null; an empty remark hides the whole remark layout, not just its
        // text view.
        if (remarkStr.equalsIgnoreCase("")) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkTextView.setText(remarkStr);
        }

        userNameTextView.setText(adjustmentStock.getUserName());
        configDateUI();
    }

    public void configDateUI() {
        // The date is formatted with the same DateUtility call that printSaleDetail uses for the
        // slip, so the preview and the printout match.
        date = DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth),
                Integer.toString(saleDay));
        dateTextView.setText(date);
    }

    public void configRecyclerView() {
        // The adapter receives the list loaded by initializeOldData and the "AdjustPrice" mode
        // string.
        rvAdapterForStockListDetail = new PrintPreviewForAdjustStockAdapter(stockDetailList, "AdjustPrice", context);
        stockItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        stockItemRecyclerView.setAdapter(rvAdapterForStockListDetail);

    }

    private void loadUI() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_wait});
        String pleaseWait = typedArray.getString(0);
        typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.printing});
        String printing = typedArray.getString(0);

        typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connecting});
        String connecting = typedArray.getString(0);

        SpannableString spannableString = new SpannableString(pleaseWait.toString());
        spannableString.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString = new SpannableString(printing.toString());
        spannableString.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString = new SpannableString(connecting.toString());
        spannableString.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // One dialog view with a running spin animation is shared as the custom view of both
        // printHud and connectHud.
        View dialogView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();

        // Both progress dialogs can be cancelled by the user, which dismisses them without
        // stopping the connection or the print.
        printHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCustomView(dialogView)
                .setWindowColor(Color.parseColor("#66000000")).setAnimationSpeed(1)
                .setCancellable(true);
        connectHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCustomView(dialogView)
                .setWindowColor(Color.parseColor("#66000000")).setAnimationSpeed(1)
                .setCancellable(true);

        statusTextView = (TextView) mainLayout.findViewById(R.id.bt_status);
        printDeviceNameTextView = (TextView) mainLayout.findViewById(R.id.device_name);
        deliverDashLine = mainLayout.findViewById(R.id.deliver_dash_line);
        businessNameTextView = (TextView) mainLayout.findViewById(R.id.business_name);
        addressTextView = (TextView) mainLayout.findViewById(R.id.address);
        phoneTextView = (TextView) mainLayout.findViewById(R.id.phone_no);

        stockItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.stock_item_list_rv);

        transitionNoTextView = (TextView) mainLayout.findViewById(R.id.transition_no_text_view);

        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);

        headerTextView = (TextView) mainLayout.findViewById(R.id.header_text);
        footerTextView = (TextView) mainLayout.findViewById(R.id.footer_text);
        // The unit and amount headings of the shared preview header are made INVISIBLE rather than
        // GONE, so they keep their space and the other headings stay in place.
        mainLayout.findViewById(R.id.print_preview_header).findViewById(R.id.unit_text_view).setVisibility(View.INVISIBLE);

        mainLayout.findViewById(R.id.print_preview_header).findViewById(R.id.amount_text_view_in_header).setVisibility(View.INVISIBLE);
        remarkLayout = (LinearLayout) mainLayout.findViewById(R.id.remark_layout);
        remarkTextView = (TextView) mainLayout.findViewById(R.id.remark_text_view);
        userNameTextView = (TextView) mainLayout.findViewById(R.id.username_tv);

        // The Bluetooth status row is hidden, although its labels are still updated by configUI
        // and the listener.
        mainLayout.findViewById(R.id.blue_toothLL).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The print item starts the same path as direct print and a successful reconnect.
        if (item.getItemId() == R.id.print) {
            preparePrint();
        }
        return true;
    }

    private void preparePrint() {
        // 80 mm and 58 mm printers share one width set (20, 40, 35, 50); any other printer type
        // gets (30, 40, 40, 50).
        if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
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

    private void printSaleDetail(final Integer widthText1, final Integer widthText2, final Integer widthText3, Integer widthText4) {

        // Set before the connection check, so that if a connection must be started, the listener's
        // onSuccess knows to print once it connects.
        isPrint = true;

        // A built-in printer needs no Bluetooth link, so only a disconnected external printer
        // takes the connect branch; that branch draws nothing.
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            createBluetoothConnection();

        } else {
            PrintCanvas canvas;
            String adjustStockInvoice = ThemeUtil.getString(context, R.attr.adjust_stock_invoice);
            String staff = ThemeUtil.getString(context, R.attr.staff);
            String customer = ThemeUtil.getString(context, R.attr.customer);
            String no_colon_column = ThemeUtil.getString(context, R.attr.number);
            String name_colon_column = ThemeUtil.getString(context, R.attr.item_name);
            headerText = ThemeUtil.getString(context, R.attr.adjust_price_title);
            String description = ThemeUtil.getString(context, R.attr.description);
            Typeface typeface;

            // The Zawgyi-One font is loaded from the app's fonts assets for every print and given
            // to PrintCanvas for all text.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    String.format("fonts/%s", "Zawgyi-One.ttf"));

            // Only an 80 mm printer gets the 80 mm canvas with text size 25; every other type,
            // including a built-in printer, uses the 58 mm canvas with size 20.
            if (POSUtil.is80MMPrinter(context))
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 25);
            else
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);

            // The title may span several lines; each line is written centred on its own with the
            // value 90 passed to writeText.
            String[] str = headerText.split("\n");
            for (String s : str) {
                canvas.writeText(PrintCanvas.ALIGN.CENTER, s, PrintCanvas.ALIGN.CENTER, 90);
            }
            canvas.nextLine();

            // First row: the invoice label, a colon, "#" plus the transition number, and the date
            // right-aligned in the widthText2 column.
            PrintCanvas.Row accountRow = canvas.new Row();
            accountRow.addColumn(canvas.new Column(35, adjustStockInvoice, PrintCanvas.ALIGN.LEFT));
            accountRow.addColumn(canvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            accountRow.addColumn(canvas.new Column(widthText1, "#" + transitionNo,
                    PrintCanvas.ALIGN.LEFT));
            accountRow.addColumn(canvas.new Column(widthText2,
                    DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear),
                            Integer.toString(saleMonth), Integer.toString(saleDay)),
                    PrintCanvas.ALIGN.RIGHT));

            canvas.writeRow(accountRow);

            PrintCanvas.Row staffRow = canvas.new Row();
            staffRow.addColumn(canvas.new Column(35, staff, PrintCanvas.ALIGN.LEFT));
            staffRow.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            staffRow.addColumn(canvas.new Column(65, adjustmentStock.getUserName(),
                    PrintCanvas.ALIGN.LEFT));

            canvas.writeRow(staffRow);

            // The description row is printed only when the remark is not empty, as the preview
            // hides it in the same case.
            if (!remarkStr.equals("")) {
                PrintCanvas.Row remarkRow = canvas.new Row();
                remarkRow.addColumn(canvas.new Column(35, description, PrintCanvas.ALIGN.LEFT));
                remarkRow.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                remarkRow.addColumn(canvas.new Column(65, remarkStr, PrintCanvas.ALIGN.LEFT));

                canvas.writeRow(remarkRow);
            }
            canvas.writeLine();

            // The heading row has only the number and item-name columns; quantities appear under
            // each item instead.
            PrintCanvas.Row column = canvas.new Row();
            column.addColumn(canvas.new Column(15, no_colon_column, PrintCanvas.ALIGN.CENTER));
            column.addColumn(canvas.new Column(60, name_colon_column, PrintCanvas.ALIGN.LEFT));

            canvas.writeRow(column);

            // Each detail produces two rows: its one-based position and stock name, then a blank
            // cell with the old and new quantities.
            for (AdjustStockDetail stockDetail : stockDetailList) {
                PrintCanvas.Row itemRow = canvas.new Row();
                itemRow.addColumn(canvas.new Column(15,
                        Integer.toString(stockDetailList.indexOf(stockDetail) + 1),
                        PrintCanvas.ALIGN.CENTER));

                itemRow.addColumn(canvas.new Column(60,
                        stockDetail.getStockName(),
                        PrintCanvas.ALIGN.LEFT));
                canvas.writeRow(itemRow);

                itemRow = canvas.new Row();
                itemRow.addColumn(canvas.new Column(15,
                        "",
                        PrintCanvas.ALIGN.CENTER));
                String unit = stockDetail.getUnitName();
                // A unit stored as the text "null" prints as nothing; for example, old 12 with
                // unit "pcs" prints "Old 12  pcs".
                if (unit.equalsIgnoreCase("null")) {
                    unit = "";
                }

                itemRow.addColumn(canvas.new Column(45,
                        "Old " + stockDetail.getOldInventoryQty() + "  " + unit,
                        PrintCanvas.ALIGN.LEFT));
                // Only the New column uses a width from preparePrint (50 in both sets); the Old
                // column is fixed at 45.
                itemRow.addColumn(canvas.new Column(widthText4,
                        "New  " + stockDetail.getNewInventoryQty() + "   " + unit,
                        PrintCanvas.ALIGN.LEFT));

                canvas.writeRow(itemRow);

            }

            canvas.nextLine();
            canvas.writeLine();

            // Draws the canvas bitmap over a white-filled bitmap of the same size, so any
            // transparent pixels come out white before PrintImage converts the copy to printer
            // data.
            Bitmap printBitmap = Bitmap.createBitmap(
                    canvas.getBitmap().getWidth(),
                    canvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(printBitmap);
            Paint paint = new Paint();
            tempCanvas.drawColor(Color.WHITE);
            tempCanvas.drawBitmap(canvas.getBitmap(), 0, 0, paint);

            PrintImage printImage = new PrintImage(printBitmap);

            // Any print error is logged and shown as an error toast. The paper is not cut.
            try {

                // The built-in printer gets the PrintCanvas bitmap directly, while the Bluetooth
                // printer gets the converted white copy followed by CUT_PAPER on the same stream.
                if (POSUtil.isInternalPrinter(getContext())) {
                    // for aidl
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(canvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER); // command to cut paper
                }

            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
            }
        }
    }

    /**
     * Appends buf to the buffer; ByteArrayOutputStream writes to memory, so the empty catch only
     * satisfies the checked exception declared by OutputStream.write.
     */
    private void writeToPrinterBuffer(ByteArrayOutputStream byteArrayOutputStream, byte[] buf) {
        try {
            byteArrayOutputStream.write(buf);
        } catch (IOException e) {
        }
    }

    private void createBluetoothConnection() {
        // Passes the result of POSUtil.isTabetLand to createConnection; the outcome arrives later
        // through the listener set in onCreateView.
        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);
        } else {
            bluetoothUtil.createConnection(false);
        }

    }

    public void replacingFragment(Fragment fragment) {
        // The new fragment replaces the contents of frame_replace with an open transition; no
        // back-stack entry is added, and commit runs asynchronously.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().setTransition(
                FragmentTransaction.TRANSIT_FRAGMENT_OPEN
        );

        ft.replace(R.id.frame_replace, fragment);

        ft.commit();
    }

    @Override
    public void onFolderSelection(File folder) {
        path = folder.getAbsolutePath();
    }

    @Override
    public void onResume() {
        super.onResume();
        // directPrint is cleared after the first print, so the slip prints only on first display.
        if (directPrint) {
            directPrint = false;
            // If no printer is connected, this starts a connection, and the listener finishes the
            // print after it succeeds.
            preparePrint();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to bluetoothUtil without checking the request code or
        // calling super.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // When Android says a rationale should be shown, the permission is asked for again;
            // otherwise the user has turned off further prompts, so forcePermissionSetting is
            // called instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                grantPermission.askAgainPermission();
            } else {
                grantPermission.forcePermissionSetting();
            }
        }
    }
}
