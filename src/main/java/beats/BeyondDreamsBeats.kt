package beats

/** Beats of the stock song "Beyond Dreams". */
object BeyondDreamsBeats : app.music.beats.SongBeats("Beyond Dreams")
