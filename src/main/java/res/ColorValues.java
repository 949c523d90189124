package res;

/** The app's R.color under the name this package's code reads it by: each member is the R field itself. */
public class ColorValues extends com.melnofen.android.central.unl.R.color {
}
