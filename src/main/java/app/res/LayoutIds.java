package app.res;

/** The app's R.layout under the name this package's code reads it by: each member is the R field itself. */
public class LayoutIds extends com.melnofen.android.central.unl.R.layout {
}
