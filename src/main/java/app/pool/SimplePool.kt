/*
 * Fixed-size, last-in-first-out object pool: release pushes onto an array and acquire pops the
 * most recent item. With size 2, releasing a, b and then c returns false for c, and acquire then
 * gives b. Releasing an instance already held throws IllegalStateException.
 */
package app.pool

import androidx.core.util.Pools.Pool

open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {
	private val pool: Array<Any?>
	private var size = 0
	
	init {
		require(maxPoolSize > 0) { "The max pool size must be > 0" }
		pool = arrayOfNulls(maxPoolSize)
	}
	
	override fun acquire(): T? {
		return if (size > 0) {
			val lastPooledIndex = size - 1
			@Suppress("UNCHECKED_CAST")
			val instance = pool[lastPooledIndex] as T
			pool[lastPooledIndex] = null
			size--
			instance
		} else {
			null
		}
	}
	
	override fun release(instance: T): Boolean {
		check(!contains(instance)) { "Already in the pool!" }
		return if (size < pool.size) {
			pool[size] = instance
			size++
			true
		} else {
			false
		}
	}
	
	private operator fun contains(instance: T): Boolean {
		for (i in 0 until size) {
			if (pool[i] === instance) {
				return true
			}
		}
		return false
	}
	
}
