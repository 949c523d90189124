package kotlin.jvm.internal

object CollectionToArray {

	private val EMPTY = emptyArray<Any?>()

	fun toArray(collection: Collection<*>): Array<Any?> {
		val size = collection.size
		if (size == 0) return EMPTY
		val it = collection.iterator()
		if (!it.hasNext()) return EMPTY
		var result = arrayOfNulls<Any?>(size)
		var i = 0
		while (true) {
			result[i++] = it.next()
			if (i >= result.size) {
				// Return the full array once the iterator is exhausted
				if (!it.hasNext()) return result
				// Grow array by about 50%
				var newSize = 3 * i + 1 ushr 1
				// Handle integer overflow
				if (newSize <= i) {
					if (i >= Int.MAX_VALUE - 2) {
						throw OutOfMemoryError()
					}
					newSize = Int.MAX_VALUE - 2
				}
				// Copy the contents into a larger array
				result = result.copyOf(newSize)
			} else {
				// Stop when the iterator is exhausted
				if (!it.hasNext()) break
			}
		}
		// Trim the array to the number of elements read
		result = result.copyOf(i)
		return result
	}

	@Suppress("UNCHECKED_CAST")
	fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
		val size = collection.size
		if (size == 0) {
			// Clear first element if array is not empty
			if (array.isNotEmpty()) {
				array[0] = null
			}
			return array
		}
		// Create a new iterator
		val it = collection.iterator()
		if (!it.hasNext()) {
			// Clear first element if array is not empty
			if (array.isNotEmpty()) {
				array[0] = null
			}
			return array
		}
		var newArray: Array<Any?> = if (size <= array.size) {
			// If array has enough space, then we should use it
			array
		} else {
			// Create a new array
			java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
		}
		var i = 0
		while (true) {
			newArray[i++] = it.next()
			if (i >= newArray.size) {
				// Return the full array once the iterator is exhausted
				if (!it.hasNext()) return newArray
				// Grow array by about 50%
				var newSize = 3 * i + 1 ushr 1
				// Handle integer overflow
				if (newSize <= i) {
					if (i >= Int.MAX_VALUE - 2) {
						throw OutOfMemoryError()
					}
					newSize = Int.MAX_VALUE - 2
				}
				// Copy the contents into a larger array
				newArray = newArray.copyOf(newSize)
			} else {
				// Stop when the iterator is exhausted
				if (!it.hasNext()) break
			}
		}
		// If we are returning the array provided, clear the next index
		if (newArray === array) {
			array[i] = null
			return array
		}
		// Trim the array to the number of elements read
		newArray = newArray.copyOf(i)
		return newArray
	}
}
