package app.dispatch.device;

import androidx.annotation.IntDef;

import com.tellevel.rallenor.data.LogUploaderImpl;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.jvm.functions.Function0;

/**
 * Pairs a File with a kind so the matching file message is produced only when invoke() runs. Every
 * branch receives the same $file.
 */
public final class LogFileSupplier implements Function0 {
    public final File $file;
    public final @KindFlag int $kind;

    public LogFileSupplier(
            @NotNull final File file,
            @KindFlag final int kind
    ) {
        this.$kind = kind;
        this.$file = file;
    }

    @Override
    public final Object invoke() {
        // KIND_F (5) has no case and is handled by default, together with any value outside 0 to
        // 4.
        switch ($kind) {
            case KIND_A:
                return ((LogUploaderImpl.Companion) null).missingFileMessage(($file));
            case KIND_B:
                return ((LogUploaderImpl.Companion) null).emptyFileMessage(($file));
            case KIND_C:
                return ((LogUploaderImpl.Companion) null).notAFileMessage(($file));
            case KIND_D:
                return ((LogUploaderImpl.Companion) null).cannotReadFileMessage(($file));
            case KIND_E:
                return ((LogUploaderImpl.Companion) null).deletingFileMessage(($file));
            default:
                return ((LogUploaderImpl.Companion) null).failedDeleteMessage(($file));
        }
    }

    private static final int KIND_A = 0;

    private static final int KIND_B = 1;

    private static final int KIND_C = 2;

    private static final int KIND_D = 3;

    private static final int KIND_E = 4;

    private static final int KIND_F = 5;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {KIND_A, KIND_B, KIND_C, KIND_D,
                     KIND_E, KIND_F})
    private @interface KindFlag {
    }
}
