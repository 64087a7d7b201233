/*
 * Abstract base for draft types that act as a Kotlin coroutine Flow.
 */
package com.prisario.videoeditor.draft;

import kotlinx.coroutines.flow.Flow;

public abstract class DraftFlow implements Flow {
}
