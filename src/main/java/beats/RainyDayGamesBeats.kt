package beats

/** Beats of the stock song "RainyDayGames". */
object RainyDayGamesBeats : SongBeats("RainyDayGames")
