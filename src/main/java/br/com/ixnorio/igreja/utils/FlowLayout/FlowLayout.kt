/*
 * Turns on wrapping once, at construction. setMaxLines then caps the rows through FlexboxLayout's
 * maxLine; a song row's tag container has it at 1.
 */
package br.com.ixnorio.igreja.utils.FlowLayout

import android.content.Context
import android.util.AttributeSet
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * Lays its children left to right, wrapping into new rows.
 */
class FlowLayout(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs) {

    init {
        flexWrap = FlexWrap.WRAP
    }

    /** Keeps at most that many rows. */
    fun setMaxLines(lines: Int) {
        maxLine = lines
    }
}
