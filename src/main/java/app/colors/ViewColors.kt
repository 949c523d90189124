package app.colors

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colour resources resolved in a view's context. */
object ViewColors {
    fun getColor(view: View, @ColorRes color: Int): Int = ContextCompat.getColor(view.context, color)
}
