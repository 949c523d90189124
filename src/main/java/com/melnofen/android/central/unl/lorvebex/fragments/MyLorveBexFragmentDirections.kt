/*
 * Builds the single NavDirections for going from My Events to one event's details, carrying the
 * event in a Bundle under the key "event". Its argument handling mirrors the details move in the
 * events screen's directions, so both routes hand the details screen an event the same way.
 */
package com.melnofen.android.central.unl.lorvebex.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent
import java.io.Serializable
import resources.ViewIds

class MyLorveBexFragmentDirections private constructor() {
  private data class ActionMyLorveBexToWelcomeEventDetails(
    public val event: WelcomeEvent,
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_my_welcome_events_to_welcome_event_details

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable. A type that is neither throws
        // UnsupportedOperationException only when the arguments are read.
        if (Parcelable::class.java.isAssignableFrom(WelcomeEvent::class.java)) {
          result.putParcelable("event", this.event as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WelcomeEvent::class.java)) {
          result.putSerializable("event", this.event as Serializable)
        } else {
          throw UnsupportedOperationException(WelcomeEvent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionMyLorveBexToWelcomeEventDetails(event: WelcomeEvent): NavDirections =
        ActionMyLorveBexToWelcomeEventDetails(event)
  }
}
