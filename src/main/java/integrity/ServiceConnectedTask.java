/*
 * Runs on the owner's handler once a connection arrives. It wraps the binder as an
 * IntegrityService, stores it on the owner, calls onServiceBound and clears the binding flag. It
 * then runs every queued pending task in order and empties the queue.
 */
package integrity;

import android.os.IBinder;

import java.util.Iterator;

public final class ServiceConnectedTask extends TaskRunnable {

    public final ServiceConnectionImpl connection;

    public final IBinder binder;

    @Override
    public final void execute() {
        IntegrityService service = IntegrityServiceStub.asInterface(binder);
        IntegrityManager.setService(connection.owner, service);
        IntegrityManager.onServiceBound(connection.owner);
        IntegrityManager.setBinding(connection.owner, false);
        // Pending tasks run only after the service is stored and the flag cleared. An exception
        // from one ends the loop and skips the clear; because this task has no listener, onError
        // then drops it.
        Iterator<Runnable> iterator = IntegrityManager.getPendingTasks(connection.owner).iterator();
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            runnable.run();
        }
        IntegrityManager.getPendingTasks(connection.owner).clear();
    }

    public ServiceConnectedTask(ServiceConnectionImpl connection, IBinder binder) {
        super();
        this.connection = connection;
        this.binder = binder;
    }

}
