package beats

/** Beats of the stock song "Sunset". */
object SunsetBeats : app.music.beats.SongBeats("Sunset")
