package res;

/** The app's R.id under the name this package's code reads it by: each member is the R field itself. */
public class Ids extends com.melnofen.android.central.unl.R.id {
}
