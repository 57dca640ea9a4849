package app.chat.ui2

import activity.ResultLauncher
import android.content.Context
import animation.Transitions
import coroutines.TaskScope
import draw.ModifierEffects
import font.Weights
import graphics.ColorUtils
import icons.AppIcons
import lambdas.ComposableBlocks
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.ConstrainedBoxScope
import layout.RowPolicies
import layout.Spacers
import material.IconViews
import material.TextViews
import node.NodeOps
import runtime.ComposerDefaults
import runtime.NodeUpdater
import runtime.UiComposer
import runtime.UiComposerImpl
import runtime.ValueState
import shape.Shapes
import text.TextStyling
import textlayout.TextAlignments
import textunit.TextUnits
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import ui.Alignments
import ui.BaseModifier
import ui.ModifierMaterializer
import unit.ConstraintBits
import vector.VectorImage
import widgets.Widgets

// Content of the sign-in screen, laid out inside a box that knows its constraints.
class SignInContent(
    val codeSent: Boolean,
    val styles: SocialProTypography,
    val colors: SocialProPalette,
    val errorMessage: String?,
    val ph: ValueState<String>,
    val loading: Boolean,
    val scope: TaskScope,
    val context: Context,
    val onAction: Function3<*, *, *, *>,
    val launcher: ResultLauncher,
    val onPasskeySuccess: () -> Unit,
    val showMobileOption: Boolean,
    val phoneMode: ValueState<Boolean>,
    val messageState: ValueState<String?>,
    val googleLoading: ValueState<Boolean>,
    val passkeyLoading: ValueState<Boolean>,
    val hasPasskey: Boolean,
    val onPhoneChange: (String) -> Unit,
    val onCodeChange: (String) -> Unit,
    val onVerify: () -> Unit,
    val code: ValueState<String>,
    val sending: ValueState<Boolean>,
) : (ConstrainedBoxScope, UiComposer, Int) -> Unit {

    override fun invoke(boxScope: ConstrainedBoxScope, composer: UiComposer, changed: Int) {
        var dirty = changed
        // Bits 0x2 and 0x4 record whether boxScope changed. When neither is set, the state is
        // unknown and is checked here: 4 if boxScope changed, 2 if it is the same instance.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if ((composer as UiComposerImpl).hasChanged(boxScope)) 4 else 2)
        }
        // Nothing to recompose when the scope is unchanged and the composer may skip.
        if ((dirty and 0x13) == 18 && (composer as UiComposerImpl).canSkip()) {
            // Skipping needs the mask 0x13, which keeps bits 0x1, 0x2 and 0x10, to equal 18. That
            // means 0x2 and 0x10 are set and 0x1 is clear.
            composer.skipGroup()
        } else {
            val modifier = BaseModifier.INSTANCE
            val fullWidth = androidx.compose.foundation.layout.a_2.f(modifier, 1.0f)
            val constraints = boxScope.constraints
            // Without a bounded max height the limit is infinity. Otherwise the pixel bound is
            // converted to dp with the box's density, so the column's height limit follows the
            // box.
            val maxHeight = if (ConstraintBits.hasMaxHeight(constraints)) {
                boxScope.density.pxToDp(ConstraintBits.maxHeight(constraints))
            } else {
                Float.POSITIVE_INFINITY
            }
            val scrolling = Widgets.scrollable(
                androidx.compose.foundation.layout.a_2.j(fullWidth, maxHeight, 0.0f, 2),
                Widgets.rememberScroll(composer)
            )
            // 24 is reused as the horizontal padding, the spacer under the logo, the button corner
            // radius and the Google icon size. Changing it moves all four.
            val wide = 24f
            val padded = androidx.compose.foundation.layout.a_2.n(scrolling, wide, 28f)
            val centerHorizontally = Alignments.CENTER_HORIZONTALLY
            val columnPolicy = ColumnPolicies.column(Arrangements.CENTERED, centerHorizontally, composer, 54)
            val impl = composer as UiComposerImpl
            val columnKey = impl.groupKeyHash
            val columnLocals = impl.localsMap()
            val columnModifier = ModifierMaterializer.materialize(impl, padded)
            val createNode = NodeOps.CONSTRUCTOR
            // Every node follows the same order. Begin it, create it when inserting or reuse it
            // otherwise, then set the measure policy, locals, key hash and modifier. A later
            // endScope(true) closes it.
            impl.beginNode()
            if (impl.insertingNodes) {
                impl.createNode(createNode)
            } else {
                impl.reuseNode()
            }
            val setMeasure = NodeOps.SET_MEASURE
            NodeUpdater.update(setMeasure, impl, columnPolicy)
            val setLocals = NodeOps.SET_LOCALS
            NodeUpdater.update(setLocals, impl, columnLocals)
            val setKeyHash = NodeOps.SET_KEY_HASH
            // The key hash is written only for a new node or when the remembered value differs, so
            // an unchanged key causes no update.
            if (impl.insertingNodes || impl.remembered() != columnKey) {
                com.google.android.gms.internal.auth.a_2.v(columnKey, impl, columnKey, setKeyHash)
            }
            val setModifier = NodeOps.SET_MODIFIER
            NodeUpdater.update(setModifier, impl, columnModifier)
            // 16 also sets the error spacer, the mobile link spacer and the link's corner radius.
            val gap = 16f
            Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.h(modifier, gap))
            val headerWidth = androidx.compose.foundation.layout.a_2.f(modifier, 1.0f)
            val top = Arrangements.TOP
            val headerPolicy = ColumnPolicies.column(top, centerHorizontally, impl, 48)
            val headerKey = impl.groupKeyHash
            val headerLocals = impl.localsMap()
            val headerModifier = ModifierMaterializer.materialize(impl, headerWidth)
            impl.beginNode()
            if (impl.insertingNodes) {
                impl.createNode(createNode)
            } else {
                impl.reuseNode()
            }
            NodeUpdater.update(setMeasure, impl, headerPolicy)
            NodeUpdater.update(setLocals, impl, headerLocals)
            if (impl.insertingNodes || impl.remembered() != headerKey) {
                com.google.android.gms.internal.auth.a_2.v(headerKey, impl, headerKey, setKeyHash)
            }
            NodeUpdater.update(setModifier, impl, headerModifier)
            Widgets.logo(72, null, impl, 6)
            Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.h(modifier, wide))
            val title = if (codeSent) "Enter confirmation code" else "Sign in to SIGAO"
            val titleStyle = TextStyling.copy(styles.headline, 0L, TextUnits.sp(24), null, null, null, 0L, TextUnits.sp(30), null, null, 16646141)
            val titleAlign = TextAlignments.center()
            TextViews.text(title, null, colors.textPrimary, 0L, null, null, null, 0L, null, titleAlign, 0L, 0, false, 0, 0, null, titleStyle, impl, 0, 0, 65018)
            // 8 is also the mobile link's vertical padding.
            val small = 8f
            Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.h(modifier, small))
            val subtitle: String
            if (codeSent) {
                // takeLast keeps at most the last ten characters. A longer value such as
                // "001234567890" shows as "123 456 7890", while a shorter one is shown whole and
                // ungrouped.
                var digits = ph.value.takeLast(10)
                // Groups a ten-digit number as "123 456 7890".
                if (digits.length == 10) {
                    digits = digits.substring(0, 3) + " " + digits.substring(3, 6) + " " + digits.substring(6)
                }
                // The prefix in this text is fixed. Anything ph holds before its last ten
                // characters is not shown.
                subtitle = "Enter the 6-digit code sent to +63 " + digits + "."
            } else {
                subtitle = "Message and call your favorite people \u2014 fast, free, and end-to-end encrypted."
            }
            val bodyStyle = TextStyling.copy(styles.body, 0L, TextUnits.sp(14), null, null, null, 0L, TextUnits.sp(20), null, null, 16646141)
            // 12 is reused as the subtitle's horizontal padding and the error box's corner radius.
            val corner = 12f
            val subtitleModifier = androidx.compose.foundation.layout.a_2.o(modifier, corner, 0.0f, 2)
            val subtitleAlign = TextAlignments.center()
            TextViews.text(subtitle, subtitleModifier, colors.textSecondary, 0L, null, null, null, 0L, null, subtitleAlign, 0L, 0, false, 0, 0, null, bodyStyle, impl, 48, 0, 65016)
            // This group wraps the optional error box. The endScope(false) after the box closes it
            // whether or not the box was emitted.
            impl.beginGroup(-1408206751)
            val captionStyle = styles.caption
            val error = errorMessage
            // A null, empty or whitespace-only message shows nothing, not even the spacer above
            // the box.
            if (error != null && !error.isBlank()) {
                Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.h(modifier, gap))
                val errorClip = ModifierEffects.clip(androidx.compose.foundation.layout.a_2.f(modifier, 1.0f), Shapes.rounded(corner))
                val errorColor = colors.error
                val errorBoxModifier = androidx.compose.foundation.layout.a_2.n(
                    ModifierEffects.border(
                        androidx.compose.foundation.a_2.b(ColorUtils.withAlpha(0.1f, errorColor), errorClip),
                        0.5f,
                        ColorUtils.withAlpha(0.28f, errorColor),
                        Shapes.rounded(corner)
                    ),
                    14f,
                    10f
                )
                // The box aligns its content to top-start, but the text fills the width and is
                // centred, so the message appears centred.
                val errorPolicy = BoxPolicies.box(Alignments.TOP_START, false)
                val errorKey = impl.groupKeyHash
                val errorLocals = impl.localsMap()
                val errorModifier = ModifierMaterializer.materialize(impl, errorBoxModifier)
                impl.beginNode()
                if (impl.insertingNodes) {
                    impl.createNode(createNode)
                } else {
                    impl.reuseNode()
                }
                NodeUpdater.update(setMeasure, impl, errorPolicy)
                NodeUpdater.update(setLocals, impl, errorLocals)
                if (impl.insertingNodes || impl.remembered() != errorKey) {
                    com.google.android.gms.internal.auth.a_2.v(errorKey, impl, errorKey, setKeyHash)
                }
                NodeUpdater.update(setModifier, impl, errorModifier)
                val errorStyle = TextStyling.copy(captionStyle, 0L, TextUnits.sp(13), null, null, null, 0L, 0L, null, null, 16777213)
                val errorTextWidth = androidx.compose.foundation.layout.a_2.f(modifier, 1.0f)
                val errorAlign = TextAlignments.center()
                TextViews.text(error, errorTextWidth, colors.error, 0L, null, null, null, 0L, null, errorAlign, 0L, 0, false, 0, 0, null, errorStyle, impl, 48, 0, 65016)
                impl.endScope(true)
            }
            impl.endScope(false)
            // Closes the header column that holds the logo, title, subtitle and error box.
            impl.endScope(true)
            val buttonsWidth = androidx.compose.foundation.layout.a_2.f(modifier, 1.0f)
            val buttonsPolicy = ColumnPolicies.column(top, centerHorizontally, impl, 48)
            val buttonsKey = impl.groupKeyHash
            val buttonsLocals = impl.localsMap()
            val buttonsModifier = ModifierMaterializer.materialize(impl, buttonsWidth)
            impl.beginNode()
            if (impl.insertingNodes) {
                impl.createNode(createNode)
            } else {
                impl.reuseNode()
            }
            NodeUpdater.update(setMeasure, impl, buttonsPolicy)
            NodeUpdater.update(setLocals, impl, buttonsLocals)
            if (impl.insertingNodes || impl.remembered() != buttonsKey) {
                com.google.android.gms.internal.auth.a_2.v(buttonsKey, impl, buttonsKey, setKeyHash)
            }
            NodeUpdater.update(setModifier, impl, buttonsModifier)
            // This group holds the sign-in buttons and closes after them, before the phone form.
            impl.beginGroup(-1408159655)
            val phoneModeOn = phoneMode.value
            val empty = ComposerDefaults.EMPTY
            // This condition is the exact opposite of showPhoneForm below, so only one of the
            // button block and the phone form is requested at a time.
            if (!phoneModeOn && !codeSent) {
                val rowWidth = androidx.compose.foundation.layout.a_2.f(modifier, 1.0f)
                val buttonHeight = 48f
                val googleClip = ModifierEffects.clip(androidx.compose.foundation.layout.a_2.h(rowWidth, buttonHeight), Shapes.rounded(wide))
                val googleBackground = androidx.compose.foundation.a_2.b(colors.googleButton, googleClip)
                // While loading, both the Google and passkey buttons are disabled. The mobile link
                // does not read this flag.
                val enabled = !loading
                impl.beginGroup(-1408148870)
                // The stored Google handler is rebuilt when scope, context, onAction or launcher
                // changed. It is also built on first composition, while the slot still holds the
                // empty marker. messageState and googleLoading are not compared.
                val googleInvalid = impl.instanceChanged(scope) or impl.instanceChanged(context) or
                    impl.hasChanged(onAction) or impl.instanceChanged(launcher)
                var googleClick = impl.remembered()
                if (googleInvalid || googleClick === empty) {
                    val action = MultiModeAction(scope, messageState, googleLoading, context, onAction, launcher, 1)
                    impl.storeRemembered(action)
                    googleClick = action
                }
                @Suppress("UNCHECKED_CAST")
                val onGoogleClick = googleClick as () -> Unit
                impl.endScope(false)
                val googleClickable = Widgets.clickableArea(googleBackground, enabled, 0.0f, true, onGoogleClick, 2)
                // 20 pads both the Google and passkey rows horizontally.
                val buttonPadding = 20f
                val googlePadded = androidx.compose.foundation.layout.a_2.o(googleClickable, buttonPadding, 0.0f, 2)
                val centerVertically = Alignments.CENTER_VERTICALLY
                val start = Arrangements.START
                val googleRowPolicy = RowPolicies.row(start, centerVertically, impl, 54)
                val googleRowKey = impl.groupKeyHash
                val googleRowLocals = impl.localsMap()
                val googleRowModifier = ModifierMaterializer.materialize(impl, googlePadded)
                impl.beginNode()
                if (impl.insertingNodes) {
                    impl.createNode(createNode)
                } else {
                    impl.reuseNode()
                }
                NodeUpdater.update(setMeasure, impl, googleRowPolicy)
                NodeUpdater.update(setLocals, impl, googleRowLocals)
                if (impl.insertingNodes || impl.remembered() != googleRowKey) {
                    com.google.android.gms.internal.auth.a_2.v(googleRowKey, impl, googleRowKey, setKeyHash)
                }
                NodeUpdater.update(setModifier, impl, googleRowModifier)
                val iconClip = ModifierEffects.clip(androidx.compose.foundation.layout.a_2.r(modifier, wide), Shapes.CIRCLE)
                val white = ColorUtils.WHITE
                val iconBackground = androidx.compose.foundation.a_2.b(white, iconClip)
                val center = Alignments.CENTER
                val iconPolicy = BoxPolicies.box(center, false)
                val iconKey = impl.groupKeyHash
                val iconLocals = impl.localsMap()
                val iconModifier = ModifierMaterializer.materialize(impl, iconBackground)
                impl.beginNode()
                if (impl.insertingNodes) {
                    impl.createNode(createNode)
                } else {
                    impl.reuseNode()
                }
                NodeUpdater.update(setMeasure, impl, iconPolicy)
                NodeUpdater.update(setLocals, impl, iconLocals)
                if (impl.insertingNodes || impl.remembered() != iconKey) {
                    com.google.android.gms.internal.auth.a_2.v(iconKey, impl, iconKey, setKeyHash)
                }
                NodeUpdater.update(setModifier, impl, iconModifier)
                Widgets.googleIcon(15, null, impl, 6)
                impl.endScope(true)
                // 10 separates the icon from the label in both buttons and also spaces the two
                // buttons apart.
                val labelGap = 10f
                Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.v(modifier, labelGap))
                val googleLabel = if (googleLoading.value) "Opening Google..." else "Continue with Google"
                val labelStyle = styles.label
                val labelSize = TextUnits.sp(15)
                val semibold = Weights.SEMIBOLD
                TextViews.text(googleLabel, null, white, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyling.copy(labelStyle, 0L, labelSize, semibold, null, null, 0L, 0L, null, null, 16777209), impl, 384, 0, 65530)
                // Closes the Google row; the icon box inside it was closed first.
                impl.endScope(true)
                Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.h(modifier, labelGap))
                val passkeyClip = ModifierEffects.clip(
                    androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.a_2.f(modifier, 1.0f), buttonHeight),
                    Shapes.rounded(wide)
                )
                val passkeyBackground = androidx.compose.foundation.a_2.b(colors.surface, passkeyClip)
                impl.beginGroup(-1408030907)
                // This handler compares onPasskeySuccess where the Google one compares launcher,
                // matching what each action is given.
                val passkeyInvalid = impl.instanceChanged(scope) or impl.hasChanged(onPasskeySuccess) or
                    impl.instanceChanged(context) or impl.hasChanged(onAction)
                var passkeyClick = impl.remembered()
                if (passkeyInvalid || passkeyClick === empty) {
                    val action = MultiModeAction(scope, messageState, passkeyLoading, context, onAction, onPasskeySuccess)
                    impl.storeRemembered(action)
                    passkeyClick = action
                }
                @Suppress("UNCHECKED_CAST")
                val onPasskeyClick = passkeyClick as () -> Unit
                impl.endScope(false)
                val passkeyPadded = androidx.compose.foundation.layout.a_2.o(
                    Widgets.clickableArea(passkeyBackground, enabled, 0.0f, true, onPasskeyClick, 2),
                    buttonPadding,
                    0.0f,
                    2
                )
                val passkeyRowPolicy = RowPolicies.row(start, centerVertically, impl, 54)
                val passkeyRowKey = impl.groupKeyHash
                val passkeyRowLocals = impl.localsMap()
                val passkeyRowModifier = ModifierMaterializer.materialize(impl, passkeyPadded)
                impl.beginNode()
                if (impl.insertingNodes) {
                    impl.createNode(createNode)
                } else {
                    impl.reuseNode()
                }
                NodeUpdater.update(setMeasure, impl, passkeyRowPolicy)
                NodeUpdater.update(setLocals, impl, passkeyRowLocals)
                if (impl.insertingNodes || impl.remembered() != passkeyRowKey) {
                    com.google.android.gms.internal.auth.a_2.v(passkeyRowKey, impl, passkeyRowKey, setKeyHash)
                }
                NodeUpdater.update(setModifier, impl, passkeyRowModifier)
                IconViews.icon(AppIcons.passkey.value as VectorImage, null, androidx.compose.foundation.layout.a_2.r(modifier, 18f), colors.textPrimary, impl, 432)
                Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.v(modifier, labelGap))
                // passkeyLoading takes precedence over hasPasskey. With neither set, the label
                // offers passkey sign-in.
                val passkeyLabel = if (passkeyLoading.value) "Verifying Passkey..."
                else if (hasPasskey) "Signing in..." else "Continue with Passkey"
                val passkeyStyle = TextStyling.copy(labelStyle, 0L, TextUnits.sp(15), semibold, null, null, 0L, 0L, null, null, 16777209)
                TextViews.text(passkeyLabel, null, colors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, passkeyStyle, impl, 0, 0, 65530)
                impl.endScope(true)
                // The link sits inside the button block, so it is also hidden in phone mode or
                // after a code is sent.
                if (showMobileOption) {
                    Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.h(modifier, gap))
                    val linkClip = ModifierEffects.clip(modifier, Shapes.rounded(gap))
                    impl.beginGroup(-1407925049)
                    // The toggle is built once, on first composition. Later compositions reuse the
                    // stored action without comparing messageState or phoneMode.
                    var toggle = impl.remembered()
                    if (toggle === empty) {
                        toggle = ToggleAction(messageState, phoneMode, 4)
                        impl.storeRemembered(toggle)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onToggle = toggle as () -> Unit
                    impl.endScope(false)
                    val linkModifier = androidx.compose.foundation.layout.a_2.n(
                        Widgets.clickableArea(linkClip, false, 0.0f, true, onToggle, 3),
                        14f,
                        small
                    )
                    val linkPolicy = BoxPolicies.box(center, false)
                    val linkKey = impl.groupKeyHash
                    val linkLocals = impl.localsMap()
                    val linkNodeModifier = ModifierMaterializer.materialize(impl, linkModifier)
                    impl.beginNode()
                    if (impl.insertingNodes) {
                        impl.createNode(createNode)
                    } else {
                        impl.reuseNode()
                    }
                    NodeUpdater.update(setMeasure, impl, linkPolicy)
                    NodeUpdater.update(setLocals, impl, linkLocals)
                    if (impl.insertingNodes || impl.remembered() != linkKey) {
                        com.google.android.gms.internal.auth.a_2.v(linkKey, impl, linkKey, setKeyHash)
                    }
                    NodeUpdater.update(setModifier, impl, linkNodeModifier)
                    val linkStyle = TextStyling.copy(labelStyle, 0L, TextUnits.spFractional(13.5), Weights.MEDIUM, null, null, 0L, 0L, null, null, 16777209)
                    TextViews.text("Use mobile number", null, colors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, linkStyle, impl, 6, 0, 65530)
                    impl.endScope(true)
                }
            }
            impl.endScope(false)
            // The phone/code form shows in phone mode or once a code was sent.
            val showPhoneForm = phoneMode.value || codeSent
            // Entering fades in and expands; leaving fades out and shrinks.
            val enter = Transitions.fadeIn(null, 3).plus(Transitions.expandIn(null, 15))
            val exit = Transitions.fadeOut(null, 3).plus(Transitions.shrinkOut(null, 15))
            // The phone form block receives showPhoneForm with these transitions. Its content gets
            // codeSent, the phone and code states and the callbacks.
            androidx.compose.animation.a_2.b(showPhoneForm, null, enter, exit, null,
                ComposableBlocks.create(-1983563659, PhoneVerifyContent(codeSent, colors, styles, loading, onPhoneChange, onCodeChange,
                    onVerify, ph, code, sending, messageState, hasPasskey, phoneMode), impl), impl, 1600518,
                18)
            Spacers.spacer(impl, androidx.compose.foundation.layout.a_2.h(modifier, 14f))
            val versionStyle = TextStyling.copy(captionStyle, 0L, TextUnits.spFractional(11.5), null, null, null, 0L, 0L, null, null, 16777213)
            val versionAlign = TextAlignments.center()
            TextViews.text("SIGAO v1.0.5", null, colors.textMuted, 0L, null, null, null, 0L, null, versionAlign, 0L, 0, false, 0, 0, null, versionStyle, impl,
                6, 0, 65018)
            // The first call closes the buttons column, which also holds the phone form and the
            // version text. The second closes the outer scrolling column.
            impl.endScope(true)
            impl.endScope(true)
        }
    }
}
