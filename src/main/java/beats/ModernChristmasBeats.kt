package beats

/** Beats of the stock song "Modern Christmas Full no Santa". */
object ModernChristmasBeats : app.music.beats.SongBeats("Modern Christmas Full no Santa")
