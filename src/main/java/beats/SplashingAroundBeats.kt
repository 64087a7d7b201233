package beats

/** Beats of the stock song "SplashingAround". */
object SplashingAroundBeats : app.music.beats.SongBeats("SplashingAround")
