package com.prisario.videoeditor.entity

import kotlinx.coroutines.coroutineScope

/** 数据操作入口：在子作用域内直接执行 block。 */
internal suspend fun <T> DraftDataRepository.onDraftNative(block: suspend () -> T): T = coroutineScope { block() }
