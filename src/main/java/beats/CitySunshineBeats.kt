package beats

/** Beats of the stock song "City Sunshine". */
object CitySunshineBeats : app.music.beats.SongBeats("City Sunshine")
