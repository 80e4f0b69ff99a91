/*
 * Renders sale and purchase invoices as PDF files with iText, using a Myanmar font chosen from the
 * stored business language. The constructor copies the chosen TTF asset to external storage once
 * and loads it into font1. Each public create method stores its header, item list and settings in
 * fields, opens a writer on savePath/InvoiceNo.pdf and hands the open Document to one private
 * builder. The builders reuse the shared table, cell, paragraph and font1 fields to lay out a
 * header, an item table with summary rows and, in the payment-history variants, a second table of
 * payments. Cells have their borders removed, and the two inner PdfPCellEvent classes draw dashed
 * rules instead.
 */
package com.welmevia.android.petro.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.PurchaseHeader;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PrintInvoice {
    /**
     * Writer from the most recent create call, set by PdfWriter.getInstance and closed in that
     * create method's finally block; it is a field, so a later call replaces it.
     */
    PdfWriter docWriter = null;
    /**
     * Voucher number copied from whichever header the create method received: the sale voucher for
     * sales, the purchase voucher for purchases.
     */
    String invoice = "";
    /**
     * Counterparty name set alongside invoice: the customer for sales and the supplier for
     * purchases.
     */
    String custSupName = "";
    /**
     * Directory that receives the generated files; each create method writes savePath + "/" +
     * InvoiceNo + ".pdf" and expects the directory to exist already.
     */
    String savePath;
    /**
     * Payments listed by the two history variants; each item's amount is summed into the paid
     * total and used for the balance, so it must be set before those builders run.
     */
    List<ReportItem> reportItems;
    /**
     * Line items shared by the sales and purchase layouts; each element becomes one three-cell row
     * in the item table.
     */
    List<SalesAndPurchaseItem> salesAndPurchaseItems;
    /**
     * Each create method assigns only one of salesHeader and purchaseHeader, and the builder it
     * calls reads just that one, so the other may still hold a value from an earlier call.
     */
    SalesHeader salesHeader;
    BusinessSetting businessSetting;
    PurchaseHeader purchaseHeader;
    /**
     * Scratch layout objects shared by every builder; each new table, cell or paragraph replaces
     * the previous reference once it has been added to its table or to the document.
     */
    PdfPTable table;
    PdfPCell cell;
    Paragraph paragraph;
    /**
     * Font built from the copied TTF; builders set it to 18pt bold and never set it back, so every
     * phrase given font1 renders at that size and style, while phrases built without a font use
     * iText's default font.
     */
    Font font1;
    /**
     * Asset stream for the chosen TTF, kept as a field so the finally block in the constructor can
     * close it even when the copy fails partway.
     */
    InputStream inputStream;
    Context context;

    /**
     * Picks a font asset from the stored business language, copies it byte for byte to font.ttf in
     * external storage and builds font1 from that path. A null language is treated as Zawgyi, and
     * any value other than Zawgyi (ignoring case) selects the Pyidaungsu asset. IO failures during
     * the copy are printed and swallowed, so construction still goes on to load a font from
     * whatever file is at that path.
     */
    public PrintInvoice(Context context, String s) {
        savePath = s;
        this.context = context;
        OutputStream outputStream = null;
        try {

            // SettingManager reads the saved language; the same context is kept in the field and
            // used for the asset lookups below.
            SettingManager sm = new SettingManager(context);
            String lan = sm.getBusinessSettingLanguage();
            // With no saved language the code falls back to Zawgyi, so a fresh install still gets
            // a font instead of a null comparison below.
            if(lan == null){
                Log.e("SPY","Z");
                lan = "Zawgyi";
            }

            // Because equalsIgnoreCase is also tested, "zawgyi" or "ZAWGYI" selects the Zawgyi
            // asset too; every other language takes the else branch.
            if(lan == "Zawgyi"||lan.equalsIgnoreCase("Zawgyi")){
                Log.e("SPY","Z");

                inputStream = this.context.getAssets().open("Zawgyi-One.ttf");
            }else{
                Log.e("SPY","U");

                // Any language other than Zawgyi, including an unrecognised one, loads this
                // Unicode Myanmar font.
                inputStream = this.context.getAssets().open("Pyidaungsu-2.5.3_Regular.ttf");
            }
            // copy the chosen font asset to external storage so iText can load it by path
            outputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/font.ttf");


            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop, and each write passes only the size bytes actually read. For example, a
            // 2500-byte font is written as 1024, 1024 and then 452 bytes, so the last chunk is not
            // padded.
            int size = 0;
            byte[] buffer = new byte[1024];

            while ((size = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, size);
            }

            // Flushing and closing here finish the file on disk before FontFactory reads it at the
            // end of the constructor.
            outputStream.flush();
            outputStream.close();
            inputStream.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so neither stream is left open when the copy throws
            // partway through.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // IDENTITY_H selects Unicode horizontal encoding and EMBEDDED embeds the font in each PDF,
        // so the Myanmar glyphs display on readers that do not have the font installed.
        font1 = FontFactory.getFont(Environment.getExternalStorageDirectory() + "/font.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
    }

    /**
     * Builds a plain sales invoice through createBillSale. Unlike the other three create methods,
     * failures reach the caller: a DocumentException is rethrown as it is and any other exception
     * is wrapped in an IOException, after the finally block has closed the document and writer.
     */
    public void createPDF(String InvoiceNo, SalesHeader salesHeader, List<SalesAndPurchaseItem> salesAndPurchaseItems, BusinessSetting businessSetting) throws IOException, DocumentException    //write the invoice primary information to the document
    {
        Document document = new Document();
        // These fields must be set before createBillSale runs, because the builder reads them
        // instead of taking parameters.
        this.salesHeader = salesHeader;
        this.salesAndPurchaseItems = salesAndPurchaseItems;
        this.businessSetting = businessSetting;
        // invoice and custSupName come from the header, while the file name comes from the
        // InvoiceNo argument, so the two need not match.
        invoice = salesHeader.getSaleVocherNo();
        custSupName = salesHeader.getCustomerName();
        try {
            // For example, savePath "out" and InvoiceNo "S-001" give the path "out/S-001.pdf".
            String path = savePath + "/" + InvoiceNo + ".pdf";
            // Opeining the pdf document
            File file = new File(path);
            // createNewFile does not create parent directories; if savePath does not exist it
            // throws an IOException, which this method passes on wrapped in another IOException.
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file with the same name, so generating the
            // same invoice number again overwrites the earlier PDF. The writer has to be bound to
            // the document before open so iText can stream pages into it.
            docWriter = PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            // Metadata calls come before document.open(); once the document is open iText accepts
            // only elements with content and rejects these.
            document.addAuthor("SamplePOS's Note");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("Sample Vendor");
            document.addTitle("Invoices");


            // Opening starts the first page; the builder may add content only after this point.
            document.open();
            docWriter.getDirectContent();

            // All layout happens here, using the fields assigned at the top of this method.
            createBillSale(document);
        } catch (DocumentException dex) {
            dex.printStackTrace();
            throw dex;
        } catch (Exception de) {
            de.printStackTrace();
            throw new IOException(de);

        } finally {
            // Closing the opened document writes out whatever was added, so an error partway
            // through the builder still leaves a partial PDF on disk.
            document.close();
            if (docWriter != null) {
                docWriter.close();
            }
        }
    }

    /**
     * Builds a sales invoice followed by a payment history table from reportItems. Any exception
     * is printed and not rethrown, so the method returns normally even when the file is incomplete
     * or was never created.
     */
    public void createSalePDFWithPaymentHistory(String InvoiceNo, List<ReportItem> reportItems, SalesHeader salesHeader, List<SalesAndPurchaseItem> salesAndPurchaseItems, BusinessSetting businessSetting) throws IOException, DocumentException    //write the invoice primary information to the document
    {
        Document document = new Document();
        this.salesHeader = salesHeader;
        this.salesAndPurchaseItems = salesAndPurchaseItems;
        this.businessSetting = businessSetting;
        // Only the two history variants assign reportItems, and only the builders they call read
        // it.
        this.reportItems = reportItems;
        invoice = salesHeader.getSaleVocherNo();
        custSupName = salesHeader.getCustomerName();
        try {
            // Same naming rule as the plain invoice, so a history PDF with the same InvoiceNo
            // overwrites a plain one in the same directory.
            String path = savePath + "/" + InvoiceNo + ".pdf";
            // Opeining the pdf document
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            docWriter = PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.addAuthor("SamplePOS's Note");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("Sample Vendor");
            document.addTitle("Invoices");


            document.open();
            docWriter.getDirectContent();

            // Layout uses salesHeader, salesAndPurchaseItems and reportItems as assigned above.
            createBillSaleWithPaymentHistory(document);
        } catch (DocumentException dex) {
            dex.printStackTrace();

        } catch (Exception de) {
            de.printStackTrace();

        } finally {
            // Runs after a swallowed exception too, so the writer is always released before the
            // method returns.
            document.close();
            if (docWriter != null) {
                docWriter.close();
            }
        }
    }

    /**
     * Builds a purchase invoice followed by the payment history table. As in the sales history
     * variant, errors are printed and the method returns normally.
     */
    public void createPurchasePDFWithPaymentHistory(String InvoiceNo, List<ReportItem> reportItems, PurchaseHeader purchaseHeader, List<SalesAndPurchaseItem> salesAndPurchaseItems, BusinessSetting businessSetting) throws IOException, DocumentException    //write the invoice primary information to the document
    {
        Document document = new Document();
        this.purchaseHeader = purchaseHeader;
        this.salesAndPurchaseItems = salesAndPurchaseItems;
        this.businessSetting = businessSetting;
        this.reportItems = reportItems;
        // Purchase headers supply the voucher number and supplier name in place of the sale
        // voucher and customer.
        invoice = purchaseHeader.getPurchaseVocherNo();
        custSupName = purchaseHeader.getSupplierName();
        try {
            String path = savePath + "/" + InvoiceNo + ".pdf";
            // Opeining the pdf document
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            docWriter = PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.addAuthor("SamplePOS's Note");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("Sample Vendor");
            document.addTitle("Invoices");


            document.open();
            docWriter.getDirectContent();

            // Layout uses purchaseHeader, salesAndPurchaseItems and reportItems as assigned above.
            createBillPurWithPaymentHistory(document);
        } catch (DocumentException dex) {
            dex.printStackTrace();

        } catch (Exception de) {
            de.printStackTrace();

        } finally {
            document.close();
            if (docWriter != null) {
                docWriter.close();
            }
        }
    }

    /**
     * Builds a plain purchase invoice through createBillPurchase; its exceptions are printed and
     * not passed to the caller, unlike the sales createPDF overload.
     */
    public void createPDF(String InvoiceNo, PurchaseHeader purchaseHeader, List<SalesAndPurchaseItem> salesAndPurchaseItems, BusinessSetting businessSetting) throws IOException, DocumentException    //write the invoice primary information to the document
    {
        Document document = new Document();
        this.purchaseHeader = purchaseHeader;
        this.salesAndPurchaseItems = salesAndPurchaseItems;
        this.businessSetting = businessSetting;
        // The builder below reads purchaseHeader only, so salesHeader is left untouched by this
        // call.
        invoice = purchaseHeader.getPurchaseVocherNo();
        custSupName = purchaseHeader.getSupplierName();
        try {
            String path = savePath + "/" + InvoiceNo + ".pdf";
            // Opeining the pdf document
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            docWriter = PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.addAuthor("POS's Note");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("vendor.example");
            document.addTitle("Invoices");


            document.open();
            docWriter.getDirectContent();

            // Layout reads purchaseHeader and salesAndPurchaseItems as assigned above.
            createBillPurchase(document);
        } catch (DocumentException dex) {
            dex.printStackTrace();

        } catch (Exception de) {
            de.printStackTrace();

        } finally {
            document.close();
            if (docWriter != null) {
                docWriter.close();
            }
        }
    }

    /**
     * Lays out a sales invoice: an optional centred header in font1, voucher and customer lines,
     * one three-column table of column labels, one row per item and fixed summary rows for
     * subtotal, tax, discount, total and paid, and then the footer paragraph. Every amount comes
     * straight from the header or the items through POSUtil.NumberFormat; nothing is recomputed
     * here.
     */
    private void createBillSale(Document document) throws DocumentException {
        DottedLineSeparator dottedLine = new DottedLineSeparator();
        dottedLine.setPercentage(113.76673f);
        // From here on font1 stays 18pt bold for the rest of the document.
        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        // Skipped when the header text is null or only whitespace; "   " trims to an empty string
        // and adds nothing.
        if (salesHeader.getHeaderText() != null && !salesHeader.getHeaderText().trim().isEmpty()) {
            paragraph = new Paragraph(salesHeader.getHeaderText(), font1);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            paragraph.setFirstLineIndent(1);
            document.add(paragraph);
        }

        // These two lines use the default font, not font1.
        paragraph = new Paragraph("Sales : #" + salesHeader.getSaleVocherNo());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraph);
        paragraph = new Paragraph("Customer : " + salesHeader.getCustomerName());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraph);

        // Relative widths 1:10:3 across the full page width: the number column gets 1/14 (about
        // 7%), the name 10/14 and the amount 3/14.
        table = new PdfPTable(new float[]{1, 10, 3});
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell = new PdfPCell(new Phrase("No"));

        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        // With the border removed, DottedCell's dashed lines above and below are the only rules
        // drawn around the label row.
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Item Name"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);
        // Marks the label row as a header, so it repeats at the top of each page the item table
        // spans.
        table.setHeaderRows(1);
        Long totalProfit = 0L;
        int i = 0;
        for (SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItems) {

            // Rows are numbered from 1 by pre-increment; an empty item list leaves the label row
            // directly above the summary rows.
            cell = new PdfPCell(new Phrase(String.valueOf(++i)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            // A minimum rather than a fixed height lets long names wrap onto more lines, while the
            // summary rows below are fixed at 25.
            cell.setMinimumHeight(25);
            table.addCell(cell);


            // Shows name and quantity, e.g. "Rice x 3"; the amount column holds the item's total
            // price, not its unit price.
            cell = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName() + " x " + salesAndPurchaseItem.getQty()));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

        }
        //Sub Total
        cell = new PdfPCell(new Phrase(""));
        // Each summary row is an empty first cell, a right-aligned label and a right-aligned
        // amount, keeping the three-cell rhythm. DottedNoBottomCell draws a dashed rule only above
        // the subtotal row, separating it from the items.
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("SubTotal"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getSubtotal())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        // Rate and type are concatenated as they print, e.g. "Tax(5% VAT)"; the amount cell uses
        // getTaxAmt and does not derive it from the rate.
        cell = new PdfPCell(new Phrase("Tax(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTaxAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        // Tax and discount rows carry no cell event, so no rule is drawn between them.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Discount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getDiscountAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        // This row's DottedCell cells put a dashed line above and below the total.
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        // Only phrases built with font1, the total and paid rows here, show the 18pt bold font;
        // the labels above them use the default font.
        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        cell = new PdfPCell(new Phrase("Total(" + AppConstant.CURRENCY + ")", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTotal()), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        // The paid row's top edge coincides with the total row's bottom, so both events stroke the
        // same dashed line.
        cell = new PdfPCell(new Phrase("Paid Amount(" + AppConstant.CURRENCY + ")", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Paid amount is read from the header here; the history layouts instead sum the payment
        // list.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getPaidAmt()), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        // Spacing is set on the finished table before document.add, which is when it is applied.
        table.setSpacingBefore(15);
        table.setSpacingAfter(1);
        document.add(table);
        // The footer is added without a null check, so the header's footer text is passed straight
        // to Paragraph.
        paragraph = new Paragraph(salesHeader.getFooterText());
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);
    }

    /**
     * Lays out a sales invoice with payments: header and voucher lines, then an item table whose
     * summary adds the summed payments and the remaining balance, then a "Payment History" heading
     * with a four-column table that lists each payment and its own total, and finally the footer.
     * The balance is computed before any layout, so both tables reflect the same reportItems list.
     */
    private void createBillSaleWithPaymentHistory(Document document) throws DocumentException {
        Double totalPaid = salesHeader.getTotal();
        Double paidAmount = 0.0;
        // reportItems must be non-null here; the loop reads it directly.
        for (ReportItem reportItem : reportItems) {
            paidAmount += reportItem.getAmount();
        }
        // For example, a total of 5000 with payments of 2000 and 1500 gives paidAmount 3500 and
        // drAmount 1500. An empty list leaves drAmount equal to the total, and overpayment makes
        // it negative.
        Double drAmount = totalPaid - paidAmount;

        DottedLineSeparator dottedLine = new DottedLineSeparator();
        dottedLine.setPercentage(113.76673f);
        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        font1.setStyle(Font.BOLD);
        if (salesHeader.getHeaderText() != null || salesHeader.getHeaderText() != "") {
            paragraph = new Paragraph(salesHeader.getHeaderText(), font1);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            paragraph.setFirstLineIndent(1);
            document.add(paragraph);
        }

        paragraph = new Paragraph("Sale     : #" + salesHeader.getSaleVocherNo());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraph);
        paragraph = new Paragraph("Customer : " + salesHeader.getCustomerName());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraph);

        // Same 1:10:3 widths as the plain layout, but this table starts with a blank 5pt spacer
        // row before the labels.
        table = new PdfPTable(new float[]{1, 10, 3});

        table.setSpacingBefore(1);
        table.setSpacingAfter(1);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        // Border 0 equals NO_BORDER, so the spacer row draws nothing and only adds vertical space.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(0);
        cell.setFixedHeight(5);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(0);
        cell.setFixedHeight(5);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(0);
        cell.setFixedHeight(5);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Item Name"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        // The first two rows, the blank 5pt spacer row and the "No"/"Item Name"/"Amount" labels,
        // repeat on later pages.
        table.setHeaderRows(2);

        Long totalProfit = 0L;
        int i = 0;
        for (SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItems) {
            // Numbering restarts at 1 for each document because i is a local.
            cell = new PdfPCell(new Phrase(String.valueOf(++i)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);


            // Only the item name is shown in this layout; quantity is left out, unlike the plain
            // invoices.
            cell = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName()));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

        }
        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        //Sub Total
        cell = new PdfPCell(new Phrase(""));
        // Dashed rule above the subtotal row, as in the plain layout.
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("SubTotal"));
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getSubtotal())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Tax(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTaxAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Discount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getDiscountAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        // DottedNoBottomCell puts a dashed line above the total; in this layout the total is
        // printed in the default font, not font1.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Total (" + AppConstant.CURRENCY + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTotal())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        // Total Paid is the sum of reportItems computed at the top, not the header's paid amount.
        cell = new PdfPCell(new Phrase("Total Paid"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(paidAmount)));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        // The balance row is the only row of this table drawn in font1, and DottedCell frames it
        // with dashed lines above and below.
        cell = new PdfPCell(new Phrase("Receivable ", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Shows drAmount, total minus summed payments; with 5000 and 3500 paid it prints the
        // formatted value of 1500.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(drAmount), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        // A 3pt row of three DottedCell cells closes the table with a pair of closely spaced
        // dashed lines below the balance.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3);
        table.addCell(cell);

        // The first table is added before the history heading, so the heading always follows the
        // summary rows.
        document.add(table);

        // font1 is still 18pt bold here, so the heading matches the balance row.
        font1.setStyle(Font.BOLD);
        paragraph = new Paragraph("Payment History", font1);
        paragraph.setAlignment(Element.ALIGN_LEFT);
        paragraph.setSpacingAfter(20);
        document.add(paragraph);
        // Four relative columns 1:10:3:3, so the number column gets 1/17 of the width, the date
        // 10/17 and voucher and amount 3/17 each.
        table = new PdfPTable(new float[]{1, 10, 3, 3});

        table.setSpacingBefore(1);
        table.setSpacingAfter(1);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Date"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        // The Voucher column shows each ReportItem's name.
        cell = new PdfPCell(new Phrase("Voucher"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Paid Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        // Only the label row repeats on each page of the history table.
        table.setHeaderRows(1);
        i = 0;
        // totalPaidAmount re-sums the same list in the same order as paidAmount, so this table's
        // total and the summary row above print the same value.
        Double totalPaidAmount = 0.0;
        for (ReportItem reportItem : reportItems) {

            cell = new PdfPCell(new Phrase(String.valueOf(++i)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);


            // The date is shown exactly as the ReportItem returns it; no formatting is applied
            // here.
            cell = new PdfPCell(new Phrase((reportItem.getDate())));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(reportItem.getName()));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);


            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(reportItem.getAmount())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            totalPaidAmount += reportItem.getAmount();

        }
        // Closing row: two blank cells, the label in the third column and the sum in the fourth,
        // all framed by DottedCell lines.
        cell = new PdfPCell(new Phrase(String.valueOf("")));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setMinimumHeight(25);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Total Paid"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(totalPaidAmount)));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        document.add(table);

        // Footer goes after the history table, at the end of the document.
        paragraph = new Paragraph(salesHeader.getFooterText());
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);
    }

    /**
     * Purchase counterpart of the sales payment-history layout, reading purchaseHeader instead of
     * salesHeader. Rows, tables and the balance computation follow the sales version, with the
     * voucher and supplier lines labelled for purchases.
     */
    private void createBillPurWithPaymentHistory(Document document) throws DocumentException {
        Double totalPaid = purchaseHeader.getTotal();
        Double paidAmount = 0.0;
        for (ReportItem reportItem : reportItems) {
            paidAmount += reportItem.getAmount();
        }
        // For example, a total of 8000 with payments of 5000 and 3000 gives paidAmount 8000 and
        // drAmount 0; an empty payment list leaves drAmount at 8000.
        Double drAmount = totalPaid - paidAmount;

        DottedLineSeparator dottedLine = new DottedLineSeparator();
        dottedLine.setPercentage(113.76673f);
        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        font1.setStyle(Font.BOLD);
        if (purchaseHeader.getHeaderText() != null || purchaseHeader.getHeaderText() != "") {
            paragraph = new Paragraph(purchaseHeader.getHeaderText(), font1);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            paragraph.setFirstLineIndent(1);
            document.add(paragraph);
        }

        // Voucher and supplier lines use the default font, like the sales version.
        paragraph = new Paragraph("Purchase     : #" + purchaseHeader.getPurchaseVocherNo());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraph);
        paragraph = new Paragraph("Supplier : " + purchaseHeader.getSupplierName());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraph);

        // Item table with relative widths 1:10:3, starting with the same blank 5pt spacer row as
        // the sales history layout.
        table = new PdfPTable(new float[]{1, 10, 3});

        table.setSpacingBefore(1);
        table.setSpacingAfter(1);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(0);
        cell.setFixedHeight(5);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(0);
        cell.setFixedHeight(5);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(0);
        cell.setFixedHeight(5);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Item Name"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        table.setHeaderRows(1);

        Long totalProfit = 0L;
        int i = 0;
        for (SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItems) {
            cell = new PdfPCell(new Phrase(String.valueOf(++i)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);


            // Only the item name is shown; quantity is left out, as in the sales history layout.
            cell = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName()));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

        }
        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        //Sub Total
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("SubTotal"));
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Subtotal, tax and discount come from purchaseHeader as stored; nothing is recomputed.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getSubtotal())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Tax(" + purchaseHeader.getTaxRate() + "% " + purchaseHeader.getTaxType() + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getTaxAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Discount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getDiscountAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Total (" + AppConstant.CURRENCY + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getTotal())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        cell = new PdfPCell(new Phrase("Total Paid"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Sum of the payment list, computed before layout began.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(paidAmount)));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        cell = new PdfPCell(new Phrase("Receivable ", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Balance of total minus payments, drawn in font1 between dashed lines.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(drAmount), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        // Three 3pt DottedCell cells close the item table with a pair of dashed lines.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3);
        table.addCell(cell);

        document.add(table);

        font1.setStyle(Font.BOLD);
        paragraph = new Paragraph("Payment History", font1);
        paragraph.setAlignment(Element.ALIGN_LEFT);
        paragraph.setSpacingAfter(20);
        document.add(paragraph);
        // History table with the same 1:10:3:3 widths and columns as the sales version.
        table = new PdfPTable(new float[]{1, 10, 3, 3});

        table.setSpacingBefore(1);
        table.setSpacingAfter(1);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Date"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Voucher"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Paid Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        table.setHeaderRows(1);
        i = 0;
        Double totalPaidAmount = 0.0;
        for (ReportItem reportItem : reportItems) {

            cell = new PdfPCell(new Phrase(String.valueOf(++i)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);


            cell = new PdfPCell(new Phrase((reportItem.getDate())));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(reportItem.getName()));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);


            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(reportItem.getAmount())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            // Re-summed in list order, so this total matches paidAmount printed in the first
            // table.
            totalPaidAmount += reportItem.getAmount();

        }
        cell = new PdfPCell(new Phrase(String.valueOf("")));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setMinimumHeight(25);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Total Paid"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(totalPaidAmount)));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        document.add(table);

        // Footer text from the purchase header ends the document.
        paragraph = new Paragraph(purchaseHeader.getFooterText());
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);
    }

    /**
     * Purchase counterpart of createBillSale: the same header test, item rows with quantity and
     * summary rows, but values come from purchaseHeader under a Purchase/Supplier heading. The
     * paid row uses the header's own paid amount; no payment list is read.
     */
    private void createBillPurchase(Document document) throws DocumentException {
        DottedLineSeparator dottedLine = new DottedLineSeparator();
        dottedLine.setPercentage(113.76673f);
        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        // Null or whitespace-only header text adds no paragraph.
        if (purchaseHeader.getHeaderText() != null && !purchaseHeader.getHeaderText().trim().isEmpty()) {
            paragraph = new Paragraph(purchaseHeader.getHeaderText(), font1);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            paragraph.setFirstLineIndent(1);
            document.add(paragraph);
        }

        paragraph = new Paragraph("Purchase : #" + purchaseHeader.getPurchaseVocherNo());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraph);
        paragraph = new Paragraph("Supplier : " + purchaseHeader.getSupplierName());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraph);

        // Relative widths 1:10:3: number, item name with quantity, amount.
        table = new PdfPTable(new float[]{1, 10, 3});
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell = new PdfPCell(new Phrase("No"));

        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Item Name"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);
        // The label row repeats on each page the item table spans.
        table.setHeaderRows(1);
        Long totalProfit = 0L;
        int i = 0;
        for (SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItems) {

            cell = new PdfPCell(new Phrase(String.valueOf(++i)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);


            // Name and quantity together, e.g. "Bolt x 12"; the amount cell shows the item's total
            // price.
            cell = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName() + " x " + salesAndPurchaseItem.getQty()));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

        }
        //Sub Total
        cell = new PdfPCell(new Phrase(""));
        // Dashed rule above the subtotal row only, via DottedNoBottomCell.
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("SubTotal"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getSubtotal())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Tax(" + purchaseHeader.getTaxRate() + "% " + purchaseHeader.getTaxType() + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getTaxAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Discount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getDiscountAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);


        // From this row on, DottedCell frames the total and paid rows above and below.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        // Total and paid rows use font1, 18pt bold.
        cell = new PdfPCell(new Phrase("Total(" + AppConstant.CURRENCY + ")", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getTotal()), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        cell = new PdfPCell(new Phrase("Paid Amount(" + AppConstant.CURRENCY + ")", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Paid amount comes from purchaseHeader itself.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getPaidAmt()), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25);
        table.addCell(cell);

        // Spacing is applied when the table is added just below.
        table.setSpacingBefore(15);
        table.setSpacingAfter(1);
        document.add(table);
        paragraph = new Paragraph(purchaseHeader.getFooterText());
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);
    }

    /**
     * Cell event that strokes a dashed line along the top edge of the cell's rectangle only; it is
     * used on rows that open a summary block, such as the subtotal row.
     */
    class DottedNoBottomCell implements PdfPCellEvent {
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {

            // LINECANVAS is the table layer for lines, drawn after cell backgrounds, so the dashes
            // are not covered by a background fill.
            PdfContentByte cb = canvas[PdfPTable.LINECANVAS];
            // Sets 3-unit dashes separated by equal 3-unit gaps, with a phase of 3.
            cb.setLineDash(3, 3);

            // moveTo and lineTo only build the path; nothing appears until stroke() is called.
            cb.moveTo(rect.getLeft(), rect.getTop());
            cb.lineTo(rect.getRight(), rect.getTop());

            cb.stroke();
        }
    }

    /**
     * Like DottedNoBottomCell, but it also strokes the bottom edge, so a row of these cells is
     * framed by dashed lines above and below.
     */
    class DottedCell implements PdfPCellEvent {
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {

            PdfContentByte cb = canvas[PdfPTable.LINECANVAS];
            cb.setLineDash(3, 3);

            cb.moveTo(rect.getLeft(), rect.getTop());
            cb.lineTo(rect.getRight(), rect.getTop());
            // The bottom segment joins the same path as the top one, and the single stroke below
            // draws both.
            cb.moveTo(rect.getLeft(), rect.getBottom());
            cb.lineTo(rect.getRight(), rect.getBottom());

            cb.stroke();

        }
    }
}
