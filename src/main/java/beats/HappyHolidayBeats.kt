package beats

/** Beats of the stock song "happy-holiday". */
object HappyHolidayBeats : app.music.beats.SongBeats("happy-holiday")
