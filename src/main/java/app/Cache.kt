package app

import java.util.concurrent.ConcurrentHashMap

/** The signed-in user's data held in memory; cleared on logout. */
class Cache {
    private val entries = ConcurrentHashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: String): T? = entries[key] as T?

    fun put(key: String, value: Any) {
        entries[key] = value
    }

    fun clear() {
        entries.clear()
    }
}
