/*
 * Wraps another TaskRunnable so IntegrityManager.runTask gets it along with its owner. Any
 * Exception thrown there reaches the given listener through setException.
 */
package integrity;

import tasks.ResultCompleter;

public final class ExecuteTask extends TaskRunnable {

    public final IntegrityManager owner;

    public final TaskRunnable task;

    @Override
    public final void execute() {
        IntegrityManager.runTask(owner, task);
    }

    public ExecuteTask(
            IntegrityManager owner,
            ResultCompleter listener,
            TaskRunnable task) {
        super(listener);
        this.owner = owner;
        this.task = task;
    }

}
