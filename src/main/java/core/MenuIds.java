package core;

/** The app's R.menu under the name this package's code reads it by: each member is the R field itself. */
public class MenuIds extends com.melnofen.android.central.unl.R.menu {
}
