package resources;

/** The app's R.raw under the names this package's code reads it by. */
public class RawIds extends com.melnofen.android.central.unl.R.raw {
    public static final int mapStyle = com.melnofen.android.central.unl.R.raw.map_style;
}
