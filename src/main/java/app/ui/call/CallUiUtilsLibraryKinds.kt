/*
 * Static helpers on the CallUiUtils companion, each casting library objects to the concrete types
 * it reads. TransitionContent builds a dirty mask from changed and keeps three values across
 * calls: a content scope, the list of visible states and a map from state to content. It rebuilds
 * all three when the transition's bits show a change. getPackedComponent and isPointInBounds
 * unpack two 32-bit ints from one Long. updateVelocityTracker keeps the previous timestamp in
 * velocityTracker.c, so it must see every change of a gesture, in order.
 */
package app.ui.call

import B.B_2
import C.Q_2
import M1.C_2
import O.X_2
import O.e0_2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.ToneGenerator
import android.os.Build
import android.widget.EdgeEffect
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.google.android.gms.tasks.Task
import h0.E_2
import h0.P_2
import java.io.File
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import l.j0_2
import app.chat.actions.n0_2
import app.render.A_2
import q.z_2
import s.J_2
import s.K_2
import s.S_2
import s.y_2
import t.f0_2
import t.i0_2
import u.q0_2
import u.v0
import w.T_2
import win.sigao.app.data.ActiveCallSessionState
import win.sigao.app.data.CallSessionPhase
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.UserProfile
import win.sigao.app.security.FlagSecureController
import z.g0_2

// The library code that R8 merged into CallUiUtils beside the app's own helpers (CallUiUtils.kt):
// Compose animation's Transition.AnimatedContent body, a lazy-layout size reader, foundation's
// first-down wait, a pointer-input node hit test, the VelocityTracker sample feed, and a library
// callback's result method. They reach the libraries' internals (internal classes and fields such
// as AnimatedContentTransitionScopeImpl, NodeCoordinator and VelocityTracker1D's sample buffer) or
// a class that can't be named (Y0.q_2), so this file stays out of the build; the libraries hold
// this code themselves (CallUiUtils.SearchRow calls the real AnimatedContent).

