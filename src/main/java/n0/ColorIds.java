package n0;

/** The app's R.attr under the name this package's code reads it by: each member is the R field itself. */
public class ColorIds extends com.melnofen.android.central.unl.R.attr {
    public static final int toolbar_icon_tint = com.melnofen.android.central.unl.R.attr.toolbarIconTint;
}
