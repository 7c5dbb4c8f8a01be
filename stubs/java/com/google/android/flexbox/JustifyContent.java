// Stand-in for Flexbox's JustifyContent: the justification constant the app passes to FlexboxLayoutManager.
package com.google.android.flexbox;

public final class JustifyContent {
    public static final int CENTER = 2;

    private JustifyContent() {
    }
}
