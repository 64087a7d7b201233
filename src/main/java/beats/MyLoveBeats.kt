package beats

/** Beats of the stock song "MyLove". */
object MyLoveBeats : app.music.beats.SongBeats("MyLove")
