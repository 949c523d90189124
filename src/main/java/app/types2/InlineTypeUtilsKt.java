/*
 * Expands a type by following inline-class underlying types and parameter upper bounds until it
 * reaches a type that is neither, adjusting nullability along the way. expandInlineType starts the
 * walk with an empty visited set, and the recursive helper records each constructor it meets.
 * InlineTypeContext answers every type query, including which types count as inline classes,
 * primitives or nullable. A null result means expansion stopped, either at a repeated constructor
 * or at a missing underlying type.
 */
package app.types2;

import checks.NullChecks;

import java.util.HashSet;

import typemodel.ConstructorRef;
import typemodel.ParameterRef;
import typemodel.SimpleTypeRef;
import typemodel.TypeRef;

public abstract class InlineTypeUtilsKt {
    // Returns null when a type constructor is reached a second time, which stops cyclic expansion.
    private static final TypeRef expandInlineTypeRecursive(InlineTypeContext context, TypeRef type, HashSet visitedTypes) {
        TypeRef expandedType;
        ConstructorRef typeConstructor = context.constructorOf(type);
        // HashSet.add returns false for a constructor that is already recorded, so a chain that
        // revisits one ends with null.
        if (!visitedTypes.add(typeConstructor)) {
            return null;
        }
        // A non-null result makes the type's upper bound stand in for it and be expanded in turn.
        ParameterRef asInlineType = context.parameterOf(typeConstructor);
        if (asInlineType != null) {
            TypeRef underlyingType = context.upperBoundOf(asInlineType);
            expandedType = expandInlineTypeRecursive(context, underlyingType, visitedTypes);
            if (expandedType == null) {
                return null;
            }
            boolean builtInUnderlying = context.isInlineClass(context.constructorOf(underlyingType)) || ((underlyingType instanceof SimpleTypeRef) && context.isPrimitive((SimpleTypeRef) underlyingType));
            // When a nullable type expands to a primitive and its bound is itself an inline class
            // or a primitive, the result is the bound made nullable rather than the primitive.
            if ((expandedType instanceof SimpleTypeRef) && context.isPrimitive((SimpleTypeRef) expandedType) && context.isNullable(type) && builtInUnderlying) {
                return context.makeNullable(underlyingType);
            }
            // Otherwise nullability is added only when the original is marked nullable and the
            // expansion is not already nullable.
            if (context.isNullable(expandedType) || !context.isMarkedNullable(type)) {
                return expandedType;
            }
            return context.makeNullable(expandedType);
        } else if (!context.isInlineClass(typeConstructor)) {
            return type;
        } else {
            // A missing underlying type makes the whole expansion return null.
            TypeRef substituted = context.underlyingTypeOf(type);
            if (substituted == null) {
                return null;
            }
            expandedType = expandInlineTypeRecursive(context, substituted, visitedTypes);
            if (expandedType == null) {
                return null;
            }
            // A non-nullable type returns its expansion. A nullable one keeps the original type
            // when the expansion is already nullable or primitive, and otherwise returns the
            // expansion made nullable.
            return !context.isNullable(type) ? expandedType : (context.isNullable(expandedType) || ((expandedType instanceof SimpleTypeRef) && context.isPrimitive((SimpleTypeRef) expandedType))) ? type : context.makeNullable(expandedType);
        }
    }

    public static final TypeRef expandInlineType(InlineTypeContext context, TypeRef inlineClassType) {
        NullChecks.checkParameter(context, "<this>");
        NullChecks.checkParameter(inlineClassType, "inlineClassType");
        return expandInlineTypeRecursive(context, inlineClassType, new HashSet());
    }
}
