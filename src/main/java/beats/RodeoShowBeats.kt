package beats

/** Beats of the stock song "RodeoShow". */
object RodeoShowBeats : SongBeats("RodeoShow")
