/*
 * Gathers static helpers and composables for the call and chat UI, plus an abstract base for
 * building typefaces. The companion's plain helpers hold no state and can be called in any order:
 * edge-effect pulls, scroll and shadow modifiers, a least-squares fit, immutable collection
 * copies, channel construction and index checks. fitPolynomialCoefficients builds its QR
 * factorization from dotProduct. The suspend bridges turn a Task, a Lifecycle or pointer input
 * into coroutine waits. AppThemeHost collects the view model's and repository's flows into State
 * objects, resolves dark mode, asks for the notification permission once a session exists, and
 * loads avatar bytes, safety number and blocked profiles on Dispatchers.IO. It then passes
 * everything to InboxScreenContent inside the chat theme, while the instance side leaves typeface
 * creation to subclasses and supplies nearest-font matching and a temp-file path for resource
 * fonts.
 */
package app.ui.call

import android.Manifest
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.EdgeEffect
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.provider.FontsContractCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.chat.actions.InboxScreenContent
import app.chat.actions.InboxViewModel
import app.chat.theme.MessageBubbleDefaults
import app.chat.theme.SigaoTheme
import app.render.MediaCaptureAction
import app.render.PulsingDotsDrawer
import app.render.ScaleOnPressModifier
import app.render.SequenceAnimation
import app.render.SparkleDrawer
import app.ui.render.LambdaRouter
import com.google.android.gms.tasks.Task
import java.io.File
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.UserProfile
import win.sigao.app.security.FlagSecureController

/**
 * The one press-scale click modifier: a spring to [interactionScale] while pressed, the click with
 * no ripple, and a haptic tick when [haptic] is set (ScaleOnPressModifier).
 */
fun Modifier.clickableCard(
    enabled: Boolean = true,
    interactionScale: Float = 0.96f,
    haptic: Boolean = false,
    onClick: () -> Unit,
): Modifier {
    // composed runs its factory inside composition separately at each element that uses this
    // modifier, so anything ScaleOnPressModifier remembers is held per use site;
    // ScaleOnPressModifier(...) yields a function that is applied to the receiver chain.
    return composed { ScaleOnPressModifier(enabled, interactionScale, haptic, onClick)(this) }
}

/**
 * Subclasses implement the abstract typeface and flag hooks; everything in the companion is
 * reachable without an instance.
 */
