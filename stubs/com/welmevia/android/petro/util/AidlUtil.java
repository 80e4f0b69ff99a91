// Stand-in for the terminal's built-in receipt printer (a device), reached as
// AidlUtil.getInstance() in the package its callers import: only the members they call, plus
// getPages to read back what it printed. Each bitmap it is given comes out as one page, kept in
// order.
package com.welmevia.android.petro.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AidlUtil {
    private static final AidlUtil instance = new AidlUtil();

    private final List<Bitmap> pages = new ArrayList<>();

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return instance;
    }

    /** Readies the printer; it prints bitmaps as they are, so it has no settings to reset. */
    public void initPrinter() {
    }

    /** Prints the bitmap as one page: the page keeps the bitmap as it is now. */
    public void printBitmap(Bitmap bitmap) {
        pages.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    /** The pages printed so far, in order. */
    public List<Bitmap> getPages() {
        return Collections.unmodifiableList(pages);
    }
}
