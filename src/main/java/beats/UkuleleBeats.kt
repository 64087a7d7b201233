package beats

/** Beats of the stock song "Happy Ukulele". */
object UkuleleBeats : SongBeats("Happy Ukulele")
