package popup

import photo.music.video.maker.slideshow.R

/** Rows of the music sort menus, in MusicSortType order: date, name, duration, reverse. */
internal val MUSIC_SORT_ROWS = listOf(R.string.date, R.string.name, R.string.duration, R.string.sort_reverse)
