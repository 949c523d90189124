/*
 * Holds the adapters for the incident report form. The place and affiliation lists reuse
 * ChoiceListAdapter and pass their listener's method as the selection callback, so a choice
 * arrives only as an index into the list given here. QuestionsAdapter builds each question row in
 * code and fills its field from the answer list. It sends every text change back with the
 * question's id; refresh replaces both lists and redraws all rows.
 */
package adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.melnofen.android.central.unl.incidentreporting.models.Affiliation
import com.melnofen.android.central.unl.incidentreporting.models.Answer
import com.melnofen.android.central.unl.incidentreporting.models.IncidentQuestion
import com.melnofen.android.central.unl.incidentreporting.models.Location
import com.melnofen.android.central.unl.incidentreporting.ui.ChoiceListAdapter

/** Told which place was chosen, by its position in the list of places. */
interface LocationListener {
    fun onLocationSelected(index: Int)
}

/** Told which affiliation was chosen, by its position in the list of affiliations. */
interface AffiliationListener {
    fun onAffiliationSelected(index: Int)
}

interface AnswerListener {
    /**
     * Called after each change to a field, with the field's whole current text rather than just
     * the change.
     */
    fun onAnswerChanged(questionId: Int, answerText: String)
}

class LocationAdapter(title: String, items: List<Location>, radio: Boolean, selectedIndex: Int, listener: LocationListener) :
    ChoiceListAdapter<Location>(title, items, radio, selectedIndex, listener::onLocationSelected)

class AffiliationAdapter(title: String, items: List<Affiliation>, radio: Boolean, selectedIndex: Int, listener: AffiliationListener) :
    ChoiceListAdapter<Affiliation>(title, items, radio, selectedIndex, listener::onAffiliationSelected)

/**
 * One row per question: its text and a field for the answer, filled from [answers]. Each edit is
 * passed to the listener with the question's id.
 */
class QuestionsAdapter(
    private var questions: List<Any>,
    private var answers: MutableList<Answer>,
    private val listener: AnswerListener,
) : RecyclerView.Adapter<QuestionsAdapter.Row>() {

    /**
     * Keeps direct references to the label and field made in onCreateViewHolder, since the row is
     * built in code with no inflated binding.
     */
    class Row(val label: TextView, val input: TextInputEditText, layout: LinearLayout) : RecyclerView.ViewHolder(layout) {
        /**
         * The watcher added at the last bind. The next bind of this recycled row removes it;
         * otherwise edits would also be reported under the previous question's id.
         */
        var watcher: TextWatcher? = null
    }

    fun refresh(questions: List<Any>, answers: MutableList<Answer>) {
        this.questions = questions
        this.answers = answers
        notifyDataSetChanged()
    }

    override fun getItemCount() = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val context = parent.context
        val dp = context.resources.displayMetrics.density
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is given in dp and converted by the screen density: 16 dp on the sides and 8
            // dp on top and bottom. At density 2.0 that is 32 and 16 pixels.
            setPadding((16 * dp).toInt(), (8 * dp).toInt(), (16 * dp).toInt(), (8 * dp).toInt())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val label = TextView(context).apply { textSize = 16f }
        val input = TextInputEditText(context)
        layout.addView(label)
        layout.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return Row(label, input, layout)
    }

    override fun onBindViewHolder(holder: Row, position: Int) {
        // Every item must be an IncidentQuestion; an item of any other type throws
        // ClassCastException here.
        val question = questions[position] as IncidentQuestion
        holder.label.text = question.questionText
        // The old watcher is removed before setText, so filling in the stored answer is not
        // reported back as an edit.
        holder.watcher?.let { holder.input.removeTextChangedListener(it) }
        // With no answer for this id, setText(null) clears the text left from the row's last use.
        // If there are duplicate answers, only the first is shown.
        holder.input.setText(answers.firstOrNull { it.questionId == question.id }?.text)
        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires on every change, so typing a word sends one call per keystroke.
            override fun afterTextChanged(s: Editable?) = listener.onAnswerChanged(question.id, s.toString())
        }.also { holder.input.addTextChangedListener(it) }
    }
}
