package com.anythink.core.common.util.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks in the background: on a shared pool, or one after another on their type's own thread.
 */
public final class TaskRunner {

    private static final TaskRunner INSTANCE = new TaskRunner();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<Integer, ExecutorService> typed = new ConcurrentHashMap<>();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public void executeWithType(Runnable task, int type) {
        typed.computeIfAbsent(type, t -> Executors.newSingleThreadExecutor()).execute(task);
    }
}
