/*
 * Builds the view-once photo screen in one call, viewOnceContent, from a ChatTheme token set and
 * three remembered values: a photo value built from the controller, a Boolean view-once state
 * seeded from controller.viewOnce, and a caption string state that starts empty. These values
 * drive the branches below. The photo is drawn only when the Bitmap is non-null, and the caption
 * field only while isViewOnce returns false. The toggle's colors and label follow the Boolean. The
 * cancel, toggle and send click handlers are remembered objects wrapping the callbacks and states.
 * The send handler receives both states, so it can read the flag and the caption together. Layout
 * nodes open in a fixed nesting (root box, cancel box, column, caption box, row, toggle row, send
 * row), and each is ended by a p(true) call in reverse order.
 */
package app.chat.ui2

import android.graphics.Bitmap
import app.chat.theme.ChatTheme
import app.ui.icons.Icons

// Draws the view-once photo screen: the picked photo, a cancel button, the caption
// field (hidden while view once is on), the view-once toggle and the send button.
object ChatThemeUi {
    @JvmField
    val accentColor = t.u_2(0.32f, 0.72f, 0.0f)

    /**
     * controller supplies initialPhoto and viewOnce, brush paints the send pill, bubbleColor
     * becomes the caption cursor brush, onCancel is wrapped for the cancel button and onSend for
     * the send button. changed carries the caller's per-argument bits and is later passed
     * unchanged to AnimatedScreenWrapper.
     */
    @JvmStatic
    fun viewOnceContent(controller: AnimationController, brush: h0.r_2, bubbleColor: Long, onCancel: M2.a_2<*>, onSend: M2.e_2<*, *, *>, composer: O.m_2, changed: Int) {
        val composer2 = composer as O.q_2
        composer2.W(1903796871)
        // Bits record which arguments changed since the last composition.
        var dirty: Int
        // Each argument has its own bit pair: controller 6 (4 or 2), brush 0x30 (32 or 16),
        // bubbleColor 0x180 (256 or 128), onCancel 0xc00 (2048 or 1024), onSend 0x6000 (16384 or
        // 8192). A pair the caller left at zero is filled from the composer check, for example 4
        // when h(controller) returns true and 2 otherwise. A non-zero pair is kept as given.
        if ((changed and 6) == 0) {
            dirty = (if (composer2.h(controller)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer2.f(brush)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or if (composer2.e(bubbleColor)) 256 else 128
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or if (composer2.h(onCancel)) 2048 else 1024
        }
        val dirty2 = if ((changed and 0x6000) == 0) dirty or (if (composer2.h(onSend)) 16384 else 8192) else dirty
        // 0x2493 keeps the value-1 bit plus the lower bit of each pair (2, 16, 128, 1024, 8192),
        // and 9362 is the sum of those five lower bits. For example, changed = 0 with all five
        // checks false gives dirty2 = 9362, so the body is skipped when B() also returns true. The
        // end block below still runs either way.
        if ((dirty2 and 0x2493) == 9362 && composer2.B()) {
            composer2.P()
        } else {
            // The tokens supply the caption text style, the placeholder and both label styles.
            val t = ChatTheme.currentTokens(composer2)
            composer2.U(1563581693)
            val controllerChanged = composer2.h(controller)
            var rememberedValue = composer2.K()
            val empty = O.l_2.a
            // The stored value is replaced when h(controller) is true or the slot still holds the
            // empty marker, so a new controller gets a new PhotoProducer and an unchanged one
            // reuses the old one.
            if (controllerChanged || rememberedValue === empty) {
                rememberedValue = PhotoProducer(controller, null)
                composer2.e0(rememberedValue)
            }
            val photoProducer = rememberedValue as M2.e_2<Any?, Any?, Any?>
            composer2.p(false)
            // The photo value is built from controller.initialPhoto and the remembered producer,
            // and its value is read below as a nullable Bitmap.
            val value = O.d_2.P(controller.initialPhoto, photoProducer, composer2, 6)
            composer2.U(1563587026)
            val controllerChanged2 = composer2.f(controller)
            var rememberedValue2 = composer2.K()
            val policy = O.X_2.f
            // Keyed on f(controller), not h as for the photo producer. When it is true, a fresh
            // Boolean state is made from controller.viewOnce, replacing the one the toggle was
            // changing.
            if (controllerChanged2 || rememberedValue2 === empty) {
                rememberedValue2 = O.d_2.N(controller.viewOnce, policy)
                composer2.e0(rememberedValue2)
            }
            val viewOnce = rememberedValue2 as O.e0_2<Boolean>
            composer2.p(false)
            composer2.U(1563589774)
            var rememberedValue3 = composer2.K()
            // There is no key here, so the caption state is built only while the slot holds the
            // empty marker, and a controller change does not clear it.
            if (rememberedValue3 === empty) {
                rememberedValue3 = O.d_2.N("", policy)
                composer2.e0(rememberedValue3)
            }
            val captionText = rememberedValue3 as O.e0_2<String>
            composer2.p(false)

            val modifier = a0.l_2.a
            val fillMaxSize = z.b_2.h(z.b_2.j(z.b_2.k(androidx.compose.foundation.a_2.b(h0.P_2.d(4278190080L),
                    androidx.compose.foundation.layout.a_2.b))))
            val f16 = 16f
            val padded = androidx.compose.foundation.layout.a_2.m(fillMaxSize, f16)
            val e = z.n_2.e(a0.b_2.a, false)
            val compoundKeyHash = composer2.P_3
            val m = composer2.m()
            val d = a0.a_2.d(composer2, padded)
            val constructor = y0.j_2.b
            // Every layout node below repeats this exact sequence: Y(), then l(constructor) when
            // O_3 is true or h0() otherwise, then the measure policy, local map, key hash and
            // modifier setters in that order. The key hash is written only when O_3 is true or K()
            // differs from compoundKeyHash. A new node should copy the whole sequence.
            composer2.Y()
            if (composer2.O_3) {
                composer2.l(constructor)
            } else {
                composer2.h0()
            }
            val setMeasurePolicy = y0.j_2.f
            O.d_2.X(setMeasurePolicy, composer2, e)
            val setLocalMap = y0.j_2.e
            O.d_2.X(setLocalMap, composer2, m)
            val setKeyHash = y0.j_2.g
            if (composer2.O_3 || composer2.K() != compoundKeyHash) {
                com.google.android.gms.internal.auth.a_2.v(compoundKeyHash, composer2, compoundKeyHash, setKeyHash)
            }
            val setModifier = y0.j_2.d
            O.d_2.X(setModifier, composer2, d)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val pickedPhotoBitmap: Bitmap? = value.value
            // Each U call with an integer key is matched by a later p(false) that runs whether or
            // not the guarded body did, as here around the optional photo.
            composer2.U(-273725275)
            val topCenter = a0.b_2.e
            // A null Bitmap emits nothing in this slot. A present one is aligned at topCenter with
            // 1.0f, 520f and a corner value of 18 passed to the sizing and clipping calls.
            if (pickedPhotoBitmap != null) {
                val canvas = h0.h_2(pickedPhotoBitmap)
                val contentScale = w0.i.b
                X1.c_2.g(canvas, "Selected photo",
                        X1.c_2.s(androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.a_2.f(boxScope.a(modifier,
                        topCenter), 1.0f), 0.0f, 520f, 1), E.e_2.a(18)), contentScale, composer2, 24624)
            }
            composer2.p(false)

            val e2 = boxScope.a(modifier, a0.b_2.c)
            val buttonSize = 38f
            // The cancel button is 38 square and tinted with contentColor at 0.14f behind a
            // 20-size close icon.
            val clipped = X1.c_2.s(androidx.compose.foundation.layout.a_2.r(e2, buttonSize), E.e_2.a)
            val contentColor = h0.w_2.c
            val b3 = androidx.compose.foundation.a_2.b(h0.w_2.c(0.14f, contentColor), clipped)
            composer2.U(-273703972)
            // This is true only when the onCancel pair equals 2048, the value set when h(onCancel)
            // returned true. A value of 1024 keeps the existing DelegatingAction2 unless the slot
            // holds the empty marker.
            val cancelChanged = (dirty2 and 0x1c00) == 2048
            var rememberedValue4 = composer2.K()
            if (cancelChanged || rememberedValue4 === empty) {
                rememberedValue4 = DelegatingAction2(onCancel, 14)
                composer2.e0(rememberedValue4)
            }
            val cancelAction = rememberedValue4 as M2.a_2<*>
            composer2.p(false)
            val cancelButton = androidx.compose.foundation.a_2.e(b3, false, null, cancelAction, 7)
            val cancelPolicy = z.n_2.e(topCenter, false)
            val compoundKeyHash2 = composer2.P_3
            val m2 = composer2.m()
            val d2 = a0.a_2.d(composer2, cancelButton)
            composer2.Y()
            if (composer2.O_3) {
                composer2.l(constructor)
            } else {
                composer2.h0()
            }
            O.d_2.X(setMeasurePolicy, composer2, cancelPolicy)
            O.d_2.X(setLocalMap, composer2, m2)
            if (composer2.O_3 || composer2.K() != compoundKeyHash2) {
                com.google.android.gms.internal.auth.a_2.v(compoundKeyHash2, composer2, compoundKeyHash2, setKeyHash)
            }
            O.d_2.X(setModifier, composer2, d2)
            L.k_2.a(Icons.getCloseX(), "Cancel", androidx.compose.foundation.layout.a_2.r(modifier, 20f), contentColor, composer2, 3504)
            // Ends the cancel box, so the column that follows is a sibling of it inside the root
            // box.
            composer2.p(true)

            val e3 = androidx.compose.foundation.layout.a_2.f(boxScope.a(modifier, a0.b_2.k), 1.0f)
            // The column stacks the caption field and the button row with 10 between them.
            val e4 = z.t_2.a(z.f_2(10f), a0.b_2.p, composer2, 6)
            val compoundKeyHash3 = composer2.P_3
            val m3 = composer2.m()
            val d3 = a0.a_2.d(composer2, e3)
            composer2.Y()
            if (composer2.O_3) {
                composer2.l(constructor)
            } else {
                composer2.h0()
            }
            O.d_2.X(setMeasurePolicy, composer2, e4)
            O.d_2.X(setLocalMap, composer2, m3)
            if (composer2.O_3 || composer2.K() != compoundKeyHash3) {
                com.google.android.gms.internal.auth.a_2.v(compoundKeyHash3, composer2, compoundKeyHash3, setKeyHash)
            }
            O.d_2.X(setModifier, composer2, d3)
            composer2.U(1750089456)
            // The caption field is only shown while view once is off.
            if (!isViewOnce(viewOnce)) {
                // The field is 42 high with 21 passed to E.e_2.a, half its height, and has 16 of
                // horizontal padding.
                val fieldShape = X1.c_2.s(androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.a_2.f(modifier,
                        1.0f), 42f), E.e_2.a(21))
                val fieldModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.b(h0.P_2.d(4281348144L),
                        fieldShape), f16, 0.0f, 2)
                val fieldPolicy = z.n_2.e(a0.b_2.d, false)
                val compoundKeyHash4 = composer2.P_3
                val m4 = composer2.m()
                val d4 = a0.a_2.d(composer2, fieldModifier)
                composer2.Y()
                if (composer2.O_3) {
                    composer2.l(constructor)
                } else {
                    composer2.h0()
                }
                O.d_2.X(setMeasurePolicy, composer2, fieldPolicy)
                O.d_2.X(setLocalMap, composer2, m4)
                if (composer2.O_3 || composer2.K() != compoundKeyHash4) {
                    com.google.android.gms.internal.auth.a_2.v(compoundKeyHash4, composer2, compoundKeyHash4, setKeyHash)
                }
                O.d_2.X(setModifier, composer2, d4)
                val caption = captionText.value
                val h = H0.J_2.a(t.messageBubbleBody, contentColor, 0L, null, null, null, 0L, 0L, null, null, 16777214)
                val cursorBrush = h0.Y_2(bubbleColor)
                val fillMaxWidth = androidx.compose.foundation.layout.a_2.f(modifier, 1.0f)
                composer2.U(-1681239514)
                var rememberedValue5 = composer2.K()
                if (rememberedValue5 === empty) {
                    // Built once, because the captionText state it writes to is itself built once.
                    rememberedValue5 = TextStateSetter(captionText, 3)
                    composer2.e0(rememberedValue5)
                }
                val stateSetter = rememberedValue5 as M2.c_2<String, Unit>
                composer2.p(false)
                // The field is given the current caption, the setter, bubbleColor as cursor brush
                // and a CaptionPlaceholder that also reads captionText.
                F.j_2.a(caption, stateSetter, fillMaxWidth, false, false, h, null, null, true, 0, 0, null, null, null, cursorBrush,
                        W.f_2.b(-510294431, CaptionPlaceholder(t, captionText, 0), composer2), composer2, 100663728, 196608, 16088)
                composer2.p(true)
            }
            // Matches U(1750089456) whether or not the caption block above was emitted.
            composer2.p(false)

            val rowModifier = androidx.compose.foundation.layout.a_2.f(modifier, 1.0f)
            val spaceBetween = z.i.f
            val centerVertically = a0.b_2.n
            // spaceBetween pushes the toggle to one end of the row and the send button to the
            // other.
            val e5 = z.g0_2.b(spaceBetween, centerVertically, composer2, 54)
            val compoundKeyHash5 = composer2.P_3
            val m5 = composer2.m()
            val d5 = a0.a_2.d(composer2, rowModifier)
            composer2.Y()
            if (composer2.O_3) {
                composer2.l(constructor)
            } else {
                composer2.h0()
            }
            O.d_2.X(setMeasurePolicy, composer2, e5)
            O.d_2.X(setLocalMap, composer2, m5)
            if (composer2.O_3 || composer2.K() != compoundKeyHash5) {
                com.google.android.gms.internal.auth.a_2.v(compoundKeyHash5, composer2, compoundKeyHash5, setKeyHash)
            }
            O.d_2.X(setModifier, composer2, d5)
            val toggleHeight = androidx.compose.foundation.layout.a_2.h(modifier, buttonSize)
            // 19 is half of buttonSize 38, and the toggle and send pills both use it.
            val pillRadius = 19f
            val toggleClip = X1.c_2.s(toggleHeight, E.e_2.a(pillRadius))
            // When on, the pill uses contentColor, with h0.w_2.b for the icon and label. When off,
            // it uses the other color, with contentColor for the icon and label, so foreground and
            // background swap.
            val toggleBackground = androidx.compose.foundation.a_2.b(if (viewOnce.value) contentColor
                    else h0.P_2.d(4281348144L), toggleClip)
            composer2.U(-1681197264)
            val viewOnceChanged = composer2.f(viewOnce)
            var rememberedValue6 = composer2.K()
            // Rebuilt only when f(viewOnce) is true or the slot holds the empty marker. It
            // receives the same state the pill colors and label read.
            if (viewOnceChanged || rememberedValue6 === empty) {
                rememberedValue6 = UiStateResetAction(viewOnce, 16)
                composer2.e0(rememberedValue6)
            }
            val toggleAction = rememberedValue6 as M2.a_2<*>
            composer2.p(false)
            val toggleModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.e(toggleBackground, false, null,
                    toggleAction, 7), 14f, 0.0f, 2)
            val e6 = z.g0_2.b(z.f_2(8f), centerVertically, composer2, 54)
            val compoundKeyHash6 = composer2.P_3
            val m6 = composer2.m()
            val d6 = a0.a_2.d(composer2, toggleModifier)
            composer2.Y()
            if (composer2.O_3) {
                composer2.l(constructor)
            } else {
                composer2.h0()
            }
            O.d_2.X(setMeasurePolicy, composer2, e6)
            O.d_2.X(setLocalMap, composer2, m6)
            if (composer2.O_3 || composer2.K() != compoundKeyHash6) {
                com.google.android.gms.internal.auth.a_2.v(compoundKeyHash6, composer2, compoundKeyHash6, setKeyHash)
            }
            O.d_2.X(setModifier, composer2, d6)
            val viewOnceIcon = Icons.viewOnce.value
            val iconTint = if (viewOnce.value) h0.w_2.b else contentColor
            L.k_2.a(viewOnceIcon, null, androidx.compose.foundation.layout.a_2.r(modifier, f16), iconTint, composer2, 432)
            val label = if (viewOnce.value) "View once: On" else "View once: Off"
            val labelStyle = t.label
            L.u_2.b(label, null, if (viewOnce.value) h0.w_2.b else contentColor, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, labelStyle, composer2, 0, 0, 65530)
            composer2.p(true)

