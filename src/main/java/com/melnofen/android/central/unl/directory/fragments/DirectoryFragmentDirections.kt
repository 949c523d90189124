/*
 * Navigation directions from the directory screen to the person details screen. toPersonDetails
 * wraps a Person in a NavDirections that carries the actionDirectoryToPersonDetails action id and
 * builds its argument Bundle each time arguments is read.
 */
package com.melnofen.android.central.unl.directory.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnofen.android.central.unl.directory.models.Person
import java.io.Serializable

/**
 * With a private constructor, this type is only used through its companion factory.
 */
class DirectoryFragmentDirections private constructor() {
  private data class ActionDirectoryToPersonDetails(
    val person: Person
  ) : NavDirections {
    override val actionId: Int = com.melnofen.android.central.unl.R.id.actionDirectoryToPersonDetails

    override val arguments: Bundle get() {
      // A fresh Bundle on every read, so changes made to a returned Bundle don't carry over.
      val result = Bundle()
      // Stored under "person" for the details screen's arguments. Parcelable is tried before
      // Serializable. If Person is neither, reading arguments throws.
      if (Parcelable::class.java.isAssignableFrom(Person::class.java)) {
        result.putParcelable("person", this.person as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Person::class.java)) {
        result.putSerializable("person", this.person as Serializable)
      } else {
        throw UnsupportedOperationException(Person::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun toPersonDetails(person: Person): NavDirections = ActionDirectoryToPersonDetails(person)
  }
}
