package app.music.beats

/** Beats of the stock song "Beyond Dreams". */
object BeyondDreamsBeats : SongBeats("Beyond Dreams")
