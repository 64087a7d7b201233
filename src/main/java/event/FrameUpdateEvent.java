package event;

/** Posted when the downloaded frame list changed; subscribers reload it. */
public class FrameUpdateEvent {
}
