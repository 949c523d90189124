/*
 * Reaches the platform's dalvik.system.CloseGuard through reflection, so a caller can start
 * tracking a resource and later ask for a warning if it was never closed. create looks up the
 * class and its get, open and warnIfOpen methods once. open fetches a guard and opens it,
 * returning that guard or null, and tryWarnIfOpen passes the guard back to warnIfOpen. Any
 * reflection failure is swallowed and becomes null or false.
 */
package app.closeguard

import java.lang.reflect.Method

class CloseGuardWrapper(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?
) {

    fun open(closer: String): Any? {
        if (getMethod != null) {
            try {
                val guard = getMethod.invoke(null)
                // openMethod is non-null whenever getMethod is, because create assigns getMethod
                // only after all three lookups have succeeded.
                openMethod!!.invoke(guard, closer)
                return guard
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    fun tryWarnIfOpen(guard: Any?): Boolean {
        if (guard != null) {
            try {
                warnIfOpenMethod!!.invoke(guard)
                return true
            } catch (ignored: Exception) {
            }
        }
        return false
    }

    companion object {
        fun create(): CloseGuardWrapper {
            var getMethod: Method? = null
            var openMethod: Method?
            var warnIfOpenMethod: Method?
            try {
                val closeGuard = Class.forName("dalvik.system.CloseGuard")
                val get = closeGuard.getMethod("get")
                openMethod = closeGuard.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuard.getMethod("warnIfOpen")
                // Only keep the getter once every method was found
                getMethod = get
            } catch (ignored: Exception) {
                warnIfOpenMethod = null
                openMethod = null
            }

            return CloseGuardWrapper(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
