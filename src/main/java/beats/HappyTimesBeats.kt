package beats

/** Beats of the stock song "Happy Times". */
object HappyTimesBeats : SongBeats("Happy Times")
