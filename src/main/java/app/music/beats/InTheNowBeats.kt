package app.music.beats

/** Beats of the stock song "in-the-now". */
object InTheNowBeats : SongBeats("in-the-now")
