package com.melnofen.android.central.unl.incidentreporting.core;

/** The app's R.id under the name this package's code reads it by: each member is the R field itself. */
public class ViewIds extends com.melnofen.android.central.unl.R.id {
    public static final int incidentReportGraph = com.melnofen.android.central.unl.R.id.incident_reporting_graph;
    public static final int menuNext = com.melnofen.android.central.unl.R.id.menu_next;
}
