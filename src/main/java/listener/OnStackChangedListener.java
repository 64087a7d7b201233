package listener;

/** Listener that SimpleWebView accepts for changes of its page history (back/forward stack). */
public interface OnStackChangedListener {
}