            val sendBackground = androidx.compose.foundation.a_2.a(X1.c_2.s(androidx.compose.foundation.layout.a_2.h(modifier, buttonSize),
                    E.e_2.a(pillRadius)), brush)
            composer2.U(-1681160847)
            // Rebuilt when the onSend pair is exactly 16384 or f(viewOnce) is true. captionText is
            // not checked because it is built only once.
            val sendChanged = ((0xe000 and dirty2) == 16384) or composer2.f(viewOnce)
            var rememberedValue7 = composer2.K()
            if (sendChanged || rememberedValue7 === empty) {
                // Receives the two state holders rather than their current values.
                rememberedValue7 = TwoStateAction(onSend, viewOnce, captionText, 3)
                composer2.e0(rememberedValue7)
            }
            val sendAction = rememberedValue7 as M2.a_2<*>
            composer2.p(false)
            val sendButton = androidx.compose.foundation.layout.a_2.o(X2.j_2.U(sendBackground, false, 0.0f, true, sendAction, 3), 18f, 0.0f, 2)
            val e7 = z.g0_2.b(z.f_2(6f), centerVertically, composer2, 54)
            val compoundKeyHash7 = composer2.P_3
            val m7 = composer2.m()
            val d7 = a0.a_2.d(composer2, sendButton)
            composer2.Y()
            if (composer2.O_3) {
                composer2.l(constructor)
            } else {
                composer2.h0()
            }
            O.d_2.X(setMeasurePolicy, composer2, e7)
            O.d_2.X(setLocalMap, composer2, m7)
            if (composer2.O_3 || composer2.K() != compoundKeyHash7) {
                com.google.android.gms.internal.auth.a_2.v(compoundKeyHash7, composer2, compoundKeyHash7, setKeyHash)
            }
            O.d_2.X(setModifier, composer2, d7)
            L.u_2.b("Send", null, contentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, t.label, composer2, 390, 0,
                    65530)
            L.k_2.a(Icons.send.value, null, androidx.compose.foundation.layout.a_2.r(modifier, 15f), contentColor, composer2, 3504)
            // Four endings: the send row, the outer row, the column and the root box, in reverse
            // of their opening.
            composer2.p(true)
            composer2.p(true)
            composer2.p(true)
            composer2.p(true)
        }

        // When t() returns an object, its d field is given an AnimatedScreenWrapper holding the
        // five arguments and the original changed, not dirty2. This runs after both the skipped
        // and the drawn branch.
        val endRestartGroup2 = composer2.t()
        if (endRestartGroup2 != null) {
            endRestartGroup2.d = AnimatedScreenWrapper(controller, brush, bubbleColor, onCancel, onSend, changed)
        }
    }

    /**
     * Returns state.value, the same read used inline for the toggle colors, label and icon tint.
     */
    @JvmStatic
    fun isViewOnce(state: O.e0_2<Boolean>): Boolean = state.value
}
