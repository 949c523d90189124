@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.types.erasure

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

/**
 * Computes the JVM erasure of the classifier.
 *
 * @return the class itself; for a type parameter, the erasure of its upper bound, or [Any] if it has no bounds
 */
fun KClassifier.erasureOf() : KClass<*> =
    when (this) {
        is KClass<*> -> this
        is KTypeParameter -> {
            // Bounds are in declared order. Without a class bound the first bound is used. With no
            // bounds at all the erasure is Any.
            val bounds = upperBounds
            // a class bound is preferred to an interface or an annotation
            (bounds
                .find {
                    ((it as KTypeImpl).type.constructor.declarationDescriptor as? ClassDescriptor)?.let { d ->
                        d.kind != ClassKind.INTERFACE && d.kind != ClassKind.ANNOTATION_CLASS
                    } ?: false
                }
                ?: bounds.firstOrNull())
            ?.erasure() ?: Any::class
        }
        else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
    }

/**
 * Computes the JVM erasure of the type.
 *
 * @throws KotlinReflectionInternalError if the type has no classifier
 */
fun KType.erasure() : KClass<*> = this.classifier?.erasureOf() ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
