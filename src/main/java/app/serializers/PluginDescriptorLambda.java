/*
 * Defers a call on a PluginGeneratedSerialDescriptor. invoke takes no arguments and, by variant,
 * calls the static helper d for 0, c for 1 or b for anything else, passing the stored descriptor
 * and returning the result.
 */
package app.serializers;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class PluginDescriptorLambda implements Function0 {
    public final int variant;
    public final PluginGeneratedSerialDescriptor descriptor;

    public PluginDescriptorLambda(PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor, int variant) {
        this.variant = variant;
        this.descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final Object invoke() {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = this.descriptor;
        // Variant numbers map to d, c and b in that order, not alphabetically. A new variant must
        // be placed by its number rather than by helper name.
        switch (this.variant) {
            case 0:
                return PluginGeneratedSerialDescriptor.d(pluginGeneratedSerialDescriptor);
            case 1:
                return PluginGeneratedSerialDescriptor.c(pluginGeneratedSerialDescriptor);
            default:
                return PluginGeneratedSerialDescriptor.b(pluginGeneratedSerialDescriptor);
        }
    }
}
