/*
 * Provides typed readers and writers that cast the value of generic state holders, plus two
 * Jetpack Compose screens for chat: a forward sheet that lists items and a full-screen photo
 * viewer. Both screens follow one pattern. They merge the caller's changed bits into a dirty mask
 * and skip the body when the mask and B() allow it. Otherwise they cache lambdas and state holders
 * through K() and e0 inside U…p(false) groups, and emit nested layout nodes that are closed by
 * p(true). The photo viewer shares three float holders between its drag handler, its tap handler
 * and the image layer block, so all three work on one set of values. Each screen ends by giving
 * the scope from t() a ThemeLambda that carries its original arguments.
 */
package app.chat.ui2

import android.graphics.Bitmap
import androidx.compose.foundation.layout.FillElement
import app.chat.actions.ThemeLambda
import app.chat.theme.AppTheme
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.ui.icons.IconFactory
import app.ui.icons.Icons
import win.sigao.app.data.MessageContent
import win.sigao.app.data.ReplyQuotePreview
import win.sigao.app.data.Studio3dEmojiSpec
import win.sigao.app.data.ThreadMessage

/**
 * A Kotlin object, so its single instance, including accentColor, is created on first access and
 * shared by every caller.
 */
object ChatThemeUi {
    val accentColor: t.u_2 = t.u_2(0.32f, 0.72f, 0.0f)

    /**
     * Casts the holder's value to h0.w_2 and returns its a field as a Long. A value of another
     * type throws ClassCastException, and a null value throws NullPointerException.
     */
    fun colorColorValue(state: O.a1_2<*>): Long {
        return (state.value as h0.w_2).a
    }

    /**
     * This Boolean reader and the ones below cast without a default. A holder that still holds
     * null throws NullPointerException, and a non-Boolean value throws ClassCastException.
     */
    fun mutableStateOfFlagState(state: O.e0_2<*>): Boolean {
        return state.value as Boolean
    }

