package beats

/** Beats of the stock song "Happy Christmas Inspiring". */
object HappyChristmasBeats : app.music.beats.SongBeats("Happy Christmas Inspiring")
