package beats

/** Beats of the stock song "WeddingDream". */
object WeddingDreamBeats : SongBeats("WeddingDream")
