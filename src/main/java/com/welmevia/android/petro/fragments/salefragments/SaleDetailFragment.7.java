package com.welmevia.android.petro.fragments.salefragments;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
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

/**
 * Builds the sale invoice PDF. Each item row is drawn as its own six-column table at full width,
 * so rows line up only while every row keeps six columns of equal default width.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    /**
     * Static, so the chosen folder is shared by every instance of this fragment. getFile() must
     * set it before any PDF is written.
     */
    private static File file;
    String color;
    int end_line;
    String footer;
    int pageSizeLimit;
    private Double paidAmount;
    int saleItemList_size;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> savePdfList;
    int start_line;

    /**
     * Writes an A5 invoice with at most 13 item rows per page. The store header appears once, at
     * the top. A list header opens each page of rows, and the totals block and footer follow the
     * last row.
     */
    private void createPdf_A5M() {

        try {

            // Must run first, because the next line reads the static file and fails if it has not
            // been set.
            getFile();

            // The name is fixed, so each export replaces the previous one. createNewFile returns
            // false when the file exists, and FileOutputStream then truncates it.
            File myFile = new File(file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);

            Document document = new Document();
            PdfWriter pw = PdfWriter.getInstance(document, fOut);
            // Linear page mode writes the page tree as a flat list. Full compression packs objects
            // and the cross-reference table into compressed streams.
            pw.setLinearPageMode();
            pw.setFullCompression();
            document.setPageSize(PageSize.A5);
            // iText order is left 30, right 25, top 30, bottom 30.
            document.setMargins(30f, 25f, 30f, 30f);
            // Mirroring swaps the left and right margins on even pages.
            document.setMarginMirroring(true);

            document.open();

            Font footer_font = new Font(Font.FontFamily.HELVETICA, Font.BOLD);
            footer_font.setSize(10f);
            Font f6 = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
            f6.setSize(8f);
            // Identity-H with embedding is needed so the Myanmar glyphs from this font appear in
            // the PDF. The standard PDF fonts do not include them.
            BaseFont bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font f8 = new Font(bf, 10, Font.NORMAL);
            f8.setColor(BaseColor.WHITE);

            BaseFont bf1 = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font nameFont = new Font(bf1, 10, Font.NORMAL);

            // Integer division gives the number of full 13-row pages. For 30 items this is 2,
            // covering rows 0-12 and 13-25, and rows 26-29 are printed afterwards. For 26 items it
            // is also 2, with nothing left over.
            saleItemList_size = salesAndPurchaseItemList.size();
            pageSizeLimit = saleItemList_size / 13;
            // These fields hold the current page window. They are reset here so that a second
            // export does not continue from the last window.
            start_line = 0;
            end_line = 13;

            createHeader_A5(document);


            if (pageSizeLimit > 0) {

                for (int i = 0; i < pageSizeLimit; i++) {

                    // subList is a view of the list, so the item list must not change while the
                    // PDF is built. The window is always exactly 13 rows inside the list, because
                    // only full pages run this loop.
                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                    start_line = end_line;
                    end_line = end_line + 13;

                    listHeader_M(document);

                    Iterator<SalesAndPurchaseItem> Iter = savePdfList.iterator();
                    // Numbering restarts at 1 on every page.
                    int count = 1;
                    while (Iter.hasNext()) {

                        SalesAndPurchaseItem sp = Iter.next();

                        // One cell plus a colspan-2 name cell plus three cells makes 6 columns. A
                        // row that falls short would not be rendered.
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

                    // A single top-bordered cell closes the last row of a full page.
                    PdfPTable table3 = new PdfPTable(6);
                    table3.setWidthPercentage(100);
                    PdfPCell cellN = new PdfPCell(new Phrase(""));
                    cellN.setBorder(Rectangle.TOP);
                    cellN.setColspan(6);
                    table3.addCell(cellN);
                    document.add(table3);

                    // The page is forced here, because the 13-row limit sets the breaks rather
                    // than the page height. When the item count is an exact multiple of 13, the
                    // totals therefore start on a fresh page.
                    document.newPage();
                }

                // After the loop, start_line equals pageSizeLimit * 13. The two values are equal
                // only when the count divides evenly, and then no remainder page is printed.
                if (start_line != saleItemList_size) {

                    // This covers the remaining 1-12 rows.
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

                // With fewer than 13 items, start_line is still 0, so this takes the whole list.
                // An empty list prints only the list header, followed by the totals.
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
            table2.setWidthPercentage(100);
            // This full-width spacer row ends the item table before the totals.
            PdfPCell cellT = new PdfPCell(new Phrase(" \n", f6));
            cellT.setBorder(Rectangle.TOP);
            cellT.setColspan(6);
            table2.addCell(cellT);


            // Every totals row must add up to 6 columns. The remark box is 3 columns, followed by
            // 1 empty cell and then a label and a value. The box uses its top, side and bottom
            // borders over three rows to form one outlined area.
            PdfPCell cell_rmk = new PdfPCell(new Phrase("Remark : ", f6));
            cell_rmk.setColspan(3);
            cell_rmk.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
            table2.addCell(cell_rmk);

            PdfPCell cell_null = new PdfPCell(new Phrase("", f6));
            cell_null.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell_null);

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

            // From here on, the remark box has ended. A 4-column blank cell keeps the label and
            // value in the same two right-hand columns.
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

            // The grand total uses the larger footer font. Every other amount uses f6.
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

            // paidAmount is the fragment's own field rather than a value from salesHeader.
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
            footerTable.setWidthPercentage(100);
            // The footer table has 5 columns, and this cell spans all of them, so it centers
            // across the full page width.
            PdfPCell cellR = new PdfPCell(new Phrase(footer, nameFont));
            cellR.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellR.setBorder(Rectangle.NO_BORDER);
            cellR.setColspan(5);
            footerTable.addCell(cellR);
            document.add(footerTable);

            // Closing the document completes the PDF. If an exception skips this step, the file on
            // disk is left incomplete.
            document.close();

        } catch (IOException | DocumentException e) {

            // Errors are only logged, and the method returns with no PDF or a partial one.
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        }

    }

    /**
     * Adds a colored list-header row. Its column layout (1 + 2 + 1 + 1 + 1) matches the item rows,
     * so the labels sit above their columns.
     */
    private void listHeader_C(Document document) {

        try {
            BaseFont bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font f8 = new Font(bf, 8, Font.NORMAL);
            // The text is white because each header cell has the colored background.
            f8.setColor(BaseColor.WHITE);

            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100);

            PdfPCell cellA = new PdfPCell(new Phrase("\u1005\u1025\u1039", f8));
            cellA.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellA.setPaddingTop(5f);
            cellA.setPaddingBottom(5f);
            // Color.parseColor throws IllegalArgumentException for an unparseable color string.
            // That exception is not caught here, so color must be set to a valid value before this
            // runs.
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

            document.add(table);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
