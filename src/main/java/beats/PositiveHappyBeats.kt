package beats

/** Beats of the stock song "positive_happy". */
object PositiveHappyBeats : app.music.beats.SongBeats("positive_happy")
