package app.source

import java.io.Serializable

// Simple source of numbers
abstract class NumberSource {
    abstract fun current(): Int

    abstract fun adjust(value: Int): Int

    // Default instance that forwards every call to the platform implementation
    companion object Delegate : NumberSource(), Serializable {
        /**
         * Resolved once, when the companion is first initialized; every call below forwards to it.
         */
        private val instance: NumberSource = U4.b_2.a.b()

        override fun current(): Int {
            return instance.current()
        }

        override fun adjust(value: Int): Int {
            return instance.adjust(value)
        }
    }
}
