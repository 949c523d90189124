/*
 * Shows a poll's questions in a list to a logged-in user, and opens the detail screen for any
 * question that is not closed. onCreate takes the poll from the navigation arguments. onCreateView
 * inflates the page and sets up the toolbar, the instructor-led label and an empty adapter.
 * onViewCreated attaches observers to the PollViewModel shared across the nested graph and then
 * hands it the poll's id, type and status. Polling runs only between onResume and onPause. A false
 * login state or a closed poll pops back to finishedFragment.
 */
package com.melnofen.android.central.unl.polls.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import navargs.QuestionsFragmentArgs

import ui.loginprompt.LoginRequiredFragment

import polls.ui.QuestionClickListener
import polls.ui.QuestionListAdapter

import app.binding.ButtonRowBinding
import app.binding.RecyclerPageBinding

import app.polls.viewmodel.PollViewModel

import com.melnofen.android.central.unl.polls.models.Poll
import com.melnofen.android.central.unl.polls.models.PollType
import com.melnofen.android.central.unl.polls.models.QuestionStatus

import com.melnofen.android.central.unl.R

import common.ErrorDialogHost

import extensions.resolveColor

class QuestionsFragment : LoginRequiredFragment(), QuestionClickListener, ErrorDialogHost {

    /**
     * Scoped to the poll's nested graph, so the same view model instance is shared by every
     * destination in that graph.
     */
    override val viewModel: PollViewModel by navGraphViewModels(R.id.fourthTabNestedGraph)

    override val destinationId = R.id.questionsFragment

    private val args: QuestionsFragmentArgs by navArgs()
    /**
     * Set in onCreate, which runs before onCreateView reads it in setupViews.
     */
    private lateinit var poll: Poll
    private var questionsAdapter: QuestionListAdapter? = null
    private var _binding: RecyclerPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !!.
     */
    private val binding: RecyclerPageBinding get() = _binding!!
    /**
     * Binds the page header as a button row, so it only works while the view binding exists.
     */
    override fun createBinding(): ButtonRowBinding {
        return ButtonRowBinding.bind(binding.header.root)
    }

    /**
     * Stays false until the first status emission arrives. It is not reset in onDestroyView, so
     * after the view is recreated even the first emission calls start().
     */
    private var resumed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        poll = args.poll
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RecyclerPageBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    private fun setupViews() {
        with(binding.footer.toolbar) {
            title = poll.name
            setNavigationIcon(R.drawable.arrow_back_black_24dp)
            setNavigationIconTint(resolveColor(R.color.dark_text_primary))
            setNavigationOnClickListener { navigateUp(it) }
        }
        // Only instructor-led polls show the notice. Other polls set the label to GONE, so it
        // takes up no space.
        if (poll.type == PollType.instructorLed)
            binding.instructorLedLabel.text = "THIS IS AN INSTRUCTOR-LED POLL - QUESTIONS ARE ACTIVATED ONE AT A TIME."
        else
            binding.instructorLedLabel.visibility = View.GONE
        // The adapter starts with an empty list, and questions arrive later through
        // observeQuestions.
        questionsAdapter = QuestionListAdapter(poll.type, poll.status, mutableListOf<Any>(), this)
        with(binding.list) {
            adapter = questionsAdapter
            layoutManager = LinearLayoutManager(this@QuestionsFragment.context)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoginPrompt()
        observeQuestions()
        observeErrors()
        observeLoginState()
        observeFinished()
        observePollStatus()
        // Called last, after every observer is attached.
        viewModel.setPoll(poll.id, poll.type, poll.status)
    }

    private fun navigateUp(view: View) {
        findNavController().navigateUp()
    }

    /**
     * Polling stops whenever the fragment is not in the foreground and restarts in onResume.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startPolling()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onQuestionClick(position: Int) {
        // The position indexes the view model's question list. A null result does nothing, and a
        // closed question is never opened.
        viewModel.getQuestionAt(position)?.also {
            if (it.status != QuestionStatus.closed) {
                val action = PollQuestionsDirections.actionToPollQuestionDetails(it)
                findNavController().navigate(action)
            }
        }
    }

    private fun observeErrors() {
        // Only a non-null error is shown, so a state without an error leaves the screen alone.
        viewModel.errorState.observe(viewLifecycleOwner) {
            it?.error?.apply {
                showErrorDialog(this, requireContext())
            }
        }
    }

    private fun observeLoginState() {
        // True subscribes to the question list again; false leaves the poll.
        viewModel.loginState.observe(viewLifecycleOwner) {
            if (it)
                observeQuestions()
            else {
                // Pops every destination above finishedFragment and keeps finishedFragment itself
                // on the stack, because inclusive is false.
                findNavController().popBackStack(R.id.finishedFragment, false)
            }
        }
    }

    private fun observeFinished() {
        viewModel.pollClosedState.observe(viewLifecycleOwner) {
            if (it) {
                findNavController().popBackStack(R.id.finishedFragment, false)
            }
        }
    }

    private fun observePollStatus() {
        // The first status update only arms the flag; later ones restart the view model
        viewModel.statusLiveData.observe(viewLifecycleOwner) {
            // For emissions A then B, A only sets the flag and B calls start().
            if (resumed) {
                viewModel.start()
            } else {
                resumed = true
            }
        }
    }

    private fun observeQuestions() {
        viewModel.questionsLiveData.observe(viewLifecycleOwner) { questions ->
            val status = viewModel.pollLiveData.value?.status ?: return@observe
            questionsAdapter?.updateQuestions(status, questions)
        }
    }

    companion object
}

/** The label above the questions that says the poll is instructor-led: the page's title text. */
private val RecyclerPageBinding.instructorLedLabel get() = titleText
