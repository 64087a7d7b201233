package app.music.beats

/** Beats of the stock song "DancingonGreenGrass". */
object DancingGrassBeats : SongBeats("DancingonGreenGrass")
