package beats

/** Beats of the stock song "ShiningStars". */
object ShiningStarsBeats : SongBeats("ShiningStars")
