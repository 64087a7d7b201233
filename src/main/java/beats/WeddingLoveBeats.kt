package beats

/** Beats of the stock song "Wedding love Story". */
object WeddingLoveBeats : SongBeats("Wedding love Story")
