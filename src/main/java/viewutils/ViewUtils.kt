package viewutils

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** A colour resource's value in this fragment's context. */
fun Fragment.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)
