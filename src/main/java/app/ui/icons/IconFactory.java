/*
 * Builds small vector icons, plus a few other shared values, for the variant number given at
 * construction; as a kotlin Function0 it lets a Lazy call invoke and keep the result. For variants
 * 0 to 10, invoke collects path nodes, either through a PathBuilder with the addCircle and
 * addRoundedRect helpers from Icons or as PathNode objects added to a list directly. It passes
 * those nodes with a black brush to IconVectors.addPath and returns the built ImageVector.
 * Variants 15 to 17 return objects owned by other classes, and every other value returns Unit.
 */
package app.ui.icons;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;

import java.util.ArrayList;


import app.chat.theme.MessageBubbleDefaults;

import win.sigao.app.data.SigaoApiClient;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer chosen by {@code variant}; variants 0 to 10 build the stroked 24x24 vector icons.
 */
public final class IconFactory implements Function0 {
    /**
     * Switch key read by invoke; being final, it fixes the branch that every call on this instance
     * takes.
     */
    public final int variant;

    /**
     * Any int is accepted; a value with no case of its own falls to default and yields Unit.
     */
    public IconFactory(int variant) {
        this.variant = variant;
    }

    /**
     * Variants 0 to 10 allocate a new VectorBuilder and build on every call, so callers wanting
     * one shared icon must keep the result; Icons hands each instance to
     * LazyKt.lazy and reads it through Lazy.getValue.
     */
    @Override
    public final Object invoke() {
        PathNode.Close closeNode = PathNode.Close.INSTANCE;
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                // Every building variant passes this same 24.0 pair, so all of them share one
                // space centred on (12, 12), where the ring, cross and heart below are placed.
                ImageVector.Builder vectorBuilder = IconVectors.vectorBuilder("CheckCircleOutline", 24.0f, 24.0f);
                PathBuilder pathBuilder = new PathBuilder();
                // Ring of radius 9, spanning 3 to 21 on both axes; the check drawn next is left
                // open, so only its two strokes show.
                Icons.addCircle(pathBuilder, 12.0f, 12.0f, 9.0f);
                pathBuilder.moveTo(8.2f, 12.3f);
                pathBuilder.lineTo(10.8f, 14.9f);
                pathBuilder.lineTo(16.0f, 9.5f);
                IconVectors.addPath(vectorBuilder, pathBuilder.getNodes(), 0, null, IconVectors.blackBrush(), 1.85f, 1, 1);
                return vectorBuilder.build();
            case 1:
                ImageVector.Builder vectorBuilder2 = IconVectors.vectorBuilder("MoreHorizontalDots", 24.0f, 24.0f);
                PathBuilder pathBuilder2 = new PathBuilder();
                // Dots of radius 1.75 at x 5.5, 12 and 18.5, 6.5 apart; each addCircle call closes
                // its own subpath, so the dots stay separate.
                Icons.addCircle(pathBuilder2, 5.5f, 12.0f, 1.75f);
                Icons.addCircle(pathBuilder2, 12.0f, 12.0f, 1.75f);
                Icons.addCircle(pathBuilder2, 18.5f, 12.0f, 1.75f);
                // Unlike every other variant, this one puts the brush in the argument the rest
                // leave null and passes 0 for the width and the last two arguments, so the dots
                // are painted differently from the outlines.
                IconVectors.addPath(vectorBuilder2, pathBuilder2.getNodes(), 0, IconVectors.blackBrush(), null, 0.0f, 0, 0);
                return vectorBuilder2.build();
            case 2:
                ImageVector.Builder vectorBuilder3 = IconVectors.vectorBuilder("UnreadDotBadge", 24.0f, 24.0f);
                PathBuilder pathBuilder3 = new PathBuilder();
                // Rectangle from x 3 to 21 and y 5 to 19 with radius 3; the V starts just inside
                // its top corners and meets at (12, 13).
                Icons.addRoundedRect(pathBuilder3, 3.0f, 5.0f, 18.0f, 14.0f, 3.0f);
                pathBuilder3.moveTo(3.5f, 6.5f);
                pathBuilder3.lineTo(12.0f, 13.0f);
                pathBuilder3.lineTo(20.5f, 6.5f);
                IconVectors.addPath(vectorBuilder3, pathBuilder3.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return vectorBuilder3.build();
            case 3:
                ImageVector.Builder vectorBuilder4 = IconVectors.vectorBuilder("ViewOnceShutter6Blade", 24.0f, 24.0f);
                PathBuilder pathBuilder4 = new PathBuilder();
                Icons.addCircle(pathBuilder4, 12.0f, 12.0f, 9.0f);
                // Six shutter blades, one every 60 degrees
                pathBuilder4.moveTo(14.31f, 8.0f);
                // The cast relies on getNodes returning the builder's own list, so nodes added
                // here fall between the builder's moveTo and lineTo nodes, and call order is
                // drawing order.
                ArrayList shutterNodes = (ArrayList) pathBuilder4.getNodes();
                // Each blade is 11.48 long at 60 degree steps: 5.74 and 9.94 are 11.48 times cos
                // 60 and sin 60, and the horizontal blades are the full 11.48.
                shutterNodes.add(new PathNode.RelativeLineTo(5.74f, 9.94f));
                // Start points are the corners of a hexagon of radius 4.62 about (12, 12): x 16.62
                // and 7.38 on the axis, and x 12 ± 2.31 with y 12 ± 4 for the other four.
                pathBuilder4.moveTo(9.69f, 8.0f);
                shutterNodes.add(new PathNode.RelativeHorizontalTo(11.48f));
                pathBuilder4.moveTo(7.38f, 12.0f);
                shutterNodes.add(new PathNode.RelativeLineTo(5.74f, -9.94f));
                pathBuilder4.moveTo(9.69f, 16.0f);
                pathBuilder4.lineTo(3.95f, 6.06f);
                pathBuilder4.moveTo(14.31f, 16.0f);
                pathBuilder4.horizontalLineTo(2.83f);
                pathBuilder4.moveTo(16.62f, 12.0f);
                shutterNodes.add(new PathNode.RelativeLineTo(-5.74f, 9.94f));
                IconVectors.addPath(vectorBuilder4, shutterNodes, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return vectorBuilder4.build();
            case 4:
                ImageVector.Builder vectorBuilder5 = IconVectors.vectorBuilder("SwipeReplyArrow", 24.0f, 24.0f);
                ArrayList pathNodes = new ArrayList(32);
                pathNodes.add(new PathNode.MoveTo(9.0f, 17.0f));
                pathNodes.add(new PathNode.LineTo(4.0f, 12.0f));
                pathNodes.add(new PathNode.LineTo(9.0f, 7.0f));
                pathNodes.add(new PathNode.MoveTo(20.0f, 18.0f));
                pathNodes.add(new PathNode.VerticalTo(16.0f));
                // The endpoints differ by 4 on both axes, so this radius 4 arc is a quarter turn
                // that bends the tail at x 20 into the shaft running left to the tip at x 4.
                pathNodes.add(new PathNode.ArcTo(4.0f, 4.0f, 0f, false, false, 16.0f, 12.0f));
                pathNodes.add(new PathNode.HorizontalTo(4.0f));
                IconVectors.addPath(vectorBuilder5, pathNodes, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return vectorBuilder5.build();
            case 5:
                ImageVector.Builder vectorBuilder6 = IconVectors.vectorBuilder("UnsendRetract", 24.0f, 24.0f);
                ArrayList pathNodes2 = new ArrayList(32);
                pathNodes2.add(new PathNode.MoveTo(9.0f, 14.0f));
                pathNodes2.add(new PathNode.LineTo(4.0f, 9.0f));
                pathNodes2.add(new PathNode.LineTo(9.0f, 4.0f));
                pathNodes2.add(new PathNode.MoveTo(4.0f, 9.0f));
                pathNodes2.add(new PathNode.HorizontalTo(14.5f));
                // With the next arc, two quarter turns of radius 5.5 about (14.5, 14.5) carry the
                // shaft from (14.5, 9) through (20, 14.5) to (14.5, 20), a half turn, before it
                // runs back to x 11.
                pathNodes2.add(new PathNode.ArcTo(5.5f, 5.5f, 0f, false, true, 20.0f, 14.5f));
                pathNodes2.add(new PathNode.ArcTo(5.5f, 5.5f, 0f, false, true, 14.5f, 20.0f));
                pathNodes2.add(new PathNode.HorizontalTo(11.0f));
                IconVectors.addPath(vectorBuilder6, pathNodes2, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return vectorBuilder6.build();
            case 6:
                ImageVector.Builder vectorBuilder7 = IconVectors.vectorBuilder("MediaGalleryFrame", 24.0f, 24.0f);
                PathBuilder pathBuilder5 = new PathBuilder();
                // Rounded square from 3 to 21 with radius 4, a radius 1.5 dot at (8.5, 8.5), then
                // an open line from (21, 15) through (16, 10) to (5, 21).
                Icons.addRoundedRect(pathBuilder5, 3.0f, 3.0f, 18.0f, 18.0f, 4.0f);
                Icons.addCircle(pathBuilder5, 8.5f, 8.5f, 1.5f);
                pathBuilder5.moveTo(21.0f, 15.0f);
                pathBuilder5.lineTo(16.0f, 10.0f);
                pathBuilder5.lineTo(5.0f, 21.0f);
                IconVectors.addPath(vectorBuilder7, pathBuilder5.getNodes(), 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return vectorBuilder7.build();
            case 7:
                ImageVector.Builder vectorBuilder8 = IconVectors.vectorBuilder("CloseX", 24.0f, 24.0f);
                ArrayList pathNodes3 = new ArrayList(32);
                pathNodes3.add(new PathNode.MoveTo(18.0f, 6.0f));
                pathNodes3.add(new PathNode.LineTo(6.0f, 18.0f));
                pathNodes3.add(new PathNode.MoveTo(6.0f, 6.0f));
                pathNodes3.add(new PathNode.LineTo(18.0f, 18.0f));
                IconVectors.addPath(vectorBuilder8, pathNodes3, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return vectorBuilder8.build();
            case 8:
                ImageVector.Builder vectorBuilder9 = IconVectors.vectorBuilder("PauseBars", 24.0f, 24.0f);
                ArrayList pathNodes4 = new ArrayList(32);
                pathNodes4.add(new PathNode.MoveTo(9.0f, 6.0f));
                pathNodes4.add(new PathNode.VerticalTo(18.0f));
                pathNodes4.add(new PathNode.MoveTo(15.0f, 6.0f));
                pathNodes4.add(new PathNode.VerticalTo(18.0f));
                IconVectors.addPath(vectorBuilder9, pathNodes4, 0, null, IconVectors.blackBrush(), 2.0f, 1, 1);
                return vectorBuilder9.build();
            case 9:
                ImageVector.Builder vectorBuilder10 = IconVectors.vectorBuilder("PlayTriangle", 24.0f, 24.0f);
                ArrayList pathNodes5 = new ArrayList(32);
                pathNodes5.add(new PathNode.MoveTo(8.0f, 6.0f));
                pathNodes5.add(new PathNode.LineTo(18.0f, 12.0f));
                pathNodes5.add(new PathNode.LineTo(8.0f, 18.0f));
                pathNodes5.add(closeNode);
                IconVectors.addPath(vectorBuilder10, pathNodes5, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return vectorBuilder10.build();
            case 10:
                ImageVector.Builder vectorBuilder11 = IconVectors.vectorBuilder("HeartOutline", 24.0f, 24.0f);
                ArrayList pathNodes6 = new ArrayList(32);
                // Mirrored about x 12: 4.9 and 19.1 are 12 ± 7.1, and 11.7 and 12.3 are 12 ± 0.3,
                // so two radius 4.8 lobes meet in a notch at (12, 6.9), and Close returns to the
                // point at (12, 20.5).
                pathNodes6.add(new PathNode.MoveTo(12.0f, 20.5f));
                pathNodes6.add(new PathNode.LineTo(4.9f, 13.4f));
                pathNodes6.add(new PathNode.ArcTo(4.8f, 4.8f, 0f, false, true, 11.7f, 6.6f));
                pathNodes6.add(new PathNode.LineTo(12.0f, 6.9f));
                pathNodes6.add(new PathNode.LineTo(12.3f, 6.6f));
                pathNodes6.add(new PathNode.ArcTo(4.8f, 4.8f, 0f, false, true, 19.1f, 13.4f));
                pathNodes6.add(closeNode);
                IconVectors.addPath(vectorBuilder11, pathNodes6, 0, null, IconVectors.blackBrush(), 1.75f, 1, 1);
                return vectorBuilder11.build();
            case 11:
            case 14:
                return unit;
            case 12:
            case 13:
                return unit;
            // Variants 15 to 17 return values read from MessageBubbleDefaults and SigaoApiClient
            // instead of building anything.
            case 15:
                return MessageBubbleDefaults.lightPalette;
            case 16:
                return MessageBubbleDefaults.typography;
            case 17:
                // Called on every invoke; a Lazy around this variant keeps whatever its first call
                // returns.
                return SigaoApiClient.getSharedOkHttpClient();
            case 18:
                return unit;
            default:
                return unit;
        }
    }
}
