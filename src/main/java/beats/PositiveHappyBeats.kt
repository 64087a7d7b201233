package beats

/** Beats of the stock song "positive_happy". */
object PositiveHappyBeats : SongBeats("positive_happy")
