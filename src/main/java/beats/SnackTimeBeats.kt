package beats

/** Beats of the stock song "SnackTime". */
object SnackTimeBeats : app.music.beats.SongBeats("SnackTime")
