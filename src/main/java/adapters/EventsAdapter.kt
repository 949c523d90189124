/*
 * Binds a list of events to reused RecyclerView rows, with the title on the first line and the
 * start time on the second, formatted in US English. submitList swaps in a whole new list and
 * redraws every row. A tap reports the row's current adapter position, so the listener must read
 * from the same list.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearRowBinding
import com.melnofen.android.central.unl.events.models.Event
import java.text.SimpleDateFormat
import java.util.Locale

/** Tap on an events list row, by its position. */
interface OnEventClickListener {
    fun onItemClick(position: Int)
}

/** The events list: one row per event, its title over its start day and time. */
class EventsAdapter(
    private var events: List<Event>,
    private val onEventClickListener: OnEventClickListener,
) : RecyclerView.Adapter<EventsAdapter.EventViewHolder>() {

    class EventViewHolder(val binding: LinearRowBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitList(list: List<Event>) {
        events = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val holder = EventViewHolder(LinearRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped, not when it was bound, so it follows
            // moves since then.
            val position = holder.bindingAdapterPosition
            // NO_POSITION comes from a row that is being removed or not yet laid out; such taps
            // are dropped.
            if (position != RecyclerView.NO_POSITION) onEventClickListener.onItemClick(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = events[position]
        holder.binding.firstText.text = event.title
        // The device's default time zone applies; e.g. a start at 14:05 on a Tuesday, the 4th of
        // March, shows as "Tue, Mar 4 · 2:05 PM".
        holder.binding.secondText.text = SimpleDateFormat("EEE, MMM d · h:mm a", Locale.US).format(event.start)
    }
}
