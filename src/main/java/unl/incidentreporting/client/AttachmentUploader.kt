package unl.incidentreporting.client

import java.io.File

/** Sends a submitted report's attachments, under the report's GUID. */
interface AttachmentUploader {
    suspend fun uploadAttachments(files: List<File>, reportGuid: String): String
}
