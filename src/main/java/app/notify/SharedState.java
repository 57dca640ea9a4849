/*
 * Holds one process-wide atomic slot for a cached FCM token, which is null until something sets
 * it.
 */
package app.notify;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SharedState {
    public static final AtomicReference<Object> cachedFcmToken = new AtomicReference<>(null);
}
