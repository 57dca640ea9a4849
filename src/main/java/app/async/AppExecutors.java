/*
 * Lazily creates one shared AppExecutors, holding a ThreadPools, using double-checked locking on
 * the class inside getInstance.
 */
package app.async;

import support.SupportBase;

public final class AppExecutors extends SupportBase {
    public static volatile AppExecutors instance;

    public final ThreadPools pools = new ThreadPools();

    public static AppExecutors getInstance() {
        // The first check runs without the lock, so calls after creation skip synchronisation.
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }
}
