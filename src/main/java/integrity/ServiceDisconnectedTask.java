/*
 * Handler task for a lost connection: calls onServiceLost, drops the owner's service and clears
 * its binding flag, leaving the stored connection in place.
 */
package integrity;

public final class ServiceDisconnectedTask extends TaskRunnable {

    public final ServiceConnectionImpl connection;

    @Override
    public final void execute() {
        IntegrityManager.onServiceLost(connection.owner);
        IntegrityManager.setService(connection.owner, null);
        IntegrityManager.setBinding(connection.owner, false);
    }

    public ServiceDisconnectedTask(ServiceConnectionImpl connection) {
        super();
        this.connection = connection;
    }

}
