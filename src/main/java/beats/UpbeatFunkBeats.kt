package beats

/** Beats of the stock song "Upbeat Funk Pop ". */
object UpbeatFunkBeats : SongBeats("Upbeat Funk Pop ")
