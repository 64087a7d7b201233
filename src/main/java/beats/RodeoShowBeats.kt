package beats

/** Beats of the stock song "RodeoShow". */
object RodeoShowBeats : app.music.beats.SongBeats("RodeoShow")
