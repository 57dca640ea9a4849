/*
 * SigaoAdapter puts several unrelated jobs behind one class. Each constructor fixes kind and
 * builds the delegate, and each method casts delegate to the one type its job needs. Calling a
 * method on an adapter built for another job therefore fails with a ClassCastException. The spring
 * constructors nest: the three-argument one wraps either a threshold provider or a kind-10 adapter
 * in a FloatVectorSpec, and the four forwarding methods pass their calls on to that spec. The two
 * hover methods share the CascadingPopup's hover handler, and the menu item is the token that ties
 * a posted selection to its cancel.
 */
package app.main

import android.os.Parcel
import android.os.SystemClock
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.widget.Magnifier
import animation.AnimVector
import animation.FloatSpec
import animation.FloatSpring
import animation.SpecProvider
import animation.VectorAnimationSpec
import collection.LongKeyMap
import emoji.EditHelper
import emoji.KeyListenerWrapper
import emoji.WatcherState
import emojicore.EmojiRegistry
import fling.FlingDefaults
import fling.FlingModel
import geometry.Offsets
import holder.Holder
import layout.LayoutCoords
import menu.CascadingPopup
import menu.HoverSelectRunnable
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuModel
import menu.ShownMenu
import menu.SubMenuModel
import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerSnapshot
import runtime.ThresholdSpringProvider
import unit.ScreenDensity
import unit.TextUnitTypes
import unit.TextUnits
import util.Checks
import vectorspec.FloatVectorSpec
import widget.ActionPresenter
import widget.EmojiEditHost
import widget.EmojiTextHost
import widget.HoverCallback

// The library classes that R8 merged into SigaoAdapter beside the app's own kind 0 (SigaoAdapter.kt):
// AppCompat's cascading-menu hover listener and action-menu presenter callback, Compose's spring
// animation specs, fling model, pointer-change producer, TextUnit parcel writer and magnifier, and
// emoji2's view helpers. They reach the libraries' internals (package-private classes and fields,
// private fields, Kotlin-internal interfaces), so this file stays out of the build; the libraries
// hold these classes themselves.

