/*
 * Wraps an event bus as a process-wide singleton and makes every `post` reach the base bus on the
 * main thread. Posts from any other thread are re-queued on a main-looper `Handler`. Two lifecycle
 * observers register and unregister an owner with the same singleton: one between `ON_CREATE` and
 * `ON_DESTROY`, the other between `ON_RESUME` and `ON_PAUSE`. `attach` wires up the resume/pause
 * observer.
 */
package com.prisario.videoeditor.Event;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AppBus extends bus.BaseBus {
    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread.
     */
    private Handler handler= new Handler(Looper.getMainLooper());
    private static volatile AppBus instance;

    private AppBus(){

    }

    /**
     * Double-checked locking: `volatile` on `instance` makes sure other threads never see a
     * half-built object once the null check passes without the lock.
     */
    public static AppBus getInstance() {//双重锁定
        if (instance == null) {
            synchronized (AppBus.class) {
                if (instance == null) {
                    instance = new AppBus();
                }
            }
        }
        return instance;
    }
    static class LifecycleAtCreatedAppBusObserver implements LifecycleEventObserver {
        private LifecycleOwner owner;

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // Keeps whichever owner sent the latest event, so `unregister` at `ON_DESTROY` gets
            // the same object that `register` got at `ON_CREATE`.
            owner = source;
            if (event == Lifecycle.Event.ON_CREATE) {
                try {
                    AppBus.getInstance().register(owner);
                } catch(Exception e) {
                    // Exceptions are only printed, so a failing `register` or `unregister` never
                    // breaks lifecycle dispatch.
                    e.printStackTrace();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                try {
                    AppBus.getInstance().unregister(owner);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    static class LifecycleAppBusObserver implements LifecycleEventObserver {
        private final LifecycleOwner owner;

        public LifecycleAppBusObserver(LifecycleOwner owner) {
            this.owner = owner;
        }
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                try {
                    AppBus.getInstance().register(owner);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                try {
                    AppBus.getInstance().unregister(owner);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adding an observer replays the events up to the owner's current state, so attaching an
     * already resumed owner registers it at once.
     */
    public static void attach(LifecycleOwner owner){
        owner.getLifecycle().addObserver(new AppBus.LifecycleAppBusObserver(owner));
    }

    @Override
    public void post(Object event) {
        // On a thread without a looper, `myLooper()` is null, which also takes the re-post path.
        // When the Runnable later runs on the main thread, the second `post` falls through to
        // `super`.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppBus.getInstance().post(event);
                }
            });
        } else {
            super.post(event);
        }
    }
}
