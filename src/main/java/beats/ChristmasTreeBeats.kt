package beats

/** Beats of the stock song "A Christmas Tree In Every Home". */
object ChristmasTreeBeats : app.music.beats.SongBeats("A Christmas Tree In Every Home")
