package app.music.beats

/** Beats of the stock song "Thanksgiving". */
object ThanksgivingBeats : SongBeats("Thanksgiving")
