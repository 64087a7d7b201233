package beats

/** Beats of the stock song "RainyDayGames". */
object RainyDayGamesBeats : app.music.beats.SongBeats("RainyDayGames")
