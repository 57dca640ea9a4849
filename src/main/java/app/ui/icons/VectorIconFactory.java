/*
 * Turns an integer index, fixed at construction, into a 24x24 ImageVector each time the Kotlin
 * Function0 is invoked, so the factory can be handed wherever a no-argument lambda returning an
 * icon is expected. Every branch follows the same steps: get a named builder from
 * IconVectors.vectorBuilder, collect path nodes either through a PathBuilder or as a hand-filled
 * list of PathNode objects, pass them once to IconVectors.addPath as either a filled or a stroked
 * path, and return builder.build(). The Icons helpers append circles and rounded rectangles to the
 * same PathBuilder, so every shape of an icon ends up in one node list with one style.
 */
package app.ui.icons;

import kotlin.jvm.functions.Function0;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;


import java.util.ArrayList;


/**
 * Builds one of the app's 24x24 vector icons, chosen by index.
 * Any index not listed falls back to CheckCircleFilled.
 */
public final class VectorIconFactory implements Function0 {
    /**
     * Read only inside invoke, once per call; indices 0 to 28 pick a named icon and every other
     * int, negative ones included, reaches the default branch.
     */
    public final int iconIndex;

    /**
     * Only stores the index, without range checks, so an out-of-range value is not caught here and
     * only shows up later as the fallback icon.
     */
    public VectorIconFactory(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    /**
     * Nothing here caches the result: each invoke calls vectorBuilder, builds a new path and calls
     * build() again, so a caller that draws the same icon often should keep the returned vector
     * itself.
     */
    @Override
    public final Object invoke() {
        // Each case ends in its own return, so no branch falls through; stroked cases pass null
        // then the brush, a width and 1, 1, while filled cases pass the brush then null, 0.0f, 0,
        // 0.
        switch (iconIndex) {
            case 0:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("PinThumbtack", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // The pin head is one closed outline: across the top from x 9 to 15, narrowing to
                // x 10 to 14 at y 10, flaring out to a base from 6.5 to 17.5 at y 13 to 15, then
                // close joins (10, 10) back to (9, 4).
                path.moveTo(9f, 4f);
                path.horizontalLineTo(15f);
                path.lineTo(14f, 10f);
                path.lineTo(17.5f, 13f);
                path.verticalLineTo(15f);
                path.horizontalLineTo(6.5f);
                path.verticalLineTo(13f);
                path.lineTo(10f, 10f);
                path.close();
                // The needle is a separate open subpath from the centre of the base at (12, 15)
                // down to y 21; without this moveTo it would be joined to the head outline.
                path.moveTo(12f, 15f);
                path.verticalLineTo(21f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 1:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("BellMutedSlash", 24f, 24f);
                PathBuilder path = new PathBuilder();
                path.moveTo(18f, 8f);
                // The chord from (18, 8) to (6, 8) is 12, twice the radius, so this is a half
                // circle centred on (12, 8); with the sweep flag false it bulges upward to y 2,
                // forming the bell dome.
                path.arcTo(6f, 6f, 0f, false, false, 6f, 8f);
                path.verticalLineTo(14f);
                path.lineTo(4f, 16f);
                path.horizontalLineTo(20f);
                path.lineTo(18f, 14f);
                path.close();
                path.moveTo(10f, 19f);
                // Radius 2 over a 4-unit chord from x 10 to 14 is again a half circle, drawn as an
                // open stroke below the bell body because no close follows it.
                path.arcTo(2f, 2f, 0f, false, false, 14f, 19f);
                // The slash is a third subpath drawn last, from corner (3, 3) to (21, 21),
                // crossing both the dome and the clapper.
                path.moveTo(3f, 3f);
                path.lineTo(21f, 21f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 2:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ForwardArrow", 24f, 24f);
                // A plain node list is used where the shape is only straight segments and one arc;
                // addPath receives a list of PathNode either way, like the list returned by
                // PathBuilder.getNodes.
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new PathNode.MoveTo(15f, 17f));
                nodes.add(new PathNode.LineTo(20f, 12f));
                nodes.add(new PathNode.LineTo(15f, 7f));
                // The shaft starts at (4, 18) and rises to y 16, a quarter-circle arc of radius 4
                // turns it to (8, 12), and the horizontal run ends at x 20, exactly the tip of the
                // arrowhead drawn above.
                nodes.add(new PathNode.MoveTo(4f, 18f));
                nodes.add(new PathNode.VerticalTo(16f));
                nodes.add(new PathNode.ArcTo(4f, 4f, 0f, false, true, 8f, 12f));
                nodes.add(new PathNode.HorizontalTo(20f));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 3:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("GroupPeople", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 9f, 8f, 3.5f);
                path.moveTo(3f, 19f);
                // The 12-unit chord from (3, 19) to (15, 19) with radius 6 makes a half circle
                // centred on x 9, the same x as the first circle; the next two arcs draw a second,
                // partial figure on the right.
                path.arcTo(6f, 6f, 0f, false, true, 15f, 19f);
                path.moveTo(16f, 5.2f);
                path.arcTo(3.2f, 3.2f, 0f, false, true, 16f, 11.2f);
                path.moveTo(17.5f, 14.2f);
                path.arcTo(5f, 5f, 0f, false, true, 21f, 19f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 4:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("QrMatrixIcon", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // The three addRoundedRect calls share every argument except the first two, which
                // take the values (3, 3), (14, 3) and (3, 14); the fourth combination, (14, 14),
                // is where the loose strokes below start.
                Icons.addRoundedRect(path, 3f, 3f, 7f, 7f, 1.5f);
                Icons.addRoundedRect(path, 14f, 3f, 7f, 7f, 1.5f);
                Icons.addRoundedRect(path, 3f, 14f, 7f, 7f, 1.5f);
                // Three open strokes fill the remaining corner: an L from (14, 14) across to 17
                // and down to 17, a short mark at x 20 from y 14 to 16, and a bar at y 20 from x
                // 14 to 21.
                path.moveTo(14f, 14f);
                path.horizontalLineTo(17f);
                path.verticalLineTo(17f);
                path.moveTo(20f, 14f);
                path.verticalLineTo(16f);
                path.moveTo(14f, 20f);
                path.horizontalLineTo(21f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 5:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("SendUpArrow", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // The shaft runs from y 19 up to y 5, and the head's two sides meet at that same
                // point (12, 5); the width of 2.0 is set in the addPath call.
                nodes.add(new PathNode.MoveTo(12f, 19f));
                nodes.add(new PathNode.VerticalTo(5f));
                nodes.add(new PathNode.MoveTo(5f, 12f));
                nodes.add(new PathNode.LineTo(12f, 5f));
                nodes.add(new PathNode.LineTo(19f, 12f));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 2.0f, 1, 1);
                return builder.build();
            }
            case 6:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("PaletteSwatches", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // All five addCircle calls go into one PathBuilder, so the large outline and the
                // four small marks share a single path and stroke width.
                Icons.addCircle(path, 12f, 12f, 9f);
                Icons.addCircle(path, 8.5f, 10.5f, 1.1f);
                Icons.addCircle(path, 12f, 7.8f, 1.1f);
                Icons.addCircle(path, 15.5f, 10.5f, 1.1f);
                Icons.addCircle(path, 14.5f, 15f, 1.3f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 7:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("EditPen", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // The pen body is closed by Close.INSTANCE, which draws the edge from (4.5, 15.5)
                // back to (15.5, 4.5) because Close is a Kotlin object singleton; the open stroke
                // after it runs from (13.5, 6.5) to (17.5, 10.5), parallel to the first edge and
                // offset by (-2, 2).
                nodes.add(new PathNode.MoveTo(15.5f, 4.5f));
                nodes.add(new PathNode.LineTo(19.5f, 8.5f));
                nodes.add(new PathNode.LineTo(8.5f, 19.5f));
                nodes.add(new PathNode.HorizontalTo(4.5f));
                nodes.add(new PathNode.VerticalTo(15.5f));
                nodes.add(PathNode.Close.INSTANCE);
                nodes.add(new PathNode.MoveTo(13.5f, 6.5f));
                nodes.add(new PathNode.LineTo(17.5f, 10.5f));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 8:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("TimerClock", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 12f, 13f, 8f);
                // The hand drops from (12, 9) to (12, 13), then turns 2.8 units right and down to
                // (14.8, 14.8); the bar at y 2.5 runs from 9.5 to 14.5, centred on x 12.
                path.moveTo(12f, 9f);
                path.verticalLineTo(13f);
                path.lineTo(14.8f, 14.8f);
                path.moveTo(9.5f, 2.5f);
                path.horizontalLineTo(14.5f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 9:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ChevronUp", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // The apex at (12, 9) is above both ends at y 15; case 11 mirrors these points
                // around y 12 so the chevron points down.
                nodes.add(new PathNode.MoveTo(6f, 15f));
                nodes.add(new PathNode.LineTo(12f, 9f));
                nodes.add(new PathNode.LineTo(18f, 15f));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 10:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ComposeNewMessage", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // The box outline is left open: it starts at (12, 3) and stops at (21, 12), with
                // 2-unit corner arcs, so its top-right corner stays empty for the pencil.
                path.moveTo(12f, 3f);
                path.horizontalLineTo(5f);
                path.arcTo(2f, 2f, 0f, false, false, 3f, 5f);
                path.verticalLineTo(19f);
                path.arcTo(2f, 2f, 0f, false, false, 5f, 21f);
                path.horizontalLineTo(19f);
                path.arcTo(2f, 2f, 0f, false, false, 21f, 19f);
                path.verticalLineTo(12f);
                path.moveTo(18.38f, 2.62f);
                // The chord from (18.38, 2.62) to (21.38, 5.62) is 3 times the square root of 2,
                // about 4.24, twice the 2.12 radius, so the arc is a half circle forming the
                // pencil's rounded end; the lines then reach the tip near (8, 16) and close back
                // to the start.
                path.arcTo(2.12f, 2.12f, 0f, true, true, 21.38f, 5.62f);
                path.lineTo(12f, 15f);
                path.lineTo(8f, 16f);
                path.lineTo(9f, 12f);
                path.close();
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 11:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ChevronDown", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new PathNode.MoveTo(6f, 9f));
                nodes.add(new PathNode.LineTo(12f, 15f));
                nodes.add(new PathNode.LineTo(18f, 9f));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 12:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("MusicNote", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // The stems end at x 9 and x 19, and in each addCircle call the first and third
                // arguments add up to those values, 6.5 + 2.5 and 16.5 + 2.5.
                path.moveTo(9f, 18f);
                path.verticalLineTo(6f);
                path.lineTo(19f, 4f);
                path.verticalLineTo(16f);
                Icons.addCircle(path, 6.5f, 18f, 2.5f);
                Icons.addCircle(path, 16.5f, 16f, 2.5f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 13:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ChatsBubbleFilled", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // One closed outline starts and ends at (12, 2.5); the tail leaves the round body
                // at (5.42, 18.27), reaches (4.75, 21.35) and returns to the body at (8.98,
                // 20.42).
                path.moveTo(12f, 2.5f);
                path.curveTo(6.48f, 2.5f, 2f, 6.53f, 2f, 11.5f);
                path.curveTo(2f, 14.2f, 3.32f, 16.62f, 5.42f, 18.27f);
                path.lineTo(4.75f, 21.35f);
                path.curveTo(4.65f, 21.82f, 5.12f, 22.19f, 5.56f, 21.99f);
                path.lineTo(8.98f, 20.42f);
                path.curveTo(9.94f, 20.67f, 10.95f, 20.8f, 12f, 20.8f);
                path.curveTo(17.52f, 20.8f, 22f, 16.77f, 22f, 11.65f);
                path.curveTo(22f, 6.53f, 17.52f, 2.5f, 12f, 2.5f);
                path.close();
                // Filled pattern: the brush goes in the slot before the null, and 0.0f, 0, 0
                // follow. Outline cases use null, the brush, a width, 1, 1 instead. Switching an
                // icon between the two means changing all five together.
                IconVectors.addPath(builder, path.getNodes(), 0, IconVectors.blackBrush(), null, 0.0f, 0, 0);
                return builder.build();
            }
            case 14:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ChatsBubbleOutline", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // The outlined bubble follows the filled bubble's shape, pulled inward by about
                // half a unit, for example from x 2 to 2.5 and from 22 to 21.5; its width of 1.9
                // is set in the addPath call.
                path.moveTo(12f, 3f);
                path.curveTo(6.75f, 3f, 2.5f, 6.8f, 2.5f, 11.5f);
                path.curveTo(2.5f, 14.08f, 3.78f, 16.38f, 5.8f, 17.95f);
                path.lineTo(5.15f, 21f);
                path.lineTo(8.55f, 19.45f);
                path.curveTo(9.62f, 19.8f, 10.79f, 20f, 12f, 20f);
                path.curveTo(17.25f, 20f, 21.5f, 16.2f, 21.5f, 11.5f);
                path.curveTo(21.5f, 6.8f, 17.25f, 3f, 12f, 3f);
                path.close();
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.9f, 1, 1);
                return builder.build();
            }
            case 15:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("StoriesCardsIcon", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addRoundedRect(path, 3.5f, 4f, 11.5f, 16f, 3f);
                // The back card is one open stroke: it starts at (18, 6.5), turns through
                // 2.5-radius corners to x 21, and ends at (16.5, 20); its end y of 20 equals 4 +
                // 16 from the addRoundedRect arguments.
                path.moveTo(18f, 6.5f);
                path.horizontalLineTo(18.5f);
                path.arcTo(2.5f, 2.5f, 0f, false, true, 21f, 9f);
                path.verticalLineTo(17.5f);
                path.arcTo(2.5f, 2.5f, 0f, false, true, 18.5f, 20f);
                path.horizontalLineTo(16.5f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.85f, 1, 1);
                return builder.build();
            }
            case 16:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("QuietPadlock", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addRoundedRect(path, 5f, 11f, 14f, 10f, 2f);
                // From (8, 7) the 8-unit chord to (16, 7) with radius 4 is a half circle that
                // rises to y 3; both legs of the shackle end at y 11, the second argument of the
                // addRoundedRect call.
                path.moveTo(8f, 11f);
                path.verticalLineTo(7f);
                path.arcTo(4f, 4f, 0f, false, true, 16f, 7f);
                path.verticalLineTo(11f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.5f, 1, 1);
                return builder.build();
            }
            case 17:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("MenuHamburger3Bars", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // The bars sit at y 6.5, 12 and 17.5, each 5.5 apart, and all run from x 4 to x
                // 20.
                nodes.add(new PathNode.MoveTo(4f, 6.5f));
                nodes.add(new PathNode.HorizontalTo(20f));
                nodes.add(new PathNode.MoveTo(4f, 12f));
                nodes.add(new PathNode.HorizontalTo(20f));
                nodes.add(new PathNode.MoveTo(4f, 17.5f));
                nodes.add(new PathNode.HorizontalTo(20f));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 2f, 1, 1);
                return builder.build();
            }
            case 18:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("MessengerComposeSquarePencil", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // Same open-box-plus-pencil layout as case 10, with 2.5-radius corners: the box
                // runs from (11, 4) to (20, 13), and the pencil runs from (17.5, 3.2) to its tip
                // near (9, 14.5), where close returns it to the start.
                path.moveTo(11f, 4f);
                path.horizontalLineTo(6.5f);
                path.arcTo(2.5f, 2.5f, 0f, false, false, 4f, 6.5f);
                path.verticalLineTo(17.5f);
                path.arcTo(2.5f, 2.5f, 0f, false, false, 6.5f, 20f);
                path.horizontalLineTo(17.5f);
                path.arcTo(2.5f, 2.5f, 0f, false, false, 20f, 17.5f);
                path.verticalLineTo(13f);
                path.moveTo(17.5f, 3.2f);
                path.arcTo(1.8f, 1.8f, 0f, false, true, 20.1f, 5.8f);
                path.lineTo(12.2f, 13.7f);
                path.lineTo(9f, 14.5f);
                path.lineTo(9.8f, 11.3f);
                path.close();
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.9f, 1, 1);
                return builder.build();
            }
            case 19:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ThumbsUpFilled", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // The cuff is a closed subpath with 1-unit arcs at three corners; close runs
                // straight from (2.5, 19.5) up to (2.5, 10.5), leaving the top-left corner square.
                path.moveTo(2.5f, 10.5f);
                path.horizontalLineTo(5.8f);
                path.arcTo(1f, 1f, 0f, false, true, 6.8f, 11.5f);
                path.verticalLineTo(19.5f);
                path.arcTo(1f, 1f, 0f, false, true, 5.8f, 20.5f);
                path.horizontalLineTo(3.5f);
                path.arcTo(1f, 1f, 0f, false, true, 2.5f, 19.5f);
                path.close();
                // The hand is a second closed subpath starting at x 8.3, clear of the cuff that
                // ends at x 6.8; both subpaths use the same filled addPath call.
                path.moveTo(8.3f, 10.2f);
                path.lineTo(12.1f, 3.6f);
                path.curveTo(12.6f, 2.75f, 13.8f, 2.65f, 14.5f, 3.35f);
                path.curveTo(15.05f, 3.9f, 15.2f, 4.75f, 14.95f, 5.55f);
                path.lineTo(13.85f, 9f);
                path.horizontalLineTo(18.8f);
                path.curveTo(20.35f, 9f, 21.45f, 10.45f, 21.1f, 11.98f);
                path.lineTo(19.75f, 18.28f);
                path.curveTo(19.45f, 19.6f, 18.28f, 20.5f, 16.92f, 20.5f);
                path.horizontalLineTo(9.3f);
                path.curveTo(8.75f, 20.5f, 8.3f, 20.05f, 8.3f, 19.5f);
                path.close();
                IconVectors.addPath(builder, path.getNodes(), 0, IconVectors.blackBrush(), null, 0.0f, 0, 0);
                return builder.build();
            }
            case 20:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("InfoCircleFilled", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 12f, 12f, 9.5f);
                Icons.addCircle(path, 12f, 7.8f, 1.15f);
                Icons.addRoundedRect(path, 10.9f, 10.6f, 2.2f, 6.2f, 1.1f);
                // The third argument is 1 here, as in case 21 and the default branch, each of
                // which draws inner shapes inside a 9.5-radius outer circle; all other cases pass
                // 0.
                IconVectors.addPath(builder, path.getNodes(), 1, IconVectors.blackBrush(), null, 0.0f, 0, 0);
                return builder.build();
            }
            case 21:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("PlusCircleFilled", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 12f, 12f, 9.5f);
                // Both bars span from 7.2 to 16.8, 4.8 either side of 12, and 10.9 + 2.2 / 2 = 12,
                // so the cross is centred on the circle at (12, 12).
                Icons.addRoundedRect(path, 10.9f, 7.2f, 2.2f, 9.6f, 1.1f);
                Icons.addRoundedRect(path, 7.2f, 10.9f, 9.6f, 2.2f, 1.1f);
                IconVectors.addPath(builder, path.getNodes(), 1, IconVectors.blackBrush(), null, 0.0f, 0, 0);
                return builder.build();
            }
            case 22:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("SearchMagnifier", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 11f, 11f, 7f);
                // The handle runs from the corner (20, 20) inward to (16.5, 16.5), about 7.78 from
                // (11, 11), the centre given to addCircle.
                path.moveTo(20f, 20f);
                path.lineTo(16.5f, 16.5f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 23:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("SmileyFace", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 12f, 12f, 9f);
                Icons.addCircle(path, 9f, 10f, 0.75f);
                Icons.addCircle(path, 15f, 10f, 0.75f);
                // Both mouth curves meet at (12, 16.5), and their control points mirror around x
                // 12, so the smile runs from (8.5, 14.2) to (15.5, 14.2).
                path.moveTo(8.5f, 14.2f);
                path.curveTo(9.4f, 15.8f, 11f, 16.5f, 12f, 16.5f);
                path.curveTo(13f, 16.5f, 14.6f, 15.8f, 15.5f, 14.2f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.85f, 1, 1);
                return builder.build();
            }
            case 24:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ChevronRight", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // Spans x 9 to 15 and is drawn 2.1 wide; case 27 uses the mirrored points (15,
                // 19), (8, 12), (15, 5) with a width of 1.75.
                nodes.add(new PathNode.MoveTo(9f, 6f));
                nodes.add(new PathNode.LineTo(15f, 12f));
                nodes.add(new PathNode.LineTo(9f, 18f));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 2.1f, 1, 1);
                return builder.build();
            }
            case 25:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("MessengerSendFilled", 24f, 24f);
                PathBuilder path = new PathBuilder();
                // One closed outline; the lines from (2.87, 10.11) to (17, 12) and back out to
                // (2.87, 13.88) cut the V-shaped notch into the back of the arrow.
                path.moveTo(3.4f, 20.4f);
                path.lineTo(20.85f, 12.92f);
                path.curveTo(21.66f, 12.57f, 21.66f, 11.43f, 20.85f, 11.08f);
                path.lineTo(3.4f, 3.6f);
                path.curveTo(2.74f, 3.31f, 2.01f, 3.8f, 2.01f, 4.51f);
                path.lineTo(2f, 9.12f);
                path.curveTo(2f, 9.62f, 2.37f, 10.05f, 2.87f, 10.11f);
                path.lineTo(17f, 12f);
                path.lineTo(2.87f, 13.88f);
                path.curveTo(2.37f, 13.95f, 2f, 14.38f, 2f, 14.88f);
                path.lineTo(2.01f, 19.49f);
                path.curveTo(2.01f, 20.2f, 2.74f, 20.69f, 3.4f, 20.4f);
                path.close();
                IconVectors.addPath(builder, path.getNodes(), 0, IconVectors.blackBrush(), null, 0.0f, 0, 0);
                return builder.build();
            }
            case 26:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("ArchiveBox", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addRoundedRect(path, 3f, 4f, 18f, 4.5f, 1.5f);
                // The body's sides start at y 8.5, equal to 4 + 4.5 from the addRoundedRect
                // arguments; their lower corners use 2-unit arcs, and the handle is an open stroke
                // from x 10 to 14 at y 13.
                path.moveTo(5f, 8.5f);
                path.verticalLineTo(18.5f);
                path.arcTo(2f, 2f, 0f, false, false, 7f, 20.5f);
                path.horizontalLineTo(17f);
                path.arcTo(2f, 2f, 0f, false, false, 19f, 18.5f);
                path.verticalLineTo(8.5f);
                path.moveTo(10f, 13f);
                path.horizontalLineTo(14f);
                IconVectors.addPath(builder, path.getNodes(), 0, null, IconVectors.blackBrush(), 1.85f, 1, 1);
                return builder.build();
            }
            case 27:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("BackChevron", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new PathNode.MoveTo(15f, 19f));
                nodes.add(new PathNode.LineTo(8f, 12f));
                nodes.add(new PathNode.LineTo(15f, 5f));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return builder.build();
            }
            case 28:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("PersonSilhouetteFilled", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 12f, 8.4f, 4.1f);
                // The shoulders rise from (4.5, 20.2) to a peak at (12, 13.8) and fall back to
                // (19.5, 20.2); close then draws the straight bottom edge.
                path.moveTo(4.5f, 20.2f);
                path.curveTo(4.5f, 16.2f, 7.8f, 13.8f, 12f, 13.8f);
                path.curveTo(16.2f, 13.8f, 19.5f, 16.2f, 19.5f, 20.2f);
                path.close();
                IconVectors.addPath(builder, path.getNodes(), 0, IconVectors.blackBrush(), null, 0.0f, 0, 0);
                return builder.build();
            }
            default:
            {
                ImageVector.Builder builder = IconVectors.vectorBuilder("CheckCircleFilled", 24f, 24f);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 12f, 12f, 9.5f);
                // The check is one closed outline: its inner corner is at (10.8, 12.8) and its
                // outer corner at (10.8, 15.6), joined to the arms by lines at 45 degrees.
                path.moveTo(7.4f, 12.2f);
                path.lineTo(8.8f, 10.8f);
                path.lineTo(10.8f, 12.8f);
                path.lineTo(15.3f, 8.3f);
                path.lineTo(16.7f, 9.7f);
                path.lineTo(10.8f, 15.6f);
                path.close();
                IconVectors.addPath(builder, path.getNodes(), 1, IconVectors.blackBrush(), null, 0.0f, 0, 0);
                return builder.build();
            }
        }
    }
}
