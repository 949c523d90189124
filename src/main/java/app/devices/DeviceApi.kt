package app.devices

/** This device's push registration on the device service. Implemented by [DeviceUnregistrar]. */
interface DeviceApi {
    /** Ends the device's registration, so the signed-out user's pushes stop. */
    suspend fun unregister()
}
