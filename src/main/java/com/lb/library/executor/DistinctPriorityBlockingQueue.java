/*
 * Priority blocking queue in which offering an element first removes any element equal to it, so
 * offering it again re-queues it by its current priority instead of adding a duplicate.
 */
package com.lb.library.executor;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class DistinctPriorityBlockingQueue<E> extends PriorityBlockingQueue<E> {
    public DistinctPriorityBlockingQueue() {
    }

    @Override
    public synchronized boolean offer(E e) {
        // remove uses equals, and it removes at most one matching element before the new one is
        // inserted.
        remove(e);
        return super.offer(e);
    }

    public DistinctPriorityBlockingQueue(int initialCapacity) {
        super(initialCapacity);
    }

    public DistinctPriorityBlockingQueue(int initialCapacity, Comparator<? super E> comparator) {
        super(initialCapacity, comparator);
    }

    public DistinctPriorityBlockingQueue(Collection<? extends E> c) {
        super(c);
    }
}
