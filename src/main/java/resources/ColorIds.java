package resources;

/** The app's R.attr under the name this package's code reads it by: each member is the R field itself. */
public class ColorIds extends com.melnofen.android.central.unl.R.attr {
    // colours, not attrs: the welcome-event cards read these with ContextCompat.getColor
    public static final int SIGNATURE = com.melnofen.android.central.unl.R.color.signature;
    public static final int REMOVE = com.melnofen.android.central.unl.R.color.remove;
    public static final int ADD = com.melnofen.android.central.unl.R.color.add;
}
