/*
 * Stateless Function that hands each map entry to the logcat appender's MDC formatter, so that
 * formatter can be passed wherever a Function is expected; an argument that is not a Map.Entry
 * fails the cast.
 */
package logging.functions;

import com.tellevel.mobile.logging.LogcatAppenderV2;

import java.util.Map;
import java.util.function.Function;

public final class LogcatEntryMapper implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object entry) {
        return LogcatAppenderV2.formatMdcEntry((Map.Entry) entry);
    }
}
