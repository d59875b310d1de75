// Stand-in for the maker's common library executor org.obvabex.common.thread.ExecutorManager: runs tasks on the
// shared ThreadPool.
package org.obvabex.common.thread;

public final class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        org.obvabex.common.thread.ThreadPool.getInstance().execute(task);
    }
}
