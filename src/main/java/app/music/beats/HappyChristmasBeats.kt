package app.music.beats

/** Beats of the stock song "Happy Christmas Inspiring". */
object HappyChristmasBeats : SongBeats("Happy Christmas Inspiring")
