package app.music.beats

/** Beats of the stock song "SplashingAround". */
object SplashingAroundBeats : SongBeats("SplashingAround")
