/*
 * A fixed-capacity stack of reusable objects. Release pushes onto the top, and acquire pops the
 * most recently released object or returns null when empty.
 */
package app.pool

import androidx.core.util.Pools.Pool

open class SimplePool(maxPoolSize: Int) : Pool<Any> {

    private val items: Array<Any?>
    private var size: Int = 0

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        } else {
            items = arrayOfNulls(maxPoolSize)
        }
    }

    /**
     * Compares by identity, so an equal but distinct object is not counted as already pooled.
     */
    private fun contains(element: Any): Boolean {
        for (i in 0 until size) {
            if (items[i] === element) {
                return true
            }
        }
        return false
    }

    override fun release(instance:Any): Boolean {
        if (contains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        // When full, the instance is not stored, and false tells the caller to discard it.
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false;
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = items[lastPooledIndex]
            // Clearing the slot means the pool keeps no reference to an object it has handed out.
            items[lastPooledIndex] = null
            size--
            return instance
        }
        return null;
    }
}
