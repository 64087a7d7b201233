/*
 * Counts an IntRange's values with both ends included; 3..5 gives 3.
 */
package com.prisario.videoeditor.view.recyclerview

fun IntRange.length(): Int {
  return last - start + 1
}
