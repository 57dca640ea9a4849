/*
 * Holds a fixed pool of four IO threads built by PoolThreadFactory, plus a volatile Handler field
 * and a lock object.
 */
package app.async;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import support.SupportBase;

public final class ThreadPools extends SupportBase {
    public volatile Handler mainHandler;
    public final Object lock = new Object();
    public final ExecutorService ioExecutor;

    public ThreadPools() {
        ioExecutor = Executors.newFixedThreadPool(4, new PoolThreadFactory());
    }
}
