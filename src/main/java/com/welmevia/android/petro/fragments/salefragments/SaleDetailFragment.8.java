package com.welmevia.android.petro.fragments.salefragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    private String date;
    private Context context;
    byte [] array;
    String color;
    String shop_name;
    String shop_address;
    String shop_phNo;

    private String userRoleNameTextView;

    private Integer widthText1;
    private Integer widthText2;
    private Integer widthText3;
    private Integer widthText4;
    private Integer widthText5;
    private SalesHeader salesHeader;

    /**
     * Writes two tables: a three-column shop block with the logo, then a five-column customer and
     * invoice block. A DocumentException or IOException is only printed, so the document keeps any
     * table added before the failure.
     */
    private void createHeader_A4(Document document) {

        PdfPTable pdfPTable = new PdfPTable(3);
        pdfPTable.setWidthPercentage(100);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // array must decode to a bitmap, because the result is used without a null check.
        Bitmap bitmap = POSUtil.getBitmapFromByteArray(array);
        // The image is re-encoded as JPEG at quality 100 so iText receives bytes it can parse.
        // JPEG has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Image img = null;
        try {
            img = Image.getInstance(stream.toByteArray());
            img.setAbsolutePosition(0, 0);
            // The logo is scaled to fit 120 x 55 points with its aspect ratio kept. For example, a
            // 240 x 55 logo becomes 120 x 27.5, since the smaller factor of 0.5 wins.
            img.scaleToFit(120, 55);

            PdfPCell imageCell = new PdfPCell(img);
            imageCell.setBorder(0);
            imageCell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
            imageCell.setVerticalAlignment(Rectangle.ALIGN_CENTER);
            imageCell.setPaddingTop(10);
            imageCell.setPaddingBottom(10);
            imageCell.setPaddingLeft(10);
            // The logo spans three rows so it sits beside the name, address and phone rows. Each
            // of those spans the other two columns, filling all three.
            imageCell.setRowspan(3);
            pdfPTable.addCell(imageCell);

            // Identity-H with embedding set to true lets the PDF show the glyphs used by the
            // labels and shop data without relying on the reader's fonts.
            BaseFont bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font normal = new Font(bf, 10, Font.NORMAL);
            // color must be a string Color.parseColor accepts. Its IllegalArgumentException is not
            // caught by this method.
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
            // A fixed 15-point leading keeps the wrapped lines of a long address evenly spaced.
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

            document.add(pdfPTable);
            // The empty paragraph adds vertical space between the two tables.
            document.add(new Paragraph("\n"));

//another table
            PdfPTable secondTable = new PdfPTable(5);
            // A row holds a label (1), a value spanning 2, a second label (1) and its value (1),
            // which makes 5 columns. Changing a colspan shifts every later cell.
            secondTable.setWidthPercentage(100);
            // The label text is padded with spaces so the colons line up. Editing the text changes
            // that alignment.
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
            // The voucher number uses the larger bold font so it stands out from the other values.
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

            document.add(secondTable);
            document.add(new Paragraph("\n"));

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Picks five column widths by printer type and passes them in order. They must keep the same
     * order as the parameters of printSaleDetail. The 80 mm set totals 157 and the other set 184.
     */
    private void preparePrint() {
        // The same five values are also stored in fields, so they keep the widths of the last
        // print.
        if(POSUtil.is80MMPrinter(context)) {
            widthText1 = 20;
            widthText2 = 40;
            widthText3 = 35;
            widthText4 = 27;
            widthText5 = 35;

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
}
