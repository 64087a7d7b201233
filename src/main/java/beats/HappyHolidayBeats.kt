package beats

/** Beats of the stock song "happy-holiday". */
object HappyHolidayBeats : SongBeats("happy-holiday")
