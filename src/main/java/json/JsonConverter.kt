package json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Converts a value to JSON and back with Moshi (the models' own generated adapters). */
class JsonConverter {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun <T> fromJson(json: String, type: Class<T>): T? = moshi.adapter(type).fromJson(json)

    fun toJson(value: Any?): String =
        if (value == null) "null" else moshi.adapter(value.javaClass).toJson(value)
}
