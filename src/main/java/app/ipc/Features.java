/*
 * Defines the CLIENT_TELEMETRY feature and a one-element array that lists it.
 */
package app.ipc;

import common.Feature;

public final class Features {
    public static final Feature clientTelemetry = new Feature(/* name= */ "CLIENT_TELEMETRY", 1);
    public static final Feature[] features = {clientTelemetry};
}
