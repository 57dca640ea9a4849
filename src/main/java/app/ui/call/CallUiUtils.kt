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

abstract class CallUiUtils {
    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    companion object {
        // The sum runs over first's length, so second must be at least as long or an
        // ArrayIndexOutOfBoundsException is thrown. Two empty arrays give 0.
        @JvmStatic
        fun dotProduct(first: FloatArray, second: FloatArray): Float {
            var total = 0f
            for (i in first.indices) total += first[i] * second[i]
            return total
        }

        @JvmStatic
        fun isSameInt(first: Int, second: Int): Boolean = first == second

        @JvmStatic
        fun isSameValue(first: Int, second: Int): Boolean = first == second

        // On API 31 and later the value comes from l1.c_2.b. Older releases always report 0.
        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return l1.c_2.b(effect)
            }
            return 0f
        }

        @JvmStatic
        fun getDrawableFromResource(context: Context, resId: Int): Drawable? {
            return j0_2.b().c(context, resId)
        }

        @JvmStatic
        fun applyScrollModifier(modifier: a0.o, scrollState: v0): a0.o {
            return a0.a_2.b(modifier, androidx.compose.foundation.g_2(scrollState, false, null, true, false))
        }

        // This is true only when g0.a_2.b and g0.a_2.c give, for each of e, f, g and h, the same
        // value that g0.a_2.b gives for e.
        @JvmStatic
        fun isUniformCornerRadius(roundRect: g0.e_2): Boolean {
            return g0.a_2.b(roundRect.e) == g0.a_2.c(roundRect.e) &&
                g0.a_2.b(roundRect.e) == g0.a_2.b(roundRect.f) &&
                g0.a_2.b(roundRect.e) == g0.a_2.c(roundRect.f) &&
                g0.a_2.b(roundRect.e) == g0.a_2.b(roundRect.g) &&
                g0.a_2.b(roundRect.e) == g0.a_2.c(roundRect.g) &&
                g0.a_2.b(roundRect.e) == g0.a_2.b(roundRect.h) &&
                g0.a_2.b(roundRect.e) == g0.a_2.c(roundRect.h)
        }

        @JvmStatic
        fun createStateDelegate(initializer: M2.a_2): z2.f_2 {
            return z2.q_2().also {
                it.a = initializer
                it.b = z2.o.a
            }
        }

        @JvmStatic
        fun createLazyValue(initializer: M2.a_2): z2.m_2 {
            return z2.m_2(initializer)
        }

        // first must be as long as second or one character longer; any other difference throws an
        // IllegalArgumentException. Example: "ace" and "bd" give "abcde", while "ab" and "abc" is
        // rejected.
        @JvmStatic
        fun interleaveStrings(first: String, second: String): String {
            (first.length - second.length).let {
                if (it !in 0..1) throw IllegalArgumentException("Invalid input received")
            }
            return StringBuilder(first.length + second.length).apply {
                for (i in first.indices) {
                    append(first[i])
                    if (second.length > i) {
                        append(second[i])
                    }
                }
            }.toString()
        }

        // state.u packs two Ints into one Long. Vertical reads the low 32 bits and any other
        // orientation reads the high 32. Example: u = 0x0000000A_00000014 gives 20 for Vertical
        // and 10 otherwise.
        @JvmStatic
        fun getPackedComponent(state: B.t_2, orientation: T_2): Int {
            return if (orientation == T_2.Vertical) {
                state.u.toInt()
            } else {
                (state.u shr 32).toInt()
            }
        }

        // Before API 31 the pull goes to l1.b_2.a and deltaDistance is returned unchanged. From
        // API 31 on, the returned value comes from l1.c_2.c.
        @JvmStatic
        fun onPullDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return l1.c_2.c(effect, deltaDistance, displacement)
            }
            l1.b_2.a(effect, deltaDistance, displacement)
            return deltaDistance
        }

        // Least-squares polynomial fit (degree at most 2) through Gram-Schmidt QR decomposition.
        @JvmStatic
        fun fitPolynomialCoefficients(xs: FloatArray, ys: FloatArray, sampleCount: Int, coefficients: FloatArray) {
            // With no samples there is nothing to fit, so X1.c_2.H gets the message and a
            // NullPointerException is thrown. xs and ys must hold at least sampleCount values, and
            // coefficients must have room for degree + 1 values.
            if (sampleCount == 0) {
                X1.c_2.H("At least one point must be provided")
                throw NullPointerException()
            }

            // The degree is capped at sampleCount - 1 so the system is never underdetermined. One
            // sample gives a constant, two give a line, and three or more give a parabola.
            val degree = if (2 < sampleCount) 2 else sampleCount - 1
            val degreeCount = degree + 1
            val xColumns = Array(degreeCount) { FloatArray(sampleCount) }
            val orthonormal = Array(degreeCount) { FloatArray(sampleCount) }
            val triangular = Array(degreeCount) { FloatArray(degreeCount) }

            // Column p of xColumns holds xs^p for every sample, so xColumns[0] is all ones. For x
            // = 3 the three entries are 1, 3 and 9.
            for (point in 0 until sampleCount) {
                xColumns[0][point] = 1f
                for (power in 1 until degreeCount) {
                    xColumns[power][point] = xColumns[power - 1][point] * xs[point]
                }
            }

            for (row in 0 until degreeCount) {
                val column = orthonormal[row]
                System.arraycopy(xColumns[row], 0, column, 0, sampleCount)

                // Each projection is taken against the column as already reduced by the earlier
                // rows (the modified Gram-Schmidt order). This keeps the columns closer to
                // orthogonal when the powers of x are nearly dependent.
                for (previousRow in 0 until row) {
                    val previousColumn = orthonormal[previousRow]
                    val projection = dotProduct(column, previousColumn)
                    for (point in 0 until sampleCount) {
                        column[point] -= previousColumn[point] * projection
                    }
                }

                var norm = Math.sqrt(dotProduct(column, column).toDouble()).toFloat()
                // A column that is almost a combination of earlier ones, for example when every x
                // is equal, has a residual norm near zero. The 1e-6 floor keeps 1f / norm finite.
                if (norm < 1e-6f) {
                    norm = 1e-6f
                }
                val inverseNorm = 1f / norm
                for (point in 0 until sampleCount) {
                    column[point] *= inverseNorm
                }

                val triangularRow = triangular[row]
                for (j in 0 until degreeCount) {
                    // Entry j of this row of the upper-triangular factor is the projection of
                    // power column j onto unit column row. Entries left of the diagonal are zero
                    // by construction.
                    triangularRow[j] = if (j < row) 0f else dotProduct(column, xColumns[j])
                }
            }

            // Back substitution runs from the highest power down. Each coefficient is the
            // projection of ys onto its unit column, minus the higher-power terms already solved,
            // divided by the diagonal entry. Example: xs = [0, 1, 2] and ys = [1, 3, 5] give
            // coefficients [1, 2, 0], i.e. y = 1 + 2x.
            for (power in degree downTo 0) {
                val column = orthonormal[power]
                var coefficient = dotProduct(column, ys)
                val triangularColumn = triangular[power]
                for (later in degree downTo power + 1) {
                    coefficient -= triangularColumn[later] * coefficients[later]
                }
                coefficients[power] = coefficient / triangularColumn[power]
            }
        }

        @JvmStatic
        fun rememberScrollStateDefault(composer: O.m_2): v0 {
            val inputs = arrayOfNulls<Any>(0)
            val saver = v0.i
            // The initializer q0_2(0) is rebuilt only when d(0) returns true or the slot is empty.
            // The state is saved with v0.i.
            val changed = (composer as O.q_2).d(0)
            val composerImpl = composer
            var cached = composerImpl.K()
            if (changed || cached === O.l_2.a) {
                cached = q0_2(0)
                composerImpl.e0(cached)
            }
            return X.b_2.Z(inputs, saver, cached as M2.a_2, composerImpl, 0, 4) as v0
        }

        @JvmStatic
        fun applyShadowIfPositive(modifier: a0.o, elevation: Float, shape: E.d_2): a0.o {
            // clip equals the shadow condition, so a shadow is always drawn with clipping. Zero
            // and negative elevations return the modifier unchanged.
            val clip = elevation.compareTo(0f) > 0
            val shadowColor = E_2.a
            return if (elevation.compareTo(0f) > 0 || clip) {
                modifier.then(
                    ShadowGraphicsLayerElement(
                        elevation,
                        shape,
                        clip,
                        shadowColor,
                        shadowColor
                    )
                )
            } else {
                modifier
            }
        }

        // Bits of defaultsMask swap arguments for defaults: bit 1 sets enabled to true, bit 2 sets
        // the scale to 0.96, and bit 4 turns haptics off.
        @JvmStatic
        fun clickableCard(
            modifier: a0.o,
            enabled: Boolean,
            interactionScale: Float,
            enableHaptics: Boolean,
            onClick: M2.a_2,
            defaultsMask: Int
        ): a0.o {
            val resolvedEnabled = if ((defaultsMask and 1) != 0) true else enabled
            val resolvedScale = if ((defaultsMask and 2) != 0) 0.96f else interactionScale
            val resolvedHaptics = if ((defaultsMask and 4) != 0) false else enableHaptics
            return a0.a_2.b(modifier, n3.o(resolvedEnabled, resolvedScale, resolvedHaptics, onClick))
        }

        // Empty lists map to the shared A2.v_2.a, and one-element lists become a singleton list.
        // Larger lists are copied first, so later changes to the argument do not show through the
        // result.
        @JvmStatic
        fun unmodifiableListCopy(list: ArrayList<*>): List<*> {
            return when (list.size) {
                0 -> A2.v_2.a
                1 -> Collections.singletonList(A2.m_2.q0(list))
                else -> Collections.unmodifiableList(ArrayList(list))
            }
        }

        // The size split matches the list version. Larger maps are copied into a LinkedHashMap,
        // which keeps the source's iteration order.
        @JvmStatic
        fun unmodifiableMapCopy(map: Map<*, *>): Map<*, *> {
            return when (map.size) {
                0 -> A2.w_2.a
                1 -> {
                    val entry = A2.m_2.p0(map.entries as Iterable<*>) as Map.Entry<*, *>
                    Collections.singletonMap(
                        entry.key,
                        entry.value
                    )
                }
                else -> Collections.unmodifiableMap(LinkedHashMap(map))
            }
        }

        @JvmStatic
        fun formatFloat(value: Float): String {
            // NaN and the infinities are handled first because toInt would turn them into 0 or an
            // Int limit.
            if (value.isNaN()) return "NaN"
            if (value.isInfinite()) {
                return if (value < 0f) "-Infinity" else "Infinity"
            }

            // decimals is always 1, so values are scaled by 10 and the result always goes through
            // Float.toString. Positive values round half up: 2.46 becomes 24.6, then 25, then 2.5.
            // Negative values are never rounded away from zero because toInt truncates toward
            // zero, so -2.36 gives -2.3. Beyond about 2.1e8 the scaled value saturates at
            // Int.MAX_VALUE, and every larger input prints the same clamped number.
            val decimals = Math.max(1, 0)
            val decimalFactor = Math.pow(10.0, decimals.toDouble()).toFloat()
            val scaled = value * decimalFactor
            val truncated = scaled.toInt()
            val roundedToInt = if (scaled - truncated >= 0.5f) truncated + 1 else truncated
            val rounded = roundedToInt / decimalFactor

            return if (decimals > 0) rounded.toString() else rounded.toInt().toString()
        }

        @JvmStatic
        fun createDefaultSpringSpec(enter: J_2, exit: K_2): y_2 {
            return y_2(enter, exit, 0.0f, createLayoutOptions(3))
        }

        // This differs from applyScrollModifier only in the last flag passed to g_2, which is true
        // here.
        @JvmStatic
        fun applyScrollModifierEdge(modifier: a0.o, scrollState: v0): a0.o {
            return a0.a_2.b(modifier, androidx.compose.foundation.g_2(scrollState, false, null, true, true))
        }

        @JvmStatic
        fun SearchRow(
            targetState: Any?,
            modifier: a0.o,
            transitionSpec: M2.c_2,
            contentAlignment: a0.c_2,
            label: String,
            contentKey: M2.c_2,
            content: W.a_2,
            composer: O.m_2,
            changed: Int,
            defaults: Int
        ) {
            val composerImpl = composer as O.q_2
            composerImpl.W(2132720749)
            // Each parameter owns a 3-bit group starting at bit 1: targetState bits 1-3, modifier
            // 4-6, transitionSpec 7-9, contentAlignment 10-12, label 13-15, contentKey 16-18,
            // content 19-21. When the caller leaves a group at 0, it is filled here from the
            // composer: 4 when a difference is reported, 2 when not. Bit 8 of changed makes
            // targetState use h instead of f.
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composerImpl.f(targetState) else composerImpl.h(targetState)) 4 else 2) or changed
            } else {
                changed
            }
            // Bit 2 of defaults means modifier was omitted. Its group is then forced to 3 (0x30)
            // so it never counts as changed, and a0.l_2.a takes its place below.
            val modifierIsDefault = defaults and 2
            var resolvedModifier = modifier
            if (modifierIsDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.f(modifier)) 32 else 16
            }
            // The contentAlignment group (0xc00) and the contentKey group (0x30000) are always
            // forced to 3. Those two arguments therefore never cause the body to run, and when it
            // does run, a0.b_2.a and s.c_2.b take their place.
            val dirtyWithSpec = (if ((changed and 0x180) == 0) dirty or (if (composerImpl.h(transitionSpec)) 256 else 128) else dirty) or 0xc00
            var dirtyAll = (if ((changed and 0x6000) == 0) dirtyWithSpec or (if (composerImpl.f(label)) 16384 else 8192) else dirtyWithSpec) or 0x30000
            if ((0x180000 and changed) == 0) {
                dirtyAll = dirtyAll or if (composerImpl.h(content)) 1048576 else 524288
            }
            val resolvedContentKey: M2.c_2
            val resolvedAlignment: a0.c_2
            // 0x92493 selects bit 0 plus the low bit of every group. 599186 (0x92492) requires
            // each low bit to be set, meaning a written 2 or a forced 3, and bit 0 to be clear.
            // Only then, and only if B() also returns true, are the passed values kept through
            // P().
            if ((0x92493 and dirtyAll) == 599186 && composerImpl.B()) {
                composerImpl.P()
                resolvedContentKey = contentKey
                resolvedAlignment = contentAlignment
            } else {
                if (modifierIsDefault != 0) {
                    resolvedModifier = a0.l_2.a
                }
                resolvedAlignment = a0.b_2.a
                resolvedContentKey = s.c_2.b
                // The transition receives targetState's group in slot 0 and label's group in slot
                // 1; label's group is bits 13-15 shifted right by 9.
                val transition = i0_2.b(targetState, label, composerImpl, (dirtyAll and 0xe) or ((dirtyAll shr 9) and 0x70))
                val shifted = dirtyAll shr 3
                // The mask passed on keeps the modifier, transitionSpec and contentAlignment
                // groups in place (0x1ff0) and drops label. contentKey and content move down one
                // group (dirtyAll shr 3) to match TransitionContent's parameter order. Slot 0,
                // which belongs to transition, is left at 0.
                TransitionContent(
                    transition,
                    resolvedModifier,
                    transitionSpec,
                    resolvedAlignment,
                    resolvedContentKey,
                    content,
                    composerImpl,
                    (dirtyAll and 0x1ff0) or (0xe000 and shifted) or (shifted and 0x70000)
                )
            }
            val scope = composerImpl.t()
            if (scope != null) {
                // s.d_2 captures the caller's original changed and defaults masks, not the
                // computed dirty bits, along with the resolved modifier, alignment and key.
                scope.d = s.d_2(targetState, resolvedModifier, transitionSpec, resolvedAlignment, label, resolvedContentKey, content, changed, defaults)
            }
        }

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
            // This uses the same 3-bit grouping: transition bits 1-3, modifier 4-6, transitionSpec
            // 7-9, contentAlignment 10-12, contentKey 13-15, content 16-18.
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
            // 74898 is 0x12492: every group's low bit is set and bit 0 is clear.
            if ((0x12493 and dirty) == 74898 && composerImpl.B()) {
                composerImpl.P()
            } else {
                val layoutDirection = composerImpl.k(z0.i0_2.l) as T0.k_2
                // This is true only when the transition group reads 4. The three remembered values
                // below are rebuilt then, or when their slot is still empty.
                val transitionChanged = (dirty and 0xe) == 4
                val emptyValue = O.l_2.a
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
                // The current state must always be in the visible list. If it is missing, the list
                // restarts with just that state.
                if (!currentlyVisible.contains(transition.c())) {
                    currentlyVisible.clear()
                    currentlyVisible.add(transition.c())
                }
                val currentState = transition.c()
                val targetStateHolder = transition.d
                // Once current and target agree, the visible list is cut back to exactly the
                // current state. contentScope takes the latest alignment and layout direction only
                // at this point, while settled.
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
                // A target that is not yet visible replaces the visible entry with the same
                // contentKey, or is appended when no key matches, so two states sharing a key
                // never appear side by side. Example: visible [A] and target B with key(B) !=
                // key(A) gives [A, B]; with equal keys it gives [B].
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
                // When contentMap.b holds for both target and current, the existing entries are
                // reused. Otherwise the map is cleared and one entry is built per visible state,
                // in list order.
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
                val segment = transition.f()
                val scopeChanged = composerImpl.f(contentScope)
                // The transform from transitionSpec is recomputed only when the segment or
                // contentScope changes, not on every recomposition.
                val transformKeysChanged = composerImpl.f(segment) or scopeChanged
                var cachedTransform = composerImpl.K()
                if (transformKeysChanged || cachedTransform === emptyValue) {
                    cachedTransform = transitionSpec.invoke(contentScope) as y_2
                    composerImpl.e0(cachedTransform)
                }
                val contentTransform = cachedTransform as y_2
                val scopeChangedForSize = composerImpl.f(contentScope)
                var cachedShouldAnimate = composerImpl.K()
                if (scopeChangedForSize || cachedShouldAnimate === emptyValue) {
                    cachedShouldAnimate = O.d_2.N(false, X_2.f)
                    composerImpl.e0(cachedShouldAnimate)
                }
                val shouldAnimateSize = cachedShouldAnimate as e0_2
                val sizeTransform = O.d_2.T(contentTransform.d, composerImpl)
                val scopeTransition = contentScope.a
                // While settled, size animation is switched off. During a transition it is
                // switched on only if a size transform exists; otherwise it keeps its previous
                // value.
                if (scopeTransition.c() == scopeTransition.d.value) {
                    shouldAnimateSize.value = false
                } else if (sizeTransform.value != null) {
                    shouldAnimateSize.value = true
                }
                val animateSize = shouldAnimateSize.value as Boolean
                var sizeModifier: a0.o = a0.l_2.a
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
                // The measure policy has no keys. It is created once for this slot with the
                // contentScope of that moment.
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
                // Each visible state is passed to Q with its contentKey value. A state that has no
                // entry in contentMap emits nothing.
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
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = s.f_2(transition, modifier, transitionSpec, contentAlignment, contentKey, content, changed)
            }
        }

        @JvmStatic
        fun CallLogsScreen(
            callLogs: List<*>,
            onStartNewMessageSearch: M2.a_2,
            onRedialPeer: M2.g_2,
            modifier: a0.o,
            composer: O.m_2,
            changed: Int
        ) {
            val composerImpl = composer as O.q_2
            composerImpl.W(152610675)
            var dirty = if ((changed and 6) == 0) (if (composerImpl.h(callLogs)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.h(onStartNewMessageSearch)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.h(onRedialPeer)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.f(modifier)) 2048 else 1024
            }
            if ((dirty and 0x493) == 1170 && composerImpl.B()) {
                composerImpl.P()
            } else {
                val palette = q3.i.a(composerImpl)
                val typography = q3.i.b(composerImpl)
                composerImpl.U(-1800652356)
                // An empty list shows a centred placeholder whose button runs
                // onStartNewMessageSearch, and no list is built.
                val empty = callLogs.isEmpty()
                val emptyValue = O.l_2.a
                val fillMaxSize = androidx.compose.foundation.layout.a_2.b
                if (empty) {
                    val containerModifier = androidx.compose.foundation.layout.a_2.m(modifier.then(fillMaxSize), 32f)
                    val center = a0.b_2.e
                    val containerPolicy = z.n_2.e(center, false)
                    val containerKey = composerImpl.P_3
                    val containerLocals = composerImpl.m()
                    val containerMaterialized = a0.a_2.d(composerImpl, containerModifier)
                    val nodeFactory = y0.j_2.b
                    composerImpl.Y()
                    if (composerImpl.O_3) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val setMeasurePolicy = y0.j_2.f
                    O.d_2.X(setMeasurePolicy, composerImpl, containerPolicy)
                    val setLocals = y0.j_2.e
                    O.d_2.X(setLocals, composerImpl, containerLocals)
                    val setCompositeKey = y0.j_2.g
                    if (composerImpl.O_3 || composerImpl.K() != containerKey) {
                        com.google.android.gms.internal.auth.a_2.v(containerKey, composerImpl, containerKey, setCompositeKey)
                    }
                    val setModifier = y0.j_2.d
                    O.d_2.X(setModifier, composerImpl, containerMaterialized)
                    val centerHorizontally = a0.b_2.q
                    val spacing = z.f_2(10f)
                    val baseModifier = a0.l_2.a
                    val columnPolicy = z.t_2.a(spacing, centerHorizontally, composerImpl, 54)
                    val columnKey = composerImpl.P_3
                    val columnLocals = composerImpl.m()
                    val columnMaterialized = a0.a_2.d(composerImpl, baseModifier)
                    composerImpl.Y()
                    if (composerImpl.O_3) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    O.d_2.X(setMeasurePolicy, composerImpl, columnPolicy)
                    O.d_2.X(setLocals, composerImpl, columnLocals)
                    if (composerImpl.O_3 || composerImpl.K() != columnKey) {
                        com.google.android.gms.internal.auth.a_2.v(columnKey, composerImpl, columnKey, setCompositeKey)
                    }
                    O.d_2.X(setModifier, composerImpl, columnMaterialized)
                    val iconClip = X1.c_2.s(androidx.compose.foundation.layout.a_2.r(baseModifier, 56f), E.e_2.a)
                    val iconBackground = androidx.compose.foundation.a_2.b(palette.e, iconClip)
                    val iconBoxPolicy = z.n_2.e(center, false)
                    val iconBoxKey = composerImpl.P_3
                    val iconBoxLocals = composerImpl.m()
                    val iconBoxMaterialized = a0.a_2.d(composerImpl, iconBackground)
                    composerImpl.Y()
                    if (composerImpl.O_3) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    O.d_2.X(setMeasurePolicy, composerImpl, iconBoxPolicy)
                    O.d_2.X(setLocals, composerImpl, iconBoxLocals)
                    if (composerImpl.O_3 || composerImpl.K() != iconBoxKey) {
                        com.google.android.gms.internal.auth.a_2.v(iconBoxKey, composerImpl, iconBoxKey, setCompositeKey)
                    }
                    O.d_2.X(setModifier, composerImpl, iconBoxMaterialized)
                    L.k_2.a(o3.c_2.c(), null, androidx.compose.foundation.layout.a_2.r(baseModifier, 24f), palette.o, composerImpl, 432)
                    composerImpl.p(true)
                    val titleStyle = H0.J_2.a(typography.b, 0L, O2.a_2.K(17), null, null, null, 0L, 0L, null, null, 16777213)
                    L.u_2.b(
                        "No recent calls", null, palette.o, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        titleStyle, composerImpl, 6, 0, 65530
                    )
                    val bodyStyle = typography.k
                    L.u_2.b(
                        "Start an end-to-end encrypted audio or video call with a friend.", null, palette.p, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyStyle, composerImpl, 6, 0, 65530
                    )
                    z.b_2.b(composerImpl, androidx.compose.foundation.layout.a_2.h(baseModifier, 6f))
                    val buttonClip = X1.c_2.s(androidx.compose.foundation.layout.a_2.h(baseModifier, 38f), E.e_2.a(19f))
                    val buttonBackground = androidx.compose.foundation.a_2.b(palette.t, buttonClip)
                    composerImpl.U(430572817)
                    val searchChanged = (dirty and 0x70) == 32
                    var cachedClick = composerImpl.K()
                    if (searchChanged || cachedClick === emptyValue) {
                        cachedClick = p3.a_2(onStartNewMessageSearch, 1)
                        composerImpl.e0(cachedClick)
                    }
                    val onButtonClick = cachedClick as M2.a_2
                    composerImpl.p(false)
                    val buttonModifier = androidx.compose.foundation.layout.a_2.o(
                        clickableCard(buttonBackground, false, 0.0f, true, onButtonClick, 3),
                        20f,
                        0.0f,
                        2
                    )
                    val buttonPolicy = z.n_2.e(center, false)
                    val buttonKey = composerImpl.P_3
                    val buttonLocals = composerImpl.m()
                    val buttonMaterialized = a0.a_2.d(composerImpl, buttonModifier)
                    composerImpl.Y()
                    if (composerImpl.O_3) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    O.d_2.X(setMeasurePolicy, composerImpl, buttonPolicy)
                    O.d_2.X(setLocals, composerImpl, buttonLocals)
                    if (composerImpl.O_3 || composerImpl.K() != buttonKey) {
                        com.google.android.gms.internal.auth.a_2.v(buttonKey, composerImpl, buttonKey, setCompositeKey)
                    }
                    O.d_2.X(setModifier, composerImpl, buttonMaterialized)
                    L.u_2.b(
                        "Start a call", null, h0.w_2.c, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        typography.g, composerImpl, 390, 0, 65530
                    )
                    composerImpl.p(true)
                    composerImpl.p(true)
                    composerImpl.p(true)
                    composerImpl.p(false)
                    // This branch returns early, so it stores its own p3.c_2 with tag 0 first. The
                    // list path stores tag 1 at the end.
                    val emptyScope = composerImpl.t()
                    if (emptyScope != null) {
                        emptyScope.d = p3.c_2(callLogs, onStartNewMessageSearch, onRedialPeer, modifier, changed, 0)
                    }
                    return
                }
                composerImpl.p(false)
                val listModifier = modifier.then(fillMaxSize)
                val contentPadding = androidx.compose.foundation.layout.a_2.a(1, 8)
                composerImpl.U(-1800579431)
                // The row lambda is rebuilt when callLogs, onRedialPeer (its group reads 4),
                // typography or palette change.
                val itemsChanged = composerImpl.h(callLogs) or ((dirty and 0x380) == 256) or composerImpl.f(typography) or composerImpl.f(palette)
                var cachedItems = composerImpl.K()
                if (itemsChanged || cachedItems === emptyValue) {
                    val items = p3.d_2(callLogs, onRedialPeer, palette, typography, 0)
                    composerImpl.e0(items)
                    cachedItems = items
                }
                val listContent = cachedItems as M2.c_2
                composerImpl.p(false)
                O2.a_2.c(listModifier, null, contentPadding, false, null, null, null, false, listContent, composerImpl, 384, 250)
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = p3.c_2(callLogs, onStartNewMessageSearch, onRedialPeer, modifier, changed, 1)
            }
        }

        @JvmStatic
        fun DrawWithLayer(modifier: a0.o, onDraw: M2.c_2, composer: O.m_2, changed: Int) {
            val composerImpl = composer as O.q_2
            composerImpl.W(-932836462)
            val dirty = if ((changed and 6) == 0) (if (composerImpl.f(modifier)) 4 else 2) or changed else changed
            val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (composerImpl.h(onDraw)) 32 else 16) else dirty
            // 0x13 covers bit 0 and the low bits of both groups, and 18 means both arguments are
            // unchanged.
            if ((dirtyAll and 0x13) == 18 && composerImpl.B()) {
                composerImpl.P()
            } else {
                z.b_2.b(composerImpl, androidx.compose.ui.draw.a_2.a(modifier, onDraw))
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = Q_2(modifier, changed, 8, onDraw)
            }
        }

        // -1 is the CONFLATED capacity named in the error text, -2 takes its size from X2.h_2.b, 0
        // has no buffer, Int.MAX_VALUE is unbounded, and any other value is a fixed buffer. Bit 1
        // of defaultsMask forces capacity 0, and bit 2 forces SUSPEND.
        @JvmStatic
        fun createChannel(capacity: Int, defaultsMask: Int, onBufferOverflow: X2.a_2?): X2.e_2<*> {
            var resolvedCapacity = capacity
            // A null onBufferOverflow is allowed only when bit 2 supplies SUSPEND or capacity is
            // Int.MAX_VALUE, which ignores the policy. Otherwise it fails at !! with a
            // NullPointerException, or on the conflated path with an IllegalArgumentException.
            var overflow = onBufferOverflow
            if ((defaultsMask and 1) != 0) {
                resolvedCapacity = 0
            }
            if ((defaultsMask and 2) != 0) {
                overflow = X2.a_2.SUSPEND
            }
            val channel: X2.e_2<*>
            if (resolvedCapacity != -2) {
                if (resolvedCapacity != -1) {
                    channel = if (resolvedCapacity != 0) {
                        if (resolvedCapacity != Int.MAX_VALUE) {
                            if (overflow == X2.a_2.SUSPEND) X2.e_2<Any?>(resolvedCapacity, null)
                            else X2.r_2<Any?>(resolvedCapacity, overflow!!, null)
                        } else {
                            X2.e_2<Any?>(Int.MAX_VALUE, null)
                        }
                    } else {
                        // Capacity 0 with any policy other than SUSPEND becomes a one-slot buffer
                        // with that policy.
                        if (overflow == X2.a_2.SUSPEND) X2.e_2<Any?>(0, null)
                        else X2.r_2<Any?>(1, overflow!!, null)
                    }
                } else {
                    // The conflated capacity accepts only SUSPEND and always maps to one slot with
                    // DROP_OLDEST.
                    if (overflow != X2.a_2.SUSPEND) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    channel = X2.r_2<Any?>(1, X2.a_2.DROP_OLDEST, null)
                }
            } else if (overflow == X2.a_2.SUSPEND) {
                channel = X2.e_2<Any?>(X2.h_2.b, null)
            } else {
                channel = X2.r_2<Any?>(1, overflow!!, null)
            }
            return channel
        }

        @JvmStatic
        fun ActiveCallScreen(
            state: ActiveCallSessionState,
            onAcceptCall: M2.a_2,
            onEndOrDeclineCall: M2.a_2,
            onToggleMicMute: M2.a_2,
            onToggleSpeakerphone: M2.a_2,
            modifier: a0.o,
            composer: O.m_2,
            changed: Int
        ) {
            val composerImpl = composer as O.q_2
            composerImpl.W(1485076374)
            // The groups are state bits 1-3, onAcceptCall 4-6, onEndOrDeclineCall 7-9,
            // onToggleMicMute 10-12 and onToggleSpeakerphone 13-15. 0x30000 forces the modifier
            // group to 3.
            var dirty = if ((changed and 6) == 0) (if (composerImpl.f(state)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.h(onAcceptCall)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.h(onEndOrDeclineCall)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.h(onToggleMicMute)) 2048 else 1024
            }
            val dirtyAll = 0x30000 or (if ((changed and 0x6000) == 0) dirty or (if (composerImpl.h(onToggleSpeakerphone)) 16384 else 8192) else dirty)
            val resolvedModifier: a0.o
            if ((0x12493 and dirtyAll) == 74898 && composerImpl.B()) {
                composerImpl.P()
                resolvedModifier = modifier
            } else {
                val baseModifier = a0.l_2.a
                val typography = q3.i.b(composerImpl)
                val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
                val callId = state.callId
                val phase = state.phase
                composerImpl.U(545668292)
                val timerKeysChanged = composerImpl.f(callId) or composerImpl.f(phase)
                var cachedElapsed = composerImpl.K()
                val emptyValue = O.l_2.a
                // elapsedSeconds is a fresh counter starting at 0 whenever callId or phase
                // changes, so the count starts over at each phase.
                if (timerKeysChanged || cachedElapsed === emptyValue) {
                    cachedElapsed = O.j0_2(0L)
                    composerImpl.e0(cachedElapsed)
                }
                val elapsedSeconds = cachedElapsed as O.j0_2
                composerImpl.s()
                val disposeCallId = state.callId
                composerImpl.U(545673250)
                val contextChanged = composerImpl.h(context)
                var cachedCallDisposal = composerImpl.K()
                if (contextChanged || cachedCallDisposal === emptyValue) {
                    cachedCallDisposal = C_2(context, 3)
                    composerImpl.e0(cachedCallDisposal)
                }
                val callDisposal = cachedCallDisposal as M2.c_2
                composerImpl.s()
                O.d_2.c(disposeCallId, callDisposal, composerImpl)
                val toneCallId = state.callId
                composerImpl.U(545719766)
                val toneKeyChanged = composerImpl.f(toneCallId)
                var cachedTone = composerImpl.K()
                if (toneKeyChanged || cachedTone === emptyValue) {
                    // In ToneGenerator(0, 55), stream type 0 is AudioManager.STREAM_VOICE_CALL and
                    // 55 is the volume on its 0-100 scale. One generator is made per callId. If
                    // the constructor throws, runCatching leaves it null, and the code below must
                    // accept a null generator.
                    cachedTone = runCatching { ToneGenerator(0, 55) }.getOrNull()
                    composerImpl.e0(cachedTone)
                }
                val toneGenerator = cachedTone as ToneGenerator?
                composerImpl.s()
                composerImpl.U(545724610)
                val toneChanged = composerImpl.h(toneGenerator)
                var cachedToneRelease = composerImpl.K()
                if (toneChanged || cachedToneRelease === emptyValue) {
                    cachedToneRelease = C_2(toneGenerator, 4)
                    composerImpl.e0(cachedToneRelease)
                }
                val toneRelease = cachedToneRelease as M2.c_2
                composerImpl.s()
                // This effect is keyed on the generator instance, so each call id's generator gets
                // its own effect.
                O.d_2.c(toneGenerator, toneRelease, composerImpl)
                val toneEffectCallId = state.callId
                val toneEffectPhase = state.phase
                composerImpl.U(545731126)
                // stateChanged is true when the state group reads 4. The effect lambdas below are
                // then rebuilt with the new state.
                val stateChanged = (dirtyAll and 0xe) == 4
                val toneEffectChanged = stateChanged or composerImpl.h(toneGenerator)
                var cachedToneEffect = composerImpl.K()
                if (toneEffectChanged || cachedToneEffect === emptyValue) {
                    cachedToneEffect = p3.i(state, toneGenerator, null)
                    composerImpl.e0(cachedToneEffect)
                }
                val toneEffect = cachedToneEffect as M2.e_2
                composerImpl.s()
                // The tone effect restarts when callId or phase changes.
                O.d_2.f(toneEffectCallId, toneEffectPhase, toneEffect, composerImpl)
                val timerPhase = state.phase
                val connectedAtMs = state.connectedAtMs
                composerImpl.U(545753063)
                val timerEffectChanged = stateChanged or composerImpl.f(elapsedSeconds)
                var cachedTimerEffect = composerImpl.K()
                if (timerEffectChanged || cachedTimerEffect === emptyValue) {
                    cachedTimerEffect = p3.j_2(state, elapsedSeconds, null)
                    composerImpl.e0(cachedTimerEffect)
                }
                val timerEffect = cachedTimerEffect as M2.e_2
                composerImpl.s()
                // The timer effect restarts when phase or connectedAtMs changes.
                O.d_2.f(timerPhase, connectedAtMs, timerEffect, composerImpl)
                val speakerOn = state.isSpeakerOn
                val micMuted = state.isMicMuted
                composerImpl.U(545765649)
                val audioEffectChanged = stateChanged or composerImpl.h(context)
                var cachedAudioEffect = composerImpl.K()
                if (audioEffectChanged || cachedAudioEffect === emptyValue) {
                    cachedAudioEffect = p3.k_2(context, state, null)
                    composerImpl.e0(cachedAudioEffect)
                }
                val audioEffect = cachedAudioEffect as M2.e_2
                composerImpl.s()
                // The audio effect restarts when the speaker or mute flag changes.
                O.d_2.f(speakerOn, micMuted, audioEffect, composerImpl)

                val fillModifier = androidx.compose.foundation.layout.a_2.e(baseModifier)
                val screenModifier = z.b_2.j(z.b_2.k(androidx.compose.foundation.a_2.b(P_2.d(4278190080L), fillModifier)))
                val screenPadding = 24f
                val paddedModifier = androidx.compose.foundation.layout.a_2.n(screenModifier, screenPadding, 28f)
                val rootPolicy = z.n_2.e(a0.b_2.a, false)
                val rootKey = O.d_2.G(composerImpl)
                val rootLocals = composerImpl.x()
                val rootMaterialized = a0.a_2.d(composerImpl, paddedModifier)
                val rootFactory = com.google.android.gms.internal.auth.a_2.t(y0.k_2.i, composerImpl)
                if (composerImpl.A()) {
                    composerImpl.l(rootFactory)
                } else {
                    composerImpl.h0()
                }
                val rootSetKey = com.google.android.gms.internal.auth.a_2.q(composerImpl, rootPolicy, composerImpl, rootLocals)
                if (composerImpl.A() || composerImpl.K() != rootKey) {
                    com.google.android.gms.internal.auth.a_2.v(rootKey, composerImpl, rootKey, rootSetKey)
                }
                O.d_2.X(y0.j_2.d(), composerImpl, rootMaterialized)

                // Encryption notice at the top of the screen.
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val headerModifier = boxScope.a(baseModifier, a0.b_2.b)
                val centerVertically = a0.b_2.n
                val headerPolicy = g0_2.b(z.i.a, centerVertically, composerImpl, 48)
                val headerKey = O.d_2.G(composerImpl)
                val headerLocals = composerImpl.x()
                val headerMaterialized = a0.a_2.d(composerImpl, headerModifier)
                val headerFactory = y0.j_2.a()
                composerImpl.Y()
                if (composerImpl.A()) {
                    composerImpl.l(headerFactory)
                } else {
                    composerImpl.h0()
                }
                val headerSetKey = com.google.android.gms.internal.auth.a_2.s(composerImpl, headerPolicy, composerImpl, headerLocals)
                if (composerImpl.A() || composerImpl.K() != headerKey) {
                    com.google.android.gms.internal.auth.a_2.v(headerKey, composerImpl, headerKey, headerSetKey)
                }
                O.d_2.X(y0.j_2.d(), composerImpl, headerMaterialized)
                val lockIcon = o3.c_2.i.value as n0.e_2
                val headerTint = h0.w_2.c(0.55f, P_2.q())
                val compactSpacing = 12f
                L.k_2.a(lockIcon, null, androidx.compose.foundation.layout.a_2.r(baseModifier, compactSpacing), headerTint, composerImpl, 3504)
                val smallGap = 6f
                z.b_2.b(composerImpl, androidx.compose.foundation.layout.a_2.v(baseModifier, smallGap))
                val encryptionLabel = a.a_2.Y(composerImpl, 2131624085)
                val encryptionStyle = typography.j()
                L.u_2.b(
                    encryptionLabel, null, h0.w_2.c(0.55f, P_2.q()), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    encryptionStyle, composerImpl, 384, 0, 65530
                )
                composerImpl.r()

                composerImpl.U(682108253)
                val video = state.isVideo
                val center = a0.b_2.e
                val centerHorizontally = a0.b_2.q
                // The small preview card is shown only for a connected video call.
                if (video && state.phase == CallSessionPhase.CONNECTED) {
                    val previewAnchor = boxScope.a(baseModifier, a0.b_2.c)
                    val previewTopPadding = 36f
                    val previewAvatarSize = 36f
                    val previewSize = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.a_2.v(
                            androidx.compose.foundation.layout.a_2.p(previewAnchor, 0.0f, previewTopPadding, 0.0f, 0.0f, 13),
                            88f
                        ),
                        124f
                    )
                    val previewCorner = 16f
                    val previewClip = X1.c_2.s(previewSize, E.e_2.a(previewCorner))
                    val previewModifier = X1.c_2.o(
                        androidx.compose.foundation.a_2.b(P_2.d(4279505940L), previewClip),
                        1f,
                        h0.w_2.c(0.18f, P_2.q()),
                        E.e_2.a(previewCorner)
                    )
                    val previewPolicy = z.n_2.e(center, false)
                    val previewKey = O.d_2.G(composerImpl)
                    val previewLocals = composerImpl.x()
                    val previewMaterialized = a0.a_2.d(composerImpl, previewModifier)
                    val previewFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(previewFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val previewSetKey = com.google.android.gms.internal.auth.a_2.q(composerImpl, previewPolicy, composerImpl, previewLocals)
                    if (composerImpl.A() || composerImpl.K() != previewKey) {
                        com.google.android.gms.internal.auth.a_2.v(previewKey, composerImpl, previewKey, previewSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, previewMaterialized)
                    val previewColumnPolicy = z.t_2.a(z.i.h(smallGap), centerHorizontally, composerImpl, 54)
                    val previewColumnKey = O.d_2.G(composerImpl)
                    val previewColumnLocals = composerImpl.x()
                    val previewColumnMaterialized = a0.a_2.d(composerImpl, baseModifier)
                    val previewColumnFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(previewColumnFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val previewColumnSetKey = com.google.android.gms.internal.auth.a_2.r(composerImpl, previewColumnPolicy, composerImpl, previewColumnLocals)
                    if (composerImpl.A() || composerImpl.K() != previewColumnKey) {
                        com.google.android.gms.internal.auth.a_2.v(previewColumnKey, composerImpl, previewColumnKey, previewColumnSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, previewColumnMaterialized)
                    A_2.b(state.portraitPalette, previewAvatarSize, null, null, false, null, null, null, composerImpl, 48, 252)
                    val cameraIcon = o3.c_2.b.value as n0.e_2
                    val cameraTint = h0.w_2.c(0.72f, P_2.q())
                    L.k_2.a(cameraIcon, "Camera active", androidx.compose.foundation.layout.a_2.r(baseModifier, 14f), cameraTint, composerImpl, 3504)
                    composerImpl.r()
                    composerImpl.r()
                }
                composerImpl.s()

                // Peer avatar, name, handle and call status.
                val infoModifier = boxScope.a(baseModifier, center)
                val infoPolicy = z.t_2.a(z.i.c, centerHorizontally, composerImpl, 48)
                val infoKey = O.d_2.G(composerImpl)
                val infoLocals = composerImpl.x()
                val infoMaterialized = a0.a_2.d(composerImpl, infoModifier)
                val infoFactory = y0.j_2.a()
                composerImpl.Y()
                if (composerImpl.A()) {
                    composerImpl.l(infoFactory)
                } else {
                    composerImpl.h0()
                }
                val infoSetKey = com.google.android.gms.internal.auth.a_2.r(composerImpl, infoPolicy, composerImpl, infoLocals)
                if (composerImpl.A() || composerImpl.K() != infoKey) {
                    com.google.android.gms.internal.auth.a_2.v(infoKey, composerImpl, infoKey, infoSetKey)
                }
                O.d_2.X(y0.j_2.d(), composerImpl, infoMaterialized)
                A_2.b(state.portraitPalette, 104f, null, null, false, null, null, state.peerDisplayName, composerImpl, 48, 124)
                z.b_2.b(composerImpl, androidx.compose.foundation.layout.a_2.h(baseModifier, 20f))
                val peerDisplayName = state.peerDisplayName
                val nameStyle = H0.J_2.a(typography.a, 0L, O2.a_2.K(24), null, null, null, 0L, 0L, null, null, 16777213)
                L.u_2.b(
                    peerDisplayName, null, P_2.q(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, nameStyle,
                    composerImpl, 384, 0, 65530
                )
                composerImpl.U(-540652509)
                if (!U2.f_2.A0(state.peerHandle)) {
                    z.b_2.b(composerImpl, androidx.compose.foundation.layout.a_2.h(baseModifier, 4f))
                    // A leading @ is added unless U2.m_2.o0(handle, "@") is true.
                    val handleText = if (U2.m_2.o0(state.peerHandle, "@")) state.peerHandle else B.a_2.i("@", state.peerHandle)
                    val handleStyle = typography.e()
                    L.u_2.b(
                        handleText, null, h0.w_2.c(0.65f, P_2.q()), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, handleStyle, composerImpl, 384, 0, 65530
                    )
                }
                composerImpl.s()
                z.b_2.b(composerImpl, androidx.compose.foundation.layout.a_2.h(baseModifier, compactSpacing))
                // CONNECTED shows minutes and seconds taken from elapsedSeconds. Example: 125 s
                // gives 2 and 5, each passed to U2.f_2.E0 with 2. Minutes are not capped at 60, so
                // 3725 s shows 62.
                val statusText = when (state.phase) {
                    CallSessionPhase.RINGING_OUTGOING -> if (state.isVideo) "Video calling..." else "Calling..."
                    CallSessionPhase.RINGING_INCOMING -> if (state.isVideo) "Incoming video call" else "Incoming audio call"
                    CallSessionPhase.CONNECTED -> B.a_2.v(
                        U2.f_2.E0(2, (elapsedSeconds.g() / 60L).toString()),
                        ":",
                        U2.f_2.E0(2, (elapsedSeconds.g() % 60L).toString())
                    )
                    CallSessionPhase.ENDED -> "Call ended"
                }
                val statusStyle = H0.J_2.a(typography.q, 0L, O2.a_2.K(15), M0.k_2.d, null, null, 0L, 0L, null, null, 16777209)
                L.u_2.b(
                    statusText, null,
                    if (state.phase == CallSessionPhase.CONNECTED) P_2.d(4281442892L) else h0.w_2.c(0.78f, P_2.q()), 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, statusStyle, composerImpl, 0, 0, 65530
                )
                composerImpl.r()

                val currentPhase = state.phase
                val incomingPhase = CallSessionPhase.RINGING_INCOMING
                val bottomCenter = a0.b_2.k
                // An incoming call gets only decline and accept. Every other phase, ENDED
                // included, gets mute, speaker and end.
                if (currentPhase == incomingPhase) {
                    composerImpl.U(-326127675)
                    val controlsModifier = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.a_2.g(boxScope.a(baseModifier, bottomCenter)),
                        0.0f, 0.0f, 0.0f, screenPadding, 7
                    )
                    val controlsPolicy = g0_2.b(z.i.e, centerVertically, composerImpl, 54)
                    val controlsKey = O.d_2.G(composerImpl)
                    val controlsLocals = composerImpl.x()
                    val controlsMaterialized = a0.a_2.d(composerImpl, controlsModifier)
                    val controlsFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(controlsFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val controlsSetKey = com.google.android.gms.internal.auth.a_2.s(composerImpl, controlsPolicy, composerImpl, controlsLocals)
                    if (composerImpl.A() || composerImpl.K() != controlsKey) {
                        com.google.android.gms.internal.auth.a_2.v(controlsKey, composerImpl, controlsKey, controlsSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, controlsMaterialized)
                    val incomingButtonSize = 64f
                    val declineClip = X1.c_2.s(androidx.compose.foundation.layout.a_2.r(baseModifier, incomingButtonSize), E.e_2.d())
                    val declineBackground = androidx.compose.foundation.a_2.b(P_2.d(4293140031L), declineClip)
                    composerImpl.U(-540586412)
                    // Decline and end both wrap onEndOrDeclineCall, with p3.a_2 tags 2 and 0. Each
                    // lambda is rebuilt only when that callback's group reads 4.
                    val declineChanged = (dirtyAll and 0x380) == 256
                    var cachedDecline = composerImpl.K()
                    if (declineChanged || cachedDecline === emptyValue) {
                        cachedDecline = p3.a_2(onEndOrDeclineCall, 2)
                        composerImpl.e0(cachedDecline)
                    }
                    val onDecline = cachedDecline as M2.a_2
                    composerImpl.s()
                    val declineButton = androidx.compose.foundation.a_2.e(declineBackground, false, null, onDecline, 7)
                    val declinePolicy = z.n_2.e(center, false)
                    val declineKey = O.d_2.G(composerImpl)
                    val declineLocals = composerImpl.x()
                    val declineMaterialized = a0.a_2.d(composerImpl, declineButton)
                    val declineFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(declineFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val declineSetKey = com.google.android.gms.internal.auth.a_2.q(composerImpl, declinePolicy, composerImpl, declineLocals)
                    if (composerImpl.A() || composerImpl.K() != declineKey) {
                        com.google.android.gms.internal.auth.a_2.v(declineKey, composerImpl, declineKey, declineSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, declineMaterialized)
                    val declineIcon = o3.c_2.z.value as n0.e_2
                    val declineTint = P_2.q()
                    val incomingIconSize = 26f
                    L.k_2.a(declineIcon, "Decline", androidx.compose.foundation.layout.a_2.r(baseModifier, incomingIconSize), declineTint, composerImpl, 3504)
                    composerImpl.r()
                    val acceptClip = X1.c_2.s(androidx.compose.foundation.layout.a_2.r(baseModifier, incomingButtonSize), E.e_2.d())
                    val acceptBackground = androidx.compose.foundation.a_2.b(P_2.d(4281442892L), acceptClip)
                    composerImpl.U(-540565298)
                    val acceptChanged = (dirtyAll and 0x70) == 32
                    var cachedAccept = composerImpl.K()
                    if (acceptChanged || cachedAccept === emptyValue) {
                        cachedAccept = p3.a_2(onAcceptCall, 3)
                        composerImpl.e0(cachedAccept)
                    }
                    val onAccept = cachedAccept as M2.a_2
                    composerImpl.s()
                    val acceptButton = androidx.compose.foundation.a_2.e(acceptBackground, false, null, onAccept, 7)
                    val acceptPolicy = z.n_2.e(center, false)
                    val acceptKey = O.d_2.G(composerImpl)
                    val acceptLocals = composerImpl.x()
                    val acceptMaterialized = a0.a_2.d(composerImpl, acceptButton)
                    val acceptFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(acceptFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val acceptSetKey = com.google.android.gms.internal.auth.a_2.q(composerImpl, acceptPolicy, composerImpl, acceptLocals)
                    if (composerImpl.A() || composerImpl.K() != acceptKey) {
                        com.google.android.gms.internal.auth.a_2.v(acceptKey, composerImpl, acceptKey, acceptSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, acceptMaterialized)
                    val acceptIcon = if (state.isVideo) o3.c_2.b.value as n0.e_2 else o3.c_2.c()
                    val acceptTint = P_2.q()
                    L.k_2.a(acceptIcon, "Accept", androidx.compose.foundation.layout.a_2.r(baseModifier, incomingIconSize), acceptTint, composerImpl, 3504)
                    composerImpl.r()
                    composerImpl.r()
                    composerImpl.s()
                } else {
                    composerImpl.U(-324380949)
                    val controlsModifier = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.a_2.g(boxScope.a(baseModifier, bottomCenter)),
                        0.0f, 0.0f, 0.0f, screenPadding, 7
                    )
                    val controlsPolicy = g0_2.b(z.i.e, centerVertically, composerImpl, 54)
                    val controlsKey = O.d_2.G(composerImpl)
                    val controlsLocals = composerImpl.x()
                    val controlsMaterialized = a0.a_2.d(composerImpl, controlsModifier)
                    val controlsFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(controlsFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val controlsSetKey = com.google.android.gms.internal.auth.a_2.s(composerImpl, controlsPolicy, composerImpl, controlsLocals)
                    if (composerImpl.A() || composerImpl.K() != controlsKey) {
                        com.google.android.gms.internal.auth.a_2.v(controlsKey, composerImpl, controlsKey, controlsSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, controlsMaterialized)
                    val controlButtonSize = 54f
                    val muteClip = X1.c_2.s(androidx.compose.foundation.layout.a_2.r(baseModifier, controlButtonSize), E.e_2.d())
                    val muteBackground = androidx.compose.foundation.a_2.b(if (state.isMicMuted) P_2.q() else P_2.d(4282006332L), muteClip)
                    composerImpl.U(-540529519)
                    val muteChanged = (dirtyAll and 0x1c00) == 2048
                    var cachedMute = composerImpl.K()
                    if (muteChanged || cachedMute === emptyValue) {
                        cachedMute = p3.a_2(onToggleMicMute, 4)
                        composerImpl.e0(cachedMute)
                    }
                    val onMute = cachedMute as M2.a_2
                    composerImpl.s()
                    val muteButton = androidx.compose.foundation.a_2.e(muteBackground, false, null, onMute, 7)
                    val mutePolicy = z.n_2.e(center, false)
                    val muteKey = O.d_2.G(composerImpl)
                    val muteLocals = composerImpl.x()
                    val muteMaterialized = a0.a_2.d(composerImpl, muteButton)
                    val muteFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(muteFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val muteSetKey = com.google.android.gms.internal.auth.a_2.q(composerImpl, mutePolicy, composerImpl, muteLocals)
                    if (composerImpl.A() || composerImpl.K() != muteKey) {
                        com.google.android.gms.internal.auth.a_2.v(muteKey, composerImpl, muteKey, muteSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, muteMaterialized)
                    val muteIcon = if (state.isMicMuted) o3.c_2.A.value as n0.e_2 else o3.c_2.h.value as n0.e_2
                    val muteTint = if (state.isMicMuted) P_2.p() else P_2.q()
                    val controlIconSize = 22f
                    L.k_2.a(muteIcon, "Mute Microphone", androidx.compose.foundation.layout.a_2.r(baseModifier, controlIconSize), muteTint, composerImpl, 432)
                    composerImpl.r()
                    val speakerClip = X1.c_2.s(androidx.compose.foundation.layout.a_2.r(baseModifier, controlButtonSize), E.e_2.d())
                    val speakerBackground = androidx.compose.foundation.a_2.b(if (state.isSpeakerOn) P_2.q() else P_2.d(4282006332L), speakerClip)
                    composerImpl.U(-540503402)
                    val speakerChanged = (0xe000 and dirtyAll) == 16384
                    var cachedSpeaker = composerImpl.K()
                    if (speakerChanged || cachedSpeaker === emptyValue) {
                        cachedSpeaker = p3.a_2(onToggleSpeakerphone, 5)
                        composerImpl.e0(cachedSpeaker)
                    }
                    val onSpeaker = cachedSpeaker as M2.a_2
                    composerImpl.s()
                    val speakerButton = androidx.compose.foundation.a_2.e(speakerBackground, false, null, onSpeaker, 7)
                    val speakerPolicy = z.n_2.e(center, false)
                    val speakerKey = O.d_2.G(composerImpl)
                    val speakerLocals = composerImpl.x()
                    val speakerMaterialized = a0.a_2.d(composerImpl, speakerButton)
                    val speakerFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(speakerFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val speakerSetKey = com.google.android.gms.internal.auth.a_2.q(composerImpl, speakerPolicy, composerImpl, speakerLocals)
                    if (composerImpl.A() || composerImpl.K() != speakerKey) {
                        com.google.android.gms.internal.auth.a_2.v(speakerKey, composerImpl, speakerKey, speakerSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, speakerMaterialized)
                    val speakerIcon = o3.c_2.B.value as n0.e_2
                    val speakerTint = if (state.isSpeakerOn) P_2.p() else P_2.q()
                    L.k_2.a(speakerIcon, "Speakerphone", androidx.compose.foundation.layout.a_2.r(baseModifier, controlIconSize), speakerTint, composerImpl, 432)
                    composerImpl.r()
                    val endClip = X1.c_2.s(androidx.compose.foundation.layout.a_2.r(baseModifier, 62f), E.e_2.d())
                    val endBackground = androidx.compose.foundation.a_2.b(P_2.d(4293140031L), endClip)
                    composerImpl.U(-540480684)
                    val endChanged = (dirtyAll and 0x380) == 256
                    var cachedEnd = composerImpl.K()
                    if (endChanged || cachedEnd === emptyValue) {
                        cachedEnd = p3.a_2(onEndOrDeclineCall, 0)
                        composerImpl.e0(cachedEnd)
                    }
                    val onEnd = cachedEnd as M2.a_2
                    composerImpl.s()
                    val endButton = androidx.compose.foundation.a_2.e(endBackground, false, null, onEnd, 7)
                    val endPolicy = z.n_2.e(center, false)
                    val endKey = O.d_2.G(composerImpl)
                    val endLocals = composerImpl.x()
                    val endMaterialized = a0.a_2.d(composerImpl, endButton)
                    val endFactory = y0.j_2.a()
                    composerImpl.Y()
                    if (composerImpl.A()) {
                        composerImpl.l(endFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val endSetKey = com.google.android.gms.internal.auth.a_2.q(composerImpl, endPolicy, composerImpl, endLocals)
                    if (composerImpl.A() || composerImpl.K() != endKey) {
                        com.google.android.gms.internal.auth.a_2.v(endKey, composerImpl, endKey, endSetKey)
                    }
                    O.d_2.X(y0.j_2.d(), composerImpl, endMaterialized)
                    val endIcon = o3.c_2.z.value as n0.e_2
                    val endTint = P_2.q()
                    L.k_2.a(endIcon, "End Call", androidx.compose.foundation.layout.a_2.r(baseModifier, 26f), endTint, composerImpl, 3504)
                    composerImpl.r()
                    composerImpl.r()
                    composerImpl.s()
                }
                composerImpl.r()
                resolvedModifier = baseModifier
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.f(p3.b_2(state, onAcceptCall, onEndOrDeclineCall, onToggleMicMute, onToggleSpeakerphone, resolvedModifier, changed))
            }
        }

        @JvmStatic
        fun AppThemeHost(
            viewModel: n0_2,
            flagSecureController: FlagSecureController,
            modifier: a0.o,
            composer: O.m_2,
            changed: Int
        ) {
            val composerImpl = composer as O.q_2
            composerImpl.W(2121000697)
            val dirty = if ((changed and 6) == 0) changed or (if (composerImpl.h(viewModel)) 4 else 2) else changed
            // 0x180 forces the modifier group to 3, so only viewModel and flagSecureController can
            // make the body run.
            val dirtyAll = (if ((changed and 0x30) == 0) dirty or (if (composerImpl.h(flagSecureController)) 32 else 16) else dirty) or 0x180
            val resolvedModifier: a0.o
            if ((dirtyAll and 0x93) == 146 && composerImpl.B()) {
                composerImpl.P()
                resolvedModifier = modifier
            } else {
                val baseModifier = a0.l_2.a
                val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
                val darkModeState = O.d_2.w(viewModel.h, composerImpl)
                // uiMode & 0x30 is the night-mode field of Configuration, and 32 (0x20) means
                // night mode is on.
                val systemDark = ((composerImpl.k(AndroidCompositionLocals_androidKt.a) as Configuration).uiMode and 0x30) == 32
                // SYSTEM follows the device setting, while OFF and ON ignore it.
                val darkTheme = when (darkModeState.value as MessengerDarkModeSetting) {
                    MessengerDarkModeSetting.OFF -> false
                    MessengerDarkModeSetting.ON -> true
                    MessengerDarkModeSetting.SYSTEM -> systemDark
                }
                val readyState = O.d_2.w(viewModel.k, composerImpl)
                val pageState = O.d_2.w(viewModel.m, composerImpl)
                val panelState = O.d_2.w(viewModel.o, composerImpl)
                val sheetState = O.d_2.w(viewModel.q, composerImpl)
                val bannerState = O.d_2.w(viewModel.s, composerImpl)
                val repository: ChatRepository = viewModel.b
                val selfProfileState = O.d_2.w(repository.selfProfile, composerImpl)
                val notesTrayState = O.d_2.w(repository.notesTray, composerImpl)
                val conversationsState = O.d_2.w(repository.conversations, composerImpl)
                val messagesByThreadState = O.d_2.w(repository.messagesByThread, composerImpl)
                val storiesState = O.d_2.w(repository.stories, composerImpl)
                val callLogsState = O.d_2.w(repository.callLogs, composerImpl)
                val activeCallState = O.d_2.w(repository.activeCallState, composerImpl)
                val blockedUserIdsState = O.d_2.w(repository.blockedUserIds, composerImpl)
                val queryState = O.d_2.w(viewModel.u, composerImpl)
                val selectionState = O.d_2.w(viewModel.x, composerImpl)
                val focusState = O.d_2.w(viewModel.z, composerImpl)
                val filterState = O.d_2.w(viewModel.B, composerImpl)
                val previewState = O.d_2.w(viewModel.D, composerImpl)
                val playbackState = O.d_2.w(viewModel.F, composerImpl)
                val recordingState = O.d_2.w(viewModel.H, composerImpl)
                val editState = O.d_2.w(viewModel.J, composerImpl)
                val replyState = O.d_2.w(viewModel.L, composerImpl)
                val attachmentState = O.d_2.w(viewModel.N, composerImpl)
                val overlayVisibleState = O.d_2.w(viewModel.P, composerImpl)
                val uploadState = O.d_2.w(viewModel.R, composerImpl)
                val reportState = O.d_2.w(viewModel.T, composerImpl)
                val pendingRequestState = O.d_2.w(viewModel.V, composerImpl)
                val lockState = O.d_2.w(viewModel.X_3, composerImpl)
                composerImpl.U(-940794062)
                // The menu flag and the permission-asked flag have no keys, so they last as long
                // as this slot does.
                var cachedMenuExpanded = composerImpl.K()
                val emptyValue = O.l_2.a
                val equalityPolicy = X_2.f
                if (cachedMenuExpanded === emptyValue) {
                    cachedMenuExpanded = O.d_2.N(false, equalityPolicy)
                    composerImpl.e0(cachedMenuExpanded)
                }
                val menuExpandedState = cachedMenuExpanded as e0_2
                composerImpl.p(false)
                composerImpl.U(-940791758)
                var cachedPermissionRequested = composerImpl.K()
                if (cachedPermissionRequested === emptyValue) {
                    cachedPermissionRequested = O.d_2.N(false, equalityPolicy)
                    composerImpl.e0(cachedPermissionRequested)
                }
                val permissionRequestedState = cachedPermissionRequested as e0_2
                composerImpl.p(false)
                val permissionContract = androidx.fragment.app.X_2(false)
                composerImpl.U(-940785997)
                var cachedPermissionCallback = composerImpl.K()
                if (cachedPermissionCallback === emptyValue) {
                    cachedPermissionCallback = M1.c_2(3)
                    composerImpl.e0(cachedPermissionCallback)
                }
                val onPermissionResult = cachedPermissionCallback as M2.c_2
                composerImpl.p(false)
                val permissionLauncher = X.b_2.Y(permissionContract, onPermissionResult, composerImpl, 48)
                val selfProfile = selfProfileState.value as UserProfile?
                val ready = readyState.value as Boolean
                composerImpl.U(-940781832)
                val permissionEffectChanged = composerImpl.f(readyState) or composerImpl.h(context) or composerImpl.h(permissionLauncher)
                var cachedPermissionEffect = composerImpl.K()
                if (permissionEffectChanged || cachedPermissionEffect === emptyValue) {
                    cachedPermissionEffect = m3.c_2(context, permissionLauncher, readyState, permissionRequestedState, null)
                    composerImpl.e0(cachedPermissionEffect)
                }
                val permissionEffect = cachedPermissionEffect as M2.e_2
                composerImpl.p(false)
                // The permission effect restarts each time ready changes.
                O.d_2.e(permissionEffect, composerImpl, ready)
                val avatarMediaId = selfProfile?.avatarMediaId
                composerImpl.U(-940760215)
                val avatarProducerChanged = composerImpl.f(selfProfile) or composerImpl.h(viewModel)
                var cachedAvatarProducer = composerImpl.K()
                if (avatarProducerChanged || cachedAvatarProducer === emptyValue) {
                    cachedAvatarProducer = m3.y_2(null, viewModel, selfProfile)
                    composerImpl.e0(cachedAvatarProducer)
                }
                val avatarProducer = cachedAvatarProducer as M2.e_2
                composerImpl.p(false)
                val avatarState = O.d_2.P(avatarMediaId, avatarProducer, composerImpl, 6)
                val readyForAccount = readyState.value as Boolean
                val accountId = selfProfile?.accountId
                composerImpl.U(-940746974)
                val accountProducerChanged = composerImpl.f(readyState) or composerImpl.h(viewModel)
                var cachedAccountProducer = composerImpl.K()
                if (accountProducerChanged || cachedAccountProducer === emptyValue) {
                    cachedAccountProducer = m3.w_2(readyState, viewModel, null)
                    composerImpl.e0(cachedAccountProducer)
                }
                val accountProducer = cachedAccountProducer as M2.e_2
                composerImpl.p(false)
                // The account label starts as an empty string and is produced again when ready or
                // accountId changes.
                val accountLabelState = O.d_2.Q("", readyForAccount, accountId, accountProducer, composerImpl, 6)
                val emptyList = A2.v_2.a
                val readyForBlocked = readyState.value as Boolean
                val blockedUserIds = blockedUserIdsState.value as Set<*>
                composerImpl.U(-940736349)
                val blockedProducerChanged = composerImpl.f(readyState) or composerImpl.f(blockedUserIdsState) or composerImpl.h(viewModel)
                var cachedBlockedProducer = composerImpl.K()
                if (blockedProducerChanged || cachedBlockedProducer === emptyValue) {
                    cachedBlockedProducer = m3.u_2(readyState, blockedUserIdsState, viewModel, null)
                    composerImpl.e0(cachedBlockedProducer)
                }
                val blockedProducer = cachedBlockedProducer as M2.e_2
                composerImpl.p(false)
                // Blocked profiles start as an empty list and follow ready and the blocked id set.
                val blockedProfilesState = O.d_2.Q(emptyList, readyForBlocked, blockedUserIds, blockedProducer, composerImpl, 6)
                // The second argument is true while the overlay is shown, a request is pending, or
                // any call session exists.
                q3.g_2.a(
                    darkTheme,
                    (overlayVisibleState.value as Boolean) || (pendingRequestState.value as m3.a_2?) != null ||
                        (activeCallState.value as ActiveCallSessionState?) != null,
                    W.f_2.b(
                        -42022530,
                        m3.s_2(
                            baseModifier, viewModel, selfProfile, flagSecureController, readyState, bannerState, panelState,
                            pageState, sheetState, previewState, darkTheme, avatarState, accountLabelState, notesTrayState,
                            conversationsState, callLogsState, focusState, filterState, queryState, selectionState,
                            menuExpandedState, recordingState, blockedProfilesState, storiesState, messagesByThreadState,
                            darkModeState, lockState, playbackState, editState, replyState, attachmentState,
                            overlayVisibleState, reportState, uploadState, pendingRequestState, activeCallState
                        ),
                        composerImpl
                    ),
                    composerImpl,
                    384,
                    0
                )
                resolvedModifier = baseModifier
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = m3.b_2(viewModel, flagSecureController, resolvedModifier, changed, 0)
            }
        }

        @JvmStatic
        fun TypingIndicator(dotColor: Long, modifier: a0.o, composer: O.m_2, changed: Int) {
            val composerImpl = composer as O.q_2
            composerImpl.W(716938632)
            val dirty = (if ((changed and 6) == 0) (if (composerImpl.e(dotColor)) 4 else 2) or changed else changed) or 0x30
            val resolvedModifier: a0.o
            if ((dirty and 0x13) == 18 && composerImpl.B()) {
                composerImpl.P()
                resolvedModifier = modifier
            } else {
                composerImpl.R()
                val baseModifier = a0.l_2.a
                if ((changed and 1) != 0 && !composerImpl.z()) {
                    composerImpl.P()
                    resolvedModifier = modifier
                } else {
                    resolvedModifier = baseModifier
                }
                composerImpl.q()
                val palette = q3.i.a(composerImpl)
                // Phase runs from 0 to 2π repeatedly to drive the dot wave.
                val wavePhase = t.e_2.d(
                    t.e_2.k("acmeTypingWave", composerImpl), 0.0f, 6.2831855f,
                    t.e_2.j(t.e_2.m(900, 0, t.y_2.b, 2), 1), "typingPhase", composerImpl, 28728
                )
                val bubbleCorner = 18f
                val bubbleClip = X1.c_2.s(resolvedModifier, E.e_2.b(bubbleCorner, bubbleCorner, bubbleCorner, 4f))
                val bubbleBackground = androidx.compose.foundation.a_2.b(palette.h, bubbleClip)
                val horizontalPadding = 14f
                val bubbleModifier = androidx.compose.foundation.layout.a_2.n(bubbleBackground, horizontalPadding, 11f)
                val bubblePolicy = z.n_2.e(a0.b_2.e, false)
                val bubbleKey = composerImpl.P_3
                val bubbleLocals = composerImpl.m()
                val bubbleMaterialized = a0.a_2.d(composerImpl, bubbleModifier)
                val nodeFactory = y0.j_2.b
                composerImpl.Y()
                if (composerImpl.O_3) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                val setMeasurePolicy = y0.j_2.f
                O.d_2.X(setMeasurePolicy, composerImpl, bubblePolicy)
                val setLocals = y0.j_2.e
                O.d_2.X(setLocals, composerImpl, bubbleLocals)
                val setCompositeKey = y0.j_2.g
                if (composerImpl.O_3 || composerImpl.K() != bubbleKey) {
                    com.google.android.gms.internal.auth.a_2.v(bubbleKey, composerImpl, bubbleKey, setCompositeKey)
                }
                val setModifier = y0.j_2.d
                O.d_2.X(setModifier, composerImpl, bubbleMaterialized)
                val dotsModifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.a_2.v(baseModifier, 32f), horizontalPadding)
                val dotsPolicy = g0_2.b(z.i.f, a0.b_2.n, composerImpl, 54)
                val dotsKey = composerImpl.P_3
                val dotsLocals = composerImpl.m()
                val dotsMaterialized = a0.a_2.d(composerImpl, dotsModifier)
                composerImpl.Y()
                if (composerImpl.O_3) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                O.d_2.X(setMeasurePolicy, composerImpl, dotsPolicy)
                O.d_2.X(setLocals, composerImpl, dotsLocals)
                if (composerImpl.O_3 || composerImpl.K() != dotsKey) {
                    com.google.android.gms.internal.auth.a_2.v(dotsKey, composerImpl, dotsKey, setCompositeKey)
                }
                O.d_2.X(setModifier, composerImpl, dotsMaterialized)
                composerImpl.U(1962961573)
                // dotColor is compared again only when its group is still 0. A group of 4 counts
                // as changed outright, and a group of 2 as unchanged.
                val drawChanged = composerImpl.f(wavePhase) or
                    ((((dirty and 0xe) xor 6) > 4 && composerImpl.e(dotColor)) || (dirty and 6) == 4) or
                    composerImpl.f(palette)
                var cachedDraw = composerImpl.K()
                if (drawChanged || cachedDraw === O.l_2.a) {
                    cachedDraw = n3.c_2(dotColor, palette, wavePhase)
                    composerImpl.e0(cachedDraw)
                }
                val drawDots = cachedDraw as M2.c_2
                composerImpl.p(false)
                DrawWithLayer(androidx.compose.foundation.layout.a_2.b, drawDots, composerImpl, 6)
                composerImpl.p(true)
                composerImpl.p(true)
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = n3.d_2(dotColor, resolvedModifier, changed)
            }
        }

        @JvmStatic
        fun SpacedDivider(size: Float, modifier: a0.o, composer: O.m_2, changed: Int) {
            val composerImpl = composer as O.q_2
            composerImpl.W(-320837792)
            var resolvedModifier = modifier
            val dirty = (if ((changed and 6) == 0) (if (composerImpl.c(size)) 4 else 2) or changed else changed) or 0x30
            if ((dirty and 0x13) == 18 && composerImpl.B()) {
                composerImpl.P()
            } else {
                resolvedModifier = a0.l_2.a
                val sizedModifier = androidx.compose.foundation.layout.a_2.r(resolvedModifier, size)
                // The draw lambda takes no inputs, so it is created once; size only reaches the
                // modifier.
                composerImpl.U(1101041149)
                var cachedDraw = composerImpl.K()
                if (cachedDraw === O.l_2.a) {
                    cachedDraw = M1.c_2(7)
                    composerImpl.e0(cachedDraw)
                }
                val onDraw = cachedDraw as M2.c_2
                composerImpl.p(false)
                DrawWithLayer(sizedModifier, onDraw, composerImpl, 48)
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = n3.b_2(size, resolvedModifier, changed, 0)
            }
        }

        @JvmStatic
        fun CountPulseEffect(count: Int, changed: Int, composer: O.m_2, modifier: a0.o) {
            val composerImpl = composer as O.q_2
            composerImpl.W(-10361108)
            val resolvedModifier: a0.o
            val dirty = (if ((changed and 6) == 0) (if (composerImpl.d(count)) 4 else 2) or changed else changed) or 0x30
            if ((dirty and 0x13) == 18 && composerImpl.B()) {
                composerImpl.P()
                resolvedModifier = modifier
            } else {
                resolvedModifier = a0.l_2.a
                // A count of 0 or less draws nothing and stores n3.a_2 with tag 1 before
                // returning.
                if (count <= 0) {
                    val emptyScope = composerImpl.t()
                    if (emptyScope != null) {
                        emptyScope.d = n3.a_2(count, resolvedModifier, changed, 1)
                    }
                    return
                }
                // The four animatables have no keys, so their values carry over from one count to
                // the next.
                composerImpl.U(-100502642)
                var cachedScale = composerImpl.K()
                val emptyValue = O.l_2.a
                if (cachedScale === emptyValue) {
                    cachedScale = t.e_2.a()
                    composerImpl.e0(cachedScale)
                }
                val scaleAnimation = cachedScale as t.d_2
                composerImpl.p(false)
                composerImpl.U(-100501106)
                var cachedAlpha = composerImpl.K()
                if (cachedAlpha === emptyValue) {
                    cachedAlpha = t.e_2.a()
                    composerImpl.e0(cachedAlpha)
                }
                val alphaAnimation = cachedAlpha as t.d_2
                composerImpl.p(false)
                composerImpl.U(-100499570)
                var cachedRotation = composerImpl.K()
                if (cachedRotation === emptyValue) {
                    cachedRotation = t.e_2.a()
                    composerImpl.e0(cachedRotation)
                }
                val rotationAnimation = cachedRotation as t.d_2
                composerImpl.p(false)
                composerImpl.U(-100497906)
                var cachedRing = composerImpl.K()
                if (cachedRing === emptyValue) {
                    cachedRing = t.e_2.a()
                    composerImpl.e0(cachedRing)
                }
                val ringProgress = cachedRing as t.d_2
                composerImpl.p(false)
                val countKey: Int = count
                composerImpl.U(-100494945)
                val animationsChanged = composerImpl.h(scaleAnimation) or composerImpl.h(alphaAnimation) or
                    composerImpl.h(rotationAnimation) or composerImpl.h(ringProgress)
                var cachedEffect = composerImpl.K()
                if (animationsChanged || cachedEffect === emptyValue) {
                    val pulseEffect = n3.l_2(scaleAnimation, alphaAnimation, rotationAnimation, ringProgress, null)
                    composerImpl.e0(pulseEffect)
                    cachedEffect = pulseEffect
                }
                val pulseEffect = cachedEffect as M2.e_2
                composerImpl.p(false)
                // This is keyed on count, so every change of count launches the pulse effect
                // again.
                O.d_2.e(pulseEffect, composerImpl, countKey)
                // Once alpha is at or below 0.01, nothing is drawn and tag 2 is stored.
                if ((alphaAnimation.d() as Number).toFloat() <= 0.01f) {
                    val hiddenScope = composerImpl.t()
                    if (hiddenScope != null) {
                        hiddenScope.d = n3.a_2(count, resolvedModifier, changed, 2)
                    }
                    return
                }
                val sizedModifier = androidx.compose.foundation.layout.a_2.r(resolvedModifier, 64f)
                composerImpl.U(-100459275)
                val layerChanged = composerImpl.h(scaleAnimation) or composerImpl.h(alphaAnimation) or composerImpl.h(rotationAnimation)
                var cachedLayer = composerImpl.K()
                if (layerChanged || cachedLayer === emptyValue) {
                    cachedLayer = n3.e_2(scaleAnimation, alphaAnimation, rotationAnimation, 0)
                    composerImpl.e0(cachedLayer)
                }
                val layerBlock = cachedLayer as M2.c_2
                composerImpl.p(false)
                val layeredModifier = androidx.compose.ui.graphics.a_2.a(sizedModifier, layerBlock)
                composerImpl.U(-100451603)
                val ringChanged = composerImpl.h(ringProgress)
                var cachedRingDraw = composerImpl.K()
                if (ringChanged || cachedRingDraw === emptyValue) {
                    cachedRingDraw = n3.f_2(ringProgress, 0)
                    composerImpl.e0(cachedRingDraw)
                }
                val drawRing = cachedRingDraw as M2.c_2
                composerImpl.p(false)
                DrawWithLayer(layeredModifier, drawRing, composerImpl, 0)
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = n3.a_2(count, resolvedModifier, changed, 0)
            }
        }

        @JvmStatic
        fun HorizontalGap(size: Float, modifier: a0.o, composer: O.m_2, changed: Int) {
            val composerImpl = composer as O.q_2
            composerImpl.W(48470718)
            var resolvedModifier = modifier
            val dirty = (if ((changed and 6) == 0) (if (composerImpl.c(size)) 4 else 2) or changed else changed) or 0x30
            if ((dirty and 0x13) == 18 && composerImpl.B()) {
                composerImpl.P()
            } else {
                resolvedModifier = a0.l_2.a
                val sizedModifier = androidx.compose.foundation.layout.a_2.r(resolvedModifier, size)
                // As in SpacedDivider, the draw lambda is created once, and size only reaches the
                // modifier.
                composerImpl.U(1010756692)
                var cachedDraw = composerImpl.K()
                if (cachedDraw === O.l_2.a) {
                    cachedDraw = M1.c_2(8)
                    composerImpl.e0(cachedDraw)
                }
                val onDraw = cachedDraw as M2.c_2
                composerImpl.p(false)
                DrawWithLayer(sizedModifier, onDraw, composerImpl, 48)
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = n3.b_2(size, resolvedModifier, changed, 1)
            }
        }

        // Only bit 1 of flags is read, and it sets clip. createDefaultSpringSpec passes 3, so clip
        // is true there.
        @JvmStatic
        fun createLayoutOptions(flags: Int): S_2 {
            val clip = (flags and 1) != 0
            return S_2(clip, s.g_2.b)
        }

        // Valid indexes run from 0 until size. A negative index is reported before size is looked
        // at, so index -1 with size -5 gives an IndexOutOfBoundsException. An index of 0 or more
        // with a negative size throws an IllegalArgumentException from inside the message branch
        // instead.
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index in 0 until size)
                return
            throw IndexOutOfBoundsException(
                when {
                    index < 0 -> X.b_2.o("%s (%s) must not be negative", "index", index)
                    size < 0 -> throw IllegalArgumentException(
                        com.google.android.gms.internal.auth.a_2.j(size, "negative size: ")
                    )
                    else -> X.b_2.o("%s (%s) must be less than size (%s)", "index", index, size)
                }
            )
        }

        // Waits for a press-type event whose changes are all pressed and unconsumed, returning the first change.
        @JvmStatic
        suspend fun runOnMainAndSettle(pointerScope: s0.y_2): Any? {
            // The only exit from this loop is the return below.
            while (true) {
                val event = pointerScope.d(s0.i.Main) as s0.h_2
                if ((event.b and 0x42) != 0) {
                    val changes = event.a as List<*>
                    var allPressed = true
                    for (index in 0 until changes.size) {
                        val change = changes[index] as s0.q_2
                        // One change that is b(), has h set or lacks d disqualifies the whole
                        // event, and waiting continues.
                        if (change.b() || change.h || !change.d) {
                            allPressed = false
                            break
                        }
                    }
                    if (allPressed) {
                        // With an empty change list, allPressed stays true and changes[0] throws
                        // an IndexOutOfBoundsException.
                        return changes[0]
                    }
                }
            }
        }

        // Detached nodes, and coordinators whose R() is false, always give false. Edges are
        // inclusive, and size packs width in the high 32 bits and height in the low 32. Example:
        // top-left (10, 20) and size 100 x 50 accept x from 10 to 110 and y from 20 to 70, so
        // (110, 70) is inside.
        @JvmStatic
        fun isPointInBounds(node: d0.f_2, position: Long): Boolean {
            val attached = (node as a0.n_2).node.isAttached
            var inBounds = false
            if (attached) {
                val coordinator = y0.f_2.t(node).y.c as y0.t_2
                if (coordinator.R()) {
                    val size = coordinator.c
                    val topLeft = coordinator.d0(0L)
                    val left = g0.c_2.e(topLeft)
                    val top = g0.c_2.f(topLeft)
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
            // A down change resets both trackers and c before its own position is passed in, so
            // each gesture starts from that reset state.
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
            if (!up) {
                // Historical samples are passed to a before the current position, in the order
                // they are listed. A null history counts as empty.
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

            // On release, a gap of more than 40 ms since the previous event resets both trackers
            // the same way a down does. Example: a last move at 1000 ms and an up at 1050 ms
            // resets; an up at 1030 ms keeps the earlier samples.
            if (s0.o.c(change) && timestamp - velocityTracker.c > 40L) {
                A2.l_2.s0(xTracker.d)
                xTracker.e = 0
                A2.l_2.s0(yTracker.d)
                yTracker.e = 0
                velocityTracker.c = 0L
            }
            // c always ends at this change's time, even right after a reset.
            velocityTracker.c = timestamp
        }

        // A finished task is read without suspending: its exception is thrown first, then
        // cancellation as a CancellationException, and only then is the result returned. An
        // unfinished task suspends until the listener on f3.a_2.a fires.
        @JvmStatic
        suspend fun awaitTask(task: Task<*>): Any? {
            val result: Any?
            if (task.isComplete) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
                if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                }
                result = task.result
            } else {
                result = suspendCancellableCoroutine<Any?> { continuation ->
                    task.addOnCompleteListener(f3.a_2.a, B_2(continuation, 24))
                }
            }
            return result
        }

        // Waits until no pointer in the current event is pressed.
        @JvmStatic
        suspend fun awaitAllPointersUp(pointerScope: s0.y_2): Any? {
            // The current event is checked before any wait, so the call returns at once if nothing
            // is pressed. Later events are read in the Final pass.
            var changes = pointerScope.e.f.a as List<*>
            while (true) {
                var anyPressed = false
                for (index in 0 until changes.size) {
                    if ((changes[index] as s0.q_2).d) {
                        anyPressed = true
                        break
                    }
                }
                if (!anyPressed) {
                    return z2.p_2.a
                }
                changes = (pointerScope.d(s0.i.Final) as s0.h_2).a as List<*>
            }
        }

        @JvmStatic
        suspend fun runPointerEventScope(pointerInputScope: s0.A_2, block: M2.e_2): Any? {
            // The caller's coroutine context is captured here and handed to w.S_2 together with
            // block.
            val context = coroutineContext
            pointerInputScope.o0(w.S_2(context, block, null))
            return z2.p_2.a
        }

        // Suspends until the lifecycle reaches at least STARTED; the observer is always removed afterwards.
        @JvmStatic
        suspend fun awaitLifecycleStarted(lifecycle: androidx.lifecycle.p_2): Any? {
            // At STARTED or beyond, the call returns without adding an observer.
            if (lifecycle.b().compareTo(androidx.lifecycle.o.STARTED) >= 0) {
                return z2.p_2.a
            }
            var observer: androidx.lifecycle.t_2? = null
            try {
                suspendCancellableCoroutine<Any?> { continuation ->
                    val startObserver = Z1.b_2(continuation)
                    // The observer is saved before it is added, so the finally block can remove it
                    // even when the wait is cancelled.
                    observer = startObserver
                    lifecycle.a(startObserver)
                }
            } finally {
                val registered = observer
                if (registered != null) {
                    lifecycle.c(registered)
                }
            }
            return z2.p_2.a
        }

        // The accepted range is 0 <= start <= end <= size, so start == end == size is valid. The
        // message reports a bad start first, then a bad end, then the order. Example: start 3, end
        // 2, size 5 gives "end index (2) must not be less than start index (3)".
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            X.b_2.o("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            outOfBoundsMessage(end, size, "end index")
                        }
                    } else {
                        outOfBoundsMessage(start, size, "start index")
                    }
                )
            }
        }

        // This builds the text for an index outside 0..size. A negative size throws an
        // IllegalArgumentException instead of returning a message.
        @JvmStatic
        fun outOfBoundsMessage(index: Int, size: Int, description: String): String {
            return when {
                index < 0 -> X.b_2.o("%s (%s) must not be negative", description, index)
                size < 0 -> throw IllegalArgumentException(
                    com.google.android.gms.internal.auth.a_2.j(
                        size,
                        "negative size: "
                    )
                )
                else -> X.b_2.o("%s (%s) must not be greater than size (%s)", description, index, size)
            }
        }
    }

    /**
     * Bit 1 of style asks for weight 700 instead of 400, and bit 2 asks for italic. The score
     * doubles the weight distance and adds 1 for an italic mismatch, so any weight difference
     * outweighs the italic bit. Example: asking for bold italic, a 700 upright font scores 1 and a
     * 600 italic font scores 200. Ties keep the earlier font, and an empty array returns null.
     */
    open fun findBestFont(fonts: Array<f1.i>, style: Int): f1.i? {
        B2.d_2(18)
        val weight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: f1.i? = null
        var bestScore = Int.MAX_VALUE

        for (font in fonts) {
            val score = Math.abs(font.c - weight) * 2 + if (font.d == italic) 0 else 1
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }

        return best
    }

    abstract fun onFailure(error: Throwable)

    abstract fun onResult(result: Y0.q_2)

    abstract fun setPrimaryFlag(value: Boolean)

    abstract fun setSecondaryFlag(value: Boolean)

    abstract fun createFromFontFamilyEntry(context: Context, entry: a1.e_2, resources: Resources, style: Int): Typeface?

    abstract fun createFromFonts(context: Context, fonts: Array<f1.i>, style: Int): Typeface?

    open fun createFromFontListWithFallback(context: Context, fonts: List<*>, style: Int): Typeface? {
        // This base version always throws, so only an override can return a typeface.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    open fun createFromResourceFile(context: Context, resources: Resources, id: Int, path: String, style: Int): Typeface? {
        // A missing temp file gives null. X.b_2.y returning false, or a RuntimeException, also
        // gives null. The temp file is deleted on every path, success included.
        val tmpFile: File? = X.b_2.R(context)
        if (tmpFile == null) {
            return null
        }

        try {
            return if (X.b_2.y(tmpFile, resources, id)) {
                Typeface.createFromFile(tmpFile.path)
            } else null
        } catch (e: RuntimeException) {
            return null
        } finally {
            tmpFile.delete()
        }
    }
}
