package app.music.beats

/** Beats of the stock song "MaybeThisTime". */
object MaybeThisTimeBeats : SongBeats("MaybeThisTime")
