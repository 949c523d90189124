package app.devices

/** Registers this device's push token for the signed-in user. Implemented by [DeviceRegistrar]. */
interface DeviceRegistrationApi {
    suspend fun register()
}
