package com.prisario.videoeditor.activity

suspend fun SelectClipActivity.collectDraftList() {
    // Suspends until the draft flow completes; DraftListCollector handles each emitted list.
    draftViewModel.draftFlow().collect(DraftListCollector(this@collectDraftList))
}
