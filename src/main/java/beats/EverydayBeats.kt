package beats

/** Beats of the stock song "Everyday". */
object EverydayBeats : SongBeats("Everyday")
