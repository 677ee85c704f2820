/*
 * Keeps the most recently downloaded cover images in a small shared list and applies a loaded
 * image, or a failure, to the live widget's configure screen. Entries are added through create
 * under lock. Load results reach the screen through a ChangeListenerHolder whose owner is that
 * activity.
 */
package app.widget

import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import app.view.ChangeListenerHolder
import jp.gr.java_conf.dbit.widget.ActivityWidgetConfigureLive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Cached cover image: the URL it came from and its bytes.
class ImageCacheEntry(@JvmField val id: String, @JvmField val data: ByteArray)

// Most-recently-used list of downloaded cover images, guarded by lock.
object ImageCache {
    /**
     * At most 20 images are kept, and the one added least recently is dropped first.
     */
    private const val MAX_ENTRIES = 20

    @JvmField val lock = Any()

    @JvmField val entries = ArrayList<ImageCacheEntry>()

    /**
     * The IO dispatcher is for blocking work; SupervisorJob keeps one failed child from cancelling
     * the others.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun create(url: String, data: ByteArray): ImageCacheEntry {
        val entry = ImageCacheEntry(url, data)
        synchronized(lock) {
            // A URL already in the cache is removed first, so each URL appears only once and
            // adding it again moves it to the front.
            entries.removeAll { it.id == url }
            entries.add(0, entry)
            // Trims from the end: adding a 21st URL drops the entry at index 20, which is the one
            // added least recently.
            while (entries.size > MAX_ENTRIES) entries.removeAt(entries.size - 1)
        }
        return entry
    }
}

internal fun AppLog(message: String) {
    Log.d("ImageCache", message)
}

// The target is the configure activity: the image is kept for the widget and shown as preview.
internal fun onLoadSuccess(ctx: ChangeListenerHolder, entry: ImageCacheEntry) {
    val live = ctx.owner as ActivityWidgetConfigureLive
    live.coverImageData = entry.data
    // decodeByteArray returns null for bytes it cannot decode, and setImageBitmap(null) then
    // clears the preview.
    live.binding.imageView.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.size))
}

internal fun onLoadError(ctx: ChangeListenerHolder) {
    val live = ctx.owner as ActivityWidgetConfigureLive
    // Clearing the data drops any image kept from an earlier load.
    live.coverImageData = null
    live.binding.frameLayout.visibility = View.GONE
}

internal fun onException(ctx: ChangeListenerHolder) {
    // An exception is handled the same way as a failed load.
    onLoadError(ctx)
}
