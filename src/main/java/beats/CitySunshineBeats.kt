package beats

/** Beats of the stock song "City Sunshine". */
object CitySunshineBeats : SongBeats("City Sunshine")
