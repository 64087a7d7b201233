package beats

/** Beats of the stock song "Amazing Grace of Christmas". */
object AmazingGraceBeats : app.music.beats.SongBeats("Amazing Grace of Christmas")
