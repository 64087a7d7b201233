package beats

/** Beats of the stock song "MaybeThisTime". */
object MaybeThisTimeBeats : app.music.beats.SongBeats("MaybeThisTime")
