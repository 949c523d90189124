/*
 * Holds a coroutine context as a chain that leans to the left. Each node keeps one element, plus
 * everything added before it on its left side. Lookups walk the chain from right to left. fold
 * visits the elements in the order they were added.
 */
package coroutines.context

import java.io.Serializable

class CombinedContext(
	private val left: CoroutineContext,
	private val element: CoroutineContext.Element,
) : CoroutineContext, Serializable {

	private fun contains(element: CoroutineContext.Element): Boolean =
		get(element.key) == element

	/**
	 * Checks each element of the given chain against this one. The innermost left is cast to
	 * Element, so the chain must end in a single element and not in an empty context.
	 */
	private fun containsAll(context: CombinedContext): Boolean {
		var current = context
		while (true) {
			if (!contains(current.element)) return false
			val next = current.left
			if (next is CombinedContext) current = next else return contains(next as CoroutineContext.Element)
		}
	}

	// number of elements: two in this node plus one per nested node on the left
	private fun size(): Int {
		var current = this
		var size = 2
		while (true) {
			// Stops at the first left that is a plain element. For ((A, B), C), the count starts
			// at 2 for this node and becomes 3 after one step left.
			current = current.left as? CombinedContext ?: return size
			size++
		}
	}

	override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
		operation(left.fold(initial, operation), element)

	override fun <E : CoroutineContext.Element> get(key: CoroutineContext.CoroutineContextKey<E>): E? {
		var current = this
		while (true) {
			current.element[key]?.let { return it }
			val next = current.left
			if (next is CombinedContext) {
				current = next
			} else {
				return next[key]
			}
		}
	}

	override fun minusKey(key: CoroutineContext.CoroutineContextKey<*>): CoroutineContext {
		// When this node's element matches the key, dropping it leaves exactly the left side.
		element[key]?.let { return left }
		val newLeft = left.minusKey(key)
		return when {
			// Returning this when nothing was removed keeps the same reference, so a caller can
			// spot a no-op with ===.
			newLeft === left -> this
			newLeft === EmptyCoroutineContext -> element
			else -> CombinedContext(newLeft, element)
		}
	}

	override fun equals(other: Any?): Boolean =
		this === other || other is CombinedContext && other.size() == size() &&
				other.containsAll(this)

	override fun hashCode(): Int = left.hashCode() + element.hashCode()

	override fun toString(): String =
		"[" + fold("") { acc, element ->
			if (acc.isEmpty()) element.toString() else "$acc, $element"
		} + "]"
}
