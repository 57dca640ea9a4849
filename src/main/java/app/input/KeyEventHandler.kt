package app.input

import android.view.KeyEvent
import androidx.compose.ui.Modifier

// Modifier node that hands key events to the attached listeners; unhandled when no listener is set.
internal class KeyEventHandler : Modifier.Node(), KeyEventTarget {
    var preKeyListener: ((KeyEventInput) -> Boolean)? = null
    var keyListener: ((KeyEventInput) -> Boolean)? = null

    /**
     * Each event is wrapped in a new KeyEventInput, and with no listener set, false leaves the
     * event unconsumed.
     */
    override fun onPreKeyEvent(event: KeyEvent): Boolean =
        preKeyListener?.invoke(KeyEventInput(event)) ?: false

    override fun onKeyEvent(event: KeyEvent): Boolean =
        keyListener?.invoke(KeyEventInput(event)) ?: false
}
