// Stand-in for the maker's common library executor org.obvabex.common.task.TaskRunner: runs tasks on the
// shared ThreadPool.
package org.obvabex.common.task;

public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        org.obvabex.common.thread.ThreadPool.getInstance().execute(task);
    }
}
