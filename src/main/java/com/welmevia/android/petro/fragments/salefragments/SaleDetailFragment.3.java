package com.welmevia.android.petro.fragments.salefragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.WifiListViewActivity;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {
    /**
     * This is static, so all instances share it. getFile() sets it before each PDF is built.
     */
    private static File file;
    /**
     * This is resolved once, when the class loads.
     */
    private static final String filepath = Environment.getExternalStorageDirectory().getPath();
    String color;
    private Context context;
    int end_line;
    String footer;
    Dialog mPrintDialog;
    int pageSizeLimit;
    private Double paidAmount;
    int saleItemList_size;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> savePdfList;
    int start_line;

    private void buildAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog cannot be dismissed without choosing a button.
        builder.setMessage("location is disable.. we need to enable it..?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This uses the context field, which must already be set when the button
                        // is pressed.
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

    private void goToNextFragment() {
        // When the paper setting is neither A4 nor A5, or the style is neither classic nor modern,
        // nothing is generated and no activity starts.
        if (POSUtil.isA4(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A4C();
                // The PDF is written synchronously before the activity starts, so the file is
                // complete when WifiListViewActivity opens.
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

    private void allowLocationPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            Toast.makeText(getContext(), "already granted location access.", Toast.LENGTH_SHORT).show();
        } else {
            // Request code 1 comes back to the hosting activity's permission-result callback.
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }

    private void initPrintDialog() {
        mPrintDialog = new Dialog(getContext());
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mPrintDialog.getWindow();
        // dim the screen behind the dialog
        window.addFlags(2);
        // A transparent background leaves only the progress layout visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        mPrintDialog.setContentView(R.layout.dialog_progressbar);
        mPrintDialog.setCancelable(true);
        // A touch outside does not close the dialog. Cancelling goes only through the back-key
        // handling below.
        mPrintDialog.setCanceledOnTouchOutside(false);
        // The back key is consumed here, so it asks for confirmation instead of closing the
        // progress dialog. Both buttons close only the confirmation box, and the progress dialog
        // stays open.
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
                    return true;
                }
                return false;
            }
        });
    }

    private void getFile() {
        // mkdirs also creates any missing parent directories. The folder sits directly under the
        // external storage root.
        file = new File(filepath, "SalePDF Files");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void createPdf_A4C() {
        try {
            getFile();
            // The output name is fixed, so each call overwrites the previous invoice.
            // createNewFile returns false when the file already exists, and FileOutputStream then
            // truncates it.
            File pdfFile = new File(SaleDetailFragment.file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            pdfFile.createNewFile();
            FileOutputStream stream = new FileOutputStream(pdfFile);
            Document document = new Document();
            PdfWriter writer = PdfWriter.getInstance(document, stream);
            writer.setLinearPageMode();
            writer.setFullCompression();
            // Page size and margins must be set before open(), because iText applies them to the
            // first page when the document opens.
            document.setPageSize(PageSize.A4);
            document.setMargins(36.0F, 30.0F, 36.0F, 36.0F);
            // With mirroring, the 36/30 left/right margins swap on even pages, so those pages get
            // 30 on the left and 36 on the right.
            document.setMarginMirroring(true);
            document.open();
            Font totalFont = new Font(Font.FontFamily.HELVETICA, 0.0F);
            totalFont.setSize(15.0F);
            Font textFont = new Font(Font.FontFamily.HELVETICA, 0.0F);
            textFont.setSize(10.0F);
            // Item names and the total labels use the embedded Zawgyi-One font with IDENTITY_H
            // encoding so their glyphs render. Numbers use the built-in Helvetica.
            BaseFont labelBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            Font labelFont = new Font(labelBaseFont, 10.0F, Font.NORMAL);
            labelFont.setColor(BaseColor.WHITE);
            BaseFont itemBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            Font itemFont = new Font(itemBaseFont, 10.0F, Font.NORMAL);

            // 25 items are printed per page
            saleItemList_size = salesAndPurchaseItemList.size();
            // pageSizeLimit counts only full pages of 25 rows. With 60 items it is 2, so rows 0–49
            // go on two full pages and the 10 rows left over are printed after the loop. With 24
            // items it is 0, and the else branch prints everything on one page.
            pageSizeLimit = saleItemList_size / 25;
            start_line = 0;
            end_line = 25;
            // The invoice header is written once, before any item rows, not repeated on each page.
            createHeader_A4(document);
            if (pageSizeLimit > 0) {
                for (int page = 0; page < pageSizeLimit; page++) {
                    // subList returns a view of salesAndPurchaseItemList, not a copy. The list
                    // must not be structurally changed while a page is being written.
                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                    // The start must move up before the end does, because each page's subList
                    // starts where the previous one ended. With 25 per page the windows are
                    // [0,25), [25,50), and so on.
                    start_line = end_line;
                    end_line += 25;
                    // Each full page gets its own column header, so rows on later pages stay
                    // labelled.
                    listHeader_C(document);
                    Iterator<SalesAndPurchaseItem> iterator = savePdfList.iterator();
                    // Row numbers restart at 1 on every page, because the counter is declared
                    // inside the page loop. Numbering is per page, not across the whole invoice.
                    int rowNumber = 1;
                    while (iterator.hasNext()) {
                        SalesAndPurchaseItem item = iterator.next();
                        // Each item is its own 6-column table. The name cell spans 2, so 1 + 2 + 1
                        // + 1 + 1 fills exactly one row.
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100.0F);
                        PdfPCell no = new PdfPCell(new Phrase("" + rowNumber, textFont));
                        rowNumber++;
                        no.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Only the number cell draws a left border, and every cell draws a right
                        // border. Together they form the vertical grid lines, and the closing line
                        // table supplies the bottom edge.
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
                    // This starts a new page after every full page of 25, so the next page or the
                    // remainder begins at the top.
                    document.newPage();
                }
                // This runs only when the item count is not a multiple of 25. With 50 items
                // start_line ends at 50, the count, so no partial page is added.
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
                // With fewer than 25 items, including an empty list, this writes the column header
                // once and then whatever rows exist. subList(0, 0) yields an empty list, so no
                // rows follow the header.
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
            PdfPTable lineTable = new PdfPTable(6);
            lineTable.setWidthPercentage(100.0F);
            PdfPCell lineCell = new PdfPCell(new Phrase(""));
            lineCell.setBorder(Rectangle.TOP);
            lineCell.setColspan(6);
            lineTable.addCell(lineCell);
            document.add(lineTable);

            // totals section with remark box on the left
            PdfPTable totalTable = new PdfPTable(6);
            totalTable.setWidthPercentage(100.0F);
            // The top border of this blank row draws the line that separates the totals from the
            // item list.
            PdfPCell spaceCell = new PdfPCell(new Phrase(" \n", textFont));
            spaceCell.setBorder(Rectangle.TOP);
            spaceCell.setColspan(6);
            totalTable.addCell(spaceCell);
            PdfPCell remarkCell = new PdfPCell(new Phrase("Remark : ", textFont));
            // Each of the first three total rows fills the 6 columns as 3 (remark box) + 1 (gap) +
            // 1 (label) + 1 (value). Changing any colspan shifts every later cell into the wrong
            // row.
            remarkCell.setColspan(3);
            remarkCell.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
            totalTable.addCell(remarkCell);
            PdfPCell emptyCell1 = new PdfPCell(new Phrase("", textFont));
            emptyCell1.setBorder(Rectangle.NO_BORDER);
            totalTable.addCell(emptyCell1);
            PdfPCell subtotalLabel = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038",
                    labelFont));
            subtotalLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            subtotalLabel.setPaddingTop(5.0F);
            subtotalLabel.setPaddingBottom(5.0F);
            // color must be a string Color.parseColor accepts, such as "#RRGGBB". Otherwise it
            // throws IllegalArgumentException, which neither catch block below handles.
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
            // The last three rows span 4 empty columns, so the label and value still land in
            // columns 5 and 6: 4 + 1 + 1 = 6.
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
            // The change balance is used as text as is, not passed through NumberFormat like the
            // other amounts.
            PdfPCell changeValue = new PdfPCell(new Phrase(salesHeader.getChangeBalance(), textFont));
            changeValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            changeValue.setPaddingTop(5.0F);
            changeValue.setPaddingBottom(5.0F);
            totalTable.addCell(changeValue);
            document.add(totalTable);

            // The footer uses its own 5-column table. Both cells span all 5 columns, so the footer
            // text is centred across the page width.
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
            // Closing writes out the PDF. The file is not a valid document until this returns.
            document.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
