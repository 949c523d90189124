/*
 * Turns a Poll into JSON and back through Moshi, handing each field to a delegate adapter chosen
 * by the field's type. fromJson accepts keys in any order and skips unknown ones. It throws when a
 * non-null field holds an explicit JSON null, and it throws at the end when a required field never
 * appeared. A bit mask records whether questions, the only parameter with a default, was present;
 * that choice picks either the plain constructor or a reflective constructor that fills in the
 * default. toJson writes all thirteen keys in a fixed order.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class PollJsonAdapter(moshi: Moshi) : JsonAdapter<Poll>() {
  /**
   * selectName returns a key's position in this list, or -1 when the key is not in it, so the when
   * branches in fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", 
      "courseCode", "courseName", "creatorName", "status", "showAnswersOnQuestionComplete", 
      "showAnswersOnPollComplete", "totalQuestions", "answered", "completedAt", "questions")

  /**
   * This adapter serves both id and totalQuestions; likewise booleanAdapter serves all three
   * boolean fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val pollTypeAdapter: JsonAdapter<PollType> = moshi.adapter(PollType::class.java,
      emptySet(), "type")

  /**
   * This uses the same String lookup as stringAdapter but is typed nullable, and it serves
   * courseCode, courseName and creatorName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "courseCode")

  private val pollStatusAdapter: JsonAdapter<PollStatus> = moshi.adapter(PollStatus::class.java,
      emptySet(), "status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "showAnswersOnQuestionComplete")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "completedAt")

  private val questionListAdapter: JsonAdapter<List<Question>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Question::class.java), emptySet(),
      "questions")

  /**
   * Volatile makes a constructor stored by one thread visible to the others; if two threads race,
   * each simply does the lookup itself.
   */
  @Volatile
  private var constructorCache: Constructor<Poll>? = null

  override fun fromJson(reader: JsonReader): Poll {
    var id: Int? = null
    var name: String? = null
    var type: PollType? = null
    var courseCode: String? = null
    var courseName: String? = null
    var creatorName: String? = null
    var status: PollStatus? = null
    var showAnswersOnQuestionComplete: Boolean? = null
    var showAnswersOnPollComplete: Boolean? = null
    var totalQuestions: Int? = null
    var answered: Boolean? = null
    var completedAt: Date? = null
    var questions: List<Question>? = null
    // All bits start set; bit 12 (0x1000) stands for questions, the thirteenth parameter, and a
    // set bit means the default value should be used.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required field fails here with unexpectedNull, which is a
        // different error from a key that is missing entirely.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> type = pollTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // Nullable fields accept a JSON null without any error.
        3 -> courseCode = nullableStringAdapter.fromJson(reader)
        4 -> {
          courseName = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          creatorName = nullableStringAdapter.fromJson(reader)
        }
        6 -> status = pollStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        7 -> showAnswersOnQuestionComplete = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("showAnswersOnQuestionComplete",
            "showAnswersOnQuestionComplete", reader)
        8 -> showAnswersOnPollComplete = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("showAnswersOnPollComplete", "showAnswersOnPollComplete",
            reader)
        9 -> totalQuestions = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "totalQuestions", "totalQuestions", reader)
        10 -> answered = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answered",
            "answered", reader)
        11 -> {
          completedAt = nullableDateAdapter.fromJson(reader)
        }
        12 -> {
          questions = questionListAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit "questions": null
          // yields a null list rather than the default empty list.
          mask = mask and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // This skips the whole value, including nested objects and arrays, so unknown keys
          // cannot upset the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffefff only when questions appeared in the JSON; if it was absent, the
    // mask is still -1 and the else branch runs.
    if (mask == 0xffffefff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Poll(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          courseCode = courseCode,
          courseName = courseName,
          creatorName = creatorName,
          status = status ?: throw Util.missingProperty("status", "status", reader),
          showAnswersOnQuestionComplete = showAnswersOnQuestionComplete 
              ?: throw Util.missingProperty("showAnswersOnQuestionComplete",
              "showAnswersOnQuestionComplete", reader),
          showAnswersOnPollComplete = showAnswersOnPollComplete 
              ?: throw Util.missingProperty("showAnswersOnPollComplete",
              "showAnswersOnPollComplete", reader),
          totalQuestions = totalQuestions ?: throw Util.missingProperty("totalQuestions",
              "totalQuestions", reader),
          answered = answered ?: throw Util.missingProperty("answered", "answered", reader),
          completedAt = completedAt,
          questions = questions
          )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Poll> = this.constructorCache ?:
          Poll::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, PollType::class.java, String::class.java, String::class.java,
          String::class.java, PollStatus::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Date::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Caching the constructor means later calls skip the reflective lookup.
          this.constructorCache = it
        }
      // Besides the thirteen values, the constructor takes the mask, whose set bit makes it use
      // mutableListOf() for questions, and a trailing null for the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          courseCode,
          courseName,
          creatorName,
          status ?: throw Util.missingProperty("status", "status", reader),
          showAnswersOnQuestionComplete ?: throw Util.missingProperty(
              "showAnswersOnQuestionComplete", "showAnswersOnQuestionComplete", reader),
          showAnswersOnPollComplete ?: throw Util.missingProperty(
              "showAnswersOnPollComplete", "showAnswersOnPollComplete", reader),
          totalQuestions ?: throw Util.missingProperty("totalQuestions", "totalQuestions", reader),
          answered ?: throw Util.missingProperty("answered", "answered", reader),
          completedAt,
          questions,
          mask,
          null
          )
    }
  }

  /**
   * Null fields are passed on to the delegate adapters, so whether a null is written out or left
   * out depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Poll?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    pollTypeAdapter.toJson(writer, value.type)
    writer.name("courseCode")
    nullableStringAdapter.toJson(writer, value.courseCode)
    writer.name("courseName")
    nullableStringAdapter.toJson(writer, value.courseName)
    writer.name("creatorName")
    nullableStringAdapter.toJson(writer, value.creatorName)
    writer.name("status")
    pollStatusAdapter.toJson(writer, value.status)
    writer.name("showAnswersOnQuestionComplete")
    booleanAdapter.toJson(writer, value.showAnswersOnQuestionComplete)
    writer.name("showAnswersOnPollComplete")
    booleanAdapter.toJson(writer, value.showAnswersOnPollComplete)
    writer.name("totalQuestions")
    intAdapter.toJson(writer, value.totalQuestions)
    writer.name("answered")
    booleanAdapter.toJson(writer, value.answered)
    writer.name("completedAt")
    nullableDateAdapter.toJson(writer, value.completedAt)
    writer.name("questions")
    questionListAdapter.toJson(writer, value.questions)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity of 26 matches the result exactly: "GeneratedJsonAdapter(" has 21 characters,
    // "Poll" adds 4 and ")" adds 1.
    val stringBuilder = StringBuilder(26)
    stringBuilder.append("GeneratedJsonAdapter(").append("Poll").append(')')
    return stringBuilder.toString()
  }
}
