package beats

/** Beats of the stock song "in-the-now". */
object InTheNowBeats : app.music.beats.SongBeats("in-the-now")
