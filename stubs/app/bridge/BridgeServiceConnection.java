package app.bridge;

import android.content.ServiceConnection;

/**
 * Stands in for Play services' own service connection, the kind app.connection.ConnectionTracker
 * binds without recording. Nothing here is such a connection, so every one is recorded.
 */
public abstract class BridgeServiceConnection implements ServiceConnection {
}
