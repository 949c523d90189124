package colors

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A colour resource resolved for a view's context. */
object ViewColors {
    @JvmStatic
    fun getColor(view: View, @ColorRes id: Int): Int = ContextCompat.getColor(view.context, id)
}
