package app.colors

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colours read from colour resources, for a view. */
object ViewColors {
    fun getColor(view: View, @ColorRes color: Int): Int = ContextCompat.getColor(view.context, color)
}
