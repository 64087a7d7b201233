package xl;

/** Options of a confirm dialog shown by {@link DialogHelper}. */
public class DialogBuilder {
    boolean cancelable;
    ChoiceListener listener;

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }
}
