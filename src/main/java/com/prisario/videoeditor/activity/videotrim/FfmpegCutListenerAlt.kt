package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener

/** Reports a multi-clip cut (the kept heads and tails joined) to the screen's listener, as [TrimClipListener] does. */
class FfmpegCutListenerAlt(listener: SingleCmdListener?) : TrimClipListener(listener)
