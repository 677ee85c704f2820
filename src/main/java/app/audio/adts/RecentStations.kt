/*
 * Keeps downloaded images in a bounded in-memory cache keyed by URL, and starts downloads for URLs
 * that are neither cached nor queued. fetchStation adds a URL to ImageDownloadTask's queue before
 * it starts a task on the shared thread pool. When the download finishes, putCache stores the
 * bytes, removes the URL from the queue and adds it to the list of finished URLs. All of this
 * state is static and shared, so every access takes a lock on the cache or on the queue.
 */
package app.audio.adts

import android.os.AsyncTask
import jp.gr.java_conf.dbit.struct.ImageData

/**
 * Memory cache of downloaded images (station logos, programme images, cover art), keyed by URL.
 * ImageDownloadTask fills it through putCache; its entry keeps the MIME type in path.
 */
class RecentStations {
    companion object {
        /** Entries kept; the least recently used one goes first. */
        const val MAX_ENTRIES = 64

        /**
         * The map is in access order, so each read moves its entry to the end. Reads therefore
         * change the map too, which is why getCached also takes the lock.
         */
        private val cache = object : LinkedHashMap<String, ImageData>(16, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ImageData>?): Boolean {
                // When a 65th entry is added, the entry read or written longest ago is dropped.
                return size > MAX_ENTRIES
            }
        }

        /** URLs whose download has finished. */
        @JvmField
        val loadedUrls: ArrayList<String> = ImageDownloadTask.loadedUrls

        @JvmStatic
        fun getCached(url: String?): ImageData? {
            // A null or empty URL returns null without touching the cache.
            if (url.isNullOrEmpty()) {
                return null
            }
            synchronized(cache) {
                return cache[url]
            }
        }

        /**
         * Starts a download unless the image is cached or already being fetched. Listeners learn
         * of new images through BROADCAST_IMAGE_UPDATE.
         */
        @JvmStatic
        fun fetchStation(url: String?) {
            if (url.isNullOrEmpty() || getCached(url) != null) {
                return
            }
            // The check and the add happen under one lock, so two callers with the same URL start
            // only one download.
            synchronized(ImageDownloadTask.queuedUrls) {
                if (ImageDownloadTask.queuedUrls.contains(url)) {
                    return
                }
                ImageDownloadTask.queuedUrls.add(url)
            }
            val task = ImageDownloadTask()
            // Every new task overwrites these shared fields, so they always describe the most
            // recent fetch.
            ImageDownloadTask.current = task
            ImageDownloadTask.lastImageUrl = url
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
        }

        @JvmStatic
        fun putCache(bytes: ByteArray, url: String, contentType: String) {
            val image = ImageData()
            // The content type goes into path, and the URL goes into name.
            image.path = contentType
            image.name = url
            image.data = bytes
            synchronized(cache) {
                cache[url] = image
            }
            // Once the URL leaves the queue, a later fetchStation downloads it again if the entry
            // has been evicted by then.
            synchronized(ImageDownloadTask.queuedUrls) {
                ImageDownloadTask.queuedUrls.remove(url)
                // The contains check keeps each URL in the finished list only once.
                if (!loadedUrls.contains(url)) {
                    loadedUrls.add(url)
                }
            }
        }
    }
}

/** Called by ImageDownloadTask after a download. */
fun putCache(bytes: ByteArray, url: String, contentType: String) {
    RecentStations.putCache(bytes, url, contentType)
}
