package com.melnofen.android.central.unl.auth.models

import android.net.Uri

/**
 * Event carrying the [uri] of an authentication redirect.
 */
class AuthRedirectEvent(val uri: Uri)
