package beats

/** Beats of the stock song "Happy Thanksgiving". */
object HappyThanksgivingBeats : app.music.beats.SongBeats("Happy Thanksgiving")
