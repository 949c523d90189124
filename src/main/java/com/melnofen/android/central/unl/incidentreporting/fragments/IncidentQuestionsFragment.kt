/*
 * Shows the questions of the report's form and records the user's answers into the shared report.
 * On each resume it fetches the questions for the report's formId from the repository inside the
 * view's lifecycle scope. It then hands them, with the current answers, to the adapter. Answer
 * edits come back through onAnswerChanged and change the report's answer list in place, and
 * because the view model is scoped to the navigation graph those answers persist across the flow's
 * steps.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import adapters.AnswerListener
import adapters.QuestionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import common.ErrorDialogHost
import com.melnofen.android.central.unl.R
import app.ServiceLocator
import app.colors.ViewColors
import com.melnofen.android.central.unl.incidentreporting.models.Answer
import app.binding.RecyclerContentBinding
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import com.melnofen.android.central.unl.incidentreporting.viewmodel.IncidentReportViewModel

class IncidentQuestionsFragment: Fragment(),  AnswerListener, ErrorDialogHost {

    private var binding: RecyclerContentBinding? = null
    private val requireBinding get() = binding!!
    private var adapter: QuestionsAdapter? = null

    private val repository = ServiceLocator.incidentReportRepository
    private val viewModel: IncidentReportViewModel by navGraphViewModels(R.id.incident_reporting_graph)
    /**
     * Keeps the last fetched list, so an adapter built for a recreated view starts with it until
     * the fetch on resume finishes.
     */
    private var questions: List<Any> = ArrayList()

    private fun loadQuestions() {
        val id = viewModel.report.formId
        val answers = viewModel.report.answers
        // Launched in the view's lifecycle scope, so the fetch is cancelled when the view is
        // destroyed rather than touching a released binding.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                questions = repository.fetchQuestions(id)
                adapter?.refresh(questions, answers)
            } catch (e: Exception) {
                // Once cancelled with the view, neither that nor a failure after it is shown.
                ensureActive()
                showError(e, requireContext())
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = requireBinding.appBar.toolbar
        toolbar.apply {
            title = "Step 5 of 6"
            setNavigationIcon(R.drawable.ic_back2)
            setNavigationIconTint(ViewColors.getColor(this, R.color.incidentAccent))
            setNavigationOnClickListener { navigateBack(it) }
            inflateMenu(R.menu.help_menu)
            setOnMenuItemClickListener { onMenuItemClick(it) }
        }
        // The adapter receives the report's own answers list together with the questions known so
        // far, which is empty on first creation.
        adapter = QuestionsAdapter(questions, viewModel.report.answers, this)
        requireBinding.recyclerView.adapter = adapter
        requireBinding.recyclerView.layoutManager =
            LinearLayoutManager(context)
    }
    private fun navigateBack(view: View) {
        findNavController().navigateUp()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean = handleMenuItem(item)

    private fun handleMenuItem(item: MenuItem): Boolean {
        if (item.itemId == R.id.help) {
            findNavController().navigate(R.id.action_questions_to_help)
        }
        // Help and next are checked separately, and true is returned for any item.
        if (item.itemId == R.id.menu_next) findNavController().navigate(R.id.action_questions_to_attachments)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerContentBinding.inflate(inflater, container, false)
        val root = requireBinding.root
        setupToolbar()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Keeps at most one answer per question id. Non-empty text updates an existing answer in place
     * or appends a new Answer. Empty text removes an existing answer and is ignored when there is
     * none. E.g. typing "a" for question 7 adds Answer(7, "a"), and clearing it removes that entry
     * again.
     */
    override fun onAnswerChanged(questionId: Int, answerText: String) {
        val report = viewModel.report
        val existing = report.answers.firstOrNull { it.questionId == questionId }
        if (existing != null){
            if (answerText.isNotEmpty()){
                existing.text = answerText
            } else {
                report.answers.remove(existing)
            }
        } else {
            if (answerText.isNotEmpty()){
                report.answers.add(Answer(questionId, answerText))
            }
        }
    }

    /**
     * Fetches the questions again on every resume, so the list follows the report's current
     * formId.
     */
    override fun onResume() {
        super.onResume()
        loadQuestions()
    }
}
