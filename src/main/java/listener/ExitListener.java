package listener;

/** Told when the user confirms leaving an editor in the exit dialog (DialogExit). */
public interface ExitListener {

    void onExit();
}
