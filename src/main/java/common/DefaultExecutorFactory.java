/*
 * Builds fixed-size thread pools. Core and maximum size are both corePoolSize, the queue is
 * unbounded, and idle threads, core ones included, exit after 60 seconds. For example, with
 * corePoolSize 4 and ten tasks submitted, four run while six wait in the queue.
 */
package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {

    @Override
    public final ExecutorService create(int corePoolSize, ThreadFactory threadFactory, int maxPoolSize) {
        // A corePoolSize of zero sets the maximum to zero, and ThreadPoolExecutor rejects that
        // with IllegalArgumentException.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                corePoolSize,
                corePoolSize,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                threadFactory
        );
        threadPool.allowCoreThreadTimeOut(true);
        // The wrapper hides the pool's setters, so callers cannot resize it.
        return Executors.unconfigurableExecutorService(threadPool);
    }
}
