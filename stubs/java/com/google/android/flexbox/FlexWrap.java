// Stand-in for Flexbox's FlexWrap: the wrapping constant the app passes to FlexboxLayoutManager.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
