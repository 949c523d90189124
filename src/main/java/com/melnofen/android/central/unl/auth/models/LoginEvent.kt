package com.melnofen.android.central.unl.auth.models

/**
 * Event carrying the logged-in [user].
 */
class LoginEvent(val user: User)
