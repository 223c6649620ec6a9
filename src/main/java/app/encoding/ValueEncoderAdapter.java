/*
 * Implements one ValueEncoder that routes by kind. Kind 0 casts the value to String and any other
 * kind casts it to Boolean, and each is passed with the cast context to a JSON builder helper.
 */
package app.encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class ValueEncoderAdapter implements ValueEncoder {

    // 0 encodes strings, anything else booleans
    public final int kind;

    public ValueEncoderAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object p1, Object p2) throws IOException {
        int kind = this.kind;
        // If the value's type does not match the stored kind, the cast throws ClassCastException
        // before any encoding happens.
        if (kind == 0) {
            JsonDataEncoderBuilder.c((String) p1, (ValueEncoderContext) p2);
        } else {
            JsonDataEncoderBuilder.a((Boolean) p1, (ValueEncoderContext) p2);
        }
    }
}
