/*
 * Builds the polls tab on a shared list layout, hiding the parts it does not use. Its buttons and
 * toolbar items are wired to PollsViewModel's status, filter and sort setters through
 * single-choice dialogs. The view model's live data then drives the list, the status button's
 * label, the refresh spinner, the update notice, error dialogs and the join result. Polls are
 * loaded only when signed in: on resume, or when sign-in finishes while the screen is resumed. The
 * binding is held only between onCreateView and onDestroyView.
 */
package com.melnofen.android.central.unl.polls.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ButtonListBinding
import app.binding.ButtonRowBinding
import app.polls.viewmodel.PollsViewModel
import app.polls.viewmodel.PollsViewModel.PollFilter
import app.polls.viewmodel.PollsViewModel.SortOrder
import app.polls.viewmodel.PollsViewModel.SortType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melnofen.android.central.unl.polls.models.PollStatus
import common.ErrorDialogHost
import polls.ui.PollClickListener
import polls.ui.PollListAdapter
import com.melnofen.android.central.unl.R
import ui.loginprompt.LoginRequiredFragment

/**
 * The polls tab: the signed-in user's polls by status (open, in progress, complete, closed), with
 * the answered filter and the sort kept by [PollsViewModel], joining a poll by its access code,
 * and the notice when the app is below the polls service's minimum version. A tap opens the poll.
 */
class PollsFragment : LoginRequiredFragment(), PollClickListener, ErrorDialogHost {
    override val viewModel: PollsViewModel by viewModels()
    override val destinationId = R.id.finishedFragment

    private var binding: ButtonListBinding? = null
    /**
     * The list starts empty and is filled from getVisiblePolls. Taps on a poll come back through
     * onPollClick.
     */
    private val adapter = PollListAdapter(mutableListOf<Any>(), this)

    /**
     * Each label is paired with its value. choose shows the labels and hands back the value, and
     * the status button finds its text by matching the value back to its label.
     */
    private val statuses = listOf(
        "Open" to PollStatus.open,
        "In Progress" to PollStatus.inProgress,
        "Complete" to PollStatus.complete,
        "Closed" to PollStatus.closed
    )
    private val filters = listOf("All" to PollFilter.ALL, "Answered" to PollFilter.ANSWERED, "Unanswered" to PollFilter.UNANSWERED)
    /**
     * Each sort label maps to a type and order pair, so one pick sets both.
     */
    private val sorts = listOf(
        "Name, A to Z" to (SortType.NAME to SortOrder.ASC),
        "Name, Z to A" to (SortType.NAME to SortOrder.DESC),
        "Completed, oldest first" to (SortType.COMPLETED to SortOrder.ASC),
        "Completed, newest first" to (SortType.COMPLETED to SortOrder.DESC),
        "Course, A to Z" to (SortType.COURSE to SortOrder.ASC),
        "Course, Z to A" to (SortType.COURSE to SortOrder.DESC)
    )

