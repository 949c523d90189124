/*
 * Describes an immutable set of elements, keyed by type. get finds an element by key, fold walks
 * the elements, and minusKey removes one key. plus merges two contexts, and an element on the
 * right replaces one with the same key on the left.
 */
package coroutines.context

interface CoroutineContext {
	operator fun <E : Element> get(key: CoroutineContextKey<E>): E?

	fun <R> fold(initial: R, operation: (R, Element) -> R): R

	operator fun plus(context: CoroutineContext): CoroutineContext =
		if (context === EmptyCoroutineContext) this else
			context.fold(this) { acc, element ->
				val removed = acc.minusKey(element.key)
				if (removed === EmptyCoroutineContext) element else {
					// keep the interceptor last in the context
					val interceptor = removed[ContinuationInterceptor.Key]
					if (interceptor == null) CombinedContext(removed, element) else {
						val left = removed.minusKey(ContinuationInterceptor.Key)
						// When only the interceptor remains, the new element goes to its left:
						// adding A to [I] yields [A, I].
						if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
							CombinedContext(CombinedContext(left, element), interceptor)
					}
				}
			}
	fun minusKey(key: CoroutineContextKey<*>): CoroutineContext

	interface Element : CoroutineContext {
		val key: CoroutineContextKey<*>
		override operator fun <E : Element> get(key: CoroutineContextKey<E>): E? =
			@Suppress("UNCHECKED_CAST")
			if (this.key == key) this as E else null

		override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
			operation(initial, this)

		override fun minusKey(key: CoroutineContextKey<*>): CoroutineContext =
			if (this.key == key) EmptyCoroutineContext else this
	}

	interface CoroutineContextKey<E : Element>
}
