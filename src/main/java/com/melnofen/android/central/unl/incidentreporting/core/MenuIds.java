package com.melnofen.android.central.unl.incidentreporting.core;

/** The app's R.menu under the name this package's code reads it by: each member is the R field itself. */
public class MenuIds extends com.melnofen.android.central.unl.R.menu {
    public static final int nextStep = com.melnofen.android.central.unl.R.menu.step_menu;
}
