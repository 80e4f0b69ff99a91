package com.welmevia.android.petro.fragments.salefragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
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

    byte[] array;
    String color;
    private String date,
            userRoleNameTextView;

    /**
     * Adds the A5-size header to the PDF: the shop logo and details, then the
     * customer and invoice information table.
     */
    private void createHeader_A5(Document document) {

        // Three columns: the logo cell spans three rows in the first column, and each shop detail
        // cell spans the other two, so one cell per row fills the table. Keep this order of
        // addCell calls, or the cells shift into the wrong columns.
        PdfPTable header2 = new PdfPTable(3);
        header2.setWidthPercentage(100);

        PdfPCell cel = null;
        Bitmap bitmap = POSUtil.getBitmapFromByteArray(array);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the logo at full quality, but JPEG has no alpha, so
        // transparent areas do not stay transparent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0, 0);
            // Scales the logo to fit inside 80 by 50 points and keeps its aspect ratio. For
            // example, a 160 by 50 logo becomes 80 by 25.
            image.scaleToFit(80, 50);

            PdfPCell imgCell = new PdfPCell(image);
            imgCell.setUseVariableBorders(true);
            // A white right edge hides the line between the logo and the shop text. The coloured
            // edges of the logo and text cells together draw one outline around the block.
            imgCell.setBorderColorRight(BaseColor.WHITE);
            // Color.parseColor throws IllegalArgumentException if the colour string cannot be
            // parsed. None of the catch clauses below handle it, so it escapes this method.
            imgCell.setBorderColorLeft(new BaseColor(Color.parseColor(color)));
            imgCell.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            imgCell.setBorderColorBottom(new BaseColor(Color.parseColor(color)));
            imgCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            imgCell.setVerticalAlignment(Element.ALIGN_CENTER);
            imgCell.setPaddingTop(10);
            imgCell.setPaddingBottom(10);
            imgCell.setPaddingLeft(10);
            imgCell.setRowspan(3);

            header2.addCell(imgCell);

            //Zawgyi type face

            BaseFont mmFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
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
            // Sets a fixed leading of 15 points, with no extra leading scaled by font size.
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
            document.add(header2);


            // An empty line separates the shop block from the customer table.
            document.add(new Paragraph("\n"));

            // Five columns: each row holds a label, a value spanning two columns, a second label
            // and a one-column value. All three rows come out at exactly five cells, so adding or
            // removing a cell shifts every later cell.
            PdfPTable customerTable = new PdfPTable(5);
            customerTable.setWidthPercentage(100);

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

            cel = new PdfPCell(new Phrase(salesHeader.getCustomerAddress(), mmFont3));
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            // Uses a tighter fixed leading so a long address that wraps stays compact.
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

            cel = new PdfPCell(new Phrase(userRoleNameTextView, mmFont3));
            cel.setBorder(Rectangle.NO_BORDER);
            cel.setPaddingTop(3);
            cel.setPaddingBottom(3);
            cel.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerTable.addCell(cel);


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


    private SalesHeader salesHeader;

    String shop_name, shop_address, shop_phNo;

}
