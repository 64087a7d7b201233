package beats

/** Beats of the stock song "ConnecttheDots". */
object ConnectDotsBeats : app.music.beats.SongBeats("ConnecttheDots")
