package com.galtario.btnanim.animatedDrawables

/**
 * DETERMINATE draws the arc for a known progress, INDETERMINATE keeps it turning.
 */
enum class ProgressType {
    DETERMINATE, INDETERMINATE
}
