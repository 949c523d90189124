/*
 * Represents a type bounded by a lower and an upper plain type, both required to be non-null at
 * construction. Member lookup, constructor info, attributes, the nullable mark and type arguments
 * are all answered by forwarding to getDelegate(), which each subclass chooses. Subclasses also
 * supply rendering through render, while toString goes through the default TypeRenderer.
 */
package app.types2;

import checks.NullChecks;

import java.util.List;

import rendering.RenderOptions;
import rendering.TypeRenderer;

import scopes.MemberLookup;

import typemodel.FlexibleTypeRef;

public abstract class FlexibleType extends ResolvedType implements FlexibleTypeRef {
    private final PlainType lowerBound;
    private final PlainType upperBound;

    public abstract PlainType getDelegate();

    public abstract String render(TypeRenderer renderer, RenderOptions options);

    public FlexibleType(PlainType lowerBound2, PlainType upperBound2) {
        // ResolvedType receives null here. The bounds are checked only after this call, because
        // super must come first in a Java constructor.
        super(null);
        NullChecks.checkParameter(lowerBound2, "lowerBound");
        NullChecks.checkParameter(upperBound2, "upperBound");
        lowerBound = lowerBound2;
        upperBound = upperBound2;
    }

    public final PlainType getLowerBound() {
        return lowerBound;
    }

    public final PlainType getUpperBound() {
        return upperBound;
    }

    @Override
    public MemberLookup getMemberLookup() {
        return getDelegate().getMemberLookup();
    }

    @Override
    public TypeConstructorInfo getConstructorInfo() {
        return getDelegate().getConstructorInfo();
    }

    @Override
    public TypeAttributeSet getAttributes() {
        return getDelegate().getAttributes();
    }

    @Override
    public boolean isMarkedNullable() {
        return getDelegate().isMarkedNullable();
    }

    @Override
    public List getArguments() {
        return getDelegate().getArguments();
    }

    @Override
    public String toString() {
        // Passes the whole flexible type to the default renderer rather than only the delegate.
        return TypeRenderer.DEFAULT.renderType(this);
    }
}
