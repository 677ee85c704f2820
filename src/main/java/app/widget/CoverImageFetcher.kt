/*
 * Resolves a cover image URL either to an entry already in ImageCache or to a fresh download, and
 * reports the result on the main thread through the holder's success, error or exception callback.
 * The cache list is kept most-recently-used first under ImageCache.lock. Fuel's response() blocks
 * while downloading.
 */
package app.widget

import app.view.ChangeListenerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Serves the image from the cache when present, otherwise downloads and caches it.
internal suspend fun downloadCoverImage(url: String, ctx: ChangeListenerHolder) {
    // Finding the entry and moving it to index 0 happen in one synchronized block, so no other
    // caller can reorder or remove it in between. The block yields the entry on a hit and null on
    // a miss.
    val pathname = synchronized(ImageCache.lock) {
        val index = ImageCache.entries.indexOfFirst { it.id == url }
        if (index >= 0) {
            val item = ImageCache.entries.removeAt(index)
            ImageCache.entries.add(0, item)
            item
        } else {
            null
        }
    }
    // A hit returns early, so no request is made.
    if (pathname != null) {
        withContext(Dispatchers.Main) { onLoadSuccess(ctx, pathname) }
        return
    }
    try {
        val (_, resp, result) = com.github.kittinunf.fuel.Fuel.get(url, null).response()
        when (result) {
            is com.github.kittinunf.result.Result.Success -> {
                val data = result.value as ByteArray
                val contentType = resp.headers["Content-Type"].firstOrNull() ?: ""
                val file = ImageCache.create(url, data)
                AppLog("downloadCoverImage:type=$contentType size=${data.size}")
                withContext(Dispatchers.Main) { onLoadSuccess(ctx, file) }
            }

            is com.github.kittinunf.result.Result.Failure -> {
                val error = result.error as com.github.kittinunf.fuel.core.FuelError
                withContext(Dispatchers.Main) { onLoadError(ctx) }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    } catch (e: Exception) {
        // Exceptions from the request, the casts or ImageCache.create end here and reach
        // onException, not onLoadError.
        e.printStackTrace()
        withContext(Dispatchers.Main) { onException(ctx) }
    }
}
