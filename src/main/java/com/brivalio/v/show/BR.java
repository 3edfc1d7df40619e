package com.brivalio.v.show;

/**
 * Ids of the binding variables (as data binding would generate them): setVariable(BR.x, value) and
 * notifyPropertyChanged(BR.x). _all (0) is the id a changed LiveData reports to onFieldChange.
 */
public class BR {
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int click = 2;
    public static final int clickHandler = 3;
    public static final int dialogType = 4;
    public static final int extraFlag = 5;
    public static final int fragment = 6;
    public static final int model = 7;
    public static final int normalMode = 8;
    public static final int statusText = 9;
    public static final int titleBarBgIsAlpha = 10;
    public static final int titleBarTransparent = 11;
    public static final int url = 12;
    public static final int viewModel = 13;
}
