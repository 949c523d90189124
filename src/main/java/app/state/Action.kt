/*
 * Nine singleton user actions, each a State that prints as its own name, such as Share.
 */
package app.state

sealed class Action : State(){

    object Click : Action()
    object Submit : Action()
    object Cancel : Action()
    object Refresh : Action()
    object Delete : Action()
    object Save : Action()
    object Open : Action()
    object Close : Action()
    object Share : Action()
}
