/*
 * Converts Question to and from JSON with Moshi, delegating each field to an adapter built once in
 * the constructor for that field's type. Reading fills one local per field, rejects JSON null for
 * non-null fields and any missing required field, and records in a bitmask whether "options"
 * appeared. If it did, the normal constructor is called; otherwise a constructor found by
 * reflection, looked up once and cached, applies the Kotlin default for options. Writing emits the
 * fields in a fixed order.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuestionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Question>() {
  /**
   * selectName returns a name's index in this list, which the when branches in fromJson use, so
   * reordering names here requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "text", "type", "order",
      "status", "response", "correctAnswer", "metadata", "isLocked", "options")

  /**
   * This Int adapter serves both id and order.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val questionTypeAdapter: JsonAdapter<QuestionType> = moshi.adapter(QuestionType::class.java,
      emptySet(), "type")

  private val questionStatusAdapter: JsonAdapter<QuestionStatus>
      = moshi.adapter(QuestionStatus::class.java, emptySet(), "status")

  private val questionResponseAdapter: JsonAdapter<QuestionResponse?>
      = moshi.adapter(QuestionResponse::class.java, emptySet(), "response")

  private val correctAnswerAdapter: JsonAdapter<QuestionCorrectAnswer?> =
      moshi.adapter(QuestionCorrectAnswer::class.java, emptySet(), "correctAnswer")

  private val metadataAdapter: JsonAdapter<QuestionMetadata?> =
      moshi.adapter(QuestionMetadata::class.java, emptySet(), "metadata")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isLocked")

  /**
   * Built from the parameterized type List<Option>, since a plain class token would lose the
   * element type.
   */
  private val optionsListAdapter: JsonAdapter<List<Option>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Option::class.java), emptySet(),
          "options")

  /**
   * Caches the defaults constructor; Volatile makes a lookup done on one thread visible to others,
   * and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Question>? = null

  override fun fromJson(reader: JsonReader): Question {
    var id: Int? = null
    var text: String? = null
    var type: QuestionType? = null
    var order: Int? = null
    var status: QuestionStatus? = null
    var response: QuestionResponse? = null
    var correctAnswer: QuestionCorrectAnswer? = null
    var metadata: QuestionMetadata? = null
    var isLocked: Boolean? = null
    var options: List<Option>? = null
    // A set bit asks the constructor to use that parameter's default; it starts as all ones, and
    // only bit 9 (options) is ever cleared, giving -513.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // The ?: throw rejects an explicit JSON null for a non-null field; an absent field is
          // caught after the loop instead.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        }
        2 -> {
          type =
              questionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        3 -> {
          order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
        }
        4 -> {
          status =
              questionStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        5 -> {
          // Nullable fields accept JSON null and stay null when absent.
          response = questionResponseAdapter.fromJson(reader)
        }
        6 -> {
          correctAnswer = correctAnswerAdapter.fromJson(reader)
        }
        7 -> {
          metadata = metadataAdapter.fromJson(reader)
        }
        8 -> {
          isLocked =
              booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLocked", "isLocked",
              reader)
        }
        9 -> {
          // An explicit JSON null still clears the bit, so options becomes null rather than the
          // empty default.
          options = optionsListAdapter.fromJson(reader)
          // Clear bit 9: "options" was present, so its default value is not used.
          mask0 = mask0 and -513
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals -513 exactly when options was read, so every parameter has a value and the plain
    // constructor applies.
    if (mask0 == -513) {
      return Question(
          id = id
              ?: throw Util.missingProperty("id", "id", reader),
          text = text
              ?: throw Util.missingProperty("text", "text", reader),
          type = type
              ?: throw Util.missingProperty("type", "type", reader),
          order = order
              ?: throw Util.missingProperty("order", "order", reader),
          status = status
              ?: throw Util.missingProperty("status", "status", reader),
          response = response,
          correctAnswer = correctAnswer,
          metadata = metadata,
          isLocked = isLocked
              ?: throw Util.missingProperty("isLocked", "isLocked", reader),
          options = options
      )
    } else {
      // Use the synthetic defaults constructor so missing "options" gets its default value.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Question::class.java.getDeclaredConstructor(
          Int::class.java,
          String::class.java,
          QuestionType::class.java,
          Int::class.java,
          QuestionStatus::class.java,
          QuestionResponse::class.java,
          QuestionCorrectAnswer::class.java,
          QuestionMetadata::class.java,
          Boolean::class.java,
          List::class.java,
          Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0, whose set bits request defaults
      // (only options declares one, so it gets mutableListOf()), then a null marker; required
      // fields are still checked here, since the mask covers only options.
      return localConstructor.newInstance(
          if (id == null) {
            throw Util.missingProperty("id", "id", reader)
          } else {
            id
          },
          if (text == null) {
            throw Util.missingProperty("text", "text", reader)
          } else {
            text
          },
          if (type == null) {
            throw Util.missingProperty("type", "type", reader)
          } else {
            type
          },
          if (order == null) {
            throw Util.missingProperty("order", "order", reader)
          } else {
            order
          },
          if (status == null) {
            throw Util.missingProperty("status", "status", reader)
          } else {
            status
          },
          response,
          correctAnswer,
          metadata,
          if (isLocked == null) {
            throw Util.missingProperty("isLocked", "isLocked", reader)
          } else {
            isLocked
          },
          options,
          mask0,
          null
      )
    }
  }

  /**
   * A null Question is an error here instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Question?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("type")
    questionTypeAdapter.toJson(writer, value_.type)
    writer.name("order")
    intAdapter.toJson(writer, value_.order)
    writer.name("status")
    questionStatusAdapter.toJson(writer, value_.status)
    // Nullable fields go to their adapters even when null, so whether the name appears depends on
    // the writer's null handling.
    writer.name("response")
    questionResponseAdapter.toJson(writer, value_.response)
    writer.name("correctAnswer")
    correctAnswerAdapter.toJson(writer, value_.correctAnswer)
    writer.name("metadata")
    metadataAdapter.toJson(writer, value_.metadata)
    writer.name("isLocked")
    booleanAdapter.toJson(writer, value_.isLocked)
    writer.name("options")
    optionsListAdapter.toJson(writer, value_.options)
    writer.endObject()
  }

  /**
   * Returns a fixed label naming the adapted type; the 30 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Question").append(')')
    }
}
