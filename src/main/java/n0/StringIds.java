package n0;

/** The app's R.string under the name this package's code reads it by: each member is the R field itself. */
public class StringIds extends com.melnofen.android.central.unl.R.string {
}
