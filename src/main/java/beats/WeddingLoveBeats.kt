package beats

/** Beats of the stock song "Wedding love Story". */
object WeddingLoveBeats : app.music.beats.SongBeats("Wedding love Story")
