/*
 * Holds the navigation argument for the events screen, a WelcomeEvent array. fromBundle reads it
 * from a Bundle and throws IllegalArgumentException when the events key is absent or holds null.
 */
package app.lorvebex.args

import androidx.navigation.NavArgs
import android.os.Bundle
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent

data class MyLorveBexFragmentArgs(val events: Array<WelcomeEvent>) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyLorveBexFragmentArgs {
            bundle.classLoader = MyLorveBexFragmentArgs::class.java.classLoader
            return MyLorveBexFragmentArgs(
                if (bundle.containsKey("events")) {
                    // Each Parcelable is cast to WelcomeEvent and collected into a new typed
                    // array, so an empty array stays empty.
                    bundle.getParcelableArray("events")?.map { it as WelcomeEvent }?.toTypedArray() ?: throw IllegalArgumentException(
                        "Argument \"events\" is marked as non-null but was passed a null value."
                    )
                } else {
                    throw IllegalArgumentException(
                        "Required argument \"events\" is missing and does not have an android:defaultValue"
                    )
                }
            )
        }
    }
}
