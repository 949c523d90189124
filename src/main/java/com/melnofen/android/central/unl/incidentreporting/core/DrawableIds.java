package com.melnofen.android.central.unl.incidentreporting.core;

/** The app's R.drawable under the name this package's code reads it by: each member is the R field itself. */
public class DrawableIds extends com.melnofen.android.central.unl.R.drawable {
    public static final int navigationBack = com.melnofen.android.central.unl.R.drawable.ic_back;
}
