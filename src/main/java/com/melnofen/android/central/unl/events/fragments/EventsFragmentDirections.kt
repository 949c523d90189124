/*
 * Builds the navigation action from the events list to event details and packs the Event into a
 * Bundle under the key "event". The private constructor leaves actionToEventDetails as the only
 * way to obtain the action.
 */
package com.melnofen.android.central.unl.events.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnofen.android.central.unl.events.models.Event
import java.io.Serializable
import res.ViewIds

public abstract class EventsFragmentDirections private constructor() {
  private data class ActionEventsToEventDetails(
    private val event: Event,
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_events_to_eventDetails

    /**
     * A new Bundle is built on every read of arguments.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so an Event that implements both interfaces is stored as
        // Parcelable. If it implements neither, every read throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(Event::class.java)) {
          result.putParcelable("event", this.event as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Event::class.java)) {
          result.putSerializable("event", this.event as Serializable)
        } else {
          throw UnsupportedOperationException(Event::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionToEventDetails(event: Event): NavDirections =
        ActionEventsToEventDetails(event)
  }
}
