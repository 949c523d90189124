package com.melnofen.android.central.unl.incidentreporting.ui

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnofen.android.central.unl.incidentreporting.models.IncidentType
import common.IdValue

/** Told which row of a choice list was tapped, by its position in the list. */
interface ChoiceListener {
    fun onItemSelected(index: Int)
}

/**
 * A titled single-choice list: the title, then one row per entry. With [radio] each row has a
 * radio button and the chosen one stays checked ([selectedIndex] at first, -1 for none). A tap
 * reports the row's position in [items].
 */
open class ChoiceListAdapter<T : IdValue>(
    private val title: String,
    private var items: List<T>,
    private val radio: Boolean,
    private var selectedIndex: Int,
    private val onChoose: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = if (viewType == 1 && radio) RadioButton(context) else TextView(context)
        val dp = context.resources.displayMetrics.density
        view.setPadding((16 * dp).toInt(), (12 * dp).toInt(), (16 * dp).toInt(), (12 * dp).toInt())
        view.textSize = if (viewType == 0) 18f else 16f
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        if (position == 0) {
            view.text = title
            return
        }
        val index = position - 1
        view.text = items[index].value
        (view as? RadioButton)?.isChecked = index == selectedIndex
        view.setOnClickListener {
            val previous = selectedIndex
            selectedIndex = index
            if (radio) {
                notifyItemChanged(previous + 1)
                notifyItemChanged(position)
            }
            onChoose(index)
        }
    }

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }
}

class IncidentTypeAdapter(
    title: String,
    items: List<IncidentType>,
    radio: Boolean,
    selectedIndex: Int,
    onItemSelected: ChoiceListener,
) : ChoiceListAdapter<IncidentType>(title, items, radio, selectedIndex, onItemSelected::onItemSelected)
