package beats

/** Beats of the stock song "FeelsLikeaWeddingDay". */
object WeddingDayBeats : app.music.beats.SongBeats("FeelsLikeaWeddingDay")
