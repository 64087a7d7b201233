package beats

/** Beats of the stock song "ConnecttheDots". */
object ConnectDotsBeats : SongBeats("ConnecttheDots")
