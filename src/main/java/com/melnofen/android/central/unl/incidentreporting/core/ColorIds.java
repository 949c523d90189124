package com.melnofen.android.central.unl.incidentreporting.core;

/** The app's R.attr under the name this package's code reads it by: each member is the R field itself. */
public class ColorIds extends com.melnofen.android.central.unl.R.attr {
    public static final int toolbarIcon = com.melnofen.android.central.unl.R.attr.toolbarIconTint;
    public static final int refreshIndicator = com.melnofen.android.central.unl.R.attr.refreshIndicatorColor;
    public static final int refreshBackground = com.melnofen.android.central.unl.R.attr.refreshBackgroundColor;
}
