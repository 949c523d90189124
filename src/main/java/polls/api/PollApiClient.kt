/*
 * Calls the polling server's endpoints for polls and question answers through a JwtApiClient and
 * returns the replies as model objects parsed with Moshi. Each public suspend function builds an
 * HttpRequest with a JSON Accept header and runs it on Dispatchers.IO. It executes the request
 * with 1 as the second argument and hands the response body string to a private parser. Every
 * parser builds a new Moshi instance on each call. A null parse result becomes ApiParseException.
 * Other parser exceptions reach the caller unchanged, except in submitResponse.
 */
package polls.api

import auth.JwtApiClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.polls.models.ActiveQuestion
import com.melnofen.android.central.unl.polls.models.JoinPoll
import com.melnofen.android.central.unl.polls.models.Poll
import com.melnofen.android.central.unl.polls.models.QuestionResponse
import com.melnofen.android.central.unl.polls.models.QuestionResponseSubmission
import com.melnofen.android.central.unl.polls.models.QuestionType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import errors.ApiParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class PollApiClient(
  private val client: JwtApiClient
) : PollApi {
  override suspend fun getPoll(id: Int): Poll = withContext(Dispatchers.IO) {
    val headers = hashMapOf("Accept" to "application/json")
    val request = HttpRequest("https://polling.university.example", "/api/polls/$id", HttpMethod.GET, null, headers)
    val json = client.execute(request, 1)
    parsePoll(json)
  }

  override suspend fun checkPoll(id: Int): ActiveQuestion = withContext(Dispatchers.IO) {
    val headers = hashMapOf("Accept" to "application/json")
    val request = HttpRequest("https://polling.university.example", "/api/polls/$id/check", HttpMethod.GET, null, headers)
    val json = client.execute(request, 1)

    parseActiveQuestion(json)
  }

  /**
   * The path takes both values, so for example poll 4 with order 2 posts to
   * /api/polls/4/question/2/answer.
   */
  override suspend fun submitResponse(pollId: Int, questionOrder: Int, response: QuestionResponse): QuestionResponse = withContext(Dispatchers.IO) {
    val submission = QuestionResponseSubmission(response)
    val headers = hashMapOf("Accept" to "application/json")
    val request = HttpRequest(
      "https://polling.university.example",
      "/api/polls/$pollId/question/$questionOrder/answer",
      HttpMethod.POST,
      null,
      headers
    )
    val moshi = Moshi.Builder()
      .add(KotlinJsonAdapterFactory())
      .build()
    val jsonAdapter = moshi.adapter(QuestionResponseSubmission::class.java)
    // The request is built with null parameters, and the serialized submission wrapper, not the
    // bare response, is then assigned as its body.
    request.body = jsonAdapter.toJson(submission)
    val json = client.execute(request, 1)
    // Any exception from parsing, such as a malformed body, is rethrown as ApiParseException. The
    // other endpoints pass parser exceptions through as they are.
    return@withContext try {
      parseQuestionResponse(json)
    } catch (parse: Exception) {
      throw ApiParseException()
    }
  }

  override suspend fun joinPoll(accessCode: String): JoinPoll = withContext(Dispatchers.IO) {
    val headers = hashMapOf("Accept" to "application/json")
    // The access code goes in the request parameters rather than in a JSON body.
    val parameters = hashMapOf("access_code" to accessCode)
    val request = HttpRequest("https://polling.university.example", "/api/polls/join", HttpMethod.POST, parameters, headers)
    val json = client.execute(request, 1)
    parseJoinPoll(json)
  }

  override suspend fun listPolls(): List<Poll> = withContext(Dispatchers.IO) {
    val headers = hashMapOf("Accept" to "application/json")
    val request = HttpRequest("https://polling.university.example", "/api/polls", HttpMethod.GET, null, headers)
    val json = client.execute(request, 1)
    parsePolls(json)
  }

  /**
   * This parser and the join and response parsers use only the reflective Kotlin factory, with no
   * enum fallback or date adapter, unlike the poll parsers below.
   */
  private fun parseActiveQuestion(json: String): ActiveQuestion {
    val moshi = Moshi.Builder()
      .add(KotlinJsonAdapterFactory())
      .build()
    val jsonAdapter = moshi.adapter(ActiveQuestion::class.java)
    return jsonAdapter.fromJson(json) ?: throw ApiParseException()
  }

  private fun parseJoinPoll(json: String): JoinPoll {
    val moshi = Moshi.Builder()
      .add(KotlinJsonAdapterFactory())
      .build()
    val jsonAdapter = moshi.adapter(JoinPoll::class.java)
    return jsonAdapter.fromJson(json) ?: throw ApiParseException()
  }

  private fun parsePoll(json: String): Poll {
    // The enum adapter maps unrecognized question type strings to QuestionType.unknown instead of
    // failing the whole poll.
    val moshi = Moshi.Builder()
      .add(QuestionType::class.java, EnumJsonAdapter.create(QuestionType::class.java).withUnknownFallback(QuestionType.unknown))
      .add(KotlinJsonAdapterFactory())
      .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
      .build()

    val jsonAdapter = moshi.adapter(Poll::class.java)
    return jsonAdapter.fromJson(json) ?: throw ApiParseException()
  }

  private fun parsePolls(json: String): List<Poll> {
    val moshi = Moshi.Builder()
      .add(QuestionType::class.java, EnumJsonAdapter.create(QuestionType::class.java).withUnknownFallback(QuestionType.unknown))
      .add(KotlinJsonAdapterFactory())
      .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
      .build()
    // The parameterized List<Poll> type keeps the element type, so each array item is decoded as a
    // Poll with the same adapters as parsePoll.
    val type = Types.newParameterizedType(List::class.java, Poll::class.java)
    val jsonAdapter = moshi.adapter<List<Poll>>(type)
    return jsonAdapter.fromJson(json) ?: throw ApiParseException()
  }

  private fun parseQuestionResponse(json: String): QuestionResponse {
    val moshi = Moshi.Builder()
      .add(KotlinJsonAdapterFactory())
      .build()
    val jsonAdapter = moshi.adapter(QuestionResponse::class.java)
    return jsonAdapter.fromJson(json) ?: throw ApiParseException()
  }
}
