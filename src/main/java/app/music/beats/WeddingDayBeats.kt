package app.music.beats

/** Beats of the stock song "FeelsLikeaWeddingDay". */
object WeddingDayBeats : SongBeats("FeelsLikeaWeddingDay")
