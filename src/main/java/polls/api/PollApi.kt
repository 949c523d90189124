package polls.api

import com.melnofen.android.central.unl.polls.models.ActiveQuestion
import com.melnofen.android.central.unl.polls.models.JoinPoll
import com.melnofen.android.central.unl.polls.models.Poll
import com.melnofen.android.central.unl.polls.models.QuestionResponse

/** The polls service. Implemented by [PollApiClient]; callers also name the list and the check by other names. */
interface PollApi {
    suspend fun getPoll(id: Int): Poll

    suspend fun checkPoll(id: Int): ActiveQuestion

    suspend fun submitResponse(pollId: Int, questionOrder: Int, response: QuestionResponse): QuestionResponse

    suspend fun joinPoll(accessCode: String): JoinPoll

    suspend fun listPolls(): List<Poll>

    suspend fun fetchPolls(): List<Poll> = listPolls()

    suspend fun getActiveQuestion(id: Int): ActiveQuestion = checkPoll(id)
}
