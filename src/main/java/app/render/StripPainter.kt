package app.render

import h0.P_2

/**
 * Fills the canvas with a vertical gradient picked by [variant], then shades
 * the top and bottom edges with translucent black.
 */
class StripPainter(val variant: Int) : M2.c_2 {
    override operator fun invoke(p1: Any?): Any? {
        val drawScope = (p1 as j0.d_2)
        val h2 = g0.f_2.b(drawScope.b())
        // Variants 1 to 3 each pick their own four stops; any other value, including 0 or a
        // negative, uses the last set.
        val stops = when (variant) {
            1 -> A2.n_2.e0(
                h0.w_2(P_2.d(4278215904L)),
                h0.w_2(P_2.d(4278740735L)),
                h0.w_2(P_2.d(4280104279L)),
                h0.w_2(P_2.d(4278915883L)),
            )
            2 -> A2.n_2.e0(
                h0.w_2(P_2.d(4285941503L)),
                h0.w_2(P_2.d(4288689151L)),
                h0.w_2(P_2.d(4294921367L)),
                h0.w_2(P_2.d(4280160296L)),
            )
            3 -> A2.n_2.e0(
                h0.w_2(P_2.d(4279080072L)),
                h0.w_2(P_2.d(4279328345L)),
                h0.w_2(P_2.d(4279455306L)),
                h0.w_2(P_2.d(4278787614L)),
            )
            else -> A2.n_2.e0(
                h0.w_2(P_2.d(4280558886L)),
                h0.w_2(P_2.d(4282006332L)),
                h0.w_2(P_2.d(4279769370L)),
                h0.w_2(P_2.d(4278914062L)),
            )
        }
        // The base gradient is painted before the two edge shades so they blend over it. With h2
        // of 1000, the top shade covers 0 to 240 and the bottom shade 620 to 1000.
        j0.d_2.W(
            drawScope,
            B2.d_2.r(stops, 0f, h2, 8),
            0L, 0L, 0f, null, 126,
        )
        val black = h0.w_2.b
        val transparent = h0.w_2.f
        // Darkened top edge
        j0.d_2.W(
            drawScope,
            B2.d_2.r(A2.n_2.e0(h0.w_2(h0.w_2.c(0.42f, black)), h0.w_2(transparent)), 0f, 0.24f * h2, 8),
            0L, 0L, 0f, null, 126,
        )
        // Darkened bottom edge
        j0.d_2.W(
            drawScope,
            B2.d_2.r(A2.n_2.e0(h0.w_2(transparent), h0.w_2(h0.w_2.c(0.68f, black))), 0.62f * h2, h2, 8),
            0L, 0L, 0f, null, 126,
        )
        return z2.p_2.a
    }
}
