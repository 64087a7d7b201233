package beats

/** Beats of the stock song "Fun_Day". */
object FunDayBeats : app.music.beats.SongBeats("Fun_Day")
