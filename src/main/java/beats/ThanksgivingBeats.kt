package beats

/** Beats of the stock song "Thanksgiving". */
object ThanksgivingBeats : app.music.beats.SongBeats("Thanksgiving")
