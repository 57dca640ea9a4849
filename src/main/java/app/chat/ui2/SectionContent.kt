package app.chat.ui2

import icons.AppIcons
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import win.sigao.app.data.UserProfile

// kind 0: report reasons, 1: removable member chips, 2 and above: text field placeholders
class SectionContent : M2.f_2 {
    /**
     * Selects the invoke branch. Each branch casts palette and extra to its own types, so fields
     * built for another kind throw ClassCastException there.
     */
    val kind: Int
    val extra: Any?
    val palette: Any?
    val payload: SocialProTypography

    constructor(members: Y.r_2, palette: SocialProPalette, payload: SocialProTypography) {
        kind = 1
        extra = members
        this.palette = palette
        this.payload = payload
    }

    /**
     * Kind 2 stores the field's current text in palette and the placeholder in extra, and the kind
     * 2 branch reads them back from those slots.
     */
    constructor(text: String, payload: SocialProTypography, placeholder: String) {
        kind = 2
        palette = text
        this.payload = payload
        extra = placeholder
    }

    /**
     * Any kind can be given here, but the fields must fit its branch. Kind 0 needs a
     * SocialProPalette and a one-argument callback, and kinds above 2 need two O.e0_2 values
     * holding a String and a nullable ByteArray.
     */
    constructor(payload: SocialProTypography, palette: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.palette = palette
        this.extra = extra
    }

