package beats

/** Beats of the stock song "happy-acoustic". */
object HappyAcousticBeats : SongBeats("happy-acoustic")
