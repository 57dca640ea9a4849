/*
 * Runs one of many single-argument jobs on an untyped value, picked by kind: type checks,
 * quartering an offset, AnimatedContent transitions, three Canvas drawings, reading keys from data
 * items, shortening a display name and formatting a Byte as hex. Each branch first casts the value
 * to the type it needs, so a wrong type or a null throws rather than giving null, apart from the
 * inner as? of kind 2. Kind 5 builds new routers of kinds 4 and 6 as its slide-offset lambdas, and
 * it is the only branch that calls another kind. Any kind not listed, negative ones included,
 * falls to the else branch and must be given a Byte.
 */
package app.ui.render

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import coil.compose.AsyncImagePainter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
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
public class LambdaRouter(@JvmField public val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            // The cast only checks the argument type; its result is discarded and Unit is
            // returned.
            value as Placeable.PlacementScope
            Unit
        }
        1 -> value as AsyncImagePainter.State
        // The outer cast throws on a wrong type, but the inner as? gives null when the value is
        // not a Job.
        2 -> (value as CoroutineContext.Element) as? Job
        3 -> {
            // Like kind 0, this only checks the type and returns Unit.
            value as Boolean
            Unit
        }
        // Integer division truncates toward zero, e.g. 130 gives 32 and -5 gives -1. Kind 6 is
        // identical, and kind 5 passes both into slideIntoContainer and slideOutOfContainer.
        4 -> (value as Int) / 4
        5 -> {
            // Type arguments are erased, so this cast checks only the scope type; the branch below
            // looks only at whether initialState and targetState are null.
            val scope = value as AnimatedContentTransitionScope<Any?>
            // Both springs use damping ratio 0.86 and stiffness 380; the IntOffset one drives
            // every slide, and the Float one drives the 0.96 scale-in or scale-out.
            val enterSpec = spring<IntOffset>(0.86f, 380.0f)
            val exitSpec = spring<Float>(0.86f, 380.0f)
            // Slide direction depends on which side of the transition is present.
            when {
                // Only the target is present; this branch pairs with 1.0f, the opposite branch with 0.0f.
                scope.initialState == null && scope.targetState != null ->
                    ContentTransform(
                        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, enterSpec) { it }
                            .plus(fadeIn(tween(130))),
                        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, enterSpec) { LambdaRouter(6)(it) as Int }
                            .plus(scaleOut(exitSpec, 0.96f))
                            .plus(fadeOut(tween(190))),
                        1.0f,
                        SizeTransform(false),
                    )
                // Only the initial state is present. Both present or both absent fall through to the plain
                // 150/150 pair.
                scope.initialState != null && scope.targetState == null ->
                    ContentTransform(
                        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, enterSpec) { LambdaRouter(4)(it) as Int }
                            .plus(scaleIn(exitSpec, 0.96f))
                            .plus(fadeIn(tween(130))),
                        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, enterSpec) { it }
                            .plus(fadeOut(tween(170))),
                        0.0f,
                        SizeTransform(false),
                    )
                else ->
                    fadeIn(tween(150)).togetherWith(
                        fadeOut(tween(150)),
                    )
            }
        }
        // When only the target state is present, this is the exit slide's target offset, so the
        // old content moves a quarter of the full slide, e.g. 400 gives 100.
        6 -> (value as Int) / 4
        7 -> {
            // Draws a square-tile icon back to front: a gradient rounded background, a gradient
            // border, then two paths, each stroked in several passes of falling width.
            val draw = value as DrawScope
            val width = draw.size.width
            val height = draw.size.height
            // Path coordinates are given on a 108 x 108 grid.
            val scaleX = width / 108.0f
            val scaleY = height / 108.0f
            // Strokes scale by the size's minDimension, e.g. 216 gives 2.0, so the 1.4 border becomes
            // 2.8.
            val strokeScale = draw.size.minDimension / 108.0f
            // Corner radii are 24% of each side, so a non-square size gets elliptical corners,
            // e.g. 200 x 100 gives radii 48 and 24.
            val cornerRadius = CornerRadius(width * 0.24f, 0.24f * height)
            val backgroundColors = arrayOf(
                Color(4279442219L),
                Color(4278914841L),
                Color(4278585617L),
            )
            // The background gradient runs diagonally from 18%/8% to 82%/94% of the width/height,
            // while the border below spans the full corner-to-corner diagonal.
            draw.drawRoundRect(
                Brush.linearGradient(
                    listOf(*backgroundColors),
                    Offset(0.18f * width, 0.08f * height),
                    Offset(0.82f * width, 0.94f * height),
                ),
                Offset.Zero,
                draw.size,
                cornerRadius,
            )
            val borderColors = arrayOf(
                Color(4280825160L),
                Color(4279508011L),
            )
            draw.drawRoundRect(
                Brush.linearGradient(listOf(*borderColors), Offset(0.0f, 0.0f), Offset(width, height)),
                Offset.Zero,
                draw.size,
                cornerRadius,
                style = Stroke(strokeScale * 1.4f),
            )
            // outlinePath is a closed loop of eight cubic segments that starts and ends at (54,
            // 22) on the grid and passes (54, 54) twice, crossing itself there.
            val outlinePath = Path()
            val x54 = scaleX * 54.0f
            val y22 = scaleY * 22.0f
            val outlineNative = outlinePath.asAndroidPath()
            outlineNative.moveTo(x54, y22)
            val x67_5 = 67.5f * scaleX
            val x75_5 = 75.5f * scaleX
            val y29_4 = 29.4f * scaleY
            val y39_2 = scaleY * 39.2f
            outlinePath.cubicTo(x67_5, y22, x75_5, y29_4, x75_5, y39_2)
            val y48_2 = 48.2f * scaleY
            val x67_2 = 67.2f * scaleX
            val y50_4 = 50.4f * scaleY
            val y54 = 54.0f * scaleY
            outlinePath.cubicTo(x75_5, y48_2, x67_2, y50_4, x54, y54)
            val x40_8 = 40.8f * scaleX
            val y57_6 = 57.6f * scaleY
            val x32_5 = scaleX * 32.5f
            val y59_8 = scaleY * 59.8f
            val y68_8 = scaleY * 68.8f
            outlinePath.cubicTo(x40_8, y57_6, x32_5, y59_8, x32_5, y68_8)
            val y78_6 = scaleY * 78.6f
            val x40_5 = scaleX * 40.5f
            val y86 = scaleY * 86.0f
            outlinePath.cubicTo(x32_5, y78_6, x40_5, y86, x54, y86)
            // Segments five to eight mirror segments four to one across x = 54 on the grid, so the
            // loop is symmetric from left to right.
            outlinePath.cubicTo(x67_5, y86, x75_5, y78_6, x75_5, y68_8)
            outlinePath.cubicTo(x75_5, y59_8, x67_2, y57_6, x54, y54)
            outlinePath.cubicTo(x40_8, y50_4, x32_5, y48_2, x32_5, y39_2)
            outlinePath.cubicTo(x32_5, y29_4, x40_5, y22, x54, y22)
            outlineNative.close()
            // curvePath is never closed: it runs from (69, 41.5) over the top-left, through (54,
            // 54), round the bottom-right and stops at (39, 66.5), so the round caps finish both
            // of its ends.
            val curvePath = Path()
            curvePath.asAndroidPath().moveTo(scaleX * 69.0f, 41.5f * scaleY)
            val y19 = scaleY * 19.0f
            curvePath.cubicTo(scaleX * 71.2f, scaleY * 28.5f, scaleX * 65.2f, y19, scaleX * 53.5f, y19)
            val x29_5 = scaleX * 29.5f
            curvePath.cubicTo(scaleX * 39.2f, y19, x29_5, scaleY * 27.6f, x29_5, scaleY * 39.0f)
            curvePath.cubicTo(x29_5, scaleY * 49.6f, scaleX * 39.8f, scaleY * 50.2f, x54, y54)
            val x78_5 = 78.5f * scaleX
            curvePath.cubicTo(scaleX * 68.2f, scaleY * 57.8f, x78_5, scaleY * 58.4f, x78_5, scaleY * 69.0f)
            val y89 = scaleY * 89.0f
            curvePath.cubicTo(x78_5, scaleY * 80.4f, scaleX * 68.8f, y89, scaleX * 54.5f, y89)
            curvePath.cubicTo(scaleX * 42.8f, y89, scaleX * 36.8f, scaleY * 79.5f, scaleX * 39.0f, scaleY * 66.5f)
            // The 16-wide translucent band is drawn first, so every later layer lands on top of
            // it.
            draw.drawPath(
                curvePath,
                Color(4278248959L).copy(alpha = 0.2f),
                1.0f,
                Stroke(strokeScale * 16.0f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                null,
                BlendMode.SrcOver,
            )
            val outlineColors = arrayOf(
                Color(4281908728L),
                Color(4280640491L),
                Color(4280110808L),
            )
            // The outline gradient spans the loop's box on the grid, 32 to 76 across and 22 to 86
            // down; the 1.8-wide pass after it lays a thin translucent line along the middle of
            // the stroke.
            draw.drawPath(
                outlinePath,
                Brush.linearGradient(listOf(*outlineColors), Offset(32.0f * scaleX, y22), Offset(76.0f * scaleX, y86)),
                style = Stroke(strokeScale * 8.2f, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
            draw.drawPath(
                outlinePath,
                Color(4287874557L).copy(alpha = 0.42f),
                1.0f,
                Stroke(strokeScale * 1.8f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                null,
                BlendMode.SrcOver,
            )
            // This 13-wide band uses the background's last gradient color at 65% alpha and is
            // drawn after the outline, so the curve hides the outline where the two paths cross.
            draw.drawPath(
                curvePath,
                Color(4278585617L).copy(alpha = 0.65f),
                1.0f,
                Stroke(strokeScale * 13.0f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                null,
                BlendMode.SrcOver,
            )
            val curveColors = arrayOf(
                Color(4285004799L),
                Color(4278248959L),
                Color(4278236415L),
                Color(4281919743L),
            )
            // The gradient spans 29 to 79 across and 19 to 89 down on the grid, which is roughly
            // the curve's own extent.
            draw.drawPath(
                curvePath,
                Brush.linearGradient(listOf(*curveColors), Offset(29.0f * scaleX, y19), Offset(scaleX * 79.0f, y89)),
                style = Stroke(strokeScale * 9.8f, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
            draw.drawPath(
                curvePath,
                Color(4293459967L).copy(alpha = 0.84f),
                1.0f,
                Stroke(strokeScale * 2.4f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                null,
                BlendMode.SrcOver,
            )
            Unit
        }
        8 -> {
            val draw = value as DrawScope
            val strokeWidth = draw.size.minDimension * 0.21f
            // Half the stroke is added to the inset so the stroke stays inside the bounds, e.g. a
            // minDimension of 100 gives stroke 21 and inset 16.5.
            val inset = draw.size.minDimension * 0.06f + strokeWidth / 2.0f
            val width = draw.size.width
            val doubleInset = 2.0f * inset
            // The arc box is the size shrunk by the inset on each side, e.g. 100 x 100 gives a 67
            // x 67 box at (16.5, 16.5).
            val arcSize = Size(width - doubleInset, draw.size.height - doubleInset)
            val topLeft = Offset(inset, inset)
            val stroke = Stroke(strokeWidth, cap = StrokeCap.Butt)
            // Angles run clockwise from 3 o'clock; the arcs cover 215–320, 145–215, 42–145 and
            // -14–44 degrees, which leaves 320–346 open.
            draw.drawArc(Color(4293542709L), 215.0f, 105.0f, false, topLeft, arcSize, style = stroke)
            draw.drawArc(Color(4294687749L), 145.0f, 70.0f, false, topLeft, arcSize, style = stroke)
            draw.drawArc(Color(4281641043L), 42.0f, 103.0f, false, topLeft, arcSize, style = stroke)
            draw.drawArc(Color(4282549748L), -14.0f, 58.0f, false, topLeft, arcSize, style = stroke)
            // A mid-height bar in the -14–44 arc's color is 92% as thick as the arcs, e.g. at
            // width 100 it runs from 52 to about 90.9.
            draw.drawLine(
                Color(4282549748L),
                Offset(draw.size.width * 0.52f, draw.size.height * 0.5f),
                Offset(draw.size.width - inset * 0.55f, draw.size.height * 0.5f),
                strokeWidth * 0.92f,
                StrokeCap.Butt,
                null,
                1.0f,
                null,
                BlendMode.SrcOver,
            )
            Unit
        }
        9 -> {
            val draw = value as DrawScope
            val colors = arrayOf(
                Color(4282006332L),
                Color(4280558886L),
                Color(4279769370L),
            )
            // Fills the whole area with a three-color gradient that runs from top to bottom.
            draw.drawRect(
                Brush.verticalGradient(listOf(*colors), 0.0f, draw.size.height),
            )
            Unit
        }
        // Kinds 10, 11, 13, 15 to 19 and 22 to 24 each return one identity field of an item; kinds
        // 13 and 23 are the same extractor.
        10 -> (value as CallLogEntry).callId
        11 -> (value as StoryItem).storyId
        12 -> {
            value as AnimatedContentTransitionScope<*>
            // The scope is only type-checked; the result fades new content in over 150 ms while
            // the old content fades out over 120 ms.
            fadeIn(tween(150)).togetherWith(
                fadeOut(tween(120)),
            )
        }
        13 -> (value as ConversationSummary).threadId
        // Kind 24 returns the bare accountId; this one prefixes it with "dir_".
        14 -> "dir_" + (value as UserProfile).accountId
        15 -> (value as NotePresenceItem).id
        16 -> (value as ChatThemePreset).key
        17 -> (value as Studio3dEmojiSpec).codepointHex
        18 -> (value as CustomVectorStickerSpec).stickerId
        19 -> (value as KlipyProxiedGifSpec).gifId
        20 -> {
            value as AnimatedContentTransitionScope<*>
            // Same crossfade as kind 12 with shorter timings, 130 ms in and 100 ms out.
            fadeIn(tween(130)).togetherWith(
                fadeOut(tween(100)),
            )
        }
        21 -> {
            value as AnimatedContentTransitionScope<*>
            // New content springs up from 72% scale (damping 0.68, stiffness 540) while fading in
            // over 120 ms; old content shrinks to 72% and fades out, both over 100 ms.
            scaleIn(
                spring(0.68f, 540.0f),
                0.72f,
            ).plus(fadeIn(tween(120))).togetherWith(
                scaleOut(
                    tween(100),
                    0.72f,
                ).plus(fadeOut(tween(100))),
            )
        }
        // Only the pair's first element is read, and it must be a ThreadMessage; the second
        // element is ignored.
        22 -> ((value as Pair<*, *>).first as ThreadMessage).id
        23 -> (value as ConversationSummary).threadId
        24 -> (value as UserProfile).accountId
        25 -> {
            val profile = value as UserProfile
            // Keeps the first word of the trimmed display name, e.g. "  alpha beta " gives
            // "alpha"; a name with no space is kept whole.
            val collapse = profile.displayName.trim().toString().substringBefore(
                ' ',
            )
            // When the cleaned display name is blank, the handle, without its leading "@", is
            // used instead.
            if (collapse.isBlank()) {
                // Only one leading "@" is dropped, e.g. "@@x" gives "@x".
                profile.handle.removePrefix("@")
            } else {
                collapse
            }
        }
        // Both hex branches need a Byte: kind 26 uses ChatRepository's helper, and every other
        // unlisted kind uses SigaoPasskeyHelper's.
        26 -> ChatRepository.byteToHex(value as Byte)
        else -> SigaoPasskeyHelper.formatHexByte(value as Byte)
    }
}
