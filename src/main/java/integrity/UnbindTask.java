/*
 * Disconnects the owner from the service when one is held, clearing its binding flag, service and
 * connection. onUnbound is called in every case.
 */
package integrity;

import android.content.Context;

public final class UnbindTask extends TaskRunnable {

    public final IntegrityManager owner;

    @Override
    public final void execute() {
        if (IntegrityManager.getService(owner) != null) {
            IntegrityManager.getLogger(owner).d("Unbind from service.");
            Context context = IntegrityManager.getContext(owner);
            // unbindService takes the connection object, so it must be read before
            // setConnection(null) clears it.
            context.unbindService(IntegrityManager.getConnection(owner));
            IntegrityManager.setBinding(owner, false);
            IntegrityManager.setService(owner, null);
            IntegrityManager.setConnection(owner, null);
        }
        IntegrityManager.onUnbound(owner);
    }

    public UnbindTask(IntegrityManager owner) {
        super();
        this.owner = owner;
    }

}
