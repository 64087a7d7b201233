package app.music.beats

/** Beats of the stock song "New Year Greetings". */
object NewYearGreetingsBeats : SongBeats("New Year Greetings")
