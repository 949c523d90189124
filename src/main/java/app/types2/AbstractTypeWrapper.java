/*
 * Abstract base that takes a usage kind, an annotation set and a plain type at construction and
 * stores them privately. It declares abstract accessors for the same three values, an operation
 * that yields a wrapper for a given type parameter, and hashCode, all of which subclasses supply.
 */
package app.types2;

import checks.NullChecks;

import descriptors.TypeParameterInfo;

import java.util.Set;

public abstract class AbstractTypeWrapper {
    private final UsageKind delegate;
    private final Set annotations;
    private final PlainType typeUsage;

    /**
     * Only howThisTypeIsUsed is null-checked; annotations and typeUsage2 are stored as given.
     */
    public AbstractTypeWrapper(UsageKind howThisTypeIsUsed, Set annotations, PlainType typeUsage2) {
        NullChecks.checkParameter(howThisTypeIsUsed, "howThisTypeIsUsed");
        delegate = howThisTypeIsUsed;
        this.annotations = annotations;
        typeUsage = typeUsage2;
    }

    public abstract PlainType getTypeUsage();

    public abstract UsageKind getHowThisTypeIsUsed();

    public abstract Set getAnnotations();

    public abstract AbstractTypeWrapper withTypeParameter(TypeParameterInfo parameter);

    @Override
    public abstract int hashCode();
}
