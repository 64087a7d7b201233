package beats

/** Beats of the stock song "New Year Greetings". */
object NewYearGreetingsBeats : app.music.beats.SongBeats("New Year Greetings")
