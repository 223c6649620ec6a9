package app.text;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that either runs the command directly or hands it to one of the
 * {@link ArchTaskExecutor} helpers, depending on the {@code mode} chosen at construction time.
 */
public final class SwitchingExecutor implements Executor {

    public final int mode;

    public SwitchingExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable command) {
        // Mode 0 runs the command synchronously on the calling thread, so its exceptions reach the
        // caller. Any mode other than 0 or 1 goes to the b helper.
        switch (mode) {
            case 0:
                command.run();
                return;
            case 1:
                ArchTaskExecutor.a(command);
                return;
            default:
                ArchTaskExecutor.b(command);
        }
    }
}
