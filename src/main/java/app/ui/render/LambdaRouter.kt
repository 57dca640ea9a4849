package app.ui.render

import s.E_2
import win.sigao.app.data.CallLogEntry
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.CustomVectorStickerSpec
import win.sigao.app.data.KlipyProxiedGifSpec
import win.sigao.app.data.NotePresenceItem
import win.sigao.app.data.StoryItem
import win.sigao.app.data.Studio3dEmojiSpec
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.UserProfile
import win.sigao.app.security.SigaoPasskeyHelper

/** Several single-argument lambdas in one class; [kind] selects which one runs. */
public class LambdaRouter(@JvmField public val kind: Int) : M2.c_2 {
    /**
     * Casts throw when the value is null or of another type. Any kind outside 0..26 goes to the
     * last branch, which needs a Byte.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            // The cast only checks the argument type; its result is discarded and z2.p_2.a is
            // returned.
            value as w0.P_2
            z2.p_2.a
        }
        1 -> value as ImageState
        // The outer cast throws on a wrong type, but the inner as? gives null when the value is
        // not a V2.z_2.
        2 -> (value as D2.g_2) as? V2.z_2
        3 -> {
            value as Boolean
            z2.p_2.a
        }
        // Integer division truncates toward zero, e.g. 130 gives 32 and -5 gives -1. Kind 6 is
        // identical, and kind 5 passes both into scope.h and scope.i.
        4 -> (value as Int) / 4
        5 -> {
            val scope = value as s.n_2
            // Enter and exit use separate but equal specs (0.86f, 380.0f).
            val enterSpec = t.e_2.l(0.86f, 380.0f, null, 4)
            val exitSpec = t.e_2.l(0.86f, 380.0f, null, 4)
            // Slide direction depends on which side of the transition is present.
            when {
                // Only b() is present; this branch pairs with 1.0f, the opposite branch with 0.0f.
                scope.a() == null && scope.b() != null ->
                    s.y_2(
                        scope.h(0, enterSpec, s.c_2.c)
                            .a(E_2.b(t.e_2.m(130, 0, null, 6), 2)),
                        scope.i(0, enterSpec, LambdaRouter(6))
                            .a(E_2.e(0.96f, exitSpec))
                            .a(E_2.c(t.e_2.m(190, 0, null, 6), 2)),
                        1.0f,
                        X2.j_2.l(2),
                    )
                // Only a() is present. Both present or both absent fall through to the plain
                // 150/150 pair.
                scope.a() != null && scope.b() == null ->
                    s.y_2(
                        scope.h(1, enterSpec, LambdaRouter(4))
                            .a(E_2.d(0.96f, exitSpec))
                            .a(E_2.b(t.e_2.m(130, 0, null, 6), 2)),
                        scope.i(1, enterSpec, s.c_2.d)
                            .a(E_2.c(t.e_2.m(170, 0, null, 6), 2)),
                        0.0f,
                        X2.j_2.l(2),
                    )
                else ->
                    X2.j_2.Y(
                        E_2.b(t.e_2.m(150, 0, null, 6), 2),
                        E_2.c(t.e_2.m(150, 0, null, 6), 2),
                    )
            }
        }
        6 -> (value as Int) / 4
        7 -> {
            val draw = value as j0.d_2
            val width = g0.f_2.d(draw.b())
            val height = g0.f_2.b(draw.b())
            // Path coordinates are given on a 108 x 108 grid.
            val scaleX = width / 108.0f
            val scaleY = height / 108.0f
            // Strokes scale by g0.f_2.c of the size, e.g. 216 gives 2.0, so the 1.4 border becomes
            // 2.8.
            val strokeScale = g0.f_2.c(draw.b()) / 108.0f
            // Radius is 24% of each side, e.g. 108 x 108 gives 25.92.
            val cornerRadius = X1.c_2.e(width * 0.24f, 0.24f * height)
            val backgroundColors = arrayOf(
                h0.w_2(h0.P_2.d(4279442219L)),
                h0.w_2(h0.P_2.d(4278914841L)),
                h0.w_2(h0.P_2.d(4278585617L)),
            )
            // Later draws paint over earlier ones, so the fill must come before the border.
            j0.d_2.T(
                draw,
                B2.d_2.o(
                    A2.n_2.e0(backgroundColors),
                    X.b_2.l(0.18f * width, 0.08f * height),
                    X.b_2.l(0.82f * width, 0.94f * height),
                ),
                0L,
                draw.b(),
                cornerRadius,
                null,
                242,
            )
            val borderColors = arrayOf(
                h0.w_2(h0.P_2.d(4280825160L)),
                h0.w_2(h0.P_2.d(4279508011L)),
            )
            j0.d_2.T(
                draw,
                B2.d_2.o(A2.n_2.e0(borderColors), X.b_2.l(0.0f, 0.0f), X.b_2.l(width, height)),
                0L,
                draw.b(),
                cornerRadius,
                j0.g_2(strokeScale * 1.4f, 0.0f, 0, 0, 30),
                210,
            )
            // Every segment is cubic in grid units. The outline passes through (54, 54) twice,
            // crossing itself, and ends at (54, 22), where it began, so close() adds no visible
            // edge.
            val outlinePath = h0.P_2.h()
            // Each coordinate is the grid value times the scale, e.g. width 216 gives x54 = 108.
            val x54 = scaleX * 54.0f
            val y22 = scaleY * 22.0f
            val outlineNative = outlinePath.a
            outlineNative.moveTo(x54, y22)
            val x67_5 = 67.5f * scaleX
            val x75_5 = 75.5f * scaleX
            val y29_4 = 29.4f * scaleY
            val y39_2 = scaleY * 39.2f
            outlinePath.c(x67_5, y22, x75_5, y29_4, x75_5, y39_2)
            val y48_2 = 48.2f * scaleY
            val x67_2 = 67.2f * scaleX
            val y50_4 = 50.4f * scaleY
            val y54 = 54.0f * scaleY
            outlinePath.c(x75_5, y48_2, x67_2, y50_4, x54, y54)
            val x40_8 = 40.8f * scaleX
            val y57_6 = 57.6f * scaleY
            val x32_5 = scaleX * 32.5f
            val y59_8 = scaleY * 59.8f
            val y68_8 = scaleY * 68.8f
            outlinePath.c(x40_8, y57_6, x32_5, y59_8, x32_5, y68_8)
            val y78_6 = scaleY * 78.6f
            val x40_5 = scaleX * 40.5f
            val y86 = scaleY * 86.0f
            outlinePath.c(x32_5, y78_6, x40_5, y86, x54, y86)
            outlinePath.c(x67_5, y86, x75_5, y78_6, x75_5, y68_8)
            outlinePath.c(x75_5, y59_8, x67_2, y57_6, x54, y54)
            outlinePath.c(x40_8, y50_4, x32_5, y48_2, x32_5, y39_2)
            outlinePath.c(x32_5, y29_4, x40_5, y22, x54, y22)
            outlineNative.close()
            // This path is never closed; it runs from (69, 41.5) to (39, 66.5) through (54, 54).
            val curvePath = h0.P_2.h()
            curvePath.a.moveTo(scaleX * 69.0f, 41.5f * scaleY)
            val y19 = scaleY * 19.0f
            curvePath.c(scaleX * 71.2f, scaleY * 28.5f, scaleX * 65.2f, y19, scaleX * 53.5f, y19)
            val x29_5 = scaleX * 29.5f
            curvePath.c(scaleX * 39.2f, y19, x29_5, scaleY * 27.6f, x29_5, scaleY * 39.0f)
            curvePath.c(x29_5, scaleY * 49.6f, scaleX * 39.8f, scaleY * 50.2f, x54, y54)
            val x78_5 = 78.5f * scaleX
            curvePath.c(scaleX * 68.2f, scaleY * 57.8f, x78_5, scaleY * 58.4f, x78_5, scaleY * 69.0f)
            val y89 = scaleY * 89.0f
            curvePath.c(x78_5, scaleY * 80.4f, scaleX * 68.8f, y89, scaleX * 54.5f, y89)
            curvePath.c(scaleX * 42.8f, y89, scaleX * 36.8f, scaleY * 79.5f, scaleX * 39.0f, scaleY * 66.5f)
            // Widths shrink as drawing goes on (16, 13, 9.8, 2.4 on the curve), so each wider
            // stroke stays visible as an edge around the narrower one drawn over it.
            draw.G(
                curvePath,
                h0.w_2.c(0.2f, h0.P_2.d(4278248959L)),
                1.0f,
                j0.g_2(strokeScale * 16.0f, 0.0f, 1, 1, 18),
                null,
                3,
            )
            val outlineColors = arrayOf(
                h0.w_2(h0.P_2.d(4281908728L)),
                h0.w_2(h0.P_2.d(4280640491L)),
                h0.w_2(h0.P_2.d(4280110808L)),
            )
            // Gradient ends (32..76, 22..86) enclose the outline's bounds (32.5..75.5, 22..86).
            j0.d_2.b0(
                draw,
                outlinePath,
                B2.d_2.o(A2.n_2.e0(outlineColors), X.b_2.l(32.0f * scaleX, y22), X.b_2.l(76.0f * scaleX, y86)),
                0.0f,
                j0.g_2(strokeScale * 8.2f, 0.0f, 1, 1, 18),
                52,
            )
            draw.G(
                outlinePath,
                h0.w_2.c(0.42f, h0.P_2.d(4287874557L)),
                1.0f,
                j0.g_2(strokeScale * 1.8f, 0.0f, 1, 1, 18),
                null,
                3,
            )
            draw.G(
                curvePath,
                h0.w_2.c(0.65f, h0.P_2.d(4278585617L)),
                1.0f,
                j0.g_2(strokeScale * 13.0f, 0.0f, 1, 1, 18),
                null,
                3,
            )
            val curveColors = arrayOf(
                h0.w_2(h0.P_2.d(4285004799L)),
                h0.w_2(h0.P_2.d(4278248959L)),
                h0.w_2(h0.P_2.d(4278236415L)),
                h0.w_2(h0.P_2.d(4281919743L)),
            )
            // Gradient ends (29..79, 19..89) enclose the curve's bounds (29.5..78.5, 19..89).
            j0.d_2.b0(
                draw,
                curvePath,
                B2.d_2.o(A2.n_2.e0(curveColors), X.b_2.l(29.0f * scaleX, y19), X.b_2.l(scaleX * 79.0f, y89)),
                0.0f,
                j0.g_2(strokeScale * 9.8f, 0.0f, 1, 1, 18),
                52,
            )
            draw.G(
                curvePath,
                h0.w_2.c(0.84f, h0.P_2.d(4293459967L)),
                1.0f,
                j0.g_2(strokeScale * 2.4f, 0.0f, 1, 1, 18),
                null,
                3,
            )
            z2.p_2.a
        }
        8 -> {
            val draw = value as j0.d_2
            val strokeWidth = g0.f_2.c(draw.b()) * 0.21f
            // Half the stroke is added to the inset so the stroke stays inside the bounds, e.g. c
            // = 100 gives stroke 21 and inset 16.5.
            val inset = g0.f_2.c(draw.b()) * 0.06f + strokeWidth / 2.0f
            val width = g0.f_2.d(draw.b())
            val doubleInset = 2.0f * inset
            val arcSize = X.b_2.m(width - doubleInset, g0.f_2.b(draw.b()) - doubleInset)
            val topLeft = X.b_2.l(inset, inset)
            val stroke = j0.g_2(strokeWidth, 0.0f, 0, 0, 26)
            // Each arc ends where the one drawn before it starts (145 + 70 = 215, 42 + 103 = 145).
            // The last one ends at 44, 2 degrees past 42, and 320..346 is left open.
            j0.d_2.j0(draw, h0.P_2.d(4293542709L), 215.0f, 105.0f, topLeft, arcSize, stroke, 832)
            j0.d_2.j0(draw, h0.P_2.d(4294687749L), 145.0f, 70.0f, topLeft, arcSize, stroke, 832)
            j0.d_2.j0(draw, h0.P_2.d(4281641043L), 42.0f, 103.0f, topLeft, arcSize, stroke, 832)
            j0.d_2.j0(draw, h0.P_2.d(4282549748L), -14.0f, 58.0f, topLeft, arcSize, stroke, 832)
            // The line starts just right of centre and stops 0.55 inset short of the right edge,
            // in the last arc's color.
            draw.D(
                h0.P_2.d(4282549748L),
                X.b_2.l(g0.f_2.d(draw.b()) * 0.52f, g0.f_2.b(draw.b()) * 0.5f),
                X.b_2.l(g0.f_2.d(draw.b()) - inset * 0.55f, g0.f_2.b(draw.b()) * 0.5f),
                strokeWidth * 0.92f,
                0,
                1.0f,
                null,
                3,
            )
            z2.p_2.a
        }
        9 -> {
            val draw = value as j0.d_2
            val colors = arrayOf(
                h0.w_2(h0.P_2.d(4282006332L)),
                h0.w_2(h0.P_2.d(4280558886L)),
                h0.w_2(h0.P_2.d(4279769370L)),
            )
            j0.d_2.W(
                draw,
                B2.d_2.r(A2.n_2.e0(colors), 0.0f, g0.f_2.b(draw.b()), 8),
                0L,
                0L,
                0.0f,
                null,
                126,
            )
            z2.p_2.a
        }
        10 -> (value as CallLogEntry).callId
        11 -> (value as StoryItem).storyId
        12 -> {
            value as s.n_2
            X2.j_2.Y(
                E_2.b(t.e_2.m(150, 0, null, 6), 2),
                E_2.c(t.e_2.m(120, 0, null, 6), 2),
            )
        }
        13 -> (value as ConversationSummary).threadId
        // Kind 24 returns the bare accountId; this one passes it with "dir_" to B.a_2.i.
        14 -> B.a_2.i("dir_", (value as UserProfile).accountId)
        15 -> (value as NotePresenceItem).id
        16 -> (value as ChatThemePreset).key
        17 -> (value as Studio3dEmojiSpec).codepointHex
        18 -> (value as CustomVectorStickerSpec).stickerId
        19 -> (value as KlipyProxiedGifSpec).gifId
        20 -> {
            value as s.n_2
            X2.j_2.Y(
                E_2.b(t.e_2.m(130, 0, null, 6), 2),
                E_2.c(t.e_2.m(100, 0, null, 6), 2),
            )
        }
        21 -> {
            value as s.n_2
            X2.j_2.Y(
                E_2.d(
                    0.72f,
                    t.e_2.l(0.68f, 540.0f, null, 4),
                ).a(E_2.b(t.e_2.m(120, 0, null, 6), 2)),
                E_2.e(
                    0.72f,
                    t.e_2.m(100, 0, null, 6),
                ).a(E_2.c(t.e_2.m(100, 0, null, 6), 2)),
            )
        }
        22 -> ((value as z2.i).a as ThreadMessage).id
        23 -> (value as ConversationSummary).threadId
        24 -> (value as UserProfile).accountId
        25 -> {
            val profile = value as UserProfile
            val collapse = U2.f_2.M0(
                U2.f_2.Q0(profile.displayName).toString(),
                ' ',
            )
            // When A0 holds for the cleaned display name, the handle, passed with "@" to G0, is
            // used instead.
            if (U2.f_2.A0(collapse)) {
                U2.f_2.G0(profile.handle, "@")
            } else {
                collapse
            }
        }
        // Kind 26 and the last branch both take a Byte but format through different helpers.
        26 -> ChatRepository.byteToHex(value as Byte)
        else -> SigaoPasskeyHelper.formatHexByte(value as Byte)
    }
}
