/*
 * Converts IncidentReport objects to and from JSON objects keyed by capitalized names such as
 * ReportTypeID and IndividualsInvolved. fromJson reads each value into a local variable and clears
 * one bit of mask0 for each key it sees, then uses the mask to choose how to build the result.
 * toJson writes all thirteen keys in a fixed order. Fields of the same type share one adapter
 * obtained from the Moshi instance, and the reflected constructor is looked up once and then
 * cached in constructorRef.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * A [JsonAdapter] for [IncidentReport]. When every property was read it invokes the
 * [IncidentReport] constructor directly, otherwise it invokes the synthetic default-arguments
 * constructor through reflection.
 */
class IncidentReportJsonAdapter(moshi: Moshi) : JsonAdapter<IncidentReport>() {
  /**
   * The order of the keys here sets the index that selectName returns. Position 0 must stay
   * ReportTypeID and position 12 must stay Answers, so that they match the branches in fromJson
   * and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ReportTypeID", "ReportAs",
      "FirstName", "LastName", "Phone", "Email", "IAmA", "IndividualsInvolved",
      "WhereIncidentOccurred", "OtherLocation", "DateOfIncident", "TimeOfIncident", "Answers")

  /**
   * The four Int fields share this adapter, and fromJson rejects a JSON null on any of them
   * instead of falling back to a default.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "reportTypeId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val reportedIndividualsAdapter: JsonAdapter<List<Individual>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Individual::class.java),
      emptySet(), "reportedIndividuals")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "date")

  private val answersAdapter: JsonAdapter<List<Answer>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Answer::class.java),
      emptySet(), "answers")

  /**
   * Holds the reflected default-arguments constructor after its first lookup. Volatile makes a
   * value cached by one thread visible to other threads, and if two threads race, both simply do
   * the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<IncidentReport>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("IncidentReport").append(')') }

  override fun fromJson(reader: JsonReader): IncidentReport {
    var reportTypeId: Int = 0
    var anonymous: Int = 0
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var email: String? = null
    var affiliation: Int = 0
    var reportedIndividuals: List<Individual>? = null
    var location: Int = 0
    var otherLocation: String? = null
    var date: Date? = null
    var time: String? = null
    var answers: List<Answer>? = null
    // Starts with every bit set, and each key read clears its own bit, from 0x1 for ReportTypeID
    // up to 0x1000 for Answers. A nullable field clears its bit even when its JSON value is null,
    // so an explicit null replaces the default rather than falling back to it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null for a non-null property throws, and the error names both the
            // Kotlin property and the JSON key.
            val refValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportTypeId",
                "ReportTypeID", reader)
            reportTypeId = refValue
            mask0 = mask0 and 0x000001.inv()
        }

        1 -> {
            val refValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anonymous",
                "ReportAs", reader)
            anonymous = refValue
            mask0 = mask0 and 0x000002.inv()
        }

        2 -> {
            firstName = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x000004.inv()
        }

        3 -> {
            lastName = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x000008.inv()
        }

        4 -> {
            phone = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x000010.inv()
        }

        5 -> {
            email = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x000020.inv()
        }

        6 -> {
            val refValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("affiliation",
                "IAmA", reader)
            affiliation = refValue
            mask0 = mask0 and 0x000040.inv()
        }

        7 -> {
            val refValue = reportedIndividualsAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("reportedIndividuals", "IndividualsInvolved", reader)
            reportedIndividuals = refValue
            mask0 = mask0 and 0x000080.inv()
        }

        8 -> {
            val refValue = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("location", "WhereIncidentOccurred", reader)
            location = refValue
            mask0 = mask0 and 0x000100.inv()
        }

        9 -> {
            otherLocation = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x000200.inv()
        }

        10 -> {
            val refValue = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                "DateOfIncident", reader)
            date = refValue
            mask0 = mask0 and 0x000400.inv()
        }

        11 -> {
            time = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x000800.inv()
        }

        12 -> {
            val refValue = answersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answers",
                "Answers", reader)
            answers = refValue
            mask0 = mask0 and 0x001000.inv()
        }

        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Unrecognized keys are consumed and ignored, so extra keys in the input do not make
            // parsing fail.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when all thirteen low bits were cleared, meaning every key appeared. For
    // example, if only TimeOfIncident was absent, bit 0x800 stays set and mask0 equals
    // 0x001fff.inv() plus 0x800. The test then fails, and the reflective branch runs so that the
    // constructor's default for time is used.
    if (mask0 == 0x001fff.inv()) {
      val localReportTypeId = reportTypeId
      val localAnonymous = anonymous
      val localAffiliation = affiliation
      val localLocation = location
      // The casts hold because reaching this branch means the lists and the date came from adapter
      // results that were already checked against null.
      @Suppress("UNCHECKED_CAST")
      return IncidentReport(
        localReportTypeId,
        localAnonymous,
        firstName,
        lastName,
        phone,
        email,
        localAffiliation,
        reportedIndividuals as MutableList<Individual>,
        localLocation,
        otherLocation,
        date as Date,
        time,
        answers as MutableList<Answer>
      )
    } else {
      // The parameter list is the thirteen property types, then the Int mask, then the marker
      // class. It must match IncidentReport's constructor exactly, or getDeclaredConstructor
      // throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: IncidentReport::class.java.getDeclaredConstructor(
          Int::class.java, Int::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.java,
          MutableList::class.java,
          Int::class.java, String::class.java, Date::class.java, String::class.java,
          MutableList::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which parameters to replace with their declared defaults, and
      // the values passed in those slots, such as 0 or null, are ignored. The trailing null fills
      // the marker parameter.
      return localConstructor.newInstance(
        reportTypeId,
        anonymous,
        firstName,
        lastName,
        phone,
        email,
        affiliation,
        reportedIndividuals,
        location,
        otherLocation,
        date,
        time,
        answers,
        mask0,
        null
      )
    }
  }

  /**
   * Calls name for every property in the same order as options. A null report throws instead,
   * unless the adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: IncidentReport?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("ReportTypeID")
      intAdapter.toJson(writer, value_.reportTypeId)
      writer.name("ReportAs")
      intAdapter.toJson(writer, value_.anonymous)
      writer.name("FirstName")
      stringAdapter.toJson(writer, value_.firstName)
      writer.name("LastName")
      stringAdapter.toJson(writer, value_.lastName)
      writer.name("Phone")
      stringAdapter.toJson(writer, value_.phone)
      writer.name("Email")
      stringAdapter.toJson(writer, value_.email)
      writer.name("IAmA")
      intAdapter.toJson(writer, value_.affiliation)
      writer.name("IndividualsInvolved")
      reportedIndividualsAdapter.toJson(writer, value_.reportedIndividuals)
      writer.name("WhereIncidentOccurred")
      intAdapter.toJson(writer, value_.location)
      writer.name("OtherLocation")
      stringAdapter.toJson(writer, value_.otherLocation)
      writer.name("DateOfIncident")
      dateAdapter.toJson(writer, value_.date)
      writer.name("TimeOfIncident")
      stringAdapter.toJson(writer, value_.time)
      writer.name("Answers")
      answersAdapter.toJson(writer, value_.answers)
      writer.endObject()
  }
}
