package app.music.beats

/** Beats of the stock song "Modern Christmas Full no Santa". */
object ModernChristmasBeats : SongBeats("Modern Christmas Full no Santa")
