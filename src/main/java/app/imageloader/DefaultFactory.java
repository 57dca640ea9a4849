/*
 * Produces one object per invoke() call, picked by the variant fixed at construction: variant 0
 * gives a new OkHttpClient, 1 gives null, and 2 through 28 and every other int give a line-drawn
 * ImageVector. Each icon branch does the same steps in order. It names a builder through
 * IconVectors.vectorBuilder with 24 for both sizes, then collects path nodes, either by hand in an
 * ArrayList or through a PathBuilder with the Icons.addCircle and Icons.addRoundedRect helpers. It
 * hands the nodes to IconVectors.addPath and returns builder.build(). The only state is the final
 * variant, so an instance rebuilds its object from scratch on every call.
 */
package app.imageloader;

import kotlin.jvm.functions.Function0;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;

import java.util.ArrayList;

import app.ui.icons.IconVectors;
import app.ui.icons.Icons;

import okhttp3.OkHttpClient;

/**
 * Implements the raw Function0, so invoke() returns Object; a caller must cast the result to
 * OkHttpClient or ImageVector to match the variant it passed, and must handle null for variant 1.
 */
public final class DefaultFactory implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    /**
     * The value is not checked: anything outside 0 to 28, negatives included, reaches the default
     * branch and yields the fingerprint icon.
     */
    public DefaultFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {

        switch (this.variant) {
            case 0:
                // A new client is created on each call and none is kept. ImageLoaderBuilder falls
                // back on this variant when it has no components.
                return new OkHttpClient();
            case 1:
                // Variant 1 yields null instead of an object.
                return null;
            // Both sub-shapes start at the 22,2 corner. The MoveTo node is repeated so the second
            // outline begins there again instead of at 11,13.
            case 2: {
                // The triangle 22,2 → 15,22 → 11,13 → 2,9 → 22,2 is closed, while the first stroke
                // to 11,13 stays an open line running across its inside.
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("InboxPaperPlane", size, size);
                ArrayList nodes = new ArrayList(32);
                nodes.add(new PathNode.MoveTo(22.0F, 2.0F));
                nodes.add(new PathNode.LineTo(11.0F, 13.0F));
                nodes.add(new PathNode.MoveTo(22.0F, 2.0F));
                nodes.add(new PathNode.LineTo(15.0F, 22.0F));
                nodes.add(new PathNode.LineTo(11.0F, 13.0F));
                nodes.add(new PathNode.LineTo(2.0F, 9.0F));
                nodes.add(new PathNode.LineTo(22.0F, 2.0F));
                nodes.add(PathNode.Close.INSTANCE);
                // Each icon hands its node list to IconVectors.addPath and only then calls builder.build(). Nodes
                // added after that call are not in the built icon.
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 3: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("CopySquares", size, size);
                PathBuilder path = new PathBuilder();
                Icons.addRoundedRect(path, 9.0F, 9.0F, 11.0F, 11.0F, 2.0F);
                // The second outline is the open back square: from 5,15 it runs left to 4, rounds
                // each corner with radius-2 arcs through 2,13, 4,2 and 15,4, and stops at 15,5
                // with no close, so only that L-shaped part is stroked.
                path.moveTo(5.0F, 15.0F);
                path.horizontalLineTo(4.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 2.0F, 13.0F);
                path.verticalLineTo(4.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 4.0F, 2.0F);
                path.horizontalLineTo(13.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 15.0F, 4.0F);
                path.verticalLineTo(5.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 4: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("StoriesAperture", size, size);
                PathBuilder path = new PathBuilder();
                // The two calls share the center arguments 12,12 and differ only in the last
                // argument, 9 against 4.
                Icons.addCircle(path, 12.0F, 12.0F, 9.0F);
                Icons.addCircle(path, 12.0F, 12.0F, 4.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 5: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("DashedOpenedCircle", size, size);
                PathBuilder path = new PathBuilder();
                // Five radius-9 arcs around 12,12, each started by its own moveTo so the gaps
                // between them are not stroked. The coordinates come from 9·cos45° ≈ 6.36: 12,3 is
                // the top of the circle and 18.36,5.64 is 45° further round.
                path.moveTo(12.0F, 3.0F);
                path.arcTo(9.0F, 9.0F, 0f, false, true, 18.36F, 5.64F);
                path.moveTo(20.6F, 9.3F);
                path.arcTo(9.0F, 9.0F, 0f, false, true, 20.6F, 14.7F);
                path.moveTo(18.36F, 18.36F);
                path.arcTo(9.0F, 9.0F, 0f, false, true, 12.0F, 21.0F);
                path.moveTo(5.64F, 18.36F);
                path.arcTo(9.0F, 9.0F, 0f, false, true, 3.4F, 14.7F);
                path.moveTo(3.4F, 9.3F);
                path.arcTo(9.0F, 9.0F, 0f, false, true, 5.64F, 5.64F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                // This is the only icon that passes 1.6 to addPath; the others pass 1.75, 1.9 or
                // 2.0.
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.6F, 1, 1);
                return builder.build();
            }
            case 6: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("SunAppearance", size, size);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 12.0F, 12.0F, 4.0F);
                // Eight rays each run from distance 8 to 10 from 12,12, for example 12,2 to 12,4.
                // The diagonals use 10·cos45° ≈ 7.07 and 8·cos45° ≈ 5.66, so 12−7.07 = 4.93 and
                // 12−5.66 = 6.34.
                path.moveTo(12.0F, 2.0F);
                path.verticalLineTo(4.0F);
                path.moveTo(12.0F, 20.0F);
                path.verticalLineTo(22.0F);
                path.moveTo(4.93F, 4.93F);
                path.lineTo(6.34F, 6.34F);
                path.moveTo(17.66F, 17.66F);
                path.lineTo(19.07F, 19.07F);
                path.moveTo(2.0F, 12.0F);
                path.horizontalLineTo(4.0F);
                path.moveTo(20.0F, 12.0F);
                path.horizontalLineTo(22.0F);
                path.moveTo(6.34F, 17.66F);
                path.lineTo(4.93F, 19.07F);
                path.moveTo(19.07F, 4.93F);
                path.lineTo(17.66F, 6.34F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 7: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("MoonAppearance", size, size);
                ArrayList nodes = new ArrayList(32);
                // The large-arc flag makes the radius-9 arc from 21,12.79 to 11.21,3 go the long
                // way round for the outer rim. The radius-7 arc back to the start has sweep false,
                // so it curves inward and cuts out the crescent, which Close then seals.
                nodes.add(new PathNode.MoveTo(21.0F, 12.79F));
                nodes.add(new PathNode.ArcTo(9.0F, 9.0F, 0f, true, true, 11.21F, 3.0F));
                nodes.add(new PathNode.ArcTo(7.0F, 7.0F, 0f, false, false, 21.0F, 12.79F));
                nodes.add(PathNode.Close.INSTANCE);
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 8: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("PlusGlyph", size, size);
                ArrayList nodes = new ArrayList(32);
                // Two separate strokes, 12,5 down to 12,19 and 5,12 across to 19,12, each reaching
                // 7 units either side of 12,12. There is no Close because neither stroke encloses
                // a shape.
                nodes.add(new PathNode.MoveTo(12.0F, 5.0F));
                nodes.add(new PathNode.VerticalTo(19.0F));
                nodes.add(new PathNode.MoveTo(5.0F, 12.0F));
                nodes.add(new PathNode.HorizontalTo(19.0F));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 2.0F, 1, 1);
                return builder.build();
            }
            case 9: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("CameraAperture", size, size);
                PathBuilder path = new PathBuilder();
                Icons.addRoundedRect(path, 3.0F, 6.0F, 18.0F, 14.0F, 3.0F);
                Icons.addCircle(path, 12.0F, 13.0F, 3.5F);
                // The bump on top is an open polyline 8.5,6 → 10,4 → 14,4 → 15.5,6; it starts and
                // ends at y 6, the same value given as the second rounded-rect argument.
                path.moveTo(8.5F, 6.0F);
                path.lineTo(10.0F, 4.0F);
                path.horizontalLineTo(14.0F);
                path.lineTo(15.5F, 6.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 10: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("ProfilePerson", size, size);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 12.0F, 8.0F, 4.0F);
                // The chord from 5,20 to 19,20 is 14 units, exactly the diameter for radius 7, so
                // this arc is a half circle centred at 12,20 that rises to y 13.
                path.moveTo(5.0F, 20.0F);
                path.arcTo(7.0F, 7.0F, 0f, false, true, 19.0F, 20.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 11: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("ShieldGateOutline", size, size);
                ArrayList nodes = new ArrayList(32);
                // Traced as 12,3 → 19,6 → down to 19,12 → radius-8.5 arc to the tip 12,21 →
                // mirrored arc to 5,12 → up to 5,6. Close then draws the last edge back to 12,3.
                nodes.add(new PathNode.MoveTo(12.0F, 3.0F));
                nodes.add(new PathNode.LineTo(19.0F, 6.0F));
                nodes.add(new PathNode.VerticalTo(12.0F));
                nodes.add(new PathNode.ArcTo(8.5F, 8.5F, 0f, false, true, 12.0F, 21.0F));
                nodes.add(new PathNode.ArcTo(8.5F, 8.5F, 0f, false, true, 5.0F, 12.0F));
                nodes.add(new PathNode.VerticalTo(6.0F));
                nodes.add(PathNode.Close.INSTANCE);
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 12: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("KeyPasskey", size, size);
                PathBuilder path = new PathBuilder();
                Icons.addCircle(path, 8.0F, 15.0F, 4.5F);
                // The shaft starts at 11.3,11.7, which is 3.3 right of and 3.3 above the addCircle
                // center 8,15, so it leaves along the 45° diagonal and runs to 20,3. The two short
                // strokes that follow are each 45° segments crossing it.
                path.moveTo(11.3F, 11.7F);
                path.lineTo(20.0F, 3.0F);
                path.moveTo(16.5F, 6.5F);
                path.lineTo(19.5F, 9.5F);
                path.moveTo(19.0F, 4.0F);
                path.lineTo(21.5F, 6.5F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 13: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("ExpressionSheetTrigger", size, size);
                PathBuilder path = new PathBuilder();
                // The page outline runs 15.5,3 left to 5,3, round the corners to 21,19, and up to
                // 21,8.5, then cuts the corner back to 15.5,3. Its arcs use sweep false because at
                // each corner this outline turns the opposite way from the sign-out door in
                // variant 20.
                path.moveTo(15.5F, 3.0F);
                path.horizontalLineTo(5.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, false, 3.0F, 5.0F);
                path.verticalLineTo(19.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, false, 5.0F, 21.0F);
                path.horizontalLineTo(19.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, false, 21.0F, 19.0F);
                path.verticalLineTo(8.5F);
                path.lineTo(15.5F, 3.0F);
                path.close();
                // The fold is an open stroke from 14,3 down to 14,7, round a radius-2 corner to
                // 16,9, then across to 20,9.
                path.moveTo(14.0F, 3.0F);
                path.verticalLineTo(7.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, false, 16.0F, 9.0F);
                path.horizontalLineTo(20.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 14: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("GoogleArcGlyph", size, size);
                ArrayList nodes = new ArrayList(32);
                // As in variant 2, MoveTo is repeated so the arc starts again at 19.6,12.2 instead
                // of at the bar's end, 12,12.2. The large radius-8 arc then sweeps most of the way
                // round to 17.4,6.3.
                nodes.add(new PathNode.MoveTo(19.6F, 12.2F));
                nodes.add(new PathNode.HorizontalTo(12.0F));
                nodes.add(new PathNode.MoveTo(19.6F, 12.2F));
                nodes.add(new PathNode.ArcTo(8.0F, 8.0F, 0f, true, true, 17.4F, 6.3F));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.9F, 1, 1);
                return builder.build();
            }
            case 15: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("MoreVerticalDots", size, size);
                PathBuilder path = new PathBuilder();
                // Three calls at x 12 with y 5, 12 and 19, spaced 7 apart, all with the same last
                // argument 1.1.
                Icons.addCircle(path, 12.0F, 5.0F, 1.1F);
                Icons.addCircle(path, 12.0F, 12.0F, 1.1F);
                Icons.addCircle(path, 12.0F, 19.0F, 1.1F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 2.0F, 1, 1);
                return builder.build();
            }
            // The RelativeVerticalTo and RelativeHorizontalTo nodes go straight into the path's nodes,
            // so they sit between the neighbouring path calls. Moving those adds changes the node order.
            case 16: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("CallsHandset", size, size);
                PathBuilder path = new PathBuilder();
                // The outline starts at 22,16.92 and closes back there, which is where the last
                // arc on this path already ends.
                path.moveTo(22.0F, 16.92F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                // Relative to 22,16.92 this moves 3 down to 22,19.92, where the first radius-2 arc
                // begins.
                pathNodes.add(new PathNode.RelativeVerticalTo(3.0F));
                path.arcTo(2.0F, 2.0F, 0f, false, true, 19.82F, 21.92F);
                path.arcTo(19.79F, 19.79F, 0f, false, true, 11.19F, 18.85F);
                path.arcTo(19.5F, 19.5F, 0f, false, true, 5.19F, 12.85F);
                path.arcTo(19.79F, 19.79F, 0f, false, true, 2.12F, 4.18F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 4.11F, 2.0F);
                // From 4.11,2 the relative move of 3 ends at 7.11,2, the start point of the arc to
                // 9.11,3.72.
                pathNodes.add(new PathNode.RelativeHorizontalTo(3.0F));
                path.arcTo(2.0F, 2.0F, 0f, false, true, 9.11F, 3.72F);
                path.lineTo(9.81F, 6.53F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 9.36F, 8.64F);
                path.lineTo(8.09F, 9.91F);
                path.arcTo(16.0F, 16.0F, 0f, false, false, 14.09F, 15.91F);
                path.lineTo(15.36F, 14.64F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 17.47F, 14.19F);
                path.lineTo(20.28F, 14.89F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 22.0F, 16.92F);
                path.close();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 17: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("BlockSlash", size, size);
                PathBuilder path = new PathBuilder();
                // 5.64 and 18.36 are 12 ∓ 9·cos45°, points at distance 9 from 12,12 on the
                // diagonal, the same distance as the circle call's last argument.
                Icons.addCircle(path, 12.0F, 12.0F, 9.0F);
                path.moveTo(5.64F, 5.64F);
                path.lineTo(18.36F, 18.36F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 18: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("FlagReport", size, size);
                ArrayList nodes = new ArrayList(32);
                // The pole goes from 5,21 up to 5,4. The banner runs across to 19,4, into the
                // notch at 16,9, out to 19,14 and back to 5,14. It is left open, so the pole is
                // not closed into the banner.
                nodes.add(new PathNode.MoveTo(5.0F, 21.0F));
                nodes.add(new PathNode.VerticalTo(4.0F));
                nodes.add(new PathNode.HorizontalTo(19.0F));
                nodes.add(new PathNode.LineTo(16.0F, 9.0F));
                nodes.add(new PathNode.LineTo(19.0F, 14.0F));
                nodes.add(new PathNode.HorizontalTo(5.0F));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 19: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("TrashDelete", size, size);
                PathBuilder path = new PathBuilder();
                // Three open strokes: the lid line across y 7, the handle 9,7 up to 9,4, across to
                // 15,4 and down to 15,7, and the body from 6,7 narrowing to 7,20 and 17,20 and
                // back up to 18,7.
                path.moveTo(4.0F, 7.0F);
                path.horizontalLineTo(20.0F);
                path.moveTo(9.0F, 7.0F);
                path.verticalLineTo(4.0F);
                path.horizontalLineTo(15.0F);
                path.verticalLineTo(7.0F);
                path.moveTo(6.0F, 7.0F);
                path.lineTo(7.0F, 20.0F);
                path.horizontalLineTo(17.0F);
                path.lineTo(18.0F, 7.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 20: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("SignOutDoor", size, size);
                PathBuilder path = new PathBuilder();
                // The door bracket runs from 9,21 round two radius-2 corners to 9,3. Next comes
                // the arrowhead 16,17 → 21,12 → 16,7, and last the shaft from the tip 21,12 back
                // to x 9.
                path.moveTo(9.0F, 21.0F);
                path.horizontalLineTo(5.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 3.0F, 19.0F);
                path.verticalLineTo(5.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 5.0F, 3.0F);
                path.horizontalLineTo(9.0F);
                path.moveTo(16.0F, 17.0F);
                path.lineTo(21.0F, 12.0F);
                path.lineTo(16.0F, 7.0F);
                path.moveTo(21.0F, 12.0F);
                path.horizontalLineTo(9.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 21: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("PhoneEndHangup", size, size);
                PathBuilder path = new PathBuilder();
                // The radius-14 arc from 3,15 to 21,15 forms the receiver's top. Each end then
                // gets a separate foot: 21,15 → 19.5,18 → 16,18 → 15,14.5 on the right, and a
                // mirrored one on the left after moving back to 3,15.
                path.moveTo(3.0F, 15.0F);
                path.arcTo(14.0F, 14.0F, 0f, false, true, 21.0F, 15.0F);
                path.lineTo(19.5F, 18.0F);
                path.horizontalLineTo(16.0F);
                path.lineTo(15.0F, 14.5F);
                path.moveTo(3.0F, 15.0F);
                path.lineTo(4.5F, 18.0F);
                path.horizontalLineTo(8.0F);
                path.lineTo(9.0F, 14.5F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 2.0F, 1, 1);
                return builder.build();
            }
            case 22: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("MicOffSlash", size, size);
                PathBuilder path = new PathBuilder();
                Icons.addRoundedRect(path, 9.0F, 2.0F, 6.0F, 11.0F, 3.0F);
                // This icon is identical to variant 24 up to this point. Its radius-7 arc from
                // 5,10 to 19,10 spans the full diameter, so it is a half circle centred at 12,10
                // that bulges down to y 17.
                path.moveTo(5.0F, 10.0F);
                path.arcTo(7.0F, 7.0F, 0f, false, false, 19.0F, 10.0F);
                // The 3,3 → 21,21 slash stands in for variant 24's stand stroke.
                path.moveTo(3.0F, 3.0F);
                path.lineTo(21.0F, 21.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 23: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("SpeakerWave", size, size);
                PathBuilder path = new PathBuilder();
                // The speaker body is a closed six-point outline. The two waves are open arcs of
                // radius 5 and 9, with chords of 7 (8.5 to 15.5) and 13 (5.5 to 18.5), so the
                // outer wave is taller.
                path.moveTo(11.0F, 5.0F);
                path.lineTo(6.0F, 9.0F);
                path.horizontalLineTo(3.0F);
                path.verticalLineTo(15.0F);
                path.horizontalLineTo(6.0F);
                path.lineTo(11.0F, 19.0F);
                path.close();
                path.moveTo(15.5F, 8.5F);
                path.arcTo(5.0F, 5.0F, 0f, false, true, 15.5F, 15.5F);
                path.moveTo(18.5F, 5.5F);
                path.arcTo(9.0F, 9.0F, 0f, false, true, 18.5F, 18.5F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 24: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("VoiceNoteMic", size, size);
                PathBuilder path = new PathBuilder();
                Icons.addRoundedRect(path, 9.0F, 2.0F, 6.0F, 11.0F, 3.0F);
                path.moveTo(5.0F, 10.0F);
                path.arcTo(7.0F, 7.0F, 0f, false, false, 19.0F, 10.0F);
                // The stand begins at 12,17, the lowest point of the half circle above, centred at
                // 12,10 with radius 7, and runs down to 22.
                path.moveTo(12.0F, 17.0F);
                path.verticalLineTo(22.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 25: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("StopSquare", size, size);
                PathBuilder path = new PathBuilder();
                // This single addRoundedRect call is the whole icon; no other nodes are added.
                Icons.addRoundedRect(path, 6.0F, 6.0F, 12.0F, 12.0F, 2.5F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 2.0F, 1, 1);
                return builder.build();
            }
            case 26: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("CheckMark", size, size);
                ArrayList nodes = new ArrayList(32);
                // A long stroke from 20,6 down to 9,17 and a short one from 9,17 up to 4,12, both
                // at 45°, left open.
                nodes.add(new PathNode.MoveTo(20.0F, 6.0F));
                nodes.add(new PathNode.LineTo(9.0F, 17.0F));
                nodes.add(new PathNode.LineTo(4.0F, 12.0F));
                IconVectors.addPath(builder, nodes, 0, null, IconVectors.blackBrush(), 2.0F, 1, 1);
                return builder.build();
            }
            case 27: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("ShareArrow", size, size);
                PathBuilder path = new PathBuilder();
                // The tray is an open U from 4,12 down round two radius-2 corners to 20,12. The
                // arrow is a head from 16,6 through the tip 12,2 to 8,6, and a shaft from 12,2
                // down to 12,15.
                path.moveTo(4.0F, 12.0F);
                path.verticalLineTo(19.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, false, 6.0F, 21.0F);
                path.horizontalLineTo(18.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, false, 20.0F, 19.0F);
                path.verticalLineTo(12.0F);
                path.moveTo(16.0F, 6.0F);
                path.lineTo(12.0F, 2.0F);
                path.lineTo(8.0F, 6.0F);
                path.moveTo(12.0F, 2.0F);
                path.verticalLineTo(15.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            case 28: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("VideoCinemaFrame", size, size);
                PathBuilder path = new PathBuilder();
                Icons.addRoundedRect(path, 2.0F, 6.0F, 14.0F, 12.0F, 3.0F);
                // The closed quadrilateral 16,10 → 22,7 → 22,17 → 16,14 is 4 tall at x 16 and 10
                // tall at x 22, so it widens away from the rounded rectangle.
                path.moveTo(16.0F, 10.0F);
                path.lineTo(22.0F, 7.0F);
                path.verticalLineTo(17.0F);
                path.lineTo(16.0F, 14.0F);
                path.close();
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
            // Every variant not matched above lands here. The radius-5, 2 and 8 arcs start at y 11
            // and span widths of exactly 10, 4 and 16, so each is a half circle centred at 12,11.
            // Their right-hand tails then drop to 17, 19 and 14.
            default: {
                float size = 24;
                ImageVector.Builder builder = IconVectors.vectorBuilder("FingerprintKey", size, size);
                PathBuilder path = new PathBuilder();
                path.moveTo(7.0F, 11.0F);
                path.arcTo(5.0F, 5.0F, 0f, false, true, 17.0F, 11.0F);
                path.verticalLineTo(17.0F);
                path.moveTo(10.0F, 11.0F);
                path.arcTo(2.0F, 2.0F, 0f, false, true, 14.0F, 11.0F);
                path.verticalLineTo(19.0F);
                path.moveTo(4.0F, 11.0F);
                path.arcTo(8.0F, 8.0F, 0f, false, true, 20.0F, 11.0F);
                path.verticalLineTo(14.0F);
                ArrayList pathNodes = (ArrayList) path.getNodes();
                IconVectors.addPath(builder, pathNodes, 0, null, IconVectors.blackBrush(), 1.75F, 1, 1);
                return builder.build();
            }
        }
    }
}
