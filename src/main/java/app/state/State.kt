/*
 * Root of the sealed state tree; each object prints and hashes by its simple class name.
 */
package app.state

sealed class State {

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun toString(): String = this::class.simpleName!!

    object Loaded : State()
    object Empty : State()

}
