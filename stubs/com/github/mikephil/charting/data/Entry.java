// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.data;

/** One value of a data set, at the x label with index xIndex. */
public class Entry {
    private final float val;
    private final int xIndex;
    private final Object data;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        this.val = val;
        this.xIndex = xIndex;
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }
}
