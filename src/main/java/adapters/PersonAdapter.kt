/*
 * Shows directory search results in reused RecyclerView rows, each with the person's first name
 * over their first title. setItems replaces the list and redraws all rows. A tap passes only the
 * row's adapter position, so the listener must look the person up in the same list.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearRowBinding
import com.melnofen.android.central.unl.directory.models.Person

/** Tap on a directory result row, by its position. */
interface PersonClickListener {
    fun onPersonSelected(position: Int)
}

/** The directory results: one row per person, the name over the title. */
class PersonAdapter(
    private var people: List<Person?>,
    private val listener: PersonClickListener,
) : RecyclerView.Adapter<PersonAdapter.PersonViewHolder>() {

    class PersonViewHolder(val binding: LinearRowBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(list: List<Person?>) {
        people = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = people.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        val holder = PersonViewHolder(LinearRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // The position is read at tap time. NO_POSITION, from a row being removed or not yet
            // laid out, is ignored.
            if (position != RecyclerView.NO_POSITION) listener.onPersonSelected(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        val person = people[position]
        // A null entry, or a person with no names or no titles, sets empty text, so the previous
        // use's text never lingers.
        holder.binding.firstText.text = person?.names?.firstOrNull() ?: ""
        holder.binding.secondText.text = person?.titles?.firstOrNull() ?: ""
    }
}
