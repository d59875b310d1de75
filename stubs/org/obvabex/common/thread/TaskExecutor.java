// Stand-in for the maker's common library executor org.obvabex.common.thread.TaskExecutor: runs tasks on the
// shared ThreadPool.
package org.obvabex.common.thread;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        org.obvabex.common.thread.ThreadPool.getInstance().execute(task);
    }
}