    override fun createBinding(): ButtonRowBinding = binding!!.header

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ButtonListBinding.inflate(inflater, container, false)
        binding = b
        // the layout's other bar, buttons and list are Welcome Week's
        listOf(R.id.includedItem, R.id.listButtonsLayout, R.id.listRecycler).forEach { b.root.findViewById<View>(it).visibility = View.GONE }
        b.footer.toolbar.title = "Polls"
        b.list.adapter = adapter
        b.list.layoutManager = LinearLayoutManager(context)
        b.searchBar.container.visibility = View.GONE
        b.iconButton.visibility = View.GONE
        b.subtitleText.visibility = View.GONE
        b.titleText.text = "An update is required to use polls. Please update the app."
        b.primaryButton.text = "Join Poll"
        b.primaryButton.setOnClickListener { askAccessCode() }
        // The current status is passed so that its row is checked when the dialog opens.
        b.secondaryButton.setOnClickListener { choose("Status", statuses, viewModel.getStatus().value) { viewModel.setStatus(it) } }
        // These menu items are added in code to the footer toolbar. The listener returns true to
        // mark the click as handled.
        b.footer.toolbar.menu.add("Filter").setShowAsActionFlags(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener { choose("Filter", filters, viewModel.getFilter().value) { viewModel.setFilter(it) }; true }
        b.footer.toolbar.menu.add("Sort").setShowAsActionFlags(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener {
                // The current selection is matched as a type and order pair. For example, NAME
                // with DESC checks "Name, Z to A". If either value is null, no pair matches and no
                // row is checked.
                choose("Sort", sorts, viewModel.getSortType().value to viewModel.getSortOrder().value) {
                    viewModel.setSortType(it.first)
                    viewModel.setSortOrder(it.second)
                }
                true
            }
        // A pull calls only checkMinVersion, not onResume.
        b.refreshLayout.setOnRefreshListener { viewModel.checkMinVersion() }
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoginPrompt()
        val b = binding!!
        viewModel.getVisiblePolls().observe(viewLifecycleOwner) { adapter.updatePolls(it) }
        viewModel.getStatus().observe(viewLifecycleOwner) { status ->
            b.secondaryButton.text = statuses.first { it.second == status }.first
        }
        viewModel.getLoading().observe(viewLifecycleOwner) { b.refreshLayout.isRefreshing = it }
        // The update notice is visible exactly while the minimum version is not met.
        viewModel.getMeetsMinVersion().observe(viewLifecycleOwner) { b.titleText.visibility = if (it) View.GONE else View.VISIBLE }
        viewModel.getError().observe(viewLifecycleOwner) { failure ->
            failure?.value?.let { showErrorDialog(it, requireContext()) }
        }
        // A null status is ignored. Open is reported as joined, closed as closed, and every other
        // status as unable to join.
        viewModel.getJoinStatus().observe(viewLifecycleOwner) { status ->
            val message = when (status ?: return@observe) {
                PollStatus.open -> "You joined the poll."
                PollStatus.closed -> "This poll is closed."
                else -> "Unable to join this poll."
            }
            MaterialAlertDialogBuilder(requireContext()).setTitle("Join Poll").setMessage(message)
                .setPositiveButton("OK", null).show()
        }
        // Signing in finishes after the screen resumes (the browser's return): the polls load then.
        viewModel.loginState.observe(viewLifecycleOwner) { if (it && isResumed) viewModel.onResume() }
    }

    override fun onResume() {
        super.onResume()
        // If loginState is null or false, nothing loads here.
        if (viewModel.loginState.value == true) viewModel.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPollClick(i: Int) {
        // A position with no poll does nothing. Otherwise the poll itself is passed as the
        // navigation argument.
        val poll = viewModel.getPoll(i) ?: return
        findNavController().navigate(QuestionsFragmentDirections.actionPollsToQuestions(poll))
    }

    private fun askAccessCode() {
        // The code is trimmed before joining, so "  ABC " is sent as "ABC". An empty code is still
        // sent.
        val input = EditText(requireContext()).apply { hint = "Access code" }
        MaterialAlertDialogBuilder(requireContext()).setTitle("Join Poll").setView(input)
            .setPositiveButton("Join") { _, _ -> viewModel.joinPoll(input.text.toString().trim()) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /** A list of [choices] to pick one from, the [current] one checked. */
    private fun <T> choose(title: String, choices: List<Pair<String, T>>, current: Any?, pick: (T) -> Unit) {
        MaterialAlertDialogBuilder(requireContext()).setTitle(title)
            .setSingleChoiceItems(choices.map { it.first }.toTypedArray(), choices.indexOfFirst { it.second == current }) { dialog, which ->
                pick(choices[which].second)
                // The dialog closes on the first pick, so it needs no confirm button.
                dialog.dismiss()
            }
            .show()
    }
}
