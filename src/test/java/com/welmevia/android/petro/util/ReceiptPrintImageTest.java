package com.welmevia.android.petro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.veltenix.printapi.PrintCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A receipt drawn on PrintCanvas the way the voucher screens draw it, turned into the ESC/POS
 * raster image that goes to the Bluetooth printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptPrintImageTest {

    private static boolean inkIn(byte[] data, int bytesPerRow, int fromRow, int toRow) {
        for (int i = 8 + fromRow * bytesPerRow; i < 8 + toRow * bytesPerRow; i++) {
            if (data[i] != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void receiptOn80mmPaperBecomesARasterImageOfItsSize() {
        PrintCanvas printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM);
        printCanvas.writeText(PrintCanvas.ALIGN.CENTER, "Shwe Petro", PrintCanvas.ALIGN.CENTER, 100);
        PrintCanvas.Row row = printCanvas.new Row();
        row.addColumn(printCanvas.new Column(50, "Diesel x 20", PrintCanvas.ALIGN.LEFT));
        row.addColumn(printCanvas.new Column(50, "20,000", PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(row);
        printCanvas.writeLine();
        Bitmap bitmap = printCanvas.getBitmap();

        byte[] data = new PrintImage(bitmap).getPrintImageData();

        int bytesPerRow = (bitmap.getWidth() + 7) / 8;
        assertEquals(70, bytesPerRow);
        assertEquals(8 + bytesPerRow * bitmap.getHeight(), data.length);
        assertEquals(0x1D, data[0]);
        assertEquals(0x76, data[1]);
        assertEquals(0x30, data[2]);
        assertEquals(0, data[3]);
        assertEquals(bytesPerRow, (data[4] & 0xFF) + ((data[5] & 0xFF) << 8));
        assertEquals(bitmap.getHeight(), (data[6] & 0xFF) + ((data[7] & 0xFF) << 8));
        // the text lines are printed; the white paper below them is not
        assertTrue(inkIn(data, bytesPerRow, 50, 120));
        assertTrue(!inkIn(data, bytesPerRow, 200, bitmap.getHeight()));
        // the dashed line, the lowest ink at the left edge, begins with a dash: the leftmost pixel is the high bit
        int line = bitmap.getHeight() - 1;
        while (data[8 + line * bytesPerRow] == 0) {
            line--;
        }
        assertEquals(0x80, data[8 + line * bytesPerRow] & 0x81);
    }
}
