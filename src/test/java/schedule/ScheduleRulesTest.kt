/*
 * Checks by example how the course feed's JSON is read. A meeting date is tried first as a
 * calendar day, read at midnight, and then as a time of day on 1 January 1970. Meeting days come
 * from a list of strings. The legacy date adapter is held only to those two date forms.
 */
package schedule

import com.melnofen.android.central.unl.schedule.models.CourseMeetingDateAdapter
import com.melnofen.android.central.unl.schedule.models.CourseMeetingDaysAdapter
import com.squareup.moshi.JsonReader
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale

/** The rules the course feed's date and day values are read by. */
class ScheduleRulesTest {
    private fun reader(json: String) = JsonReader.of(Buffer().writeUtf8(json))
    /**
     * Formats in the JVM's default time zone; the !! turns a null result into a
     * NullPointerException that fails the test.
     */
    private fun show(pattern: String, date: java.util.Date?) = SimpleDateFormat(pattern, Locale.US).format(date!!)

    @Test
    fun aDateIsReadAsADayElseAsATimeOfDay() {
        val dates = CourseMeetingDateAdapter()
        assertEquals("2026-08-24 00:00", show("yyyy-MM-dd HH:mm", dates.fromJson(reader("\"2026-08-24\""))))
        assertEquals("1970-01-01 14:05", show("yyyy-MM-dd HH:mm", dates.fromJson(reader("\"14:05\""))))
        // text after a whole date is ignored
        assertEquals("2026-08-24 00:00", show("yyyy-MM-dd HH:mm", dates.fromJson(reader("\"2026-08-24T09:30\""))))
        assertTrue(runCatching { dates.fromJson(reader("\"TBA\"")) }.exceptionOrNull() is java.text.ParseException)
        // what is written reads back as it came
        for (json in listOf("\"2026-08-24\"", "\"14:05\"")) assertEquals(json, dates.toJson(dates.fromJson(reader(json))))

        val legacy = com.melnofen.android.central.unl.schedule.models.legacy.CourseMeetingDateAdapter()
        assertEquals("2026-08-24 00:00", show("yyyy-MM-dd HH:mm", legacy.fromJson(reader("\"2026-08-24\""))))
        assertEquals("1970-01-01 14:05", show("yyyy-MM-dd HH:mm", legacy.fromJson(reader("\"14:05\""))))
    }

    @Test
    fun daysAreReadFromAListAndALoneStringGivesNone() {
        val days = CourseMeetingDaysAdapter()
        assertEquals(listOf("M", "W", "F"), days.fromJson(reader("[\"M\",\"W\",\"F\"]")))

        // Stepping into the array first makes the adapter meet the bare string "MWF"; reading 1
        // next shows it consumed that string.
        val lone = reader("[\"MWF\", 1]").apply { beginArray() }
        assertEquals(emptyList<String>(), days.fromJson(lone))
        assertEquals(1, lone.nextInt())
        // A JSON null gives null, not the empty list that a lone string gives.
        assertNull(days.fromJson(reader("null")))
    }
}