abstract class CallUiUtils {
    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    companion object {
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

        // On API 31 and later the value comes from EdgeEffect.getDistance. Older releases always report 0.
        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return effect.distance
            }
            return 0f
        }

        @JvmStatic
        fun getDrawableFromResource(context: Context, resId: Int): Drawable? {
            // Returns whatever the AppCompat drawable manager singleton resolves for resId, which
            // may be null, so callers must handle a missing drawable.
            return AppCompatDrawableManager.get().getDrawable(context, resId)
        }

        @JvmStatic
        fun applyScrollModifier(modifier: Modifier, scrollState: ScrollState): Modifier {
            // Passing null as flingBehavior lets horizontalScroll use its default fling, and
            // reverseScrolling false keeps position 0 at the start edge.
            return modifier.horizontalScroll(scrollState, enabled = true, flingBehavior = null, reverseScrolling = false)
        }

        // This is true only when the x and y radii of all four corners equal the top-left corner's
        // x radius.
        @JvmStatic
        fun isUniformCornerRadius(roundRect: RoundRect): Boolean {
            // Example: radii of 8 by 8 at every corner pass; a top-left of 8 by 6 fails the first
            // test, and a bottom-left of 8 by 4 fails the last.
            return roundRect.topLeftCornerRadius.x == roundRect.topLeftCornerRadius.y &&
                roundRect.topLeftCornerRadius.x == roundRect.topRightCornerRadius.x &&
                roundRect.topLeftCornerRadius.x == roundRect.topRightCornerRadius.y &&
                roundRect.topLeftCornerRadius.x == roundRect.bottomRightCornerRadius.x &&
                roundRect.topLeftCornerRadius.x == roundRect.bottomRightCornerRadius.y &&
                roundRect.topLeftCornerRadius.x == roundRect.bottomLeftCornerRadius.x &&
                roundRect.topLeftCornerRadius.x == roundRect.bottomLeftCornerRadius.y
        }

        @JvmStatic
        fun createStateDelegate(initializer: () -> Any?): Lazy<Any?> {
            // LazyThreadSafetyMode.NONE takes no lock, so the initializer can run more than once
            // and reads can race if the Lazy is shared across threads; it holds up only when every
            // read stays on one thread.
            return lazy(LazyThreadSafetyMode.NONE, initializer)
        }

        @JvmStatic
        fun createLazyValue(initializer: () -> Any?): Lazy<Any?> {
            // The default lazy mode is synchronized: the initializer runs at most once even when
            // several threads read the value, at the cost of a lock on first access.
            return lazy(initializer)
        }

        @JvmStatic
        fun interleaveStrings(first: String, second: String): String {
            (first.length - second.length).let {
                // first must be as long as second or exactly one character longer; any other
                // difference, such as "a" with "bcd", throws IllegalArgumentException.
                if (it !in 0..1) throw IllegalArgumentException("Invalid input received")
            }
            return StringBuilder(first.length + second.length).apply {
                // Characters alternate starting with first: "ace" and "bd" give "abcde", and "ab"
                // and "cd" give "acbd". The length test inside the loop skips second only on the
                // extra final character of first.
                for (i in first.indices) {
                    append(first[i])
                    if (second.length > i) {
                        append(second[i])
                    }
                }
            }.toString()
        }

        // Before API 31 the pull goes to EdgeEffect.onPull and deltaDistance is returned unchanged.
        // From API 31 on, the returned value comes from EdgeEffect.onPullDistance.
        @JvmStatic
        fun onPullDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return effect.onPullDistance(deltaDistance, displacement)
            }
            effect.onPull(deltaDistance, displacement)
            return deltaDistance
        }

        // Least-squares polynomial fit (degree at most 2) through Gram-Schmidt QR decomposition.
        @JvmStatic
        fun fitPolynomialCoefficients(xs: FloatArray, ys: FloatArray, sampleCount: Int, coefficients: FloatArray) {
            // With no samples there is nothing to fit, so an IllegalArgumentException is thrown.
            // xs and ys must hold at least sampleCount values, and
            // coefficients must have room for degree + 1 values.
            if (sampleCount == 0) {
                throw IllegalArgumentException("At least one point must be provided")
            }

            // One sample fits a constant, two fit a line, and three or more fit a quadratic, since
            // the degree is one less than the sample count and capped at 2.
            val degree = if (2 < sampleCount) 2 else sampleCount - 1
            val degreeCount = degree + 1
            // xColumns is the transposed Vandermonde matrix, xColumns[p][i] = xs[i] to the power
            // p, while orthonormal becomes the Q factor stored by column and triangular the
            // upper-triangular R factor, indexed R[row][column].
            val xColumns = Array(degreeCount) { FloatArray(sampleCount) }
            val orthonormal = Array(degreeCount) { FloatArray(sampleCount) }
            val triangular = Array(degreeCount) { FloatArray(degreeCount) }

            // Each power is built from the previous one by a single multiplication, so a sample at
            // x = 3 gets 1, 3 and 9.
            for (point in 0 until sampleCount) {
                xColumns[0][point] = 1f
                for (power in 1 until degreeCount) {
                    xColumns[power][point] = xColumns[power - 1][point] * xs[point]
                }
            }

            for (row in 0 until degreeCount) {
                val column = orthonormal[row]
                System.arraycopy(xColumns[row], 0, column, 0, sampleCount)

                // Projections use the column as already reduced by earlier steps, the modified
                // Gram-Schmidt form; each previous column is unit length, so subtracting
                // projection times it removes that direction.
                for (previousRow in 0 until row) {
                    val previousColumn = orthonormal[previousRow]
                    val projection = dotProduct(column, previousColumn)
                    for (point in 0 until sampleCount) {
                        column[point] -= previousColumn[point] * projection
                    }
                }

                // A column that is nearly zero, for example the x column when every xs value is
                // equal, gets norm 1e-6 instead of 0, so the division stays finite and no
                // exception is thrown.
                var norm = Math.sqrt(dotProduct(column, column).toDouble()).toFloat()
                if (norm < 1e-6f) {
                    norm = 1e-6f
                }
                val inverseNorm = 1f / norm
                for (point in 0 until sampleCount) {
                    column[point] *= inverseNorm
                }

                val triangularRow = triangular[row]
                for (j in 0 until degreeCount) {
                    // R holds q_row dotted with each original power column; entries left of the
                    // diagonal are set to 0 because the construction makes them zero in exact
                    // arithmetic.
                    triangularRow[j] = if (j < row) 0f else dotProduct(column, xColumns[j])
                }
            }

            // Back-substitution solves R c = Q-transposed y from the highest power down, since
            // each coefficient needs the ones above it; coefficients[p] multiplies x to the power
            // p. For points (0, 1) and (1, 3) the degree is 1, R is [[√2, 1/√2], [0, 1/√2]] and
            // Q-transposed y is [2√2, √2], so c1 = 2 and c0 = (2√2 - 2/√2)/√2 = 1, giving y = 1 +
            // 2x. Slots beyond the degree are left untouched.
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
        @Composable
        fun rememberScrollStateDefault(): ScrollState {
            // With an empty key list the saved state is never reset by changing inputs; it
            // survives recomposition and, through the saver, activity recreation.
            val inputs = arrayOfNulls<Any>(0)
            val saver = ScrollState.Saver
            // The state starts at scroll position 0 and is saved with ScrollState.Saver.
            return rememberSaveable(*inputs, saver = saver) { ScrollState(0) }
        }

        @JvmStatic
        fun applyShadowIfPositive(modifier: Modifier, elevation: Float, shape: Shape): Modifier {
            // A shadow clipped to shape, with DefaultShadowColor as both ambient and spot color,
            // is added only when elevation compares above 0; 0 or a negative elevation returns the
            // modifier unchanged. Example: 4f gives a 4.dp clipped shadow.
            val clip = elevation.compareTo(0f) > 0
            val shadowColor = DefaultShadowColor
            return if (elevation.compareTo(0f) > 0 || clip) {
                modifier.shadow(
                    elevation.dp,
                    shape,
                    clip,
                    shadowColor,
                    shadowColor
                )
            } else {
                modifier
            }
        }

        // Empty lists map to the shared emptyList(), and one-element lists become a singleton list.
        // Larger lists are copied first, so later changes to the argument do not show through the
        // result.
        @JvmStatic
        fun unmodifiableListCopy(list: ArrayList<*>): List<*> {
            return when (list.size) {
                0 -> emptyList<Any?>()
                1 -> Collections.singletonList(list.first())
                else -> Collections.unmodifiableList(ArrayList(list))
            }
        }

        @JvmStatic
        fun unmodifiableMapCopy(map: Map<*, *>): Map<*, *> {
            // Mirrors the list copy: no entries give the shared emptyMap(), one entry a
            // singletonMap of its key and value, and more entries a LinkedHashMap copy wrapped
            // read-only, which keeps the argument's iteration order and hides later changes to it.
            return when (map.size) {
                0 -> emptyMap<Any?, Any?>()
                1 -> {
                    val entry = (map.entries as Iterable<*>).first() as Map.Entry<*, *>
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
            // Non-finite values return the same text Float.toString uses, because the scaling and
            // toInt below would turn NaN into 0 and infinities into the Int bounds.
            if (value.isNaN()) return "NaN"
            if (value.isInfinite()) {
                return if (value < 0f) "-Infinity" else "Infinity"
            }

            // Math.max(1, 0) is always 1, so one decimal place is kept and decimalFactor is 10.
            val decimals = Math.max(1, 0)
            val decimalFactor = Math.pow(10.0, decimals.toDouble()).toFloat()
            val scaled = value * decimalFactor
            val truncated = scaled.toInt()
            // Rounding adds one when the fraction dropped by toInt is at least 0.5: 2.36 scales to
            // 23.6, truncates to 23, rounds up to 24 and becomes 2.4, while 2.34 gives 23.4, 23
            // and 2.3.
            val roundedToInt = if (scaled - truncated >= 0.5f) truncated + 1 else truncated
            val rounded = roundedToInt / decimalFactor

            // With one decimal the float's own toString is returned, so whole numbers keep a
            // trailing ".0", as in "3.0".
            return if (decimals > 0) rounded.toString() else rounded.toInt().toString()
        }

        @JvmStatic
        fun createDefaultSpringSpec(enter: EnterTransition, exit: ExitTransition): ContentTransform {
            // createLayoutOptions(3) has bit 1 set, so the SizeTransform clips content while the
            // container size animates; the target content gets z-index 0.
            return ContentTransform(enter, exit, 0.0f, createLayoutOptions(3))
        }

        // This differs from applyScrollModifier only in the orientation, which is vertical
        // here.
        @JvmStatic
        fun applyScrollModifierEdge(modifier: Modifier, scrollState: ScrollState): Modifier {
            return modifier.verticalScroll(scrollState, enabled = true, flingBehavior = null, reverseScrolling = false)
        }

        @JvmStatic
        @Composable
        fun SearchRow(
            targetState: Any?,
            modifier: Modifier = Modifier,
            transitionSpec: AnimatedContentTransitionScope<Any?>.() -> ContentTransform,
            contentAlignment: Alignment = Alignment.TopStart,
            label: String,
            contentKey: (Any?) -> Any? = { it },
            content: @Composable AnimatedContentScope.(Any?) -> Unit,
        ) {
            // The transition follows targetState under the given label; contentKey decides which
            // states share one content slot, and contentAlignment places the content while sizes
            // differ.
            AnimatedContent(
                targetState,
                modifier,
                transitionSpec,
                contentAlignment,
                label,
                contentKey,
                content
            )
        }

        @JvmStatic
        @Composable
        fun DrawWithLayer(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
            // Spacer has no content of its own, so the modifier must supply a size; the lambda
            // draws behind that empty area on every draw pass.
            Spacer(modifier.drawBehind(onDraw))
        }

        // -1 is the CONFLATED capacity named in the error text, -2 (BUFFERED) takes the default size, 0
        // has no buffer, Int.MAX_VALUE is unbounded, and any other value is a fixed buffer. Bit 1
        // of defaultsMask forces capacity 0, and bit 2 forces SUSPEND.
        @JvmStatic
        fun createChannel(capacity: Int, defaultsMask: Int, onBufferOverflow: BufferOverflow?): Channel<*> {
            var resolvedCapacity = capacity
            var overflow = onBufferOverflow
            // A null onBufferOverflow works only when bit 2 replaces it with SUSPEND or the
            // capacity is Int.MAX_VALUE: with capacity -1 it fails the CONFLATED check, and the
            // fixed, 0 and BUFFERED cases reach overflow!! and throw NullPointerException.
            if ((defaultsMask and 1) != 0) {
                resolvedCapacity = 0
            }
            if ((defaultsMask and 2) != 0) {
                overflow = BufferOverflow.SUSPEND
            }
            val channel: Channel<*>
            if (resolvedCapacity != -2) {
                if (resolvedCapacity != -1) {
                    // Example: capacity 5 with DROP_LATEST gives Channel(5, DROP_LATEST); capacity
                    // 0 with DROP_OLDEST gives Channel(1, DROP_OLDEST), since a rendezvous channel
                    // has no slot to drop from; capacity 0 with SUSPEND stays a rendezvous
                    // channel.
                    channel = if (resolvedCapacity != 0) {
                        if (resolvedCapacity != Int.MAX_VALUE) {
                            if (overflow == BufferOverflow.SUSPEND) Channel<Any?>(resolvedCapacity)
                            else Channel<Any?>(resolvedCapacity, overflow!!)
                        } else {
                            Channel<Any?>(Int.MAX_VALUE)
                        }
                    } else {
                        if (overflow == BufferOverflow.SUSPEND) Channel<Any?>(0)
                        else Channel<Any?>(1, overflow!!)
                    }
                } else {
                    if (overflow != BufferOverflow.SUSPEND) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    // A conflated channel is built as one slot that drops the oldest element, so a
                    // receiver always gets the most recent value sent.
                    channel = Channel<Any?>(1, BufferOverflow.DROP_OLDEST)
                }
            } else if (overflow == BufferOverflow.SUSPEND) {
                // BUFFERED with SUSPEND takes the library's default buffer size; with a dropping
                // policy it becomes a one-slot buffer with that policy, for example Channel(1,
                // DROP_LATEST).
                channel = Channel<Any?>(Channel.BUFFERED)
            } else {
                channel = Channel<Any?>(1, overflow!!)
            }
            return channel
        }

        @JvmStatic
        @Composable
        fun AppThemeHost(
            viewModel: InboxViewModel,
            flagSecureController: FlagSecureController,
            modifier: Modifier = Modifier,
        ) {
            val baseModifier = modifier
            val context = LocalContext.current
            // collectAsState starts from each flow's current value, and every new emission
            // recomposes whatever reads that State.
            val darkModeState = viewModel.darkModeSettingFlow.collectAsState()
            val systemDark = (LocalConfiguration.current.uiMode and 0x30) == 32
            // The when has no else branch, so every MessengerDarkModeSetting constant must appear
            // here; systemDark matters only for SYSTEM.
            val darkTheme = when (darkModeState.value) {
                MessengerDarkModeSetting.OFF -> false
                MessengerDarkModeSetting.ON -> true
                MessengerDarkModeSetting.SYSTEM -> systemDark
            }
            val readyState = viewModel.hasSessionFlow.collectAsState()
            val gateCodeSentState = viewModel.otpSentFlow.collectAsState()
            val gateCheckingState = viewModel.loginInProgressFlow.collectAsState()
            val gateErrorState = viewModel.errorFlow.collectAsState()
            val gateVerdictState = viewModel.pendingActionFlow.collectAsState()
            val repository = viewModel.chatRepository
            val selfProfileState = repository.selfProfile.collectAsState()
            val notesTrayState = repository.notesTray.collectAsState()
            val conversationsState = repository.conversations.collectAsState()
            val messagesByThreadState = repository.messagesByThread.collectAsState()
            val storiesState = repository.stories.collectAsState()
            val callLogsState = repository.callLogs.collectAsState()
            val activeCallState = repository.activeCallState.collectAsState()
            val blockedUserIdsState = repository.blockedUserIds.collectAsState()
            val profileSavingState = viewModel.profileSavingFlow.collectAsState()
            val profileStatusState = viewModel.profileStatusFlow.collectAsState()
            val inboxFilterState = viewModel.inboxFilterFlow.collectAsState()
            val destinationState = viewModel.bottomNavFlow.collectAsState()
            val openThreadState = viewModel.typingThreadFlow.collectAsState()
            val showSearchPanelState = viewModel.newChatVisibleFlow.collectAsState()
            val newMessageResultsState = viewModel.searchResultFlow.collectAsState()
            val newMessageSearchingState = viewModel.searchActiveFlow.collectAsState()
            val groupCreatingState = viewModel.groupCreatingFlow.collectAsState()
            val groupErrorState = viewModel.groupErrorFlow.collectAsState()
            val showStoriesPanelState = viewModel.storyOpenFlow.collectAsState()
            val openStoryComposerState = viewModel.storyReplyFlow.collectAsState()
            val storyIndexState = viewModel.storyIndexFlow.collectAsState()
            val viewOncePayloadState = viewModel.viewOncePayloadFlow.collectAsState()
            val gifResultsState = viewModel.gifResultsFlow.collectAsState()
            // These two flags use remember, not rememberSaveable, so they last across
            // recompositions but start false again whenever this composable enters composition
            // anew, for example after activity recreation.
            val newMessageGroupModeState = remember { mutableStateOf(false) }
            val permissionRequestedState = remember { mutableStateOf(false) }
            val permissionContract = ActivityResultContracts.RequestPermission()
            // The launcher's callback forwards the granted Boolean to onPermissionResult, which is
            // remembered so one instance serves every recomposition.
            val onPermissionResult = remember { LambdaRouter(3) }
            val permissionLauncher = rememberLauncherForActivityResult(permissionContract) { onPermissionResult(it) }
            val selfProfile = selfProfileState.value
            val ready = readyState.value
            // Keyed on ready, the effect runs again each time the session flag changes, and it
            // reads readyState.value at run time rather than a captured copy.
            LaunchedEffect(ready) {
                if (readyState.value) {
                    // Ask only once, and only where the runtime permission exists (API 33+)
                    if (!permissionRequestedState.value && Build.VERSION.SDK_INT >= 33) {
                        permissionRequestedState.value = true
                        // The dialog is launched only when checkSelfPermission returns something
                        // other than 0; once permissionRequestedState is true, no later run asks
                        // again.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != 0) {
                            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
                }
            }
            val avatarMediaId = selfProfile?.avatarMediaId
            // The own avatar's decrypted bytes, loaded again whenever the avatar's media id
            // changes.
            val avatarBytesState = produceState<ByteArray?>(null, avatarMediaId) {
                // produceState restarts this block whenever avatarMediaId changes, cancelling any
                // load still running; a null id yields null bytes, and the decrypt runs on
                // Dispatchers.IO so the main thread is not blocked.
                value = avatarMediaId?.let { withContext(Dispatchers.IO) { viewModel.chatRepository.loadDecryptedMediaBytes(it) } }
            }
            val readyForAccount = readyState.value
            val accountId = selfProfile?.accountId
            // The safety number starts as an empty string and is produced again when ready or
            // accountId changes: the own safety-number fingerprint once signed in.
            val safetyNumberState = produceState("", readyForAccount, accountId) {
                // Without a session the value falls back to "", and orEmpty turns a null
                // fingerprint into "" as well, so readers never see null.
                value = if (!readyState.value) "" else withContext(Dispatchers.IO) {
                    viewModel.chatRepository.resolvePeerSafetyNumberFingerprint(null, null)
                }.orEmpty()
            }
            val emptyList = emptyList<UserProfile>()
            val readyForBlocked = readyState.value
            val blockedUserIds = blockedUserIdsState.value
            // The blocked list is reloaded on Dispatchers.IO whenever the ready flag or the set of
            // blocked ids changes; without a session or with no blocked ids it stays the shared
            // empty list and no query runs.
            val blockedProfilesState = produceState(emptyList, readyForBlocked, blockedUserIds) {
                value = if (!readyState.value || blockedUserIdsState.value.isEmpty()) emptyList else withContext(Dispatchers.IO) {
                    viewModel.chatRepository.loadBlockedProfiles()
                }
            }
            // The second argument is true while the stories panel or a view-once photo shows, or
            // any call session exists.
            MessageBubbleDefaults.ChatTheme(
                darkTheme,
                showStoriesPanelState.value || viewOncePayloadState.value != null ||
                    activeCallState.value != null,
            ) {
                // The content takes every state above, in this order: baseModifier, viewModel,
                // selfProfile, flagSecureController, readyState, gateVerdictState, gateCheckingState, gateCodeSentState,
                // gateErrorState, openThreadState, darkTheme, avatarBytesState, safetyNumberState, notesTrayState,
                // conversationsState, callLogsState, inboxFilterState, destinationState, profileSavingState, profileStatusState,
                // newMessageGroupModeState, newMessageResultsState, blockedProfilesState, storiesState,
                // messagesByThreadState, darkModeState, gifResultsState, showSearchPanelState, newMessageSearchingState, groupCreatingState,
                // groupErrorState, showStoriesPanelState, storyIndexState, openStoryComposerState, viewOncePayloadState,
                // activeCallState. Its readable form is InboxScreenContent (app/chat/actions): the gate
                // (GateContent) without a session, else the inbox and the open thread.
                InboxScreenContent(
                    baseModifier, viewModel, selfProfile, flagSecureController, readyState, gateVerdictState, gateCheckingState, gateCodeSentState,
                    gateErrorState, openThreadState, darkTheme, avatarBytesState, safetyNumberState, notesTrayState, conversationsState,
                    callLogsState, inboxFilterState, destinationState, profileSavingState, profileStatusState, newMessageGroupModeState, newMessageResultsState,
                    blockedProfilesState, storiesState, messagesByThreadState, darkModeState, gifResultsState, showSearchPanelState, newMessageSearchingState,
                    groupCreatingState, groupErrorState, showStoriesPanelState, storyIndexState, openStoryComposerState, viewOncePayloadState, activeCallState,
                )
            }
        }

        @JvmStatic
        @Composable
        fun TypingIndicator(dotColor: Color, modifier: Modifier = Modifier) {
            // The palette comes from the current theme, and its bubbleIncoming color fills the
            // bubble.
            val palette = SigaoTheme.currentPalette()
            // Phase runs from 0 to 2π repeatedly to drive the dot wave.
            val wavePhase = rememberInfiniteTransition("acmeTypingWave").animateFloat(
                0.0f, 6.2831855f,
                infiniteRepeatable(tween(900, 0, LinearEasing), RepeatMode.Restart), "typingPhase"
            )
            val bubbleCorner = 18f
            // RoundedCornerShape takes topStart, topEnd, bottomEnd and bottomStart in that order,
            // so every corner is 18 dp except bottom-start at 4 dp.
            val bubbleClip = modifier.clip(RoundedCornerShape(bubbleCorner.dp, bubbleCorner.dp, bubbleCorner.dp, 4f.dp))
            val bubbleBackground = bubbleClip.background(palette.bubbleIncoming)
            val horizontalPadding = 14f
            // The bubble gets 14 dp horizontal and 11 dp vertical padding; the same 14 also sets
            // the height of the dot row.
            val bubbleModifier = bubbleBackground.padding(horizontalPadding.dp, 11f.dp)
            Box(bubbleModifier, contentAlignment = Alignment.Center) {
                // The dots draw into a fixed area 32 dp wide and 14 dp high, which the drawing
                // layer fills.
                val dotsModifier = Modifier.width(32f.dp).height(horizontalPadding.dp)
                Row(dotsModifier, horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                    // The draw lambda is rebuilt only when the phase state, dotColor or the palette
                    // changes.
                    val drawDots = remember(wavePhase, dotColor, palette) {
                        PulsingDotsDrawer(dotColor, palette, wavePhase)
                    }
                    DrawWithLayer(Modifier.fillMaxSize()) { drawDots(this) }
                }
            }
        }

        @JvmStatic
        @Composable
        fun SpacedDivider(size: Float, modifier: Modifier = Modifier) {
            val sizedModifier = modifier.size(size.dp)
            // remember with no keys keeps one LambdaRouter(7) for as long as SpacedDivider stays
            // in composition; only size and modifier decide where it draws.
            val onDraw = remember { LambdaRouter(7) }
            DrawWithLayer(sizedModifier) { onDraw(this) }
        }

        @JvmStatic
        @Composable
        fun CountPulseEffect(count: Int, modifier: Modifier = Modifier) {
            // A count of 0 or less draws nothing.
            if (count <= 0) {
                return
            }
            // The four animatables start at 0 and are remembered so they survive the
            // recompositions their own animation causes; a count that drops to 0 returns before
            // these calls, so the remembered values are dropped and a later positive count starts
            // from 0 again.
            val scaleAnimation = remember { Animatable(0f) }
            val alphaAnimation = remember { Animatable(0f) }
            val rotationAnimation = remember { Animatable(0f) }
            val ringProgress = remember { Animatable(0f) }
            // Each new count cancels the running effect and starts a new SequenceAnimation run
            // over the same four animatables.
            LaunchedEffect(count) {
                SequenceAnimation(scaleAnimation, alphaAnimation, rotationAnimation, ringProgress)()
            }
            // Once alpha is at or below 0.01, nothing is drawn.
            if (alphaAnimation.value <= 0.01f) {
                return
            }
            val sizedModifier = modifier.size(64f.dp)
            // The layer transform comes from a MediaCaptureAction rebuilt only when one of the
            // three animatables it takes changes, inside a 64 dp square.
            val layerBlock = remember(scaleAnimation, alphaAnimation, rotationAnimation) {
                MediaCaptureAction(scaleAnimation, alphaAnimation, rotationAnimation, 0)
            }
            val layeredModifier = sizedModifier.graphicsLayer { layerBlock(this) }
            val drawRing = remember(ringProgress) { SparkleDrawer(ringProgress, 0) }
            DrawWithLayer(layeredModifier) { drawRing(this) }
        }

        @JvmStatic
        @Composable
        fun HorizontalGap(size: Float, modifier: Modifier = Modifier) {
            val sizedModifier = modifier.size(size.dp)
            // Works like SpacedDivider, with one remembered LambdaRouter(8) drawing into a size by
            // size dp area.
            val onDraw = remember { LambdaRouter(8) }
            DrawWithLayer(sizedModifier) { onDraw(this) }
        }

        // Only bit 1 of flags is read: 3 and 1 give a clipping SizeTransform, 2 and 0 one that
        // does not clip, and the size animation spec stays at its default.
        @JvmStatic
        fun createLayoutOptions(flags: Int): SizeTransform {
            val clip = (flags and 1) != 0
            return SizeTransform(clip)
        }

        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            // Valid indexes run from 0 to size - 1. A negative index is reported before a negative
            // size; with a non-negative index and a negative size, the IllegalArgumentException is
            // thrown while choosing the message, so no IndexOutOfBoundsException is built.
            // Example: index 5 with size 5 gives "index (5) must be less than size (5)".
            if (index in 0 until size)
                return
            throw IndexOutOfBoundsException(
                when {
                    index < 0 -> String.format("%s (%s) must not be negative", "index", index)
                    size < 0 -> throw IllegalArgumentException(
                        "negative size: $size"
                    )
                    else -> String.format("%s (%s) must be less than size (%s)", "index", index, size)
                }
            )
        }

        // A finished task is read without suspending: its exception is thrown first, then
        // cancellation as a CancellationException, and only then is the result returned. An
        // unfinished task suspends until its listener fires, run directly on the completing thread.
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
                    task.addOnCompleteListener(Executor { it.run() }) { done ->
                        val failure = done.exception
                        if (failure != null) continuation.resumeWithException(failure)
                        else if (done.isCanceled) continuation.cancel()
                        else continuation.resume(done.result)
                    }
                }
            }
            return result
        }

        // Waits until no pointer in the current event is pressed.
        @JvmStatic
        suspend fun AwaitPointerEventScope.awaitAllPointersUp(): Any? {
            // The scope's suspend calls are restricted to itself, so this runs as its extension.
            // The current event is checked before any wait, so the call returns at once if nothing
            // is pressed. Later events are read in the Final pass.
            var changes = currentEvent.changes
            while (true) {
                var anyPressed = false
                for (index in 0 until changes.size) {
                    if (changes[index].pressed) {
                        anyPressed = true
                        break
                    }
                }
                if (!anyPressed) {
                    return Unit
                }
                changes = awaitPointerEvent(PointerEventPass.Final).changes
            }
        }

        @JvmStatic
        suspend fun runPointerEventScope(pointerInputScope: PointerInputScope, block: suspend AwaitPointerEventScope.() -> Unit): Any? {
            // block runs once per gesture, each run followed by a wait until every pointer is up,
            // for as long as the caller's coroutine is active.
            pointerInputScope.awaitEachGesture(block)
            return Unit
        }

        // Suspends until the lifecycle reaches at least STARTED; the observer is always removed afterwards.
        @JvmStatic
        suspend fun awaitLifecycleStarted(lifecycle: Lifecycle): Any? {
            // STARTED and RESUMED both compare at or above STARTED, so an already started
            // lifecycle returns without registering anything.
            if (lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
                return Unit
            }
            var observer: LifecycleObserver? = null
            try {
                // addObserver replays events up to the current state, so if the lifecycle became
                // STARTED after the check, onStart fires during registration and the wait ends at
                // once. If the lifecycle is destroyed without starting, nothing resumes it and
                // only cancelling the caller ends the wait.
                suspendCancellableCoroutine<Any?> { continuation ->
                    val startObserver = object : DefaultLifecycleObserver {
                        override fun onStart(owner: LifecycleOwner) = continuation.resume(Unit)
                    }
                    observer = startObserver
                    lifecycle.addObserver(startObserver)
                }
            } finally {
                // The observer is read in finally, so removal happens on resume and on
                // cancellation alike; it stays null only if cancellation came before the block
                // registered it.
                val registered = observer
                if (registered != null) {
                    lifecycle.removeObserver(registered)
                }
            }
            return Unit
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // A valid range satisfies 0 <= start <= end <= size. The message blames start first if
            // it lies outside 0..size, then end, and only then their order: start 2, end 1, size 5
            // gives "end index (1) must not be less than start index (2)", and start 0, end 7,
            // size 5 gives "end index (7) must not be greater than size (5)".
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            String.format("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            outOfBoundsMessage(end, size, "end index")
                        }
                    } else {
                        outOfBoundsMessage(start, size, "start index")
                    }
                )
            }
        }

        @JvmStatic
        fun outOfBoundsMessage(index: Int, size: Int, description: String): String {
            // A negative index is reported before the size is checked; a negative size with a
            // non-negative index throws IllegalArgumentException instead of returning text.
            return when {
                index < 0 -> String.format("%s (%s) must not be negative", description, index)
                size < 0 -> throw IllegalArgumentException(
                    "negative size: $size"
                )
                else -> String.format("%s (%s) must not be greater than size (%s)", description, index, size)
            }
        }
    }


    open fun findBestFont(fonts: Array<FontsContractCompat.FontInfo>, style: Int): FontsContractCompat.FontInfo? {
        // Bit 1 of style selects weight 700 instead of 400, and bit 2 asks for italic. The score
        // doubles the weight distance and adds 1 for an italic mismatch, so the slant only breaks
        // ties between equal weights. Equal scores keep the earlier font, and an empty array
        // returns null. Example: style 3 with a 700 upright font and a 600 italic font scores 1
        // and 200, so the upright one wins.
        val weight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontsContractCompat.FontInfo? = null
        var bestScore = Int.MAX_VALUE

        for (font in fonts) {
            val score = Math.abs(font.weight - weight) * 2 + if (font.isItalic == italic) 0 else 1
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }

        return best
    }

    /**
     * Subclasses supply failure handling, the two flag setters and both typeface factories;
     * nothing in this class calls them itself.
     */
    abstract fun onFailure(error: Throwable)

    abstract fun setPrimaryFlag(value: Boolean)

    abstract fun setSecondaryFlag(value: Boolean)

    abstract fun createFromFontFamilyEntry(context: Context, entry: FontResourcesParserCompat.FontFamilyFilesResourceEntry, resources: Resources, style: Int): Typeface?

    abstract fun createFromFonts(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface?

    open fun createFromFontListWithFallback(context: Context, fonts: List<*>, style: Int): Typeface? {
        // The base version always throws IllegalStateException, so this call works only on a
        // subclass that overrides it.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    open fun createFromResourceFile(context: Context, resources: Resources, id: Int, path: String, style: Int): Typeface? {
        // A missing temp file gives null. A failed copy, or a RuntimeException, also
        // gives null. The temp file is deleted on every path, success included.
        val tmpFile: File? = TypefaceCompatUtil.getTempFile(context)
        if (tmpFile == null) {
            return null
        }

        try {
            // The return expression, Typeface.createFromFile included, is evaluated before finally
            // runs, so the file is read while it still exists and only then deleted.
            return if (TypefaceCompatUtil.copyToFile(tmpFile, resources, id)) {
                Typeface.createFromFile(tmpFile.path)
            } else null
        } catch (e: RuntimeException) {
            return null
        } finally {
            tmpFile.delete()
        }
    }
}

