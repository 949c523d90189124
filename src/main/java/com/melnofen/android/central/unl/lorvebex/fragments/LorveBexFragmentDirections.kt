/*
 * Builds NavDirections for the three moves out of the events screen: to My Events, to one event's
 * details and to the tag filter. Each private data class pairs a navigation action id with the
 * arguments it carries. The companion's factories expose these classes only as NavDirections. The
 * arguments Bundle is built anew from the current fields on every read, under fixed keys that the
 * destination must read back by the same names.
 */
package com.melnofen.android.central.unl.lorvebex.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEventTag
import java.io.Serializable
import resources.ViewIds

/**
 * With a private constructor the class is never instantiated; callers use only the companion
 * factories.
 */
class LorveBexFragmentDirections private constructor() {
  private data class ActionLorveBexToMyLorveBex(
    public val events: Array<WelcomeEvent>,
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_welcome_events_to_my_welcome_events

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The cast lets the event array be stored as a Parcelable array, so it depends on
        // WelcomeEvent being Parcelable at run time.
        result.putParcelableArray("events", this.events as Array<Parcelable>)
        return result
      }
  }

  private data class ActionLorveBexToWelcomeEventDetails(
    public val event: WelcomeEvent,
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_welcome_events_to_welcome_event_details

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The choice is made at run time: Parcelable is tried first, then Serializable. Any other
        // type throws when the arguments are read, not when the action is created.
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

  private data class ActionLorveBexToLorveBexFilter(
    public val tags: Array<WelcomeEventTag>,
    public val filteredTagIDs: IntArray,
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_welcome_events_to_welcome_events_filter

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putParcelableArray("tags", this.tags as Array<Parcelable>)
        // The chosen ids travel as a primitive int array alongside the tag objects, under their
        // own key.
        result.putIntArray("filteredTagIDs", this.filteredTagIDs)
        return result
      }
  }

  public companion object {
    public fun actionLorveBexToMyLorveBex(events: Array<WelcomeEvent>): NavDirections =
        ActionLorveBexToMyLorveBex(events)

    public fun actionLorveBexToWelcomeEventDetails(event: WelcomeEvent): NavDirections =
        ActionLorveBexToWelcomeEventDetails(event)

    public fun actionLorveBexToLorveBexFilter(
      tags: Array<WelcomeEventTag>,
      filteredTagIDs: IntArray,
    ): NavDirections = ActionLorveBexToLorveBexFilter(tags, filteredTagIDs)
  }
}
