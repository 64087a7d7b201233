package beats

/** Beats of the stock song "New Year, New Beginning". */
object NewYearBeats : SongBeats("New Year, New Beginning")
