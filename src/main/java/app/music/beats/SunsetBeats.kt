package app.music.beats

/** Beats of the stock song "Sunset". */
object SunsetBeats : SongBeats("Sunset")
