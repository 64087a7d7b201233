package beats

/** Beats of the stock song "Happy Ukulele". */
object UkuleleBeats : app.music.beats.SongBeats("Happy Ukulele")
