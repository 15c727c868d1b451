/*
 * Contract that builds an ExecutorService from a pool size, a thread factory and a maximum pool
 * size.
 */
package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService create(int corePoolSize, ThreadFactory threadFactory, int maxPoolSize);
}
