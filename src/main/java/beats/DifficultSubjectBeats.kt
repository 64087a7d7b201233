package beats

/** Beats of the stock song "A_Difficult_Subject". */
object DifficultSubjectBeats : app.music.beats.SongBeats("A_Difficult_Subject")
