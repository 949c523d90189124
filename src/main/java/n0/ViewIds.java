package n0;

/** The app's R.id under the name this package's code reads it by: each member is the R field itself. */
public class ViewIds extends com.melnofen.android.central.unl.R.id {
    public static final int incident_report_graph = com.melnofen.android.central.unl.R.id.incident_reporting_graph;
}
