/*
 * Holds the navigation arguments for the filter screen: an array of WelcomeEventTag and an
 * IntArray of filtered tag IDs. fromBundle rebuilds them from a Bundle, requiring both keys to be
 * present and non-null, and throws IllegalArgumentException otherwise.
 */
package app.lorvebex.args

import androidx.navigation.NavArgs
import android.os.Bundle
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEventTag

data class LorveBexFilterFragmentArgs(
    val tags: Array<WelcomeEventTag>,
    val filteredTagIDs: IntArray
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LorveBexFilterFragmentArgs {
            // The class loader is set before reading parcelables so the bundle can unparcel this
            // app's WelcomeEventTag class.
            bundle.classLoader = LorveBexFilterFragmentArgs::class.java.classLoader
            return LorveBexFilterFragmentArgs(
                if (bundle.containsKey("tags")) {
                    // getParcelableArray gives Array<Parcelable>, so each element is cast to
                    // WelcomeEventTag; an element of another type throws ClassCastException rather
                    // than IllegalArgumentException.
                    bundle.getParcelableArray("tags")?.map { it as WelcomeEventTag }?.toTypedArray() ?: throw IllegalArgumentException(
                        "Argument \"tags\" is marked as non-null but was passed a null value."
                    )
                } else {
                    throw IllegalArgumentException(
                        "Required argument \"tags\" is missing and does not have an android:defaultValue"
                    )
                },
                if (bundle.containsKey("filteredTagIDs")) {
                    bundle.getIntArray("filteredTagIDs") ?: throw IllegalArgumentException(
                        "Argument \"filteredTagIDs\" is marked as non-null but was passed a null value."
                    )
                } else {
                    throw IllegalArgumentException(
                        "Required argument \"filteredTagIDs\" is missing and does not have an android:defaultValue"
                    )
                }
            )
        }
    }
}
