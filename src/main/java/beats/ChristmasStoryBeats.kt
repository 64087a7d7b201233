package beats

/** Beats of the stock song "Christmas Story". */
object ChristmasStoryBeats : SongBeats("Christmas Story")
