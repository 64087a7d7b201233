package beats

/** Beats of the stock song "just-relax". */
object JustRelaxBeats : app.music.beats.SongBeats("just-relax")
