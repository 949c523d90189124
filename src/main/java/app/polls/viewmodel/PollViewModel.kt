/*
 * Holds one poll's screen state. A Timer asks the server for the active question on a fixed
 * interval and reloads the whole poll only when that question changes. Each loaded poll is pushed
 * into pollLive, and switchMap turns it into the sorted question list and the status. applyPoll
 * then closes the screen or reconciles the selected question. setPoll must set pollId before
 * polling can target the right poll, and start() re-reads the interval from the loaded poll.
 */
package app.polls.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.melnofen.android.central.unl.polls.models.ActiveQuestion
import com.melnofen.android.central.unl.polls.models.Poll
import com.melnofen.android.central.unl.polls.models.PollStatus
import com.melnofen.android.central.unl.polls.models.PollType
import com.melnofen.android.central.unl.polls.models.Question
import com.melnofen.android.central.unl.polls.models.QuestionResponse
import com.melnofen.android.central.unl.polls.models.QuestionStatus
import com.melnofen.android.central.unl.polls.models.QuestionType
import app.ServiceLocator
import errors.ErrorEvent
import errors.ForbiddenException
import errors.UnauthorizedException
import java.util.Comparator
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import viewmodel.SubmitState

class PollViewModel : BaseViewModel() {

    private val repository = ServiceLocator.pollApi

    private val submitState = MutableLiveData<SubmitState>(SubmitState.IDLE)
    private val pollLive = MutableLiveData<Poll>()
    /**
     * Only updates while questionsLiveData has an active observer; applyPoll reads its value right
     * after setting pollLive and relies on that update.
     */
    private val questionsLive: LiveData<List<Question>> =
        pollLive.switchMap { poll -> mapQuestions(poll) }
    private val statusLive: LiveData<PollStatus?> =
        pollLive.switchMap { poll -> toStatus(poll) }
    private val activeQuestionLive = MutableLiveData<ActiveQuestion?>()
    private val selectedQuestionLive = MutableLiveData<Question?>()
    private val loadingLive = MutableLiveData(false)
    private val errorLive = MutableLiveData<ErrorEvent?>()
    private val pollClosedLive = MutableLiveData(false)

    val pollClosedState: LiveData<Boolean>
        get() = pollClosedLive
    val errorState: LiveData<ErrorEvent?>
        get() = errorLive
    val pollLiveData: LiveData<Poll>
        get() = pollLive

    val questionsLiveData: LiveData<List<Question>>
        get() = questionsLive

    val selectedQuestionLiveData: LiveData<Question?>
        get() = selectedQuestionLive

    val statusLiveData: LiveData<PollStatus?>
        get() = statusLive

    val loadingState: LiveData<Boolean>
        get() = loadingLive

    val submitStateLiveData: LiveData<SubmitState>
        get() = submitState

    /**
     * Returns null before any poll is mapped; a position outside the list throws instead of
     * returning null.
     */
    fun getQuestionAt(position: Int): Question? {
        return questionsLive.value?.get(position)
    }

    /**
     * Lets fetchActiveQuestion see that a previous fetch is still running, so timer ticks never
     * stack requests.
     */
    private var fetchJob: Job? = null
    private fun refreshPoll() {
        if (!connectivity.isConnected()) {
            pendingState.value = false
            loadingLive.value = false
            return
        }

        // A reload already in flight absorbs this call, so the loading flag also serves as the
        // lock against parallel loads.
        if (true == loadingLive.value) return
        loadingLive.value = true
        viewModelScope.launch {
            try {
                applyPoll(repository.getPoll(pollId))
            } catch (ex: Exception) {
                when (ex) {
                    is UnauthorizedException,
                    is ForbiddenException -> {
                        // Both auth failures are shown as a closed poll rather than as an error
                        // event.
                        pollClosedLive.value = true
                    }
                    else -> {
                        errorLive.value = ErrorEvent(ex)
                    }
                }
            } finally {
                loadingLive.value = false
            }
        }
    }

    /**
     * Drops questions of unknown type and sorts by order; a poll with null questions yields an
     * empty list, not null.
     */
    private fun mapQuestions(poll: Poll) : LiveData<List<Question>> {
        val active = poll.questions
            ?.filter { it.type != QuestionType.unknown }
            ?.sortedWith(QuestionOrderComparator())
            ?: listOf<Question>()
        return MutableLiveData(active)
    }

    private fun toStatus(poll: Poll): LiveData<PollStatus?> {
        return MutableLiveData<PollStatus?>(poll.status)
    }

