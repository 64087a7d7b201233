package events;

/** Posted after the purchase state was re-read, so screens can refresh their VIP state. */
public class PurchaseUpdatedEvent {
}
