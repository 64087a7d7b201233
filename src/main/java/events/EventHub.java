package events;

/**
 * Bus the material centre registers its sticker page with; it shares the served default
 * EventBus with the other buses.
 */
public class EventHub extends bus.BaseBus {
    private static EventHub instance;

    private EventHub() {
    }

    public static synchronized EventHub getInstance() {
        if (instance == null) {
            instance = new EventHub();
        }
        return instance;
    }
}
