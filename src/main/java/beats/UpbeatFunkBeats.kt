package beats

/** Beats of the stock song "Upbeat Funk Pop ". */
object UpbeatFunkBeats : app.music.beats.SongBeats("Upbeat Funk Pop ")
