package beats

/** Beats of the stock song "New Year, New Beginning". */
object NewYearBeats : app.music.beats.SongBeats("New Year, New Beginning")
