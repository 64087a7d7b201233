package beats

/** Beats of the stock song "Fun_Day". */
object FunDayBeats : SongBeats("Fun_Day")
