/*
 * Packs many small callbacks into one function object. The value of caseId picks a branch of the
 * when, and each branch casts the two captured values, and for some cases the call argument, to
 * the types it expects. If the values don't match the types expected for that caseId, the cast
 * throws ClassCastException when the callback is invoked. Cases 3, 5, 6, 14, 15 and 16 return the
 * result of C.p0_2, called with a case-specific number and the captured values. Cases 0, 2, 4 and
 * 17 return a computed value, and the rest return Unit. Cases 18 and 19 change shared state inside
 * synchronized blocks.
 */
package app.chat.ui2

import android.content.Context
import android.view.Choreographer
import android.view.View
import java.lang.ref.WeakReference

internal class DispatchLambda(
    private val caseId: Int,
    private val captured: Any?,
    private val capturedExtra: Any?,
) : (Any?) -> Any? {
    @kotlin.Suppress("UNCHECKED_CAST", "USELESS_CAST")
    override fun invoke(arg1: Any?): Any? = when (caseId) {
        // Case 0 uses the argument as an index into the captured-extra list and passes that
        // element to the captured object's invoke. An index outside the list throws.
        0 -> {
            val idx = (arg1 as Int)
            (captured as M1.c_2).invoke((capturedExtra as List<*>)[idx])
        }
        1 -> {
            val scope = (arg1 as w0.P_2)
            val thumbWidth = (capturedExtra as s.y_2).c.g()
            val trackBrush = captured as w0.Q_2
            val start = a.a_2.b(0, 0)
            w0.P_2.a(scope, trackBrush)
            trackBrush.r0(T0.h_2.d(start, trackBrush.e), thumbWidth, null)
            Unit
        }
        2 -> {
            val fillMaxBounds = arg1 as t.Z_2
            val bounds = captured as s.n_2
            // Case 2 looks up two entries in bounds.e using keys taken from the argument; a
            // missing entry counts as 0L. If the state in capturedExtra, or the result of its
            // callback, is null, the branch returns t.e_2.l(0f, 0f, null, 7) instead.
            val boundHeight = (bounds.e.e(fillMaxBounds.a()) as O.a1_2?)?.let { (it.value as T0.j_2).a } ?: 0L
            val maxBgHeight = (bounds.e.e(fillMaxBounds.b()) as O.a1_2?)?.let { (it.value as T0.j_2).a } ?: 0L
            ((capturedExtra as s.l_2).b.value as s.S_2?)?.let { it.b.invoke(T0.j_2(boundHeight), T0.j_2(maxBgHeight)) as t.z_2? } ?: t.e_2.l(0.0f, 0.0f, null, 7)
        }
        3 -> {
            val parentScope = captured as t.H_2
            val entry = capturedExtra as t.E_2
            // Case 3 hands the entry to parentScope.a first and only then sets flag b to true.
            parentScope.a.b(entry)
            parentScope.b.value = true
            C.p0_2(3, parentScope, entry)
        }
        4 -> {
            V2.F_2.w(captured as a3.c_2, null, V2.E_2.UNDISPATCHED, t.d0_2((capturedExtra as t.f0_2), null), 1)
            t.e0_2()
        }
        5 -> {
            (captured as t.f0_2).j.add(capturedExtra as t.f0_2)
            C.p0_2(4, captured, capturedExtra)
        }
        6 -> {
            val state = captured as t.f0_2
            val item = capturedExtra as t.Y_2
            C.p0_2(5, state, item)
        }
        7 -> {
            val imagePainter = arg1 as y0.F_2
            // Cases 7 and 8 both call c() on the painter before passing it on with 0f, null and
            // 60. They differ only in where the second value comes from.
            imagePainter.c()
            j0.d_2.b0(imagePainter, (captured as h0.I_2).a, capturedExtra as h0.Y_2, 0.0f, null, 60)
            Unit
        }
        8 -> {
            val imagePainter = arg1 as y0.F_2
            imagePainter.c()
            j0.d_2.b0(imagePainter, captured as h0.k_2, capturedExtra as h0.Y_2, 0.0f, null, 60)
            Unit
        }
        9 -> {
            (captured as y.i).b((capturedExtra as y.h_2))
            Unit
        }
        10 -> {
            (captured as C.p_2).a.m((capturedExtra as w.h_2))
            Unit
        }
        11 -> {
            val change = (arg1 as s0.q_2)
            val tracker = (captured as t0.c_2)
            X2.j_2.p(tracker, change)
            val conf = z0.i0_2.q
            val holder = capturedExtra as w.o0_2
            // Case 11 feeds the change to the tracker and then builds a two-axis limit that uses
            // the same single value on both axes. A value that is not positive, including NaN,
            // fails the check below on both axes at once.
            val calculateVelocity = (y0.f_2.i(holder, conf) as z0.Q0_2).a()
            val velocity = a.a_2.e(calculateVelocity, calculateVelocity)
            if (!((T0.o.b(velocity) > 0.0f && T0.o.c(velocity) > 0.0f))) {
                X1.c_2.I("maximumVelocity should be a positive value. You specified=" + (T0.o.f(velocity)))
                throw NullPointerException()
            }
            // Each axis limit goes to its own axis tracker. Then both axis buffers are cleared,
            // their counters are set to 0 and the tracker's c is set to 0L, so the next gesture
            // starts with no history.
            val clampedVelocityX = tracker.a.b(T0.o.b(velocity))
            val clampedVelocityY = tracker.b.b(T0.o.c(velocity))
            val produceVelocityEntry = a.a_2.e(clampedVelocityX, clampedVelocityY)
            A2.l_2.s0(tracker.a.d)
            tracker.a.e = 0
            A2.l_2.s0(tracker.b.d)
            tracker.b.e = 0
            tracker.c = 0L
            val velocityOneDimension = holder.j
            if (velocityOneDimension != null) {
                // A NaN on either axis becomes 0f before the result goes to holder.j. When
                // holder.j is null, the computed value is dropped, but the tracker has already
                // been reset.
                val recordVelocityXY = (if (java.lang.Float.isNaN(T0.o.b(produceVelocityEntry))) 0.0f else T0.o.b(produceVelocityEntry)).let { xValidated -> (if (java.lang.Float.isNaN(T0.o.c(produceVelocityEntry))) 0.0f else T0.o.c(produceVelocityEntry)).let { yValidated -> a.a_2.e(xValidated, yValidated) } }
                velocityOneDimension.j(w.u_2(recordVelocityXY))
            }
            Unit
        }
        12 -> {
            val pos = (arg1 as w.s_2).a
            val posValue = if ((capturedExtra as w.w0_2).d == w.T_2.Horizontal) g0.c_2.a(pos, 0.0f, 1) else g0.c_2.a(pos, 0.0f, 2)
            val animatedScrolling = (captured as w.t0_2).a
            animatedScrolling.g = 1
            val overscroll = animatedScrolling.b
            // When an overscroll object exists and either a.d() or a.a() is true, the delta goes
            // to it together with g (just set to 1) and j. Otherwise the delta goes through
            // w.w0_2.a.
            if (overscroll != null && (animatedScrolling.a.d() || animatedScrolling.a.a())) {
                overscroll.h(posValue, animatedScrolling.g, animatedScrolling.j)
            } else {
                w.w0_2.a(animatedScrolling, animatedScrolling.h, posValue, 1)
            }
            Unit
        }
        13 -> {
            val accumSeconds = (captured as w.Z0_2)
            // Case 13 drains the accumulated value by reading e and zeroing it before the callback
            // runs. Anything added to e during the callback is therefore kept for the next call
            // and not wiped.
            val deltaSeconds = accumSeconds.e
            accumSeconds.e = 0.0f
            (capturedExtra as (Float) -> Any?).invoke(deltaSeconds)
            Unit
        }
        14 -> {
            val holder = (captured as z.o0_2)
            val owner = (capturedExtra as android.view.View)
            // Case 14 counts calls in holder.s. Only the first call, when the count is 0,
            // registers the slot on the view, requests insets if the view is already attached and
            // adds the slot as an attach listener. Later calls only raise the count.
            if (holder.s == 0) {
                val compositionSlot = holder.t
                i1.w_2.h(owner, compositionSlot)
                if (owner.isAttachedToWindow) {
                    owner.requestApplyInsets()
                }
                owner.addOnAttachStateChangeListener(compositionSlot)
                i1.B_2.d(owner, compositionSlot)
            }
            holder.s = holder.s + 1
            C.p0_2(6, captured, capturedExtra)
        }
        15 -> {
            (captured as android.content.Context).getApplicationContext().registerComponentCallbacks(capturedExtra as z0.O_2)
            C.p0_2(7, captured, capturedExtra)
        }
        16 -> {
            (captured as android.content.Context).getApplicationContext().registerComponentCallbacks(capturedExtra as z0.P_2)
            C.p0_2(8, captured, capturedExtra)
        }
        17 -> {
            z0.s0_2((captured as H.C_2), u.z_2((capturedExtra as z0.T_2), 9))
        }
        18 -> with(captured as z0.s0_2) {
            // Case 18 holds the lock on c while it sets e, then walks the first d.c weak
            // references. For each target still alive that has a pending b, it calls a with b and
            // then clears b, so b is not applied twice. References that have been cleared are
            // skipped.
            synchronized((this.c)) {
                this.e = true
                val size = this.d.c
                // The size check is needed because a do-while runs once before testing, and with
                // an empty array it would read index 0.
                if (size > 0) {
                    var i = 0
                    val targetArray = this.d.a
                    do {
                        val target = (targetArray[i] as java.lang.ref.WeakReference<*>).get() as N0.p_2?
                        if (target != null) {
                            target.b?.let {
                                target.a(it)
                                target.b = null
                            }
                        }
                        i++
                    } while (i < size)
                }
                // d.g() runs inside the lock after the loop; the call on capturedExtra below runs
                // after the lock is released.
                this.d.g()
            }
            (capturedExtra as z0.T_2).b.a.f()
            Unit
        }
        19 -> {
            val state = (captured as z0.X_2)
            val ownedCallback = (capturedExtra as O.D_2)
            // Case 19 removes the callback while holding state.e, the lock this branch uses around
            // j.
            synchronized(state.e) {
                state.j.remove(ownedCallback)
            }
            Unit
        }
        20 -> {
            ((captured as O.n0_2).b as Choreographer).removeFrameCallback(capturedExtra as O.D_2)
            Unit
        }
        else -> {
            // The default branch handles every caseId not listed above and does nothing once
            // lifecycle.c is true. It always stores the new content. On the first call, when no
            // lifecycle is recorded yet, it records the owner's lifecycle and passes itself to
            // that lifecycle's a. On later calls it passes the content on through b.j, but only
            // while the recorded lifecycle's state is at least CREATED.
            val owner = (arg1 as z0.l_2).a
            val lifecycle = captured as z0.l1_2
            if (!lifecycle.c) {
                val modifier = owner.lifecycle
                val content = capturedExtra as W.a_2
                lifecycle.e = content
                if (lifecycle.d == null) {
                    lifecycle.d = modifier
                    modifier.a(lifecycle)
                } else if (modifier.b().compareTo(androidx.lifecycle.o.CREATED) >= 0) {
                    val listener = content
                    lifecycle.b.j(W.a_2(-2000640158, true, z0.k1_2(lifecycle, listener, 1)))
                }
            }
            Unit
        }
    }
}