    /**
     * The parameter is O.e0_2<Boolean>, so only Boolean holders are accepted at compile time,
     * unlike the star-projected readers.
     */
    fun samplerMutableState(state: O.e0_2<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Nullable casts: a null value comes back as null, but a value of another type still throws
     * ClassCastException. The same holds for the readers below that return ThreadMessage?, Photo?,
     * Studio3dEmojiSpec? and AnimationController?.
     */
    fun quotePreviewState(state: O.e0_2<*>): ReplyQuotePreview? {
        return state.value as ReplyQuotePreview?
    }

    fun messageToThreadMessageState(state: O.e0_2<*>): ThreadMessage? {
        return state.value as ThreadMessage?
    }

    fun newCacheFreshPhotoState(state: O.e0_2<*>): MessageContent.Photo? {
        return state.value as MessageContent.Photo?
    }

    fun kComposerMutableState(state: O.e0_2<*>): Boolean {
        return state.value as Boolean
    }

    fun candidateSetsFlagState(state: O.e0_2<*>): Boolean {
        return state.value as Boolean
    }

    fun optionFlagState(state: O.e0_2<*>): Boolean {
        return state.value as Boolean
    }

    fun ITEMSMutableState(state: O.e0_2<Boolean>, value: Boolean) {
        state.value = value
    }

    fun pMessageMutableState(state: O.e0_2<*>): Studio3dEmojiSpec? {
        return state.value as Studio3dEmojiSpec?
    }

    fun dispatchMovedMutableState(state: O.e0_2<*>): AnimationController? {
        return state.value as AnimationController?
    }

    fun flagState(state: O.e0_2<*>): Boolean {
        return state.value as Boolean
    }

    /**
     * Reads through g() on the int holder directly, so no cast is involved.
     */
    fun intStateValue(state: O.i0_2): Int {
        return state.g()
    }

    /**
     * Downcasts the O.c0_2 holder to O.h0_2 before calling g(). A c0_2 of any other concrete type
     * throws ClassCastException.
     */
    fun samplerState(state: O.c0_2): Float {
        return (state as O.h0_2).g()
    }

    // Bottom sheet with a "Forward" header, a close button and a list built from the given items
    fun RepPictureForwardSheet(
        messages: List<*>,
        onDismiss: M2.a_2,
        onForward: M2.c_2,
        composer: O.m_2?,
        changed: Int
    ) {
        // The composer parameter is nullable but is cast straight to O.q_2, so passing null throws
        // NullPointerException.
        val composerImpl = composer as O.q_2
        composerImpl.W(-496958470)
        // Builds dirty from changed. For each parameter slot the caller left at zero (bits 0x6,
        // 0x30, 0x180), it ORs in the higher value (4, 32, 256) when h(param) is true and the
        // lower value (2, 16, 128) otherwise. Example: changed = 0 with all three h checks false
        // gives 2 or 16 or 128 = 146.
        val dirty = changed or (if ((changed and 6) == 0) if (composerImpl.h(messages)) 4 else 2 else 0) or (if ((changed and 0x30) == 0) if (composerImpl.h(onDismiss)) 32 else 16 else 0) or (if ((changed and 0x180) == 0) if (composerImpl.h(onForward)) 256 else 128 else 0)
        // 0x93 keeps bit 0x1 plus the low bit of each slot. With dirty = 146, the masked value is
        // 146, so if B() is true only P() runs. If messages had given 4, dirty = 148 and 148 and
        // 0x93 = 144, so the sheet is built. A set bit 0x1 in changed also forces the build.
        if ((dirty and 0x93) == 146 && composerImpl.B()) {
            composerImpl.P()
        } else {
            // Palette and typography are read through the composer on each pass and later take
            // part in the list content's cache check.
            val palette: SocialProPalette = AppTheme.currentPalette(composerImpl)
            val typography: SocialProTypography = AppTheme.currentTokens(composerImpl)
            val modifierCompanion: a0.l_2 = a0.l_2.a
            // The overlay background uses the same FillElement that RepPictureWithGestures names
            // fillMaxSize, with the 0.48 factor applied to h0.w_2.b.
            val scrim: a0.o = androidx.compose.foundation.a_2.b(
                h0.w_2.c(0.48F, h0.w_2.b),
                androidx.compose.foundation.layout.a_2.b
            )
            // Caches the dismiss lambda in its own group. When K() returns the O.l_2.a sentinel,
            // or when the onDismiss slot reads 32 under mask 0x70, a new
            // ChatActionLambda(onDismiss, 22) is stored with e0. Otherwise the stored value is
            // reused. p(false) closes the group.
            composerImpl.U(1316681195)
            val dismissChanged = (dirty and 0x70) == 32
            val rememberedDismiss = composerImpl.K()
            val dismissValue = if (!dismissChanged) {
                if (rememberedDismiss === O.l_2.a) {
                    val created = ChatActionLambda(onDismiss, 22)
                    composerImpl.e0(created)
                    created
                } else rememberedDismiss
            } else {
                val created = ChatActionLambda(onDismiss, 22)
                composerImpl.e0(created)
                created
            }
            val dismissAction = dismissValue as M2.a_2
            composerImpl.p(false)
            // The scrim receives dismissAction through a_2.e. The close icon later gets its own
            // lambda wrapping the same onDismiss.
            val scrimModifier: a0.o = androidx.compose.foundation.a_2.e(scrim, false, null, dismissAction, 7)
            // Emits the outer box. The policy, key hash P_3, locals from m() and modifier are
            // gathered first. Y() opens the node, then l(constructor) runs when O_3 is true and
            // h0() otherwise. The setters then run in the order policy, locals, key hash,
            // modifier, and the key hash setter runs only when O_3 is true or K() differs. The
            // column and header row repeat this sequence.
            val boxPolicy = z.n_2.e(a0.b_2.k, false)
            val boxKeyHash = composerImpl.P_3
            val boxLocals = composerImpl.m()
            val boxModifier: a0.o = a0.a_2.d(composerImpl, scrimModifier)
            val constructor: y0.i = y0.j_2.b
            composerImpl.Y()
            if (composerImpl.O_3) {
                composerImpl.l(constructor)
            } else {
                composerImpl.h0()
            }
            val setMeasurePolicy: y0.h_2 = y0.j_2.f
            O.d_2.X(setMeasurePolicy, composerImpl, boxPolicy)
            val setLocals: y0.h_2 = y0.j_2.e
            O.d_2.X(setLocals, composerImpl, boxLocals)
            val setKeyHash: y0.h_2 = y0.j_2.g
            if (composerImpl.O_3 || composerImpl.K() != boxKeyHash) {
                com.google.android.gms.internal.auth.a_2.v(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            val setModifier: y0.h_2 = y0.j_2.d
            O.d_2.X(setModifier, composerImpl, boxModifier)
            val sheetSize: a0.o = androidx.compose.foundation.layout.a_2.j(
                androidx.compose.foundation.layout.a_2.f(modifierCompanion, 1.0F),
                0.0F,
                420f,
                1
            )
            // sheetRadius (20) is reused for the corner shapes, the padding passed to a_2.m, and
            // the close icon size, so changing it changes all of them.
            val sheetRadius = 20f
            // One corner shape is used three times: to clip the sized sheet, under the
            // palette.sheetBackground fill, and for the 0.5 border in palette.sheetBorder.
            val clipped: a0.o = X1.c_2.s(sheetSize, E.e_2.c(sheetRadius, sheetRadius))
            val sheetBackground: a0.o = androidx.compose.foundation.a_2.b(palette.sheetBackground, clipped)
            val sheetShape: E.d_2 = E.e_2.c(sheetRadius, sheetRadius)
            val bordered: a0.o = X1.c_2.o(sheetBackground, 0.5f, palette.sheetBorder, sheetShape)
            // The sheet's own click handler is an IconFactory(12) cached once. Unlike the dismiss
            // lambdas it has no key check, so it is created only when K() returns the sentinel.
            composerImpl.U(456423741)
            val rememberedNoOp: Any? = composerImpl.K()
            val noOpValue = if (rememberedNoOp === O.l_2.a) {
                val created = IconFactory(12)
                composerImpl.e0(created)
                created
            } else rememberedNoOp
            val noOpClick = noOpValue as M2.a_2
            composerImpl.p(false)
            // The cached handler goes onto the bordered sheet through the same a_2.e call used for
            // the scrim, and the result is wrapped by z.b_2.j and then a_2.m with sheetRadius.
            val sheetModifier = androidx.compose.foundation.layout.a_2.m(
                z.b_2.j(
                    androidx.compose.foundation.a_2.e(bordered, false, null, noOpClick, 6)
                ),
                sheetRadius
            )
            val defaultArrangement: z.j0_2 = z.i.a
            // The column policy uses 12f spacing via z.f_2 and the alignment a0.b_2.p. The column
            // holds the header row followed by the list.
            val columnPolicy = z.t_2.a(
                z.f_2(12f),
                a0.b_2.p,
                composerImpl,
                6
            )
            val columnKeyHash = composerImpl.P_3
            val columnLocals = composerImpl.m()
            val columnModifier: a0.o = a0.a_2.d(composerImpl, sheetModifier)
            composerImpl.Y()
            if (composerImpl.O_3) {
                composerImpl.l(constructor)
            } else {
                composerImpl.h0()
            }
            O.d_2.X(setMeasurePolicy, composerImpl, columnPolicy)
            O.d_2.X(setLocals, composerImpl, columnLocals)
            if (composerImpl.O_3 || composerImpl.K() != columnKeyHash) {
                com.google.android.gms.internal.auth.a_2.v(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            O.d_2.X(setModifier, composerImpl, columnModifier)
            val headerSize: a0.o = androidx.compose.foundation.layout.a_2.f(modifierCompanion, 1.0F)
            // The header row spans fraction 1.0 of its parent and holds the fixed "Forward" title
            // and then the close icon.
            val rowPolicy = z.g0_2.b(z.i.f, a0.b_2.n, composerImpl, 54)
            val rowKeyHash = composerImpl.P_3
            val rowLocals = composerImpl.m()
            val rowModifier: a0.o = a0.a_2.d(composerImpl, headerSize)
            composerImpl.Y()
            if (composerImpl.O_3) {
                composerImpl.l(constructor)
            } else {
                composerImpl.h0()
            }
            O.d_2.X(setMeasurePolicy, composerImpl, rowPolicy)
            O.d_2.X(setLocals, composerImpl, rowLocals)
            if (composerImpl.O_3 || composerImpl.K() != rowKeyHash) {
                com.google.android.gms.internal.auth.a_2.v(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            O.d_2.X(setModifier, composerImpl, rowModifier)
            val titleStyle: H0.J_2 = typography.titleStyle
            L.u_2.b(
                "Forward",
                null,
                palette.titleText,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                titleStyle,
                composerImpl,
                6,
                0,
                65530
            )
            val closeIcon = Icons.getCloseX()
            val closeSize: a0.o = androidx.compose.foundation.layout.a_2.r(modifierCompanion, sheetRadius)
            // The close-icon lambda is cached like the scrim's and keyed on the same
            // dismissChanged flag, but it is built with 23, so both lambdas are rebuilt together
            // when the onDismiss slot differs.
            composerImpl.U(149954280)
            val rememberedClose: Any? = composerImpl.K()
            val closeValue = if (!dismissChanged) {
                if (rememberedClose === O.l_2.a) {
                    val created = ChatActionLambda(onDismiss, 23)
                    composerImpl.e0(created)
                    created
                } else rememberedClose
            } else {
                val created = ChatActionLambda(onDismiss, 23)
                composerImpl.e0(created)
                created
            }
            val closeAction = closeValue as M2.a_2
            composerImpl.p(false)
            L.k_2.a(closeIcon, "Close", androidx.compose.foundation.a_2.e(closeSize, false, null, closeAction, 7), palette.iconTint, composerImpl, 48)
            // Closes the header row node. The two p(true) calls after the list close the column
            // and then the outer box, so the counts of Y() and p(true) must stay matched.
            composerImpl.p(true)
            val listSpacing = z.f_2(8f)
            composerImpl.U(-2051063487)
            // The list content is rebuilt when messages, palette, the onForward slot (mask 0x380
            // equal to 256) or typography report a change. Kotlin's Boolean or does not
            // short-circuit, so all four composer checks run on every pass.
            val contentChanged = composerImpl.h(messages) or composerImpl.f(palette) or ((dirty and 0x380) == 256) or composerImpl.f(typography)
            val rememberedContent = composerImpl.K()
            val listContent = if (!contentChanged) {
                if (rememberedContent === O.l_2.a) {
                    // ForwardListContent captures messages, palette, onForward and typography,
                    // which is why each of them takes part in the check above.
                    val created = ForwardListContent(messages, palette, onForward, typography, 4)
                    composerImpl.e0(created)
                    created as M2.c_2
                } else rememberedContent as M2.c_2
            } else {
                val created = ForwardListContent(messages, palette, onForward, typography, 4)
                composerImpl.e0(created)
                created as M2.c_2
            }
            composerImpl.p(false)
            // The list receives the 8f spacing and the cached content lambda.
            O2.a_2.c(null, null, null, false, listSpacing, null, null, false, listContent, composerImpl, 24576, 239)
            composerImpl.p(true)
            composerImpl.p(true)
        }
        // When t() returns null nothing is registered. Otherwise the scope's d field gets a
        // ThemeLambda holding the three arguments, the original changed value rather than dirty,
        // and the constant 3.
        val scope = composerImpl.t()
        if (scope != null) {
            val restart = ThemeLambda(
                messages,
                onDismiss,
                onForward,
                changed,
                3
            )
            scope.d = restart
        }
    }

    // Full-screen photo viewer: loads the bitmap by media id and applies gesture-driven layer transforms
    fun RepPictureWithGestures(
        photo: MessageContent.Photo,
        onReply: M2.c_2,
        onDismiss: M2.a_2,
        composer: O.m_2?,
        changed: Int
    ) {
        // Uses the same composer cast and dirty-mask scheme as RepPictureForwardSheet, except that
        // the photo slot is checked with f instead of h.
        val composerImpl = composer as O.q_2
        composerImpl.W(396636006)
        val dirty = changed or (if ((changed and 6) == 0) if (composerImpl.f(photo)) 4 else 2 else 0) or (if ((changed and 0x30) == 0) if (composerImpl.h(onReply)) 32 else 16 else 0) or (if ((changed and 0x180) == 0) if (composerImpl.h(onDismiss)) 256 else 128 else 0)
        if ((dirty and 0x93) == 146 && composerImpl.B()) {
            composerImpl.P()
        } else {
            // Only typography comes from the theme; the colors in this screen are fixed values,
            // not palette entries.
            val typography: SocialProTypography = AppTheme.currentTokens(composerImpl)
            val mediaId = photo.mediaId
            composerImpl.U(-901046999)
            // The bitmap producer captures onReply and photo, so it is rebuilt when either slot
            // differs: mask 0xe equal to 4 for photo, or mask 0x70 equal to 32 for onReply.
            // Example: with changed = 0 and f(photo) true, the low slot gets 4 and a new
            // PhotoBitmapProducer is stored.
            val producerChanged = ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32)
            val rememberedProducer = composerImpl.K()
            val producerValue = if (!producerChanged) {
                if (rememberedProducer === O.l_2.a) {
                    val created = PhotoBitmapProducer(onReply, photo, null)
                    composerImpl.e0(created)
                    created
                } else rememberedProducer
            } else {
                val created = PhotoBitmapProducer(onReply, photo, null)
                composerImpl.e0(created)
                created
            }
            val producer = producerValue as M2.e_2
            composerImpl.p(false)
            // bitmapState is produced from mediaId with the cached producer. Its value is read
            // back as Bitmap? to choose between the image and the loading text.
            val bitmapState = O.d_2.P(mediaId, producer, composerImpl, 6)
            // Scale starts at 1.0 and both offsets at 0.0. Each holder sits in its own group keyed
            // on photo.mediaId and is replaced with a fresh initial holder whenever f(mediaId) is
            // true.
            val scaleKey = photo.mediaId
            composerImpl.U(-901041721)
            val scaleKeyChanged = composerImpl.f(scaleKey)
            val rememberedScale = composerImpl.K()
            val scaleState = if (!scaleKeyChanged) {
                if (rememberedScale === O.l_2.a) {
                    val created = O.d_2.K(1.0f)
                    composerImpl.e0(created)
                    created as O.c0_2
                } else rememberedScale as O.c0_2
            } else {
                val created = O.d_2.K(1.0f)
                composerImpl.e0(created)
                created as O.c0_2
            }
            composerImpl.p(false)
            val offsetXKey = photo.mediaId
            composerImpl.U(-901039449)
            val offsetXKeyChanged = composerImpl.f(offsetXKey)
            val rememberedOffsetX = composerImpl.K()
            val offsetXState = if (!offsetXKeyChanged) {
                if (rememberedOffsetX === O.l_2.a) {
                    val created = O.d_2.K(0.0f)
                    composerImpl.e0(created)
                    created as O.c0_2
                } else rememberedOffsetX as O.c0_2
            } else {
                val created = O.d_2.K(0.0f)
                composerImpl.e0(created)
                created as O.c0_2
            }
            composerImpl.p(false)
            val offsetYKey = photo.mediaId
            composerImpl.U(-901037177)
            val offsetYKeyChanged = composerImpl.f(offsetYKey)
            val rememberedOffsetY = composerImpl.K()
            val offsetYState = if (!offsetYKeyChanged) {
                if (rememberedOffsetY === O.l_2.a) {
                    val created = O.d_2.K(0.0f)
                    composerImpl.e0(created)
                    created as O.c0_2
                } else rememberedOffsetY as O.c0_2
            } else {
                val created = O.d_2.K(0.0f)
                composerImpl.e0(created)
                created as O.c0_2
            }
            composerImpl.p(false)
            val modifierCompanion: a0.l_2 = a0.l_2.a
            val black = h0.P_2.d(4278190080L)
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.a_2.b
            // The base modifier puts the black color behind the FillElement, then wraps the result
            // in z.b_2.k and z.b_2.j before the gesture layers are added.
            val baseModifier: a0.o = z.b_2.j(
                z.b_2.k(
                    androidx.compose.foundation.a_2.b(black, fillMaxSize)
                )
            )
            // Drag handling is keyed on mediaId and rebuilt when f reports a change for any of the
            // three holders. This keeps PhotoDragGestures writing to the same holders that the
            // image layer reads.
            val dragKey = photo.mediaId
            composerImpl.U(-901028163)
            val dragChanged = composerImpl.f(scaleState) or composerImpl.f(offsetXState) or composerImpl.f(offsetYState)
            val rememberedDrag = composerImpl.K()
            val dragGestures = if (!dragChanged) {
                if (rememberedDrag === O.l_2.a) {
                    val created = PhotoDragGestures(scaleState, offsetXState, offsetYState, null)
                    composerImpl.e0(created)
                    created as M2.e_2
                } else rememberedDrag as M2.e_2
            } else {
                val created = PhotoDragGestures(scaleState, offsetXState, offsetYState, null)
                composerImpl.e0(created)
                created as M2.e_2
            }
            composerImpl.p(false)
            val dragModifier: a0.o = s0.u_2.a(baseModifier, dragKey, dragGestures)
            // Tap handling is a second s0.u_2.a layer on top of the drag modifier, with the same
            // key and the same three holders, so taps and drags act on one shared transform.
            val tapKey = photo.mediaId
            composerImpl.U(-901013939)
            val tapChanged = composerImpl.f(scaleState) or composerImpl.f(offsetXState) or composerImpl.f(offsetYState)
            val rememberedTap = composerImpl.K()
            val tapGestures = if (!tapChanged) {
                if (rememberedTap === O.l_2.a) {
                    val created = PhotoTapGestures(scaleState, offsetXState, offsetYState, null)
                    composerImpl.e0(created)
                    created as M2.e_2
                } else rememberedTap as M2.e_2
            } else {
                val created = PhotoTapGestures(scaleState, offsetXState, offsetYState, null)
                composerImpl.e0(created)
                created as M2.e_2
            }
            composerImpl.p(false)
            val gestureModifier: a0.o = s0.u_2.a(dragModifier, tapKey, tapGestures)
            // The root box uses the topStart alignment and follows the same node sequence as the
            // forward sheet. The last p(true) of the body closes it.
            val topStart: a0.g_2 = a0.b_2.a
            val rootPolicy = z.n_2.e(topStart, false)
            val rootKeyHash = composerImpl.P_3
            val rootLocals = composerImpl.m()
            val rootModifier: a0.o = a0.a_2.d(composerImpl, gestureModifier)
            val constructor: y0.i = y0.j_2.b
            composerImpl.Y()
            if (composerImpl.O_3) {
                composerImpl.l(constructor)
            } else {
                composerImpl.h0()
            }
            val setMeasurePolicy: y0.h_2 = y0.j_2.f
            O.d_2.X(setMeasurePolicy, composerImpl, rootPolicy)
            val setLocals: y0.h_2 = y0.j_2.e
            O.d_2.X(setLocals, composerImpl, rootLocals)
            val setKeyHash: y0.h_2 = y0.j_2.g
            if (composerImpl.O_3 || composerImpl.K() != rootKeyHash) {
                com.google.android.gms.internal.auth.a_2.v(rootKeyHash, composerImpl, rootKeyHash, setKeyHash)
            }
            val setModifier: y0.h_2 = y0.j_2.d
            O.d_2.X(setModifier, composerImpl, rootModifier)
            val boxScope: androidx.compose.foundation.layout.b_2 = androidx.compose.foundation.layout.b_2.a
            // A null value leads to the "Loading photo..." branch. Any Bitmap is wrapped with
            // h0.h_2 and drawn centered.
            val bitmap = bitmapState.value as Bitmap?
            val center: a0.g_2 = a0.b_2.e
            if (bitmap != null) {
                composerImpl.U(755681249)
                val imageBitmap = h0.h_2(bitmap)
                val caption = photo.caption
                // When U2.f_2.A0(caption) is true, the fixed "Photo" description is used. The same
                // test later decides whether the caption bar is emitted.
                val contentDescription = if (U2.f_2.A0(caption)) "Photo" else caption
                val contentScale: w0.L_2 = w0.i.b
                val imageModifier: a0.o = boxScope.a(modifierCompanion, center).then(fillMaxSize)
                composerImpl.U(-1499633354)
                // PulseLayerEffect captures the three holders and is rebuilt when f reports a
                // change for any of them. It is applied through androidx.compose.ui.graphics.a_2.a
                // to the centered, filling image modifier.
                val layerChanged = composerImpl.f(scaleState) or composerImpl.f(offsetXState) or composerImpl.f(offsetYState)
                val rememberedLayer = composerImpl.K()
                val layerBlock = if (!layerChanged) {
                    if (rememberedLayer === O.l_2.a) {
                        val created = PulseLayerEffect(scaleState, offsetXState, offsetYState, 0)
                        composerImpl.e0(created)
                        created as M2.c_2
                    } else rememberedLayer as M2.c_2
                } else {
                    val created = PulseLayerEffect(scaleState, offsetXState, offsetYState, 0)
                    composerImpl.e0(created)
                    created as M2.c_2
                }
                composerImpl.p(false)
                X1.c_2.g(imageBitmap, contentDescription, androidx.compose.ui.graphics.a_2.a(imageModifier, layerBlock), contentScale, composerImpl, 24576)
                composerImpl.p(false)
            } else {
                // The image branch and the loading branch open different U keys, and each branch
                // closes its own group with p(false).
                composerImpl.U(756231375)
                val loadingStyle: H0.J_2 = typography.bodyStyle
                val loadingColor = h0.w_2.c(0.72F, h0.w_2.c)
                val loadingModifier: a0.o = boxScope.a(modifierCompanion, center)
                L.u_2.b(
                    "Loading photo...",
                    loadingModifier,
                    loadingColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    loadingStyle,
                    composerImpl,
                    390,
                    0,
                    65528
                )
                composerImpl.p(false)
            }
            // The close button is a 38f box anchored at a0.b_2.c, with 16f passed to a_2.m. It is
            // clipped to E.e_2.a and filled with the 0.14 factor of white.
            val closeShape: a0.o = X1.c_2.s(
                androidx.compose.foundation.layout.a_2.r(
                    androidx.compose.foundation.layout.a_2.m(
                        boxScope.a(modifierCompanion, a0.b_2.c),
                        16f
                    ),
                    38f
                ),
                E.e_2.a
            )
            val white = h0.w_2.c
            val closeBackground: a0.o = androidx.compose.foundation.a_2.b(
                h0.w_2.c(0.14F, white),
                closeShape
            )
            composerImpl.U(-1499609440)
            // The dismiss lambda is rebuilt when the onDismiss slot reads 256 under mask 0x380. If
            // the slot holds 128, the cached ChatActionLambda(onDismiss, 15) is reused.
            val dismissChanged = (dirty and 0x380) == 256
            val rememberedDismiss = composerImpl.K()
            val dismissAction = if (!dismissChanged) {
                if (rememberedDismiss === O.l_2.a) {
                    val created = ChatActionLambda(onDismiss, 15)
                    composerImpl.e0(created)
                    created as M2.a_2
                } else rememberedDismiss as M2.a_2
            } else {
                val created = ChatActionLambda(onDismiss, 15)
                composerImpl.e0(created)
                created as M2.a_2
            }
            composerImpl.p(false)
            val closeClickable: a0.o = androidx.compose.foundation.a_2.e(closeBackground, false, null, dismissAction, 7)
            // The close box centers its icon, and the p(true) after the icon closes it.
            val closePolicy = z.n_2.e(center, false)
            val closeKeyHash = composerImpl.P_3
            val closeLocals = composerImpl.m()
            val closeModifier: a0.o = a0.a_2.d(composerImpl, closeClickable)
            composerImpl.Y()
            if (composerImpl.O_3) {
                composerImpl.l(constructor)
            } else {
                composerImpl.h0()
            }
            O.d_2.X(setMeasurePolicy, composerImpl, closePolicy)
            O.d_2.X(setLocals, composerImpl, closeLocals)
            if (composerImpl.O_3 || composerImpl.K() != closeKeyHash) {
                com.google.android.gms.internal.auth.a_2.v(closeKeyHash, composerImpl, closeKeyHash, setKeyHash)
            }
            O.d_2.X(setModifier, composerImpl, closeModifier)
            val closeIcon = Icons.getCloseX()
            // iconSize (20) also supplies the caption bar's first padding value below.
            val iconSize = 20f
            L.k_2.a(
                closeIcon,
                "Close photo",
                androidx.compose.foundation.layout.a_2.r(modifierCompanion, iconSize),
                white,
                composerImpl,
                3504
            )
            composerImpl.p(true)
            // The caption group is opened unconditionally, so the p(false) after the if closes it
            // whether or not the caption bar is emitted.
            composerImpl.U(-1499598784)
            if (!U2.f_2.A0(photo.caption)) {
                val captionAnchor: a0.o = boxScope.a(modifierCompanion, a0.b_2.k)
                val captionWidth: a0.o = androidx.compose.foundation.layout.a_2.f(captionAnchor, 1.0F)
                // The caption bar is full width at a0.b_2.k, has a background with the 0.62 factor
                // of h0.w_2.b, and is then passed to a_2.n with 20 and 14.
                val captionBox: a0.o = androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.a_2.b(
                        h0.w_2.c(0.62F, h0.w_2.b),
                        captionWidth
                    ),
                    iconSize,
                    14f
                )
                val captionPolicy = z.n_2.e(topStart, false)
                val captionKeyHash = composerImpl.P_3
                val captionLocals = composerImpl.m()
                val captionModifier: a0.o = a0.a_2.d(composerImpl, captionBox)
                composerImpl.Y()
                if (composerImpl.O_3) {
                    composerImpl.l(constructor)
                } else {
                    composerImpl.h0()
                }
                O.d_2.X(setMeasurePolicy, composerImpl, captionPolicy)
                O.d_2.X(setLocals, composerImpl, captionLocals)
                if (composerImpl.O_3 || composerImpl.K() != captionKeyHash) {
                    com.google.android.gms.internal.auth.a_2.v(captionKeyHash, composerImpl, captionKeyHash, setKeyHash)
                }
                O.d_2.X(setModifier, composerImpl, captionModifier)
                L.u_2.b(
                    photo.caption,
                    null,
                    white,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    typography.captionStyle,
                    composerImpl,
                    384,
                    0,
                    65530
                )
                composerImpl.p(true)
            }
            // Closes the caption group. The p(true) that follows closes the root box opened near
            // the start of the body.
            composerImpl.p(false)
            composerImpl.p(true)
        }
        val scope = composerImpl.t()
        if (scope != null) {
            // Registers the same kind of ThemeLambda as the forward sheet, here built with the
            // three arguments, the original changed value and the constant 2.
            val restart = ThemeLambda(photo, onReply, onDismiss, changed, 2)
            scope.d = restart
        }
    }
}
