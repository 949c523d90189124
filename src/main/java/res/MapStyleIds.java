package res;

/** The app's R.raw under the name this package's code reads it by; STYLE is the campus map's style. */
public class MapStyleIds extends com.melnofen.android.central.unl.R.raw {
    public static final int STYLE = com.melnofen.android.central.unl.R.raw.map_style;
}
