package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener

/** Reports the cut that keeps a single clip's tail (the removed span starts at 0) to the screen's listener: progress, the output ready, or the error. */
class FfmpegCutListenerSecond(listener: SingleCmdListener?) : TrimTaskListener(listener)
