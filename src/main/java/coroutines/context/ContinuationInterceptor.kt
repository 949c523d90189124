/*
 * Describes the context element that wraps continuations. Lookup and removal are overridden so
 * that a polymorphic key can match an interceptor through its own key.
 */
package coroutines.context

interface ContinuationInterceptor : CoroutineContext.Element {

	companion object Key :
		CoroutineContext.CoroutineContextKey<ContinuationInterceptor>

	fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

	fun releaseInterceptedContinuation(continuation: Continuation<*>)

	override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.CoroutineContextKey<E>): E? {
		@Suppress("UNCHECKED_CAST")
		if (key is AbstractCoroutineContextKey<*, *>) {
			// A polymorphic key matches only when it is a super-key of this element's key and
			// tryCast accepts the element; otherwise the result is null.
			return if (key.isSubKey(this.key)) key.tryCast(this) as E? else null
		}
		@Suppress("UNCHECKED_CAST")
		return if (Key == key) this as E else null
	}

	override fun minusKey(key: CoroutineContext.CoroutineContextKey<*>): CoroutineContext {
		return if (key is AbstractCoroutineContextKey<*, *>) {
			if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
		} else {
			// A plain key matches only the companion Key itself.
			if (Key == key) EmptyCoroutineContext else this
		}
	}
}
