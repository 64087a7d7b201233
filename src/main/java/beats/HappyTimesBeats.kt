package beats

/** Beats of the stock song "Happy Times". */
object HappyTimesBeats : app.music.beats.SongBeats("Happy Times")