class SigaoAdapter(
    var delegate: Any?,
    val kind: Int
) : HoverCallback, MenuCallback, VectorAnimationSpec, SpecProvider {

    /**
     * The four AnimVector methods only forward, so they need a delegate that is a FloatVectorSpec,
     * which is what the kind-12 constructor stores.
     */
    override fun measureLength(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        return (delegate as FloatVectorSpec).measureLength(initialValue, targetValue, initialVelocity)
    }
    override fun resolveSize(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (delegate as FloatVectorSpec).resolveSize(initialValue, targetValue, initialVelocity)
    }
    override fun computeStart(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (delegate as FloatVectorSpec).computeStart(playTimeNanos, initialValue, targetValue, initialVelocity)
    }
    override fun computeEnd(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (delegate as FloatVectorSpec).computeEnd(playTimeNanos, initialValue, targetValue, initialVelocity)
    }
    /**
     * The index is ignored and every index gets the same delegate, so each dimension of a vector
     * animation uses one spring; kind 10 differs from the other kinds only in the cast.
     */
    override fun get(index: Int): FloatSpec {
        return when (kind) {
            10 -> delegate as FloatSpring
            else -> delegate as FloatSpec
        }
    }
    override fun isActive(): Boolean {
        return false
    }

    /**
     * Clears every pending hover callback, because a null token matches all of them. It then
     * finds, by identity, the shown menu whose menu is menuItemImpl. If none matches it returns
     * without posting; otherwise the menu after it, or null when it is last, goes into the
     * runnable.
     */
    override fun postDelayedSelection(menuItemImpl: MenuModel?, menuBuilder: MenuEntry?) {
        val popup = delegate as CascadingPopup
        popup.hoverHandler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menuItemImpl === (showingMenus[index] as ShownMenu).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val next = if (index < showingMenus.size) showingMenus[index] as ShownMenu else null
        val runnable = HoverSelectRunnable(this, next, menuBuilder, menuItemImpl)
        // The selection runs 200 ms later in uptime; posting with menuItemImpl as the token lets
        // cancelPendingSelection remove just this item's runnable.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.hoverHandler.postAtTime(runnable, menuItemImpl, uptime)
    }

    fun writeByte(value: Byte) {
        (delegate as Parcel).writeByte(value)
    }

    fun writeFloat(value: Float) {
        (delegate as Parcel).writeFloat(value)
    }

    /**
     * Writes a type byte, then the float value unless the type is 0: types 1 shl 32 and 2 shl 32
     * become codes 1 and 2, and type 0 becomes code 0. For a value of type 1 shl 32 the parcel
     * gets byte 1 and then the float from TextUnits.valueOf; for type 0 it gets only byte 0.
     */
    fun writeTextUnit(value: Long) {
        val type = TextUnits.typeOf(value)
        val unspecified = TextUnitTypes.same(type, 0L)
        var code = 0
        if (!unspecified) {
            if (TextUnitTypes.same(type, 4294967296L)) {
                code = 1
            } else if (TextUnitTypes.same(type, 8589934592L)) {
                code = 2
            }
        }
        writeByte(code.toByte())
        if (!TextUnitTypes.same(TextUnits.typeOf(value), 0L)) {
            writeFloat(TextUnits.valueOf(value))
        }
    }

    /**
     * Removes only the runnables that postDelayedSelection posted with this menuItemImpl as their
     * token; runnables for other items stay pending.
     */
    override fun cancelPendingSelection(menuItemImpl: MenuModel?, menuBuilder: MenuEntry?) {
        (delegate as CascadingPopup).hoverHandler.removeCallbacksAndMessages(menuItemImpl)
    }

    /**
     * A NumberKeyListener or a KeyListenerWrapper comes back unchanged, so this method never wraps
     * a listener twice; null stays null, and any other listener is wrapped in a new
     * KeyListenerWrapper.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        var wrapped = listener
        if (wrapped !is NumberKeyListener) {
            if (wrapped !is KeyListenerWrapper) {
                if (wrapped == null) {
                    wrapped = null
                } else if (wrapped !is NumberKeyListener) {
                    wrapped = KeyListenerWrapper(wrapped)
                }
            }
        }
        return wrapped
    }

    /**
     * Builds one PointerChange per entry of spanRanges.first and pairs it with the earlier state
     * of the same pointer id. delegate is the LongKeyMap of snapshots, which lives from one call
     * to the next, so events must arrive in order.
     */
    fun remapSpanStyles(spanRanges: Holder, mapping: LayoutCoords): Holder {
        val changes = spanRanges.first as ArrayList<*>
        val size = changes.size
        val result = LongKeyMap(size)
        val count = changes.size
        for (index in 0 until count) {
            val change = changes[index] as PointerEventData
            val id = change.id
            val previousById = delegate as LongKeyMap
            val previous = previousById.get(id) as PointerSnapshot?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no snapshot takes its current time and position as its previous ones
            // and counts as previously up.
            if (previous == null) {
                previousUptime = change.uptime
                previousPosition = change.position
                previousDown = false
            } else {
                // The snapshot stores a screen position, and mapping converts it into the current
                // local coordinates, so the previous position stays comparable even if the layout
                // moved between events.
                previousPosition = mapping.screenToLocal(previous.screenPosition)
                previousUptime = previous.uptime
                previousDown = previous.down
            }
            result.put(
                change.id,
                PointerChange(
                    change.id, change.uptime, change.position, change.down, change.pressure,
                    previousUptime, previousPosition, previousDown, change.type,
                    change.historical, change.scrollDelta, change.originalPosition
                )
            )
            // Remember pointers that are still down for the next event
            if (change.down) {
                previousById.put(change.id, PointerSnapshot(change.uptime, change.screenPosition, change.down))
            } else {
                // A pointer that lifts is dropped from the map, so a later press that reuses its
                // id starts with no previous state.
                previousById.remove(change.id)
            }
        }
        // The returned Holder keeps the original spanRanges beside the new map keyed by pointer
        // id.
        return Holder(21, result, spanRanges)
    }

    /**
     * The presenter's own menu is never selectable here; other items are decided by the callback,
     * and with no callback no item is selectable.
     */
    override fun isItemSelectable(menuItemImpl: MenuModel?): Boolean {
        val presenter = delegate as ActionPresenter
        if (menuItemImpl === presenter.menu) {
            return false
        }
        val callback = presenter.callback
        return if (callback != null) callback.isItemSelectable(menuItemImpl) else false
    }

    override fun notifyItemSelected(menuItemImpl: MenuModel?, viewHolder: Boolean) {
        // Picking an item of a submenu closes the whole menu tree from its root before the
        // callback is told.
        if (menuItemImpl is SubMenuModel) {
            menuItemImpl.parentMenu.rootMenu().close(false)
        }
        val callback = (delegate as ActionPresenter).callback
        if (callback != null) {
            callback.notifyItemSelected(menuItemImpl, viewHolder)
        }
    }

    /**
     * Does nothing when the state already has this enabled value. Otherwise it removes the state's
     * initCallback from the registry's callbacks under the write lock, stores the flag and, when
     * turning on, passes the registry's load state to WatcherState.updateState for the view. The
     * state sits two levels down, so this needs the nested adapter that the EmojiTextHost
     * constructor builds for kinds other than 8.
     */
    fun applyEmojiState(enabled: Boolean) {
        val state = ((delegate as SigaoAdapter).delegate as Holder).second as WatcherState
        if (state.enabled != enabled) {
            if (state.initCallback != null) {
                val registry = EmojiRegistry.getInstance()
                val callback = state.initCallback
                // initCallback is read a second time after the null test, and requireNonNull
                // throws with this message if that second read gives null.
                Checks.requireNonNull(callback, "initCallback cannot be null")
                val lock = registry.lock
                lock.writeLock().lock()
                try {
                    registry.callbacks.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            state.enabled = enabled
            if (enabled) {
                val loadState = EmojiRegistry.getInstance().loadState()
                WatcherState.updateState(state.view, loadState)
            }
        }
    }

    fun showMagnifier(offsetX: Long, offsetY: Long, scale: Float) {
        val x = Offsets.x(offsetX)
        val y = Offsets.y(offsetX)
        (delegate as Magnifier).show(x, y)
    }

    /**
     * Kind 6 holds a FlingModel built with FlingDefaults.DEFAULT for this density.
     */
    constructor(density: ScreenDensity) : this(FlingModel(FlingDefaults.DEFAULT, density), 6)

    /**
     * For kind 8 the delegate is a Holder of the host; for any other kind it is a nested kind-8
     * adapter, which is the layout that applyEmojiState reads through.
     */
    constructor(textHost: EmojiTextHost, kind: Int) : this(
        if (kind == 8) Holder(textHost) else SigaoAdapter(textHost, 8),
        kind
    )

    constructor(editHost: EmojiEditHost) : this(EditHelper(editHost), 9)

    /**
     * Kind 14 has no delegate; every other kind gets a new LongKeyMap, the snapshot store that
     * remapSpanStyles reads and updates.
     */
    constructor(kind: Int) : this(if (kind == 14) null else LongKeyMap(null), kind)

    /**
     * Kind 12 is a FloatVectorSpec over a ThresholdSpringProvider when a threshold is given, and
     * over a kind-10 adapter otherwise.
     */
    constructor(dampingRatio: Float, stiffness: Float, threshold: AnimVector?) : this(
        FloatVectorSpec(
            if (threshold != null) ThresholdSpringProvider(dampingRatio, stiffness, threshold)
            else SigaoAdapter(dampingRatio, stiffness)
        ),
        12
    )

    /**
     * Kind 10 wraps one FloatSpring, and get hands that same spring out for every index.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(FloatSpring(dampingRatio, stiffness, 0.01f), 10)
}
