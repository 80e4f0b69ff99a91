/*
 * Renders text, multi-column rows, dashed rules and a rotated watermark onto a white bitmap sized
 * for 58 mm or 80 mm paper. The bitmap grows downward whenever drawing comes near its bottom.
 * Vertical position is kept in three fields. tempY is the running cursor for the text being
 * written, and currentY is the furthest point any text has reached. trackingY is where the current
 * row began, so that every column of a row starts at the same height. Text wider than its column
 * is wrapped by an estimated character count. The result is read as a bitmap or converted to
 * printer bytes through PrintImage.
 */
package com.veltenix.printapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PrintCanvas {
    private Bitmap bitmap;
    /**
     * Logical drawing width for all percentage and X calculations, set by createBitmapToDraw to
     * 600 for 80 mm and 400 for 58 mm.
     */
    private int width = 0;
    private PAPERSIZE papersize;
    /**
     * Furthest Y reached by any drawn text; rows and dashed rules start from it.
     */
    private int currentY = 50;
    /**
     * Running Y cursor. It is rewound to the row start for each column and set back to currentY
     * after a row.
     */
    private int tempY = 50;
    /**
     * Horizontal anchor for the next text; increaseY resets it to 20 whenever Y advances.
     */
    private int currentX;
    private int trackingY = 50;
    /**
     * Black fill paints that share typeface and size and differ only in alignment, so drawText's x
     * means the centre, right edge or left edge respectively.
     */
    private Paint paintC;
    private Paint paintR;
    private Paint paintL;
    private Paint paintDot;
    private Canvas canvas;
    /**
     * Spacing in pixels: each text line advances Y by textSize + yGap, lineSize pads dashed rules,
     * and xGap is the left margin.
     */
    private int textSize = 20;
    private int lineSize = 3;
    private int yGap = 10;
    private int xGap = 5;
    private Typeface typeface;

    public enum ALIGN {
        CENTER,
        LEFT,
        RIGHT,
    }

    public enum PAPERSIZE {
        _58MM,
        _80MM
    }

    private String tag = "Print Canvas :";

    /**
     * Defaults to 80 mm paper with a 500 px tall white bitmap; the paints are built before the
     * canvas wraps the bitmap.
     */
    public PrintCanvas() {
        papersize = PAPERSIZE._80MM;
        bitmap = createBitmapToDraw(500);
        preparingPaintToDraw();
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    public PrintCanvas(@NonNull PAPERSIZE papersize) {
        this.papersize = papersize;
        bitmap = createBitmapToDraw(500);
        preparingPaintToDraw();
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    /**
     * typeface and textSize must be assigned before preparingPaintToDraw, which copies them into
     * the three paints.
     */
    public PrintCanvas(@NonNull PAPERSIZE papersize, Typeface typeface, int textSize) {
        this.typeface = typeface;
        this.papersize = papersize;
        this.textSize = textSize;
        bitmap = createBitmapToDraw(500);
        preparingPaintToDraw();
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    /**
     * Allocates a blank ARGB bitmap of the given height for the current paper size and sets width
     * as a side effect; increaseBitmapHeigh also uses it for the taller replacement.
     */
    private Bitmap createBitmapToDraw(@NonNull int height) {
        Bitmap bmap = null;

        if (papersize == PAPERSIZE._80MM) {
            width = 600;
            bmap = Bitmap.createBitmap(559, height, Bitmap.Config.ARGB_8888);
        } else if (papersize == PAPERSIZE._58MM) {
            width = 400;
            bmap = Bitmap.createBitmap(400, height, Bitmap.Config.ARGB_8888);
        } else {
            Log.e(tag, "Unsupported paper size");
            return null;
        }
        return bmap;
    }

    private void preparingPaintToDraw() {
        paintC = new Paint();
        paintC.setColor(Color.BLACK);
        paintC.setTypeface(typeface);
        paintC.setTextSize(textSize);
        paintC.setStyle(Paint.Style.FILL);
        paintC.setTextAlign(Paint.Align.CENTER);

        paintR = new Paint();
        paintR.setColor(Color.BLACK);
        paintR.setTextSize(textSize);
        paintR.setTypeface(typeface);
        paintR.setStyle(Paint.Style.FILL);
        paintR.setTextAlign(Paint.Align.RIGHT);

        paintL = new Paint();
        paintL.setColor(Color.BLACK);
        paintL.setStyle(Paint.Style.FILL);
        paintL.setTextSize(textSize);
        paintL.setTypeface(typeface);
        paintL.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * paperAlign picks the anchor (centre, right edge or xGap margin), columnWidth is turned into
     * pixels, and a calculateXPlace helper shifts the anchor for textAlign. Example at 80 mm
     * (width 600) with LEFT paper, RIGHT text and 50%: the column is 300 px, so x = 5 - 20 + 300 =
     * 285.
     */
    public void writeText(ALIGN paperAlign, String text, ALIGN textAlign, int columnWidth) {//pass percentage like one fourth half fullwidth
        // Only the start is recorded; drawing continues from tempY wherever the previous write
        // left it.
        trackingY = currentY;
        int percentageBasedWidth;
        if (paperAlign == ALIGN.CENTER) {
            currentX = width / 2;
            percentageBasedWidth = calculatePercentage(columnWidth);
            calculateXPlaceForCenterPaper(textAlign, percentageBasedWidth);
            writeTextAlign(textAlign, text, currentX, calculatePercentage(columnWidth));
        } else if (paperAlign == ALIGN.RIGHT) {
            currentX = width;
            percentageBasedWidth = calculatePercentage(columnWidth);
            calculateXPlaceForRightPaper(textAlign, percentageBasedWidth);
            writeTextAlign(textAlign, text, currentX, calculatePercentage(columnWidth));
        } else if (paperAlign == ALIGN.LEFT) {
            currentX = xGap;
            percentageBasedWidth = calculatePercentage(columnWidth);
            calculateXPlaceForLeftPaper(textAlign, percentageBasedWidth);
            writeTextAlign(textAlign, text, currentX, calculatePercentage(columnWidth));
        }
    }

    //Based on the text align change the X value accordingly
    private void calculateXPlaceForCenterPaper(ALIGN textAlign, int percentageBasedWidth) {
        // Centred column on 600 px with LEFT text at 50%: x = 300 + 20 - 150 = 170, which is the
        // column's left edge of 150 plus a 20 px inset.
        if (textAlign == ALIGN.CENTER) {
            //it's already at correct place
        } else if (textAlign == ALIGN.RIGHT) {
            currentX = currentX - 20 + percentageBasedWidth / 2;
        } else if (textAlign == ALIGN.LEFT) {
            currentX = currentX + 20 - percentageBasedWidth / 2;
        }
    }

    /**
     * With the left-margin anchor, centred text moves to the column middle and right-aligned text
     * to the column's right edge minus 20 px.
     */
    private void calculateXPlaceForLeftPaper(ALIGN textAlign, int percentageBasedWidth) {
        if (textAlign == ALIGN.CENTER) {
            currentX = currentX + percentageBasedWidth / 2;
        } else if (textAlign == ALIGN.RIGHT) {
            currentX = currentX - 20 + percentageBasedWidth;
        } else if (textAlign == ALIGN.LEFT) {
            //it's already at correct place
        }
    }

    /**
     * With the right-edge anchor at width, centred text moves half a column left and left-aligned
     * text to the column's left edge plus 20 px.
     */
    private void calculateXPlaceForRightPaper(ALIGN textAlign, int percentageBasedWidth) {
        if (textAlign == ALIGN.CENTER) {
            currentX = currentX - percentageBasedWidth / 2;
        } else if (textAlign == ALIGN.RIGHT) {
            //it's already at correct place
        } else if (textAlign == ALIGN.LEFT) {
            currentX = currentX + 20 - percentageBasedWidth;
        }
    }

    /**
     * Truncates to an int: 25% of 400 gives 100, and zero or negative percentages give zero or
     * less.
     */
    public int calculatePercentage(int percentage) {
        return (int) (((double) percentage / 100) * ((double) width));
    }

    /**
     * Draws and wraps text inside columnWidth pixels at x. It reads the Y cursor from tempY and
     * never sets trackingY, so callers position tempY first.
     */
    public void writeTextAlign(ALIGN textAlign, String text, int x, int columnWidth) {
        if (textAlign == ALIGN.CENTER) {
            writeTextCenter(text, columnWidth, x);
        } else if (textAlign == ALIGN.RIGHT) {
            writeTextRight(text, columnWidth, x);
        } else if (textAlign == ALIGN.LEFT) {
            writeTextLeft(text, columnWidth, x);
        }
    }

    private void writeTextCenter(String text, int width, int x) {
        Log.e(tag, "Width in No R" + width);

        writeCenterRecursive(text, width, x);

    }

    private void writeTextLeft(String text, int width, int x) {
        writeLeftRecursive(text, width, x);
    }

    private void writeTextRight(String text, int width, int x) {
        writeRightRecursive(text, width, x);
    }

    private void writeCenterRecursive(String text, int width, int x) {
        // The chunk size is estimated at 15 px per character rather than measured; a 150 px column
        // gives 10 characters per line.
        int txtCount = getCapableTextCount(width);
        Log.e(tag, "Txt count " + txtCount);
        Log.e(tag, "Width :" + width);
        Log.e(tag, "Text :" + text);
        // Capping at the text length keeps substring in range for the final, shorter chunk.
        if (txtCount>text.length()){
            txtCount=text.length();
        }

        // Text wider than the column is cut into chunks of the estimated count, one per line. Each
        // pass takes at least one character. Empty
        // text still draws an empty line and advances Y.
        if(paintC.measureText(text)>width){
            String txt=text.substring(0,txtCount);
            writeTextLn(ALIGN.CENTER,txt,x,tempY);
            String left=text.substring(txtCount,text.length());
            writeCenterRecursive(left,width,x);
        }else{
            writeTextLn(ALIGN.CENTER,text,x,tempY);
        }
    }

    /**
     * Same wrapping as the centred version, but with the left-aligned paint, so each chunk starts
     * at x.
     */
    private void writeLeftRecursive(String text, int width, int x) {
        int txtCount = getCapableTextCount(width);
        if (txtCount>text.length()){
            txtCount=text.length();
        }

        if(paintL.measureText(text)>width){
            String txt=text.substring(0,txtCount);
            writeTextLn(ALIGN.LEFT,txt,x,tempY);
            String left=text.substring(txtCount,text.length());
            writeLeftRecursive(left,width,x);
        }else{
            writeTextLn(ALIGN.LEFT,text,x,tempY);
        }
    }

    /**
     * Same wrapping with the right-aligned paint, so each chunk ends at x.
     */
    private void writeRightRecursive(String text, int width, int x) {

        int txtCount = getCapableTextCount(width);
        if (txtCount>text.length()){
            txtCount=text.length();
        }


        if(paintR.measureText(text)>width){
            String txt=text.substring(0,txtCount);
            writeTextLn(ALIGN.RIGHT,txt,x,tempY);
            String left=text.substring(txtCount,text.length());
            writeRightRecursive(left,width,x);
        }else{
            writeTextLn(ALIGN.RIGHT,text,x,tempY);
        }
    }

    //write line of text then increase currentY to next line
    private void writeTextLn(ALIGN textAlign, String text, int x, int y) {
        // Y advances before drawing, so increaseY can swap in a taller bitmap and the text lands
        // on the current canvas. Example: from tempY 50 with textSize 20 and yGap 10, the baseline
        // is 80 and tempY also becomes 80.
        y = y + (textSize + yGap);
        increaseY(textSize);
        Log.e(tag, text);
        if (textAlign == ALIGN.CENTER) {
            canvas.drawText(text, x, y, paintC);
        } else if (textAlign == ALIGN.LEFT) {
            canvas.drawText(text, x, y, paintL);
        } else if (textAlign == ALIGN.RIGHT) {
            canvas.drawText(text, x, y, paintR);
        }

    }

    /**
     * Draws at an exact position without moving any cursor or growing the bitmap.
     */
    private void writeText(ALIGN textAlign, String text, int x, int y) {
        if (textAlign == ALIGN.CENTER) {
            canvas.drawText(text, x, y, paintC);
        } else if (textAlign == ALIGN.LEFT) {
            canvas.drawText(text, x, y, paintL);
        } else if (textAlign == ALIGN.RIGHT) {
            canvas.drawText(text, x, y, paintR);
        }

    }

    /**
     * Never below 1, so each wrapping pass consumes text: 100 px gives 6, and 10 px gives 1.
     */
    private int getCapableTextCount(int width) {
        return Math.max(1, width / 15);
    }

    /**
     * The bitmap is replaced whenever the canvas grows, so a reference taken earlier will not show
     * later drawing.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Converts the bitmap as it stands now, so later drawing is not included.
     */
    public byte[] getPrintableImage() {
        PrintImage printImage = new PrintImage(bitmap);
        return printImage.getPrintImageData();
    }

    /**
     * Draws an outlined word rotated 45 degrees counter-clockwise about its own centre. It is
     * centred on the logical width and placed at the bitmap's vertical middle at the time of the
     * call.
     */
    public void drawWaterMarkDiagonal() {

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        paint.setStyle(Paint.Style.STROKE);

        String text = "P.A.I.D";
        Rect bounds = new Rect();

        paint.getTextBounds(text, 0, text.length(), bounds);

        // The text starts half its measured width left of the middle of the logical width.
        int x = width / 2 - (int) (paint.measureText(text) / 2);
        int y = bitmap.getHeight() / 2;

        canvas.translate(x, y);
        canvas.translate(-x, -y);
        // The rotation is restored after the watermark is drawn, so later drawing is not rotated.
        canvas.save();
        // getTextBounds is relative to a baseline origin at (0,0), so the bounds centre is offset
        // by (x, y) to pivot around the drawn text.
        canvas.rotate(-45, x + bounds.exactCenterX(), y + bounds.exactCenterY());

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    /**
     * Moves tempY down by size + yGap and brings currentY level if it fell behind. It grows the
     * bitmap once tempY is within 100 px of the bottom, so a 500 px bitmap grows when tempY
     * reaches 400.
     */
    private void increaseY(int size) {
        tempY = tempY + yGap + size;
        currentX = 20;
        measureY();
        if (tempY >= bitmap.getHeight() - 100) {
            increaseBitmapHeigh();
        }

    }

    private void measureY() {
        if (tempY > currentY) {
            currentY = tempY;
        }
    }

    /**
     * The replacement is 200 px taller and white, with the old pixels copied to the top. A new
     * Canvas is needed because a canvas stays bound to the bitmap it was created with.
     */
    private void increaseBitmapHeigh() {

        Bitmap bm = bitmap;
        int newHeight = bitmap.getHeight() + 200;
        bitmap = createBitmapToDraw(newHeight);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bm, 0, 0, new Paint());
        Log.e(tag, "Increasing Bitmap ");
    }

    /**
     * Each column's x is computed from the running currentRowX as it is added, so columns must be
     * added left to right. A total width over 100 percent is only logged.
     */
    public class Row {
        int rowLength = 0;
        int currentRowX = xGap;
        List<Column> columnList = new ArrayList<>();

        public void addColumn(Column column) {
            columnList.add(column);
            rowLength = rowLength + column.columnWidthPercentage;
            calculateX(column);
            if (rowLength > 100) {
                Log.w(tag, "Row width is heigher than the prinable size!!");
            }
        }

        /**
         * Example at width 600 with the row starting at 5: a centred 50% column is 280 px wide, so
         * x = 5 + 140 = 145 and the next column starts at 285.
         */
        private void calculateX(Column column) {
            if (column.align == ALIGN.CENTER) {
                column.x = currentRowX + column.getColumnWidth() / 2;
                currentRowX = currentRowX + column.getColumnWidth();

            } else if (column.align == ALIGN.RIGHT) {
                column.x = currentRowX + column.getColumnWidth();
                currentRowX = currentRowX + column.getColumnWidth();

            } else if (column.align == ALIGN.LEFT) {
                column.x = currentRowX;
                currentRowX = currentRowX + column.getColumnWidth();
            }

        }
    }

    /**
     * One cell's width percentage, text and alignment; x is filled in by Row.addColumn.
     */
    public class Column {
        int x;//this is the starting point of the column its might different based on text align can be two three fourth any
        int columnWidthPercentage;
        ALIGN align;
        String text;

        public Column(int columnWidthPercentage, String text, ALIGN align) {
            this.columnWidthPercentage = columnWidthPercentage;
            this.text = text;
            this.align = align;
        }

        /**
         * Pixel width minus 20 px padding, so 25% of 400 gives 80.
         */
        int getColumnWidth() {
            return calculatePercentage(columnWidthPercentage) - 20;
        }
    }

    /**
     * Columns are drawn side by side from the same starting Y; a wrapped cell pushes currentY only
     * as far as the tallest cell.
     */
    public void writeRow(Row row) {
        trackingY = currentY;
        for (Column column : row.columnList) {
            // Rewinding per column keeps a tall cell from pushing later cells further down.
            tempY = trackingY;
            currentX = column.x;
            Log.e("WIDTH Column", column.getColumnWidth() + " ");
            writeTextAlign(column.align, column.text, column.x, column.getColumnWidth());
        }
        // The next write continues below the tallest cell.
        tempY = currentY;
    }

    /**
     * Draws 5 px dashes every 10 px across the logical width at currentY. With the defaults there
     * are 23 px of spacing above the rule and 13 px below it.
     */
    public void writeLine() {
        Log.w("LINE ", currentY + " Before increase before draw");
        increaseY(lineSize + yGap);
        Log.w("LINE ", currentY + " After  increase before draw");
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        Log.w("LINE ", currentY + " Before  increase After draw");
        for (int x = 0; x < width; x = x + 10) {
            canvas.drawLine(x, currentY, x + 5, currentY, paint);
        }
        increaseY(lineSize);
        Log.w("LINE ", currentY + " After  increase After draw");
    }

    /**
     * Adds a blank line of textSize + yGap pixels.
     */
    public void nextLine() {
        increaseY(textSize);
    }

    /**
     * writeTextLn and nextLine read this field on each call to work out the Y advance.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
