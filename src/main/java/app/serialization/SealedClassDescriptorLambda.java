/*
 * Adapts a SealedClassSerializer to a one-argument function over a ClassSerialDescriptorBuilder.
 * Depending on variant, it calls the static helper a or b with that serializer and the builder.
 * The builder is supplied at invoke time, while the serializer is fixed at construction.
 */
package app.serialization;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

public final class SealedClassDescriptorLambda implements Function1 {
    public final int variant;
    public final SealedClassSerializer serializer;

    public SealedClassDescriptorLambda(SealedClassSerializer sealedClassSerializer, int variant) {
        this.variant = variant;
        this.serializer = sealedClassSerializer;
    }

    @Override
    public final Object invoke(Object builderArg) {
        SealedClassSerializer sealedClassSerializer = this.serializer;
        ClassSerialDescriptorBuilder classSerialDescriptorBuilder = (ClassSerialDescriptorBuilder) builderArg;
        // Variant 0 calls a, and every other value calls b. A non-builder argument has already
        // thrown ClassCastException before this point.
        switch (this.variant) {
            case 0:
                return SealedClassSerializer.a(sealedClassSerializer, classSerialDescriptorBuilder);
            default:
                return SealedClassSerializer.b(sealedClassSerializer, classSerialDescriptorBuilder);
        }
    }
}
