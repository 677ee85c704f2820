/*
 * Downloads one image URL on an AsyncTask worker thread, retrying with growing waits, and hands
 * the bytes and content type to putCache. doInBackground makes up to five GET attempts, each after
 * a sleep and cancellation checks, and stops at the first success. When a run ends without
 * cancellation, onPostExecute clears the shared lastImageUrl and sends an image-update broadcast
 * whatever the result.
 */
package app.audio.adts

import android.os.AsyncTask
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import jp.gr.java_conf.dbit.service.AppService
import kotlin.math.pow

class ImageDownloadTask : AsyncTask<String?, Int?, Boolean>() {
    // must be set before the task runs; every lifecycle hook requires it
    @JvmField
    var callback: Any? = null

    override fun doInBackground(vararg params: String?): Boolean {
        // Calling with no arguments counts as success with nothing fetched; a null first argument
        // fails at once.
        val imageUrl: String = if (params.isNotEmpty()) params[0] ?: return false else return true

        for (num in 0..4) {
            if (isCancelled) {
                break
            }

            // sleep 1, 2, 4, 8 ...
            val sleepDuration_ms = 1000 * 2.0.pow(num.toDouble())
            try {
                Thread.sleep(sleepDuration_ms.toLong())
            } catch (_: Exception) {
            }
            // Checked again because cancel may arrive while the thread is sleeping.
            if (isCancelled) {
                break
            }

            var contentType = ""
            var bytes: ByteArray
            try {
                val url = URL(imageUrl)

                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                // A redirect is not followed, so only the first response's headers and body are
                // read.
                conn.instanceFollowRedirects = false
                conn.doInput = true
                conn.doOutput = false
                conn.connect()
                val headerFields = conn.headerFields

                val `is` = conn.inputStream

                val output = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                var len: Int
                while ((`is`.read(buffer).also { len = it }) >= 0) {
                    output.write(buffer, 0, len)
                }

                try {
                    `is`.close()
                } catch (_: Exception) {
                }

                bytes = output.toByteArray()

                try {
                    output.close()
                } catch (_: Exception) {
                }

                // If the header is missing or has no values, contentType keeps its initial value.
                if (headerFields.containsKey("Content-Type")) {
                    val values = headerFields["Content-Type"]
                    if (values!!.isNotEmpty()) {
                        contentType = values[0]
                    }
                }

                putCache(
                    bytes,
                    imageUrl,
                    contentType
                )
            } catch (ex: Exception) {
                ex.toString()
                continue
            }

            return true
        }
        // Reached after five failed attempts or on cancellation.
        return false
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
    }

    override fun onCancelled() {
        super.onCancelled()
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)

        // Runs on the main thread; AsyncTask calls onCancelled instead of this when the task was
        // cancelled.
        lastImageUrl = null
        AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_IMAGE_UPDATE")
    }

    companion object {
        @JvmField
        val loadedUrls = ArrayList<String>()
        @JvmField
        val queuedUrls = ArrayList<String>()
        @JvmField
        var lastImageUrl: String? = null
        @JvmField
        var current: ImageDownloadTask? = null
    }
}