    private fun fetchActiveQuestion() {
        if (!connectivity.isConnected()) return

        if (fetchJob?.isActive == true) return

        fetchJob = viewModelScope.launch {
            try {
                val active = repository.getActiveQuestion(pollId)
                // Equal to the last answer means nothing moved, so the full poll is not reloaded
                // on every tick.
                if (active == activeQuestionLive.value) return@launch
                activeQuestionLive.value = active

                refreshPoll()
            } catch (ex: Exception) {
                when (ex) {
                    is ForbiddenException -> {
                        pollClosedLive.value = true
                    }
                    else -> {
                        // Other errors are ignored
                    }
                }
            } finally {
                fetchJob = null
            }
        }
    }

    private var pollTimer: Timer? = null
    /**
     * Read only when the Timer is scheduled, so a new value takes effect after stopPolling and
     * startPolling.
     */
    private var pollIntervalMs: Long = 10000
    private var pollId: Int = 0

    private fun updatePollInterval() {
        val poll = pollLive.value ?: return
        // Example: an open instructor-led poll checks every 2000 ms, any other open poll every
        // 5000 ms, and anything else every 10000 ms.
        pollIntervalMs = when(poll.status) {
            PollStatus.open -> when(poll.type) {
                PollType.instructorLed -> 2000L
                else -> 5000L
            }
            else -> 10000L
        }
    }

    fun selectQuestion(question: Question) {
        selectedQuestionLive.value = question
    }

    fun clearSelectedQuestion() {
        selectedQuestionLive.value = null
    }

    fun start() {
        stopPolling()
        updatePollInterval()
        startPolling()
    }

    fun startPolling() {
        // Keeps one timer at most; the interval of a running timer is never changed here.
        if (null != pollTimer) return

        pollTimer = Timer().apply {
            // First run fires at once (delay 0), then repeats every pollIntervalMs.
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's own thread, so the fetch is moved to Main,
                    // where LiveData values may be set.
                    viewModelScope.launch(Dispatchers.Main) {
                        fetchActiveQuestion()
                    }
                }
            }, 0, pollIntervalMs)
        }
    }

    fun stopPolling() {
        pollTimer?.cancel()
        pollTimer = null
    }

    fun submitResponse(questionOrder: Int, questionResponse: QuestionResponse) {
        if (!connectivity.isConnected()) {
            pendingState.value = false
            return
        }

        submitState.value = SubmitState.SAVING
        viewModelScope.launch {
            try {
                repository.submitResponse(pollId, questionOrder, questionResponse)
                // Starts a reload in its own coroutine without waiting for it; SUCCESS is set
                // immediately after.
                refreshPoll()
                submitState.value = SubmitState.SUCCESS
                // Holds SUCCESS for two seconds before finally resets the state to IDLE.
                delay(2000)
            } catch (ex: Exception) {
                when (ex) {
                    is UnauthorizedException,
                    is ForbiddenException -> submitState.value = SubmitState.FORBIDDEN_ERROR
                    else -> {
                        submitState.value = SubmitState.ERROR
                    }
                }
                delay(2000)
            } finally {
                submitState.value = SubmitState.IDLE
            }
        }
    }

    override fun onVisibilityChanged() {
        super.onVisibilityChanged()
        // A hidden screen stops network checks; becoming visible again restarts them with the
        // current interval.
        if (false == visibleLive().value) {
            stopPolling()
            return
        }

        startPolling()
    }

    fun setPoll(id: Int, type: PollType, status: PollStatus) {
        pollId = id
        // With a timer already running, the call only changes pollId. For a status other than
        // open, the interval keeps its current value.
        if (null == pollTimer) {
            if (status == PollStatus.open) {
                pollIntervalMs = when(type) {
                    PollType.instructorLed -> 2000L
                    else -> 5000L
                }
            }
            startPolling()
        }
    }

    private fun applyPoll(poll: Poll) {
        pollLive.value = poll

        // A closed poll leaves the selection untouched and only raises the closed flag.
        if (pollLive.value?.status == PollStatus.closed) {
            pollClosedLive.value = true
            return
        } else {
            // Without a selection, there is nothing to reconcile.
            val selected = selectedQuestionLive.value ?: return
            val selectedId = selected.id

            val question: Question? =
                (if (pollLive.value?.type == PollType.instructorLed) {
                    val questions = questionsLive.value
                    if (pollLive.value?.status == PollStatus.open &&
                            questions != null) {
                        questions.firstOrNull { it.status == QuestionStatus.open }
                    } else {
                        null
                    }
                } else {
                    null
                }) ?: run {
                    val questions = questionsLive.value
                    questions
                        ?.firstOrNull { it.id == selectedId && (it.status != QuestionStatus.closed) }
                }
            if (null != question) {
                selectQuestion(question)
            } else {
                clearSelectedQuestion()
            }
        }
    }

    private class QuestionOrderComparator : Comparator<Question> {
        /**
         * Ascending by order; sortedWith is stable, so questions with equal order keep their
         * server order.
         */
        override fun compare(left: Question, right: Question): Int =
            compareValues(left.order, right.order)
    }
}
