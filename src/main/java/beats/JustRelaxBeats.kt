package beats

/** Beats of the stock song "just-relax". */
object JustRelaxBeats : SongBeats("just-relax")
