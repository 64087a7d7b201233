package task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tasks held until their owner can run them (e.g. until it is resumed), then run in order.
 */
public class TaskQueue {

    /** A task with a name; a task posted with replace drops a pending one of the same name. */
    public abstract static class NamedTask implements Runnable {
        private final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final List<Runnable> pending = new ArrayList<>();

    public synchronized void post(Runnable task, boolean replace) {
        if (replace && task instanceof NamedTask) {
            String name = ((NamedTask) task).getName();
            Iterator<Runnable> it = pending.iterator();
            while (it.hasNext()) {
                Runnable r = it.next();
                if (r instanceof NamedTask && name != null && name.equals(((NamedTask) r).getName())) {
                    it.remove();
                }
            }
        }
        pending.add(task);
    }

    public void post(Runnable task) {
        post(task, false);
    }

    /** Runs and removes every pending task, oldest first. */
    public void runPending() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : tasks) {
            r.run();
        }
    }

    public synchronized void clear() {
        pending.clear();
    }

    public synchronized boolean isEmpty() {
        return pending.isEmpty();
    }
}
