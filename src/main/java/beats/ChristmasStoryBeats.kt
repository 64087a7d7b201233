package beats

/** Beats of the stock song "Christmas Story". */
object ChristmasStoryBeats : app.music.beats.SongBeats("Christmas Story")
