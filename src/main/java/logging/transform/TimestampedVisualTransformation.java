/*
 * One stateless object fills two roles: as a Compose visual transformation it hands filtering to
 * the shared companion helper, and as the logging clock it returns the current instant from the
 * default log framework.
 */
package logging.transform;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;

import com.tellevel.mobile.logging.CurrentTimeProvider;
import com.tellevel.mobile.logging.DefaultLogFrameworkV2;

import java.time.Instant;

public final class TimestampedVisualTransformation implements VisualTransformation, CurrentTimeProvider {
    @Override // androidx.compose.ui.text.input.VisualTransformation
    public TransformedText filter(AnnotatedString text) {
        return VisualTransformation.Companion.a(text);
    }

    @Override // com.tellevel.mobile.logging.CurrentTimeProvider
    public Instant invoke() {
        // Each call asks the framework again, so no instant is cached here.
        return DefaultLogFrameworkV2.currentInstant();
    }
}
