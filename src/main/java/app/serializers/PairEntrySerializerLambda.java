/*
 * Builds a one-argument function over a ClassSerialDescriptorBuilder that carries two
 * KSerializers. It hands both, with the builder, to MapEntrySerializer.a for variant 0 or to
 * PairSerializer.a for any other variant. The serializers keep their constructor order in each
 * call, so swapping them at construction swaps the positions they are given.
 */
package app.serializers;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.internal.MapEntrySerializer;
import kotlinx.serialization.internal.PairSerializer;

public final class PairEntrySerializerLambda implements Function1 {
    public final int variant;
    public final KSerializer firstSerializer;
    public final KSerializer secondSerializer;

    public PairEntrySerializerLambda(KSerializer firstSerializer, KSerializer secondSerializer, int variant) {
        this.variant = variant;
        this.firstSerializer = firstSerializer;
        this.secondSerializer = secondSerializer;
    }

    @Override
    public final Object invoke(Object builderArg) {
        KSerializer firstSerializer = this.firstSerializer;
        KSerializer secondSerializer = this.secondSerializer;
        // The cast runs before the switch, so a wrong argument type throws ClassCastException
        // whichever branch would have been taken.
        ClassSerialDescriptorBuilder classSerialDescriptorBuilder = (ClassSerialDescriptorBuilder) builderArg;
        switch (this.variant) {
            case 0:
                return MapEntrySerializer.a(firstSerializer, secondSerializer, classSerialDescriptorBuilder);
            default:
                return PairSerializer.a(firstSerializer, secondSerializer, classSerialDescriptorBuilder);
        }
    }
}
