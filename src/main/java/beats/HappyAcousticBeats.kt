package beats

/** Beats of the stock song "happy-acoustic". */
object HappyAcousticBeats : app.music.beats.SongBeats("happy-acoustic")
