package com.melnofen.android.central.unl.incidentreporting.core;

/** The app's R.attr under the name this package's code reads it by: each member is the R field itself. */
public class ColorIds extends com.melnofen.android.central.unl.R.attr {
}