abstract class CallUiUtils {
    companion object {
        @JvmStatic
        fun TransitionContent(
            transition: f0_2,
            modifier: a0.o,
            transitionSpec: M2.c_2,
            contentAlignment: a0.c_2,
            contentKey: M2.c_2,
            content: W.a_2,
            composer: O.m_2,
            changed: Int
        ) {
            val composerImpl = composer as O.q_2
            composerImpl.W(-114689412)
            // Each parameter owns a three-bit group of changed, starting at bit 1 and moving up
            // three bits per parameter (masks 6, 0x30, 0x180, 0xc00, 0x6000, 0x30000). A group the
            // caller left at zero is filled from f or h: the larger value on true, the smaller on
            // false. With changed 0 and f(transition) true, dirty starts at 4, and
            // transitionChanged is then true.
            var dirty = if ((changed and 6) == 0) (if (composerImpl.f(transition)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.f(modifier)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.h(transitionSpec)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.f(contentAlignment)) 2048 else 1024
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composerImpl.h(contentKey)) 16384 else 8192
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or if (composerImpl.h(content)) 131072 else 65536
            }
            // 74898 is 0x12492, so this branch needs bit 0 of dirty clear, each group's
            // false-result bit set (2, 16, 128, 1024, 8192, 65536), and B() true; when all hold,
            // only P() runs.
            if ((0x12493 and dirty) == 74898 && composerImpl.B()) {
                composerImpl.P()
            } else {
                val layoutDirection = composerImpl.k(z0.i0_2.l) as T0.k_2
                val transitionChanged = (dirty and 0xe) == 4
                val emptyValue = O.l_2.a
                // Each K() and e0 pair below reuses the value K() returns unless it is the O.l_2.a
                // marker or a key flag is set; in that case a new value is built and passed to e0.
                var cachedScope = composerImpl.K()
                if (transitionChanged || cachedScope === emptyValue) {
                    cachedScope = s.n_2(transition, contentAlignment, layoutDirection)
                    composerImpl.e0(cachedScope)
                }
                val contentScope = cachedScope as s.n_2
                var cachedVisible = composerImpl.K()
                if (transitionChanged || cachedVisible === emptyValue) {
                    val initialStates = arrayOf(transition.c())
                    val states = Y.r_2()
                    cachedVisible = states
                    states.addAll(A2.l_2.D0(initialStates))
                    composerImpl.e0(cachedVisible)
                }
                val currentlyVisible = cachedVisible as Y.r_2
                var cachedContentMap = composerImpl.K()
                if (transitionChanged || cachedContentMap === emptyValue) {
                    cachedContentMap = z_2()
                    composerImpl.e0(cachedContentMap)
                }
                var contentMap = cachedContentMap as z_2
                // The current state must always be in the list; if it is missing, the list is
                // reset to hold only that state.
                if (!currentlyVisible.contains(transition.c())) {
                    currentlyVisible.clear()
                    currentlyVisible.add(transition.c())
                }
                val currentState = transition.c()
                val targetStateHolder = transition.d
                // At rest, when current equals target, the list is cut back to the single current
                // state, and the scope's b and c take this call's alignment and direction; while
                // moving they keep their old values.
                if (currentState == targetStateHolder.value) {
                    if (currentlyVisible.size != 1 || currentlyVisible.get(0) != transition.c()) {
                        currentlyVisible.clear()
                        currentlyVisible.add(transition.c())
                    }
                    if (contentMap.e != 1 || contentMap.b(transition.c())) {
                        contentMap.a()
                    }
                    contentScope.b = contentAlignment
                    contentScope.c = layoutDirection
                }
                // A target not yet in the list replaces the entry whose contentKey equals the
                // target's key, or is appended when no key matches. With list [A] and a target B
                // of another key the list becomes [A, B]; if B's key equals A's, it becomes [B].
                if (transition.c() != targetStateHolder.value && !currentlyVisible.contains(targetStateHolder.value)) {
                    val iterator = currentlyVisible.listIterator()
                    var index = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        }
                        if (contentKey.invoke(iterator.next()) == contentKey.invoke(targetStateHolder.value)) {
                            break
                        }
                        index++
                    }
                    if (index == -1) {
                        currentlyVisible.add(targetStateHolder.value)
                    } else {
                        currentlyVisible.set(index, targetStateHolder.value)
                    }
                }
                // When b(target) and b(current) are both true the map is kept. Otherwise it is
                // cleared and refilled with one entry per visible state, an s.e_2 lambda wrapped
                // by W.f_2.b that captures that state with the transition, spec, scope and list.
                if (contentMap.b(targetStateHolder.value) && contentMap.b(transition.c())) {
                    composerImpl.U(915535767)
                    composerImpl.p(false)
                } else {
                    composerImpl.U(912931457)
                    contentMap.a()
                    val visibleCount = currentlyVisible.size
                    var index = 0
                    while (index < visibleCount) {
                        val stateForContent = currentlyVisible.get(index)
                        val map = contentMap
                        map.i(stateForContent, W.f_2.b(885640742, s.e_2(transition, stateForContent, transitionSpec, contentScope, currentlyVisible, content), composerImpl))
                        index++
                        contentMap = map
                    }
                    composerImpl.p(false)
                }
                // transitionSpec is called again with the scope when f returns true for the
                // segment or the scope, or when the slot is empty.
                val segment = transition.f()
                val scopeChanged = composerImpl.f(contentScope)
                val transformKeysChanged = composerImpl.f(segment) or scopeChanged
                var cachedTransform = composerImpl.K()
                if (transformKeysChanged || cachedTransform === emptyValue) {
                    cachedTransform = transitionSpec.invoke(contentScope) as y_2
                    composerImpl.e0(cachedTransform)
                }
                val contentTransform = cachedTransform as y_2
                val scopeChangedForSize = composerImpl.f(contentScope)
                // shouldAnimateSize is set false when the scope's transition is at rest, and true
                // when it is moving with a non-null sizeTransform. A moving transition with a null
                // sizeTransform keeps the earlier value.
                var cachedShouldAnimate = composerImpl.K()
                if (scopeChangedForSize || cachedShouldAnimate === emptyValue) {
                    cachedShouldAnimate = O.d_2.N(false, X_2.f)
                    composerImpl.e0(cachedShouldAnimate)
                }
                val shouldAnimateSize = cachedShouldAnimate as e0_2
                val sizeTransform = O.d_2.T(contentTransform.d, composerImpl)
                val scopeTransition = contentScope.a
                if (scopeTransition.c() == scopeTransition.d.value) {
                    shouldAnimateSize.value = false
                } else if (sizeTransform.value != null) {
                    shouldAnimateSize.value = true
                }
                val animateSize = shouldAnimateSize.value as Boolean
                var sizeModifier: a0.o = a0.l_2.a
                // The size modifier is rebuilt only when f(sizeAnimation) is true or the slot is
                // empty. X1.c_2.t is applied first when there is no transform or the transform's a
                // is set.
                if (animateSize) {
                    composerImpl.U(249037309)
                    val sizeAnimation = i0_2.a(scopeTransition, t.l0_2.h, null, composerImpl, 0, 2)
                    val animationChanged = composerImpl.f(sizeAnimation)
                    var cachedSizeModifier = composerImpl.K()
                    if (animationChanged || cachedSizeModifier === emptyValue) {
                        val transform = sizeTransform.value as S_2?
                        cachedSizeModifier = (if (transform == null || transform.a) X1.c_2.t(sizeModifier) else sizeModifier)
                            .then(s.l_2(contentScope, sizeAnimation, sizeTransform))
                        composerImpl.e0(cachedSizeModifier)
                    }
                    sizeModifier = cachedSizeModifier as a0.o
                    composerImpl.p(false)
                } else {
                    composerImpl.U(249353726)
                    composerImpl.p(false)
                    contentScope.f = null
                }
                val combinedModifier = modifier.then(sizeModifier)
                var cachedMeasurePolicy = composerImpl.K()
                if (cachedMeasurePolicy === emptyValue) {
                    cachedMeasurePolicy = s.h_2(contentScope)
                    composerImpl.e0(cachedMeasurePolicy)
                }
                val measurePolicy = cachedMeasurePolicy as s.h_2
                val compositeKey = composerImpl.P_3
                val localMap = composerImpl.m()
                val materializedModifier = a0.a_2.d(composerImpl, combinedModifier)
                val nodeFactory = y0.j_2.b
                composerImpl.Y()
                if (composerImpl.O_3) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                O.d_2.X(y0.j_2.f, composerImpl, measurePolicy)
                O.d_2.X(y0.j_2.e, composerImpl, localMap)
                val setCompositeKey = y0.j_2.g
                if (composerImpl.O_3 || composerImpl.K() != compositeKey) {
                    com.google.android.gms.internal.auth.a_2.v(compositeKey, composerImpl, compositeKey, setCompositeKey)
                }
                O.d_2.X(y0.j_2.d, composerImpl, materializedModifier)
                composerImpl.U(-1491001814)
                val visibleCount = currentlyVisible.size
                // Each visible state gets its own Q block keyed by its contentKey, and its content
                // comes from contentMap. A state with no entry draws nothing, and each iteration's
                // Q and U are each followed by one p(false).
                for (index in 0 until visibleCount) {
                    val stateForContent = currentlyVisible.get(index)
                    composerImpl.Q(contentKey.invoke(stateForContent), 1908315325, 0, null)
                    val itemContent = contentMap.e(stateForContent) as M2.e_2?
                    if (itemContent == null) {
                        composerImpl.U(-971711888)
                    } else {
                        composerImpl.U(1908317105)
                        itemContent.invoke(composerImpl, 0)
                    }
                    composerImpl.p(false)
                    composerImpl.p(false)
                }
                composerImpl.p(false)
                composerImpl.p(true)
            }
            // When t() gives a scope, its d receives an s.f_2 holding every argument and the
            // caller's changed, not dirty.
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = s.f_2(transition, modifier, transitionSpec, contentAlignment, contentKey, content, changed)
            }
        }

        @JvmStatic
        fun getPackedComponent(state: B.t_2, orientation: T_2): Int {
            // u packs two ints: the low 32 bits are read for Vertical and the high 32 bits for any
            // other orientation. For u = (100 shl 32) or 200, Vertical gives 200 and Horizontal
            // gives 100.
            return if (orientation == T_2.Vertical) {
                state.u.toInt()
            } else {
                (state.u shr 32).toInt()
            }
        }

        // Waits for a press-type event whose changes are all pressed and unconsumed, returning the first change.
        @JvmStatic
        suspend fun runOnMainAndSettle(pointerScope: s0.y_2): Any? {
            // The loop's only exit is the return, and each event that fails the test is dropped
            // before the next one is read.
            while (true) {
                val event = pointerScope.d(s0.i.Main) as s0.h_2
                // Only events with bit 0x02 or bit 0x40 of b set have their changes examined.
                if ((event.b and 0x42) != 0) {
                    val changes = event.a as List<*>
                    var allPressed = true
                    for (index in 0 until changes.size) {
                        val change = changes[index] as s0.q_2
                        // A single change with b() true, h true or d false rejects the whole
                        // event.
                        if (change.b() || change.h || !change.d) {
                            allPressed = false
                            break
                        }
                    }
                    if (allPressed) {
                        return changes[0]
                    }
                }
            }
        }

        @JvmStatic
        fun isPointInBounds(node: d0.f_2, position: Long): Boolean {
            // An unattached node is never in bounds, and neither is one whose coordinator's R()
            // returns false.
            val attached = (node as a0.n_2).node.isAttached
            var inBounds = false
            if (attached) {
                val coordinator = y0.f_2.t(node).y.c as y0.t_2
                if (coordinator.R()) {
                    val size = coordinator.c
                    val topLeft = coordinator.d0(0L)
                    val left = g0.c_2.e(topLeft)
                    val top = g0.c_2.f(topLeft)
                    // size holds the width in its high 32 bits and the height in its low 32 bits,
                    // and both edges count as inside. With top-left (10, 20) and size 100 by 50, x
                    // runs from 10 to 110 and y from 20 to 70, so (110, 70) is inside and (111,
                    // 70) is not.
                    val bottom = (size and 0xffffffffL).toInt() + top
                    val x = g0.c_2.e(position)
                    if (left <= x && x <= (size shr 32).toInt() + left) {
                        val y = g0.c_2.f(position)
                        if (top <= y && y <= bottom) {
                            inBounds = true
                        }
                    }
                }
            }
            return inBounds
        }

        @JvmStatic
        fun updateVelocityTracker(
            velocityTracker: t0.c_2,
            change: s0.q_2
        ) {
            // A down change resets both axis trackers and c before any sample is added, so a press
            // starts with an empty history.
            val down = s0.o.a(change)
            val yTracker = velocityTracker.b
            val xTracker = velocityTracker.a
            if (down) {
                A2.l_2.s0(xTracker.d)
                xTracker.e = 0
                A2.l_2.s0(yTracker.d)
                yTracker.e = 0
                velocityTracker.c = 0L
            }
            val up = s0.o.c(change)
            val timestamp = change.b
            // An up change adds no samples. Otherwise the historical entries from k go in first
            // with their own times, then the current position at the change's own time.
            if (!up) {
                val historical = change.k ?: A2.v_2.a
                val historySize = historical.size
                for (historyIndex in 0 until historySize) {
                    val historicalEvent = historical[historyIndex] as s0.d_2
                    val eventTime = historicalEvent.a
                    val eventPosition = historicalEvent.c
                    xTracker.a(g0.c_2.e(eventPosition), eventTime)
                    yTracker.a(g0.c_2.f(eventPosition), eventTime)
                }
                val position = change.l
                xTracker.a(g0.c_2.e(position), timestamp)
                yTracker.a(g0.c_2.f(position), timestamp)
            }

            // c still holds the previous call's timestamp here. With the last sample at 1000 and
            // an up at 1050, the gap of 50 exceeds 40 and both trackers are cleared; an up at 1030
            // keeps them.
            if (s0.o.c(change) && timestamp - velocityTracker.c > 40L) {
                A2.l_2.s0(xTracker.d)
                xTracker.e = 0
                A2.l_2.s0(yTracker.d)
                yTracker.e = 0
                velocityTracker.c = 0L
            }
            velocityTracker.c = timestamp
        }
    }

    /**
     * Subclasses decide what a Y0.q_2 result does.
     */
    abstract fun onResult(result: Y0.q_2)
}
