/*
 * Exposes annotationOwner's annotations as a q5.g_2, converting each one through h.
 */
package coroutines.context

import r6.k_2

import N4.q_2

class d_2(
    private val c: g_2,
    private val annotationOwner: F5.d_2,
    private val g: Boolean = false,
) : q5.g_2 {

    private val h = c.a().u().h { annotation: F5.a_2 ->
        z5.c_2.a.e(annotation, c, g)
    }

    override fun isEmpty(): Boolean = annotationOwner.k().isEmpty() && !annotationOwner.s()

    override fun iterator(): Iterator<q5.c_2> =
            k_2.q(k_2.B(k_2.y(q_2.V(annotationOwner.k()), h), z5.c_2.a.a(m5.j_2.a_2.y, annotationOwner, c))).iterator()

    /**
     * Converts the owner's match through h first, and falls back to z5.c_2.a.a when there is no
     * match or h returns null.
     */
    override fun l(fqName: O5.c_2): q5.c_2? {
        val annotation = annotationOwner.l(fqName)
        if (annotation != null) {
            h.invoke(annotation)?.let { return it }
        }

        return z5.c_2.a.a(fqName, annotationOwner, c)
    }
}
