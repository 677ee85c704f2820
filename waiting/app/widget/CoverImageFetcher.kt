package app.widget

import app.view.ChangeListenerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Serves the image from the cache when present, otherwise downloads and caches it.
internal suspend fun downloadCoverImage(url: String, ctx: ChangeListenerHolder) {
    // The lookup and the move to the front happen under one lock, so a hit leaves the list in
    // most-recently-used order.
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
    // A cache hit returns without any network request. Every callback runs on the main thread.
    if (pathname != null) {
        withContext(Dispatchers.Main) { onLoadSuccess(ctx, pathname) }
        return
    }
    try {
        val (_, resp, result) = n1.a_2.b.a(url, null).d()
        when (result) {
            is u1.b_2 -> {
                val data = result.a as ByteArray
                // The content type is only logged, and is empty when the header is absent.
                val contentType = resp.d["Content-Type"].firstOrNull() ?: ""
                val file = ImageCache.create(url, data)
                AppLog("downloadCoverImage:type=$contentType size=${data.size}")
                withContext(Dispatchers.Main) { onLoadSuccess(ctx, file) }
            }

            is u1.a_2 -> {
                val error = result.a as o1.h_2
                withContext(Dispatchers.Main) { onLoadError(ctx) }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    } catch (e: Exception) {
        // Download or caching failures are reported through onException instead of being rethrown.
        e.printStackTrace()
        withContext(Dispatchers.Main) { onException(ctx) }
    }
}
