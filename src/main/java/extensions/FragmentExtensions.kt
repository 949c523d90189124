package extensions

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The colour resource [id] for this fragment's context. */
fun Fragment.resolveColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)
