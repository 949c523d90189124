@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Wraps the block in a continuation that has not been passed through any interceptor yet.
 * Blocks compiled as coroutine lambdas create their own continuation; any other function
 * gets a small two-state continuation that invokes it once.
 */
internal fun ((Any?, Continuation<Any?>) -> Any?).createCoroutineUnintercepted(
    value: Any?,
    completion: Continuation<Any?>
): Continuation<Unit> {
    // Later steps use the probed completion, so debug probes registered here also see this
    // coroutine finish.
    val probeCompletion = probeCoroutineCreated(completion)
    // Suspend lambdas already extend BaseContinuationImpl and build their own state machine, so
    // they need no wrapper.
    if (this is BaseContinuationImpl) return create(value, probeCompletion)
    val context = probeCompletion.context
    // With an empty context there is no interceptor to honour, so the restricted base class is
    // enough.
    return if (context === EmptyCoroutineContext)
        object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
            // The label runs 0 to 2: start the block, take its result after a suspension, then
            // reject any further resume.
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? {
                return when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow() // Rethrow exception if trying to start with exception (will be caught by BaseContinuationImpl.resumeWith
                        (this@createCoroutineUnintercepted as Function2<Any?, Continuation<Any?>, Any?>).invoke(value, this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow() // This is the result of the block
                    }
                    else -> error("This coroutine had already completed")
                }
            }
        }
    else
        object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
            /**
             * Same three-state label as the restricted case; only the base class and carried
             * context differ.
             */
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? {
                return when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow() // Rethrow exception if trying to start with exception (will be caught by BaseContinuationImpl.resumeWith
                        (this@createCoroutineUnintercepted as Function2<Any?, Continuation<Any?>, Any?>).invoke(value, this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow() // This is the result of the block
                    }
                    else -> error("This coroutine had already completed")
                }
            }
        }
}

internal fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // Only ContinuationImpl carries a context to intercept with, so any other continuation is
    // returned unchanged.
    return (this as? ContinuationImpl)?.intercepted() ?: this
}
