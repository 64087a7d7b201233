package app.music.beats

/** Beats of the stock song "Thanksgiving - Cheerful Holiday Pop". */
object ThanksgivingPopBeats : SongBeats("Thanksgiving - Cheerful Holiday Pop")
