/*
 * Pending state with one singleton, Ready, which prints as Ready.
 */
package app.state

sealed class Pending :State() {

    object Ready : Pending()

}
