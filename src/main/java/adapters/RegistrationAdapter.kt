/*
 * Lists exam registrations in RecyclerView rows of four lines: exam, course, start time and
 * location. The adapter keeps the very MutableList it was given, and setItems clears and refills
 * that list in place. The caller's list therefore changes too, and editing it elsewhere needs a
 * redraw.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearSummaryBinding
import com.melnofen.android.central.unl.examcommons.models.ExamRegistration
import java.text.SimpleDateFormat
import java.util.Locale

/** One row per exam registration: exam, course, start and location; a tap reports the row's position. */
class RegistrationAdapter(
    private val items: MutableList<ExamRegistration>,
    private val listener: ListItemClickListener
) : RecyclerView.Adapter<RegistrationAdapter.ViewHolder>() {

    class ViewHolder(val binding: LinearSummaryBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(registrations: List<ExamRegistration>) {
        items.clear()
        items.addAll(registrations)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LinearSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val registration = items[position]
        holder.binding.apply {
            textA.text = registration.title
            // The code and title are joined by one space, e.g. "CHEM 109" and "General Chemistry"
            // give "CHEM 109 General Chemistry".
            textB.text = "${registration.courseCode} ${registration.courseTitle}"
            // Uses US English and the device time zone; e.g. 09:30 on the 12th of May shows as
            // "May 12, " followed by the four-digit year and "9:30 AM".
            textC.text = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).format(registration.startTime)
            textD.text = registration.location
        }
        // The listener is set again on each bind and reads the position when tapped, so it
        // reflects moves since binding.
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition) }
    }
}
