package beats

/** Beats of the stock song "ShiningStars". */
object ShiningStarsBeats : app.music.beats.SongBeats("ShiningStars")
