package beats

/** Beats of the stock song "Thanksgiving". */
object ThanksgivingBeats : SongBeats("Thanksgiving")
