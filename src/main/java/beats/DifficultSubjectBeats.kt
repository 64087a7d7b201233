package beats

/** Beats of the stock song "A_Difficult_Subject". */
object DifficultSubjectBeats : SongBeats("A_Difficult_Subject")
