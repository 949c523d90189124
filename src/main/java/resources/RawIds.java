package resources;

/** The app's R.raw under the name this package's code reads it by: each member is the R field itself. */
public class RawIds extends com.melnofen.android.central.unl.R.raw {
}
