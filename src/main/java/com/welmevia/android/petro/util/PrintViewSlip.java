/*
 * Every write goes into one byte buffer and moves a count of printed character cells on the
 * current line, in which big text counts each character as two. Alignment and table cells turn a
 * target position into padding spaces measured from that count, and nextLine resets it. Table
 * columns are kept in a list and reused for each row until BuildTable clears them.
 */
package com.welmevia.android.petro.util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A text receipt for an ESC/POS printer, 48 characters a line: strings placed left, centred or
 * right on the current line, bold or big (double width and height) text, divider lines, and a
 * table of columns that each start at a given character and are cut to their width.
 */
public class PrintViewSlip {
    public static final int LINE_WIDTH = 48;
    private static final byte[] BOLD_ON = {0x1B, 0x45, 1};
    private static final byte[] BOLD_OFF = {0x1B, 0x45, 0};
    private static final byte[] BIG_ON = {0x1D, 0x21, 0x11};
    private static final byte[] BIG_OFF = {0x1D, 0x21, 0x00};

    public enum Alignment {LEFT, CENTER, RIGHT}

    public enum STYLE {NORMAL, BOLD, BIG}

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    /**
     * Printed cells on the current line, from 0 up. place, addRow and addDividerLine read it, so
     * every output must pass through write or nextLine to keep it true.
     */
    private int column = 0;
    private final List<Column> columns = new ArrayList<>();

    private static class Column {
        String title;
        int width;
        Alignment alignment;
        int start;
    }

    private void write(STYLE style, String text) {
        if (style == STYLE.BOLD) data.write(BOLD_ON, 0, BOLD_ON.length);
        if (style == STYLE.BIG) data.write(BIG_ON, 0, BIG_ON.length);
        // The count below uses the string's character length, not the length of these bytes.
        byte[] bytes = text.getBytes();
        data.write(bytes, 0, bytes.length);
        if (style == STYLE.BOLD) data.write(BOLD_OFF, 0, BOLD_OFF.length);
        if (style == STYLE.BIG) data.write(BIG_OFF, 0, BIG_OFF.length);
        column += style == STYLE.BIG ? 2 * text.length() : text.length();
    }

    private void place(STYLE style, String text, Alignment alignment) {
        int length = style == STYLE.BIG ? 2 * text.length() : text.length();
        // LEFT keeps the current position. For example, CENTER with normal "TOTAL" (5 cells) aims
        // at (48 - 5) / 2 = 21. If the line is already past the target, addSpace gets a negative
        // count and adds nothing, so the text follows directly.
        int target = column;
        if (alignment == Alignment.CENTER) {
            target = (LINE_WIDTH - length) / 2;
        } else if (alignment == Alignment.RIGHT) {
            target = LINE_WIDTH - length;
        }
        addSpace(target - column);
        write(style, text);
    }

    public void addString(String text) {
        write(STYLE.NORMAL, text);
    }

    public void addString(STYLE style, String text) {
        write(style, text);
    }

    public void addString(String text, Alignment alignment) {
        place(STYLE.NORMAL, text, alignment);
    }

    public void addStringBold(String text, Alignment alignment) {
        place(STYLE.BOLD, text, alignment);
    }

    public void addSpace(int count) {
        for (int i = 0; i < count; i++) {
            write(STYLE.NORMAL, " ");
        }
    }

    public void addFullColon() {
        write(STYLE.NORMAL, ":");
    }

    public void nextLine() {
        data.write('\n');
        column = 0;
    }

    /** A dashed line across the paper, on a line of its own. */
    public void addDividerLine() {
        if (column > 0) {
            nextLine();
        }
        // A char array starts as NUL characters, so replacing them gives a line of 48 dashes.
        write(STYLE.NORMAL, new String(new char[LINE_WIDTH]).replace('\0', '-'));
        nextLine();
    }

    /** Starts a table; its columns follow with addNewColumn. */
    public void BuildTable(int noOfColumn) {
        // Clears the columns of any earlier table so they do not carry over into the new one.
        columns.clear();
    }

    public void addNewColumn(String title, int width, Alignment alignment, int start) {
        Column c = new Column();
        c.title = title;
        c.width = width;
        c.alignment = alignment;
        c.start = start;
        columns.add(c);
    }

    /** The column titles as a bold row. */
    public void addHeader() {
        String[] titles = new String[columns.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = columns.get(i).title;
        }
        addRow(STYLE.BOLD, titles);
    }

    public void addRow(String... cells) {
        addRow(STYLE.NORMAL, cells);
    }

    public void addRow(STYLE style, String... cells) {
        // Makes sure each row starts at column 0, because cell starts are measured from the left
        // edge.
        if (column > 0) {
            nextLine();
        }
        int factor = style == STYLE.BIG ? 2 : 1;
        // Cells beyond the defined columns are dropped, and a null cell prints as empty.
        for (int i = 0; i < cells.length && i < columns.size(); i++) {
            Column c = columns.get(i);
            // Big text takes two cells per character, so a width-10 column holds only 5 big
            // characters.
            int width = c.width / factor;
            String text = cells[i] == null ? "" : cells[i];
            if (text.length() > width) {
                text = text.substring(0, width);
            }
            int start = c.start;
            // For example, a RIGHT column with start 20 and width 10 puts normal "12.50" at 20 +
            // 10 - 5 = 25.
            if (c.alignment == Alignment.CENTER) {
                start += (c.width - text.length() * factor) / 2;
            } else if (c.alignment == Alignment.RIGHT) {
                start += c.width - text.length() * factor;
            }
            // A cell that ran past the next column's start leaves no gap, and the following text
            // is written right after it.
            addSpace(start - column);
            write(style, text);
        }
        nextLine();
    }
}
