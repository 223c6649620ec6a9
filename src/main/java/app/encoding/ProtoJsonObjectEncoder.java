/*
 * Implements one ObjectEncoder for two encoder back ends. The kind fixed at construction decides,
 * on every encode call, whether the object and context go to the JSON builder's static helper or
 * to the protobuf builder's helper.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

public final class ProtoJsonObjectEncoder implements ObjectEncoder {

    // 0 uses the JSON fallback encoder, anything else the protobuf one
    public final int kind;

    public ProtoJsonObjectEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object p1, Object p2) {
        int kind = this.kind;
        // The context arrives untyped and is cast before branching, so a wrong type throws
        // ClassCastException for either kind.
        ObjectEncoderContext context = (ObjectEncoderContext) p2;
        if (kind == 0) {
            JsonDataEncoderBuilder.b(p1, context);
        } else {
            ProtobufEncoder.Builder.a(p1, context);
        }
    }
}
