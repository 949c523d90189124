/*
 * Three singleton outcomes, each a State, printed as Success, Failure or Cancelled.
 */
package app.state

sealed class Result : State(){

    object Success : Result()
    object Failure : Result()
    object Cancelled : Result()

}
