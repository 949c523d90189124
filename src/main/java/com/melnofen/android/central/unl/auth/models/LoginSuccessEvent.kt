/*
 * Declares a memberless class whose instances carry no data beyond their type.
 */
package com.melnofen.android.central.unl.auth.models

class LoginSuccessEvent
