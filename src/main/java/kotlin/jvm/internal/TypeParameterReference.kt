/*
 * Renders a type parameter as its name, prefixed with "in " or "out " for declared variance; an
 * out parameter T gives "out T".
 */
package kotlin.jvm.internal

import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

abstract class TypeParameterReference : KTypeParameter {

	companion object {

		fun toString(typeParameter: KTypeParameter): String {
			val sb = StringBuilder()
			when (typeParameter.variance) {
				KVariance.IN -> sb.append("in ")
				KVariance.OUT -> sb.append("out ")
				KVariance.INVARIANT -> { /* No need to render the invariant variance */ }
			}
			sb.append(typeParameter.name)
			return sb.toString()
		}
	}
}
