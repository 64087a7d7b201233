package app.music.beats

/** Beats of the stock song "Happy Thanksgiving". */
object HappyThanksgivingBeats : SongBeats("Happy Thanksgiving")
