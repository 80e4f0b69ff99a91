package com.welmevia.android.petro.fragments.salefragments;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.util.AidlUtil;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.BluetoothUtil;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.PrintImage;
import com.welmevia.android.petro.util.PrintInvoice;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.welmevia.android.petro.views.FusionToast;
import com.itextpdf.text.DocumentException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.veltenix.printapi.PrintCanvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

import wificonnect.PrintUtility;

public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    KProgressHUD saveHud;
    private static final byte[] CUT_PAPER = new byte[]{29, 86, 0};
    private SalesHeader salesHeader;
    private BusinessSetting businessSetting;
    private String headerText;
    private String footerText;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private String path;
    private BluetoothUtil bluetoothUtil;
    private MaterialDialog fileNameMaterialDialog;
    private EditText fileNameEditText;
    private Context context;
    private String userRoleNameTextView;
    private boolean directPrint;
    private boolean isPrint = false;
    private PrintUtility mPrintUtility;
    Dialog mPrintDialog;

    byte[] array;
    MaterialDialog fileOverrideMaterialDialog;
    String myan = "";

    /**
     * Builds the sale receipt as one bitmap and sends it to the internal printer or over
     * Bluetooth. The Integer arguments are column widths for PrintCanvas.Column, so callers choose
     * them to fit the paper size. isPrint is set even when nothing gets printed because a
     * connection is only being started.
     */
    private void printSaleDetail(Integer number, Integer date, Integer name, Integer amount, Integer unit) {
        isPrint = true;

        String invoiceNo = "", cashier = "", no = "", itemName = "", amt = "", subTotal = "", taxStr = "",
                discount = "", total = "", paidAmt = "", change = "", phn = "", adr = "", cash = "",
                gallon = "", thankYou = "", unitTxt = "", carNo = "", pumpNo = "";

        // With no Bluetooth link and no internal printer, this call only starts a connection and
        // prints nothing; printing needs a later call.
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            createBluetoothConnection();
        } else {

            // The labels and the font chosen below must agree. The Zawgyi branch uses the theme
            // strings unchanged with the Zawgyi font; otherwise the strings go through zg2uni to
            // match the Unicode Pyidaungsu font.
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

            // The gallon and thank-you labels are read as they are in both branches, without
            // zg2uni.
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});
            gallon = a.getString(0);

            TypedArray t = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you});
            thankYou = t.getString(0);

            Typeface font;
            if (myan == "Zawgyi") {
                font = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Zawgyi-One.ttf"));

            } else {
                font = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));

            }

            PrintCanvas printCanvas;
            if (POSUtil.is80MMPrinter(context)) {
                if (POSUtil.isSingleLineDisplay(context)) {
                    printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, font, 22);
                } else {
                    printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, font, 25);
                }
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, font, 20);
            }


            // Each header line is centred on its own row. An empty headerText still gives one
            // empty line, and a null one throws here.
            for (String header : headerText.split("\n")) {
                printCanvas.writeText(PrintCanvas.ALIGN.CENTER, header, PrintCanvas.ALIGN.CENTER, 90);
            }
            printCanvas.nextLine();

            /** Printing Sale Voucher No and Date */

            PrintCanvas.Row header = printCanvas.new Row();
            header.addColumn(printCanvas.new Column(35, invoiceNo, PrintCanvas.ALIGN.LEFT));
            header.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            // Only the voucher-number and date widths come from the caller; the label and colon
            // keep fixed widths of 35 and 10.
            header.addColumn(printCanvas.new Column(number, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
            header.addColumn(printCanvas.new Column(date, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()),
                    PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(header);

            /** Printing Staff name */

            PrintCanvas.Row userRoleRow = printCanvas.new Row();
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
            carNoRow.addColumn(printCanvas.new Column(name, carNo, PrintCanvas.ALIGN.LEFT));
            carNoRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            // The car-number row prints the header's customer name.
            carNoRow.addColumn(printCanvas.new Column(65, salesHeader.getCustomerName(), PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(carNoRow);

            printCanvas.writeLine();


            /** Printing column headers */
            PrintCanvas.Row total_ = printCanvas.new Row();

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

            printCanvas.writeRow(total_);

            /** Printing Items */

            printCanvas.writeLine();

            for (SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItemList) {
                if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
                    PrintCanvas.Row items = printCanvas.new Row();
                    // The row number comes from indexOf, so items that are equal by equals() all
                    // get the first match's number.
                    items.addColumn(printCanvas.new Column(10, Integer.toString(salesAndPurchaseItemList.indexOf(salesAndPurchaseItem) + 1), PrintCanvas.ALIGN.CENTER));
                    items.addColumn(printCanvas.new Column(40, salesAndPurchaseItem.getItemName(), PrintCanvas.ALIGN.LEFT));
                    items.addColumn(printCanvas.new Column(30, salesAndPurchaseItem.getQty() + " x " + POSUtil.NumberFormat(salesAndPurchaseItem.getPrice()), PrintCanvas.ALIGN.RIGHT));
                    items.addColumn(printCanvas.new Column(24, POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice()), PrintCanvas.ALIGN.RIGHT));
                    printCanvas.writeRow(items);
                } else {
                    PrintCanvas.Row items = printCanvas.new Row();
                    // In two-line layouts each item takes two rows: the line total first, then
                    // quantity x price with the gallon figure below it.
                    items.addColumn(printCanvas.new Column(15, Integer.toString(salesAndPurchaseItemList.indexOf(salesAndPurchaseItem) + 1), PrintCanvas.ALIGN.CENTER));
                    items.addColumn(printCanvas.new Column(55, salesAndPurchaseItem.getItemName(), PrintCanvas.ALIGN.LEFT));
                    items.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice()), PrintCanvas.ALIGN.RIGHT));
                    printCanvas.writeRow(items);

                    // The quantity is treated as litres for the gallon conversion. Both values
                    // print with three decimals, for example 12.5 becomes "12.500" and 0.5 becomes
                    // "0.500".
                    Double literTogal = POSUtil.convertLiterToGal(salesAndPurchaseItem.getQty());
                    DecimalFormat decimalFormat = new DecimalFormat("#0.000");
                    PrintCanvas.Row unitPrice = printCanvas.new Row();
                    unitPrice.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
                    unitPrice.addColumn(printCanvas.new Column(40, decimalFormat.format(salesAndPurchaseItem.getQty()) + " x " + POSUtil.NumberFormat(salesAndPurchaseItem.getPrice()), PrintCanvas.ALIGN.LEFT));
                    unitPrice.addColumn(printCanvas.new Column(unit, decimalFormat.format(literTogal) + "  " + gallon, PrintCanvas.ALIGN.RIGHT));
                    printCanvas.writeRow(unitPrice);
                }
            }

            printCanvas.nextLine();
            printCanvas.writeLine();
            PrintCanvas.Row subtotal = printCanvas.new Row();
            subtotal.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            subtotal.addColumn(printCanvas.new Column(40, subTotal, PrintCanvas.ALIGN.LEFT));
            subtotal.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            subtotal.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesHeader.getSubtotal()), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(subtotal);

            /** Printing Tax */
            if (salesHeader.getTaxAmt() != 0) {
                PrintCanvas.Row tax = printCanvas.new Row();
                tax.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
                tax.addColumn(printCanvas.new Column(40, taxStr + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")", PrintCanvas.ALIGN.LEFT));
                tax.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                tax.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesHeader.getTaxAmt()), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(tax);
            }

            /** Printing Discount */
            PrintCanvas.Row discountRow = printCanvas.new Row();
            discountRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));

            // The discount row is built in any case but written only for a nonzero discount, so a
            // zero discount leaves no blank row.
            if (salesHeader.getDiscountAmt() != 0) {
                discountRow.addColumn(printCanvas.new Column(40, discount, PrintCanvas.ALIGN.LEFT));
                discountRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                discountRow.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesHeader.getDiscountAmt()), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(discountRow);
            }
            printCanvas.writeLine();
            PrintCanvas.Row totalRow = printCanvas.new Row();
            totalRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            // The currency code is added in brackets after the total label.
            totalRow.addColumn(printCanvas.new Column(50, total + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
            totalRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            totalRow.addColumn(printCanvas.new Column(amount, POSUtil.NumberFormat(salesHeader.getTotal()), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(totalRow);

            printCanvas.writeLine();

            /** Print footer text */
            String[] split = footerText.split("\n");
            for (String footerText : split) {
                printCanvas.writeText(PrintCanvas.ALIGN.CENTER, footerText, PrintCanvas.ALIGN.CENTER, 90);
            }

            // The canvas bitmap is copied onto a white background, so transparent pixels become
            // white in the image sent over Bluetooth. The internal printer gets the original
            // bitmap, not this copy.
            Bitmap bmOverlay = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            Paint paint = new Paint();

            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);
            PrintImage printImage = new PrintImage(bmOverlay);

            // Any failure in either printer path is only logged; the user sees no message.
            try {
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    // The cut command is sent after the image data, so the paper is cut below the
                    // finished receipt.
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void writeToPrinterBuffer(ByteArrayOutputStream array, byte[] data) {
        try {
            array.write(data);
        } catch (IOException ex) {

        }
    }

    private void createBluetoothConnection() {
        // The tablet-landscape check is passed straight on to the Bluetooth connection setup.
        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);
        } else {
            bluetoothUtil.createConnection(false);
        }
    }

    /**
     * Swaps the content of R.id.frame_replace. It is not added to the back stack, so Back does not
     * return here.
     */
    public void replacingFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame_replace, fragment);
        transaction.commit();
    }


    @Override
    public void onFolderSelection(File file) {
        // The chosen folder is kept for the save step. The name field and any earlier error are
        // cleared before the file-name dialog opens again.
        path = file.getAbsolutePath();
        fileNameEditText.setError(null);
        fileNameEditText.setText(null);
        fileNameMaterialDialog.show();
    }

    /**
     * Writes the sale as a PDF off the UI thread. params[0] goes to the PrintInvoice constructor
     * and params[1] to createPDF. It always returns null, and write errors are only logged.
     */
    class SavePDFProgress extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Waits one second before writing, so the progress HUD shown in onPreExecute stays
                // visible.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PrintInvoice printInvoice = new PrintInvoice(getContext(), params[0]);
            try {
                // Copies the current header and footer text onto salesHeader before the PDF reads
                // it. This changes the shared header object.
                salesHeader.setHeaderText(headerText);
                salesHeader.setFooterText(footerText);
                printInvoice.createPDF(params[1], salesHeader, salesAndPurchaseItemList, businessSetting);
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (DocumentException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The HUD is shown only if it is not already visible, so repeated saves do not
                    // stack it.
                    if (!saveHud.isShowing()) {
                        saveHud.show();
                    }
                }
            });
        }

        @Override
        protected void onPostExecute(String s) {
            // The success toast appears only while the HUD is still up. The override dialog is
            // dismissed in every case, so it must exist by the time a save finishes.
            if (saveHud.isShowing()) {
                saveHud.dismiss();
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.save_successfully});
                String saveText = a.getString(0);
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
            }
            fileOverrideMaterialDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With directPrint set, printing starts again every time the fragment resumes, not only
        // the first time.
        if (directPrint) {
            preparePrint();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Bluetooth helper first. For request 1000, result 1001 shows the
        // print dialog and prints, while 1002 only shows the dialog.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001) {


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
        // Request 1 moves on only when the first permission is granted. A denial, or an empty
        // result from a cancelled request, does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goToNextFragment();
            }
        }
    }

    private static int colorToRGB(int alpha, int red, int green, int blue) {

        int newPixel = 0;
        newPixel += alpha;
        newPixel = newPixel << 8;
        newPixel += red;
        newPixel = newPixel << 8;
        newPixel += green;
        newPixel = newPixel << 8;
        newPixel += blue;

        return newPixel;
    }
}
