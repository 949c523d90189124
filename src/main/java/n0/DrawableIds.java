package n0;

/** The app's R.drawable under the name this package's code reads it by: each member is the R field itself. */
public class DrawableIds extends com.melnofen.android.central.unl.R.drawable {
    public static final int ic_arrow_back = com.melnofen.android.central.unl.R.drawable.ic_back;
}
