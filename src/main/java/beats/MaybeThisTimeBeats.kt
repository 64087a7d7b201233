package beats

/** Beats of the stock song "MaybeThisTime". */
object MaybeThisTimeBeats : SongBeats("MaybeThisTime")
