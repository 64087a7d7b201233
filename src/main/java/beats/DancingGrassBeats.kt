package beats

/** Beats of the stock song "DancingonGreenGrass". */
object DancingGrassBeats : app.music.beats.SongBeats("DancingonGreenGrass")
