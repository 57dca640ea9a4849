package app.chat.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import theme.SigaoTypography
import app.chat.theme.SocialProPalette

/**
 * Lazy list item: mode 0 draws the "Suggested" header, any other mode the "Searching directory..."
 * status; MessageListContent uses mode 1.
 */
class SearchStatusItem(
    val theme: SigaoTypography,
    val style: SocialProPalette,
    val mode: Int
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        when (mode) {
            0 -> {
                // Skips only when the masked flags equal 16 (0x10 set, 0x01 clear) and the
                // composer is skipping; for example changed = 0x10 can skip, 0x11 recomposes.
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val headerStyle = this.theme.sectionTitle
                    val palette = style
                    L.u_2.b(
                        "Suggested", androidx.compose.foundation.layout.a_2.n(Modifier, 16f, 10f), palette.textPrimary, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, headerStyle, composer, 54, 0, 65528
                    )
                }
            }
            else -> {
                // Same skip rule as mode 0.
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val boxModifier = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.a_2.f(Modifier, 1.0f), 0.0f, 36f, 1
                    )
                    val boxPolicy = z.n_2.e(a0.b_2.e, false)
                    val composerImpl = composer as ComposerImpl
                    val keyHash = composerImpl.compoundKeyHash
                    val locals = composerImpl.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(boxModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // Only this branch starts a node, so only it ends with the matching p(true).
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    O.d_2.X(ComposeUiNode.SetMeasurePolicy, composer, boxPolicy)
                    O.d_2.X(ComposeUiNode.SetResolvedCompositionLocals, composer, locals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        com.google.android.gms.internal.auth.a_2.v(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    O.d_2.X(ComposeUiNode.SetModifier, composer, materialized)
                    val statusStyle = this.theme.statusText
                    L.u_2.b(
                        "Searching directory...", null, style.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, statusStyle, composer, 6, 0, 65530
                    )
                    composerImpl.p(true)
                }
            }
        }
    }
}
