/*
 * Stops any edit to a text field that would leave it outside a whole-number range.
 */
package net.pelrorex.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    /**
     * Bounds may be given in either order; isInRange checks both ways.
     */
    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Throws NumberFormatException when either string is not an integer.
     */
    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The value checked is the text as it will read once this edit is applied.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length()));
            // null keeps the edit as typed, and the empty string below drops it. With range 1 to
            // 10 and "1" shown, typing "5" gives 15, so the edit is dropped.
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private  boolean isInRange(int a, int b, int c) {
        // Works for either order of bounds: (10, 1, 5) is true.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
