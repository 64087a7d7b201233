package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem

/** A timeline track handed to the draft when a session's drafts are released: a draft clip. */
typealias MeicamTimeline = MediaItem
