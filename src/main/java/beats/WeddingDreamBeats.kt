package beats

/** Beats of the stock song "WeddingDream". */
object WeddingDreamBeats : app.music.beats.SongBeats("WeddingDream")
