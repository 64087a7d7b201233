package beats

/** Beats of the stock song "MyLove". */
object MyLoveBeats : SongBeats("MyLove")
