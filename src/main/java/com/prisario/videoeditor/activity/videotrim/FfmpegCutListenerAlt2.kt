package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener

/** Reports the trim of a single clip to the screen's listener: progress, the output ready, or the error. */
class FfmpegCutListenerAlt2(listener: SingleCmdListener?) : TrimTaskListener(listener)
