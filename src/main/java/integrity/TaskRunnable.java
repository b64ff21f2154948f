/*
 * Base class for posted work. run calls execute and routes any Exception to onError, which by
 * default passes it to the listener's setException. When no listener was given, the exception is
 * dropped.
 */
package integrity;

import androidx.annotation.Nullable;

import tasks.ResultCompleter;

public abstract class TaskRunnable implements Runnable {

    @Nullable
    public final ResultCompleter listener;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception exception) {
            onError(exception);
        }
    }

    public TaskRunnable() {
        this.listener = null;
    }

    public TaskRunnable(@Nullable ResultCompleter listener) {
        this.listener = listener;
    }

    public abstract void execute();

    public void onError(Exception exception) {
        ResultCompleter listener = this.listener;
        if (listener != null) {
            listener.setException(exception);
        }
    }

    @Nullable
    public final ResultCompleter getListener() {
        return listener;
    }

}
