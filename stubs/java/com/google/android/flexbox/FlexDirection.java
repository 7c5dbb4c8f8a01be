// Stand-in for Flexbox's FlexDirection: the direction constant the app passes to FlexboxLayoutManager.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
