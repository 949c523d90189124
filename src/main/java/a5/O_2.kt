package a5

import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

abstract class O_2 : KTypeParameter {

	companion object a_2 {

		fun a(typeParameter: KTypeParameter): String {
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
