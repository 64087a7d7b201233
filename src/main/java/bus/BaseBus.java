package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's event buses: a thin front over the served greenrobot EventBus. Every
 * instance posts to and registers with the same default EventBus, so events posted through one
 * bus reach subscribers registered through another.
 */
public class BaseBus {
    private static BaseBus defaultBus;

    private final EventBus bus = EventBus.getDefault();

    protected BaseBus() {
    }

    public static synchronized BaseBus getDefault() {
        if (defaultBus == null) {
            defaultBus = new BaseBus();
        }
        return defaultBus;
    }

    /** A screen registers for its whole life even when it has no {@code @Subscribe} method: it then has nothing to receive. */
    public void register(Object subscriber) {
        try {
            bus.register(subscriber);
        } catch (org.greenrobot.eventbus.EventBusException e) {
            if (!String.valueOf(e.getMessage()).contains("no public methods with the @Subscribe")) {
                throw e;
            }
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /** Registers the subscriber unless it already is. */
    public void attach(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            register(subscriber);
        }
    }

    /** Unregisters the subscriber if it is registered. */
    public void detach(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            unregister(subscriber);
        }
    }

    public void post(Object event) {
        bus.post(event);
    }

    /** Same as {@link #post(Object)}; subclasses that move posts to another thread see both. */
    public void handler(Object event) {
        post(event);
    }
}
