package listener;

/** Listener that SimpleWebView accepts for long presses on its web content. */
public interface OnWebLongClickListener {
}
