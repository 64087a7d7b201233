package app.music.beats

/** Beats of the stock song "SnackTime". */
object SnackTimeBeats : SongBeats("SnackTime")
