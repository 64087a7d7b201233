package app.music.beats

/** Beats of the stock song "MyLove". */
object MyLoveBeats : SongBeats("MyLove")
