/*
 * Keeps up to maxSize objects in a fixed array used as a stack: push and release add at size, and
 * pop takes the most recently added. release also rejects an object already pooled; when full,
 * push ignores the item and release returns false.
 */
package app.pool

class ObjectPool(maxSize: Int) {
    @JvmField
    val items: Array<Any?>
    @JvmField
    var size: Int = 0

    constructor() : this(256)

    fun pop(): Any? {
        val index = size
        if (index > 0) {
            val newIndex = index - 1
            val item = items[newIndex] as Any
            items[newIndex] = null
            size--
            return item
        }
        return null
    }

    fun push(instance: Any?): Unit {
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    fun release(instance: Any): Boolean {
        // The duplicate scan is linear in size, e.g. 256 comparisons in a full default pool before
        // returning false.
        for (i in 0 until size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }

        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }

        return false
    }

    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxSize)
    }
}
