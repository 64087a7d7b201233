package app.music.beats

/** Beats of the stock song "Amazing Grace of Christmas". */
object AmazingGraceBeats : SongBeats("Amazing Grace of Christmas")
