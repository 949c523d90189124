package res;

/** The app's R.anim under the name this package's code reads it by: each member is the R field itself. */
public class AnimationIds extends com.melnofen.android.central.unl.R.anim {
}
