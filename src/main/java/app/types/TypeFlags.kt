/*
 * Immutable flag set that can point to other TypeFlags for each variance. resolveVariance picks
 * the one for a given variance, and makeFlexible copies the set with flexible forced on. The in
 * and invariant projections default to outProjection, so giving only outProjection makes all three
 * the same.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeFlags(
	val nullable: Boolean = true,
	val flexible: Boolean = true,
	val raw: Boolean = false,
	private val projectionStar: Boolean = false,
	private val reified: Boolean = false,
	private val outProjection: TypeFlags? = null,
	val definitelyNotNull: Boolean = true,
	private val inProjection: TypeFlags? = outProjection,
	private val invariantProjection:  TypeFlags? = outProjection,
	val annotated:  Boolean = false
) {
	
	/**
	 * Raw flags used as a type-parameter lower bound are returned unchanged. Otherwise IN_VARIANCE
	 * reads inProjection, INVARIANT reads invariantProjection and any other variance reads
	 * outProjection. For example, NOT_NULL_DEFAULT with IN_VARIANCE gives DEFAULT.
	 */
	fun resolveVariance(effectiveVariance: Variance, isTypeParameterLowerBound: Boolean): TypeFlags{
		// Falls back to this instance when no projection is set for the variance
		if (isTypeParameterLowerBound && raw) {
			return this
		}
		return when (effectiveVariance) {
			Variance.IN_VARIANCE -> inProjection
			Variance.INVARIANT -> invariantProjection
			else -> outProjection
		} ?: this
		
	}
	
	/**
	 * annotated is not passed on, so the copy takes its default of false.
	 */
	fun makeFlexible(): TypeFlags {
		return TypeFlags(
			nullable = nullable,
			flexible = true,
			raw = raw,
			projectionStar = projectionStar,
			reified = reified,
			outProjection = outProjection,
			definitelyNotNull = definitelyNotNull,
			inProjection = inProjection,
			invariantProjection = invariantProjection
		)
	}
	
	
	companion object {
		val DEFAULT = TypeFlags()
		val ANNOTATED = TypeFlags(annotated = true)
		val FLEXIBLE = TypeFlags(flexible = true)
		val NOT_NULL_DEFAULT = TypeFlags(nullable = false, flexible = false, outProjection = DEFAULT)
		val NOT_NULL_ANNOTATED = TypeFlags(nullable = false, flexible = false, outProjection = ANNOTATED, annotated = true)
		val FLEXIBLE_NOT_NULL = TypeFlags(nullable = false, flexible = true, outProjection = DEFAULT)
		val OUT_PROJECTION_ONLY = TypeFlags(projectionStar = true, outProjection = DEFAULT)
		val STAR_PROJECTION = TypeFlags(projectionStar = true, outProjection = DEFAULT, definitelyNotNull = false)
		val REIFIED = TypeFlags(nullable = false, flexible = false, raw = true, outProjection = DEFAULT)
	}
}
