package api

import app.errors.EmptyResponseException
import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.menu.models.Menu
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app menu's groups and links. */
interface MenuApi {
    suspend fun fetchMenu(): Menu
}

/** Reads the menu from the app's service (GET /api/v3/menu on api.campus.example), no sign-in needed. */
class MenuRemoteSource(private val httpClient: HttpClient) : MenuApi {
    override suspend fun fetchMenu(): Menu = withContext(Dispatchers.IO) {
        val response = httpClient.execute(
            HttpRequest(
                baseUrl = "https://api.campus.example",
                path = "/api/v3/menu",
                method = HttpMethod.GET,
                headers = hashMapOf("Accept" to "application/json")
            )
        )
        // MenuHeader and MenuFooter have no generated adapter, so the Kotlin factory reads them.
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(Menu::class.java).fromJson(response) ?: throw EmptyResponseException()
    }
}
