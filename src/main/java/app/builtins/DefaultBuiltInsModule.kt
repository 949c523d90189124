/*
 * Builds the DefaultBuiltIns module, running initialize(false) at construction unless init is
 * false.
 */
package app.builtins

import module.ModuleName

/**
 * A self-initializing instance of the built-ins module
 */
public class DefaultBuiltInsModule(
    init: Boolean = true
) : BuiltInsModule(
    moduleName = ModuleName("DefaultBuiltIns")
) {

    companion object {
        @JvmStatic
        fun getDefaultInstance() = DefaultInstance
        /**
         * Built with the default init, so the shared instance comes already initialized.
         */
        private val DefaultInstance = DefaultBuiltInsModule()
    }

    init {
        if (init) initialize(false)
    }

}
