package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener

/** Reports the removal of a middle span from a single clip (cut, then joined) to the screen's listener: progress, the output ready, or the error. */
class DeleteClipListener(listener: SingleCmdListener?) : TrimTaskListener(listener)
