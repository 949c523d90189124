/*
 * Binds a list of notifications to rows, with the title in bold while readOn is null. Taps and
 * long presses are passed to the two callbacks as positions. Replacing the whole list redraws
 * every row.
 */
package com.melnofen.android.central.unl.notifications.fragments

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearRowBinding
import com.melnofen.android.central.unl.notifications.models.Notification

/**
 * One row per notification: its title (bold while unread) and body. A tap reports the row's
 * position to [onTap], a long press to [onLongPress].
 */
class NotificationsAdapter(
    private val onTap: (Int) -> Unit,
    private val onLongPress: (Int) -> Unit,
) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {
    /**
     * Setting a new list redraws every row with no diffing. Changes to a single row are signalled
     * by the caller.
     */
    var notifications: List<Notification> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(val binding: LinearRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = notifications.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LinearRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // Listeners are set once per holder and read bindingAdapterPosition at tap time, so they
        // stay correct after rows move. That position is -1 (NO_POSITION) while the holder is not
        // bound.
        holder.binding.root.setOnClickListener { onTap(holder.bindingAdapterPosition) }
        // Returning true consumes the long press, so no click follows it.
        holder.binding.root.setOnLongClickListener { onLongPress(holder.bindingAdapterPosition); true }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = notifications[position]
        holder.binding.firstText.text = notification.title
        // The typeface is set in both cases because holders are recycled. Otherwise a read row
        // reused for an unread one would keep the wrong style.
        holder.binding.firstText.setTypeface(null, if (notification.readOn == null) Typeface.BOLD else Typeface.NORMAL)
        holder.binding.secondText.text = notification.body
    }
}
