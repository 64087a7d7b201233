package xl;

/** The button a dialog's user chose: 0 cancel, 1 confirm. */
public interface ChoiceListener {
    void onChoice(int choice);
}
