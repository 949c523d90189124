package resources;

/** The app's R.style under the name this package's code reads it by: each member is the R field itself. */
public class StyleIds extends com.melnofen.android.central.unl.R.style {
}
