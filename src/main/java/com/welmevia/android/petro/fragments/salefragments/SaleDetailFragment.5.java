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
import java.util.List;

/**
 * Holds a sale's header and items and renders them as an invoice PDF. The fields used by
 * createPdf_A5C must be set before it runs.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {
    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    String color, footer;
    private Double paidAmount;
    /**
     * Static, so every instance of this fragment shares the same output directory.
     */
    private static File file;

    /**
     * Paging state is kept in fields but reset at the start of each PDF, so each call begins again
     * at item 0.
     */
    int pageSizeLimit, saleItemList_size, start_line, end_line;
    private List<SalesAndPurchaseItem> savePdfList;

    /**
     * Writes the sales invoice to PrintInvoicePDF.pdf on A5 pages, 13 items per page.
     * */
    private void createPdf_A5C() {

        try {
            getFile();
            // The output name is fixed. Each call overwrites the previous invoice in the directory
            // held by the static file field, which must be non-null by now.
            File pdfFile = new File(file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            pdfFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(pdfFile);
            Document document = new Document();
            PdfWriter pdfWriter = PdfWriter.getInstance(document, fOut);
            // Linear page mode keeps the page tree flat. Full compression writes compressed
            // cross-reference and object streams, which requires PDF 1.5.
            pdfWriter.setLinearPageMode();
            pdfWriter.setFullCompression();
            // open document
            document.setPageSize(PageSize.A5);
            // The margins are left 30, right 25, top 30 and bottom 30 points. Mirroring swaps left
            // and right on even pages.
            document.setMargins(30, 25, 30, 30);
            document.setMarginMirroring(true);
            document.open();
            // The constructor's second argument is a size, and setSize replaces it on the next
            // line. Both fonts keep the normal style.
            Font totalFont = new Font(Font.FontFamily.HELVETICA, 1);
            totalFont.setSize(10);
            Font normalFont = new Font(Font.FontFamily.HELVETICA, 0);
            normalFont.setSize(8);
            // Identity-H encoding with embedding set to true puts the font's glyphs into the PDF.
            // The item names and labels written with these fonts then display without the font
            // installed on the reader's device.
            BaseFont baseFonts = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font zUnicodeWithColor = new Font(baseFonts, 10, Font.NORMAL);
            zUnicodeWithColor.setColor(BaseColor.WHITE);

            BaseFont baseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font zUnicode = new Font(baseFont, 10, Font.NORMAL);
            
            // An empty list gives pageSizeLimit 0. The else branch then prints only the column
            // header and the totals.
            saleItemList_size = salesAndPurchaseItemList.size();
            // Integer division gives the count of full 13-item pages only. For 30 items this is 2:
            // rows 0-12 and 13-25 fill two pages, and the 4 left over go to a third page.
            pageSizeLimit  = saleItemList_size/13;
            start_line = 0;
            end_line = 13;
            // The invoice header is written once, so only the first page carries it. Every page
            // gets the column header from listHeader_C.
            createHeader_A5(document);
            if(pageSizeLimit > 0){
                for (int i=0; i<pageSizeLimit; i++){
                    // subList returns a view backed by salesAndPurchaseItemList. Changing that
                    // list's size while this loop runs makes the iteration fail.
                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                    start_line = end_line;
                    end_line = end_line + 13;
                    listHeader_C(document);
                    // numbering starts again on each page
                    int n = 1;
                    for(SalesAndPurchaseItem s: savePdfList) {
                        // Each item row is its own 6-column table. Its cells must add up to
                        // exactly 6 columns: number 1, name 2, qty 1, price 1, total 1. iText does
                        // not render an incomplete row, so changing a colspan without adjusting
                        // the others drops the row.
                        PdfPTable list = new PdfPTable(6);
                        list.setWidthPercentage(100f);
                        PdfPCell num = new PdfPCell(new Phrase("" + n, normalFont));
                        num.setUseVariableBorders(true);
                        num.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Only the first cell has a left border and every cell has a right border.
                        // Stacked rows therefore form vertical column lines with no horizontal
                        // lines between items.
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
                    // The single top border closes off the item grid at the foot of each full
                    // page.
                    PdfPTable table_space = new PdfPTable(6);
                    table_space.setWidthPercentage(100f);
                    PdfPCell cell5 = new PdfPCell(new Phrase(""));
                    cell5.setBorder(Rectangle.TOP);
                    cell5.setColspan(6);
                    table_space.addCell(cell5);
                    document.add(table_space);
                    document.newPage();
                }
                // This skips the remainder when the count is an exact multiple of 13, for example
                // 26 items. The loop above always ends with newPage(), so in that case the totals
                // below start on a fresh page with no item rows.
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

            PdfPTable table_space = new PdfPTable(6);
            table_space.setWidthPercentage(100f);
            PdfPCell cell5 = new PdfPCell(new Phrase(""));
            cell5.setBorder(Rectangle.TOP);
            cell5.setColspan(6);
            table_space.addCell(cell5);
            document.add(table_space);

            // Every row here totals 6 columns. The first three rows use 3 (remark box) + 1 gap +
            // label + amount. The last three rows use a 4-column blank + label + amount.
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100f);

            // A full-width spacer row that separates the item grid from the totals.
            PdfPCell lineBreakCell = new PdfPCell(new Phrase(" " + "\n", normalFont));
            lineBreakCell.setBorder(Rectangle.TOP);
            lineBreakCell.setColspan(6);
            table.addCell(lineBreakCell);

            PdfPCell numberCell = new PdfPCell(new Phrase("Remark : ", normalFont));
            numberCell.setColspan(3);
            // The remark box is drawn by three stacked cells. The top cell has top and side
            // borders, the middle one only sides, and the bottom one bottom and sides, forming one
            // framed area.
            numberCell.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT);
            table.addCell(numberCell);


            PdfPCell number1Cell = new PdfPCell(new Phrase("", normalFont));
            number1Cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(number1Cell);

            PdfPCell subTotalTextCell = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", zUnicodeWithColor));
            subTotalTextCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            subTotalTextCell.setPaddingTop(5f);
            subTotalTextCell.setPaddingBottom(5f);
            // color must be a string Color.parseColor accepts, such as "#RRGGBB". An invalid value
            // throws IllegalArgumentException, which the catch below does not handle.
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

            // This row prints paidAmount from the field, not a value from salesHeader.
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

            // The change balance is printed as returned, without POSUtil.NumberFormat, so its
            // formatting may differ from the other amounts.
            PdfPCell changeBalAmountCell = new PdfPCell(new Phrase(salesHeader.getChangeBalance(), normalFont));
            changeBalAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            changeBalAmountCell.setPaddingTop(5f);
            changeBalAmountCell.setPaddingBottom(5f);
            table.addCell(changeBalAmountCell);

            document.add(table);

            // A single cell spans all 5 columns, so the column count does not affect the layout.
            // The footer text is centred with no border.
            PdfPTable linetable = new PdfPTable(5);
            linetable.setWidthPercentage(100f);
            PdfPCell cell = new PdfPCell(new Phrase(footer, zUnicode));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setColspan(5);
            linetable.addCell(cell);
            document.add(linetable);

            // close() writes the remaining content and trailer. By iText's default it also closes
            // fOut.
            document.close();

        } catch (IOException | DocumentException dex) {
            dex.printStackTrace();
            Log.e("PDF--->", "exception", dex);
        }

    }        
}
