/*
 * Uploads local files as one multipart form POST tied to a report GUID and turns the HTTP reply
 * into either the body text or a typed exception. uploadAttachments runs on the IO dispatcher,
 * builds the target URL, adds a form part for each file whose extension maps to a MIME type, then
 * executes the call synchronously. The response goes to handleResponse, which hands it to the
 * throwForStatus extension. A success status returns the body string; a failure closes the
 * response and raises an exception chosen by status code.
 */
package unl.incidentreporting.client

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import android.webkit.MimeTypeMap
import java.io.File
import app.errors.EmptyResponseBodyException
import app.errors.ForbiddenException
import app.errors.InvalidUrlException
import app.errors.NotFoundException
import app.errors.ServiceUnavailableException
import app.errors.UnauthorizedException
import app.errors.UnexpectedStatusCodeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.HttpRequest

class AttachmentUploadClient : AttachmentUploader {
    private val baseUrl = "https://incidents.campus.example"

    override suspend fun uploadAttachments(
        files: List<File>,
        reportGuid: String,
    ): String =
        withContext(Dispatchers.IO) {
            val path = "/api/submit-attachment?reportGuid=$reportGuid"
            // toHttpUrlOrNull returns null instead of throwing when the joined string is not a
            // valid HTTP or HTTPS URL, and that null becomes InvalidUrlException below.
            val url = (HttpRequest(baseUrl).baseUrl() + path).toHttpUrlOrNull()
            if (url == null) {
                throw InvalidUrlException()
            }
            val urlBuilder = url.newBuilder()

            val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // Every kept file goes under the same field name "attachments" with its own file name,
            // so the server receives them as repeated values of one field.
            files.forEach { file ->
                val fileExtension = file.extension
                val mimeType =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                // A file whose extension has no known MIME type, such as one with no extension, is
                // skipped, so the request can carry fewer parts than the list holds.
                mimeType?.let {
                    val requestBody = file.asRequestBody(it.toMediaTypeOrNull())
                    bodyBuilder.addFormDataPart("attachments", file.name, requestBody)
                }
            }
            // OkHttp's build() throws IllegalStateException when no part was added, which happens
            // for an empty list or when every file was skipped.
            val multipartBody = bodyBuilder.build()

            val request =
                Request.Builder()
                    .url(urlBuilder.build())
                    .post(multipartBody)
                    .build()

            val client = OkHttpClient()
            // execute() blocks the calling thread until the response arrives, which is why the
            // whole block runs on Dispatchers.IO; network failures surface as IOException.
            val response = client.newCall(request).execute()
            handleResponse(response)
        }

    @Throws(
        UnexpectedStatusCodeException::class,
        EmptyResponseBodyException::class,
        NotFoundException::class,
        ForbiddenException::class,
        UnauthorizedException::class,
        ServiceUnavailableException::class,
    )
    private fun handleResponse(response: Response): String = response.throwForStatus()

    @Throws(
        UnexpectedStatusCodeException::class,
        EmptyResponseBodyException::class,
        NotFoundException::class,
        ForbiddenException::class,
        UnauthorizedException::class,
        ServiceUnavailableException::class,
    )
    private fun Response.throwForStatus(): String {
        // isSuccessful covers codes 200 to 299; string() reads the whole body and closes it, and
        // only a missing body raises EmptyResponseBodyException.
        if (isSuccessful) {
            return body?.string() ?: throw EmptyResponseBodyException()
        }
        // The body of a failed response is not read, so it is closed here to free the connection.
        close()
        when {
            code == 401 -> throw UnauthorizedException()
            code == 503 -> throw ServiceUnavailableException()
            code == 403 -> throw ForbiddenException()
            code == 404 -> throw NotFoundException()
            else -> throw UnexpectedStatusCodeException(code)
        }
    }
}
