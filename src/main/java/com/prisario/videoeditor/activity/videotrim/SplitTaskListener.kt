package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener

/** Reports the split of a single clip (both halves cut by one command list) to the screen's listener: progress, both files ready, or the error. */
class SplitTaskListener(listener: SingleCmdListener?) : TrimTaskListener(listener)
