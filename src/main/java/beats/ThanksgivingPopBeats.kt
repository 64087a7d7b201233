package beats

/** Beats of the stock song "Thanksgiving - Cheerful Holiday Pop". */
object ThanksgivingPopBeats : app.music.beats.SongBeats("Thanksgiving - Cheerful Holiday Pop")
