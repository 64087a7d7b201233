package beats

/** Beats of the stock song "Everyday". */
object EverydayBeats : app.music.beats.SongBeats("Everyday")
