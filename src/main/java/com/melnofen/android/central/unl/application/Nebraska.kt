/*
 * Captures the application context at startup into a static property; reading it before onCreate
 * runs throws.
 */
package com.melnofen.android.central.unl.application

import android.app.Application
import android.content.Context

class Nebraska : Application() {

    companion object {
        lateinit var appContext: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }
}
