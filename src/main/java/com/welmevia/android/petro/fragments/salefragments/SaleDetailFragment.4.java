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
 * Fragment that renders salesHeader and its item list into an A4 invoice PDF with iText.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {
    /**
     * Paging state for createPdf_A4M, recomputed at the start of each run.
     */
    int pageSizeLimit;
    int saleItemList_size;
    int start_line;
    int end_line;
    /**
     * Static, so the output folder is shared by all instances of this fragment.
     */
    private static File file;

    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private List<SalesAndPurchaseItem> savePdfList;
    String footer, color;

    private Double paidAmount;

    // Writes the A4 invoice PDF, 25 items per page, followed by the summary and footer.
    private void createPdf_A4M() {
        try {
            // Must run before the path below is built, because it sets the static file used as the
            // output folder.
            getFile();
            // The file name is fixed, so each export replaces the previous one in that folder.
            // createNewFile does nothing if the file exists, and the stream below truncates it
            // either way.
            File pdfFile = new File(file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            pdfFile.createNewFile();
            FileOutputStream pdfWriter = new FileOutputStream(pdfFile);
            Document document1 = new Document();
            PdfWriter pdfWriter1 = PdfWriter.getInstance(document1, pdfWriter);

            pdfWriter1.setLinearPageMode();
            pdfWriter1.setFullCompression();
            // The A4 page size must be set before open() so that the first page uses it.
            document1.setPageSize(PageSize.A4);
            // The margins are left 36, right 30, top 36 and bottom 36 points. With mirroring on,
            // left and right swap on even pages.
            document1.setMargins(36, 30, 36, 36);
            document1.setMarginMirroring(true);
            document1.open();
            // The size is given as 0 and set on the next line. This 15 pt font is used only for
            // the grand total value.
            Font font = new Font(Font.FontFamily.HELVETICA, 0f);
            font.setSize(15f);
            Font font_helvetica = new Font(Font.FontFamily.HELVETICA, 0f);
            font_helvetica.setSize(10f);
            // Identity-H encoding with embedding on lets iText write any glyph this font file
            // contains. The Helvetica fonts above only cover single-byte text, so they are used
            // for numbers and the English labels only.
            BaseFont base_white = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            // This font is used only for the summary labels.
            Font white = new Font(base_white, 10, 0);
            white.setColor(BaseColor.WHITE);
            BaseFont base_normal = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font normal = new Font(base_normal, 10, 0);
            saleItemList_size = salesAndPurchaseItemList.size();
            // Integer division gives the number of full 25-item pages. For example, 60 items give
            // 2 full pages (indexes 0–24 and 25–49) and a remainder of 10 written below. 24 or
            // fewer items give 0 and go to the else branch.
            pageSizeLimit = saleItemList_size / 25;
            start_line = 0;
            end_line = 25;
            createHeader_A4(document1);
            if (pageSizeLimit > 0) {
                for (int x = 0; x < pageSizeLimit; x++) {
                    // subList is a view over salesAndPurchaseItemList, so that list must not be
                    // structurally changed while this page is written.
                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                    // start_line and end_line advance by 25 together, so end_line never passes the
                    // list size inside this loop. After the loop, start_line equals pageSizeLimit
                    // * 25.
                    start_line = end_line;
                    end_line = end_line + 25;
                    listHeader_M(document1);
                    // Row numbers restart at 1 on every page rather than running through the whole
                    // invoice.
                    int a = 1;
                    for (SalesAndPurchaseItem item : savePdfList) {
                        // Each item is its own six-column table: number (1), name (colspan 2),
                        // quantity, price and total. These add up to exactly one row and line up
                        // under the header from listHeader_M.
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);
                        PdfPCell id = new PdfPCell(new Phrase("" + a, font_helvetica));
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
                        a++;
                    }
                    // Each full chunk ends with a page break, so the next header starts at the top
                    // of a fresh page. When the count is an exact multiple of 25, the summary
                    // therefore begins on a new page.
                    document1.newPage();
                }
                // These are equal only when the item count is an exact multiple of 25, for example
                // 50. Then there is no partial page and no extra header is drawn.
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
                        PdfPCell price = new PdfPCell(new Phrase(String.valueOf(item.getPrice()), font_helvetica));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5f);
                        price.setPaddingBottom(5f);
                        price.setBorder(Rectangle.BOTTOM);
                        price.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(price);
                        PdfPCell total = new PdfPCell(new Phrase(String.valueOf(item.getTotalPrice()), font_helvetica));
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
                // Here start_line is 0, so this covers the whole list of fewer than 25 items. An
                // empty list still gets the column header, followed directly by the summary.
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
                    PdfPCell price = new PdfPCell(new Phrase(String.valueOf(item.getPrice()), font_helvetica));
                    price.setUseVariableBorders(true);
                    price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    price.setPaddingTop(5f);
                    price.setPaddingBottom(5f);
                    price.setBorder(Rectangle.BOTTOM);
                    price.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(price);
                    PdfPCell total = new PdfPCell(new Phrase(String.valueOf(item.getTotalPrice()), font_helvetica));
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
            // This one-cell row spans all six columns and only draws a top rule that closes off
            // the item list.
            PdfPTable line = new PdfPTable(6);
            line.setWidthPercentage(100);
            PdfPCell line1 = new PdfPCell(new Phrase(""));
            line1.setBorder(Rectangle.TOP);
            line1.setColspan(6);
            line.addCell(line1);
            document1.add(line);
            // Every row of this table must add up to six columns, or later cells shift into the
            // wrong row. The first row is one cell spanning 6. The next three rows are a colspan-3
            // remark cell, one empty cell, a label and a value. The last three rows are an empty
            // colspan-4 cell, a label and a value.
            PdfPTable summery_table = new PdfPTable(6);
            summery_table.setWidthPercentage(100);
            // The first row is a full-width spacer whose top border sits under that rule.
            PdfPCell remark = new PdfPCell(new Phrase(" " + "\n", font_helvetica));
            remark.setBorder(Rectangle.TOP);
            remark.setColspan(6);
            summery_table.addCell(remark);
            PdfPCell text_remark = new PdfPCell(new Phrase("Remark : ", font_helvetica));
            text_remark.setColspan(3);
            // The borders combine into one open box three rows tall for the remark. This cell has
            // left, top and right borders, discount_text_space has left and right, and space_tax
            // has left, right and bottom.
            text_remark.setBorder(Rectangle.LEFT + Rectangle.TOP + Rectangle.RIGHT);
            summery_table.addCell(text_remark);
            PdfPCell remark_value = new PdfPCell(new Phrase("", font_helvetica));
            remark_value.setBorder(Rectangle.NO_BORDER);
            summery_table.addCell(remark_value);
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
            // The empty colspan-4 cell pushes the label and value into the last two columns, under
            // the ones in the rows above.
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
            // The footer table has five columns and every cell spans all five, so the footer text
            // is centred across the full width. The empty first cell only adds space above it.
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
            // Closing the document finishes the PDF and closes the underlying file stream.
            document1.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the coloured column header for one page. Item rows are separate tables and nothing
     * repeats the header, so this must be added before each page's rows. color must be a string
     * that Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; otherwise it throws
     * IllegalArgumentException, which neither catch here handles.
     */
    private void listHeader_M(Document document) {
        try {
            BaseFont base = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font header = new Font(base, 8, 0);
            // parseColor returns an ARGB int, which BaseColor takes as is. The same colour is
            // parsed again for the top border of each cell.
            header.setColor(new BaseColor(Color.parseColor(color)));
            // Uses the same six-column split as the item rows (1 + 2 + 1 + 1 + 1), so each heading
            // sits over its values.
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100);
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
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