    override fun invoke(p1: Any?, aInput: Any?, p2: Any?): Any? {
        val empty = O.l_2.a
        val unit = z2.p_2.a
        val typography = this.payload
        val extra = this.extra
        val palette = this.palette
        when (this.kind) {
            // Unlike the other kinds, this branch reads neither p1 nor p2 and never returns early.
            0 -> {
                val composer = (aInput as O.m_2)
                val modifier = a0.l_2.a
                val padded = androidx.compose.foundation.layout.a_2.p(modifier, 34f, 10f, 0.0f, 0.0f, 12)
                val measurePolicy = z.t_2.a(z.f_2(8f), a0.b_2.p, composer, 6)
                val impl = (composer as O.q_2)
                val keyHash = impl.P_3
                val locals = impl.m()
                val materialized = a0.a_2.d(composer, padded)
                val factory = y0.j_2.b
                impl.Y()
                if (impl.O_3) {
                    impl.l(factory)
                } else {
                    impl.h0()
                }
                O.d_2.X(y0.j_2.f, composer, measurePolicy)
                O.d_2.X(y0.j_2.e, composer, locals)
                val setHash = y0.j_2.g
                if (impl.O_3 || impl.K() != keyHash) {
                    com.google.android.gms.internal.auth.a_2.v(keyHash, impl, keyHash, setHash)
                }
                O.d_2.X(y0.j_2.d, composer, materialized)
                impl.U(-2008756945)
                // Each of the three fixed reasons gets one clickable full-width row with the same
                // style and colour.
                for (reason in A2.n_2.e0("Spam or impersonation",
                        "Harassment or unwanted messages", "Harmful or unlawful content") as List<String>) {
                    val style = typography.body
                    val colors = (palette as SocialProPalette)
                    val fillWidth = androidx.compose.foundation.layout.a_2.f(modifier, 1.0f)
                    impl.U(1044535409)
                    val onSelect = (extra as M2.c_2)
                    // A new ReportReasonClick is built and stored only when either check on the
                    // callback or the reason reports true, or when the stored value is the empty
                    // marker. Otherwise the stored handler is reused.
                    val invalid = impl.f(onSelect) or impl.f(reason)
                    var cached = impl.K()
                    if (invalid || cached === empty) {
                        cached = ReportReasonClick(0, reason, onSelect)
                        impl.e0(cached)
                    }
                    val onClick = (cached as M2.a_2)
                    impl.p(false)
                    L.u_2.b(reason,
                        androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.e(fillWidth, false,
                            null, onClick, 7), 0.0f, 4f, 1), colors.textPrimary, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, style, composer, 0, 0, 65528)
                }
                impl.p(false)
                impl.p(true)
            }
            1 -> {
                val composer = (aInput as O.m_2)
                val changed = (p2 as Number).toInt()
                // No check on p1 is merged into changed here, since this branch never reads p1.
                if ((changed and 0x11) == 16) {
                    val impl = (composer as O.q_2)
                    if (impl.B()) {
                        impl.P()
                        return unit
                    }
                }
                val members = (extra as Y.r_2)
                val iterator = members.listIterator()
                while (iterator.hasNext()) {
                    val profile = (iterator.next() as UserProfile)
                    val modifier = a0.l_2.a
                    val sized = androidx.compose.foundation.layout.a_2.h(modifier, 30f)
                    // The same radius, half of the 30 above, feeds both the clip and the border
                    // shape, so their outlines match.
                    val radius = 15f
                    val clipped = X1.c_2.s(sized, E.e_2.a(radius))
                    val colors = (palette as SocialProPalette)
                    val withBackground = androidx.compose.foundation.a_2.b(colors.surface, clipped)
                    val shape = E.e_2.a(radius)
                    val bordered = X1.c_2.o(withBackground, 1f, colors.border, shape)
                    val impl = (composer as O.q_2)
                    impl.U(-921401060)
                    // Only profile is checked, so the stored remove handler is rebuilt when the
                    // profile changes but not when the members object alone does.
                    val invalid = impl.f(profile)
                    var cached = impl.K()
                    if (invalid || cached === empty) {
                        cached = N1.s_2(13, members, profile)
                        impl.e0(cached)
                    }
                    val onRemove = (cached as M2.a_2)
                    impl.p(false)
                    val chip = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.e(bordered,
                        false, null, onRemove, 7), 10f, 0.0f, 2)
                    val alignment = a0.b_2.n
                    val rowPolicy = z.g0_2.b(z.f_2(6f), alignment, impl, 54)
                    val keyHash = impl.P_3
                    val locals = impl.m()
                    val materialized = a0.a_2.d(impl, chip)
                    val factory = y0.j_2.b
                    impl.Y()
                    if (impl.O_3) {
                        impl.l(factory)
                    } else {
                        impl.h0()
                    }
                    O.d_2.X(y0.j_2.f, impl, rowPolicy)
                    O.d_2.X(y0.j_2.e, impl, locals)
                    val setHash = y0.j_2.g
                    if (impl.O_3 || impl.K() != keyHash) {
                        com.google.android.gms.internal.auth.a_2.v(keyHash, impl, keyHash, setHash)
                    }
                    O.d_2.X(y0.j_2.d, impl, materialized)
                    var formattedHandle = profile.formattedHandle
                    if (U2.f_2.A0(formattedHandle)) {
                        formattedHandle = profile.displayName
                    }
                    val labelStyle = typography.label
                    L.u_2.b(formattedHandle, null, colors.onSurface, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, labelStyle, impl, 0, 0, 65530)
                    L.k_2.a(AppIcons.remove(), "Remove member", androidx.compose.foundation.layout.a_2.r(modifier, 12f),
                        colors.iconTint, impl, 432)
                    impl.p(true)
                }
            }
            2 -> {
                val inner = (p1 as M2.e_2)
                val composer = (aInput as O.m_2)
                var changed = (p2 as Number).toInt()
                // The bits for p1 are filled from h(inner) only when the caller left them at zero.
                // A value the caller already set is kept.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as O.q_2).h(inner)) 4 else 2)
                }
                if ((changed and 0x13) == 18) {
                    val impl = (composer as O.q_2)
                    if (impl.B()) {
                        impl.P()
                        return unit
                    }
                }
                val impl = (composer as O.q_2)
                impl.U(1395258388)
                // Placeholder shows only while the field is empty
                if ((palette as String).length == 0) {
                    val style = typography.body
                    val hintColor = h0.P_2.d(4289770424L)
                    L.u_2.b(extra as String, null, hintColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, style, impl, 384, 0, 65530)
                }
                impl.p(false)
                // Only bits 0xe are forwarded, so a changed value of 0x13 reaches inner as 0x2.
                inner.invoke(impl, changed and 0xe)
            }
            else -> {
                val inner = (p1 as M2.e_2)
                val composer = (aInput as O.m_2)
                var changed = (p2 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as O.q_2).h(inner)) 4 else 2)
                }
                if ((changed and 0x13) == 18) {
                    val impl = (composer as O.q_2)
                    if (impl.B()) {
                        impl.P()
                        return unit
                    }
                }
                val impl = (composer as O.q_2)
                impl.U(-311714080)
                // Either hint shows only while the text is empty. It switches to the caption
                // prompt once the extra holder has bytes.
                if (((palette as O.e0_2).value as String).length == 0) {
                    val hint = if ((extra as O.e0_2).value as ByteArray? != null) "Add a caption..."
                        else "Share a moment or pick a photo..."
                    val style = H0.J_2.a(typography.body, 0L, O2.a_2.K(15), null, null, null, 0L, 0L, null, null,
                        16777213)
                    L.u_2.b(hint, null, h0.P_2.d(4289770424L), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, style, impl, 384, 0, 65530)
                }
                impl.p(false)
                inner.invoke(impl, changed and 0xe)
            }
        }
        return unit
    }
}
