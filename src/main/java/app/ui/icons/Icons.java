package app.ui.icons;

import app.imageloader.DefaultFactory;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds lazily created icons and the path helpers IconFactory uses. Every field is assigned
 * exactly once in the static initializer, which runs when the class is first initialized.
 */
public abstract class Icons {
    public static final Lazy iconSlot1;
    public static final Lazy iconSlot2;
    public static final Lazy iconSlot3;
    public static final Lazy viewOnceShutter6Blade;
    public static final Lazy swipeReplyArrow;
    public static final Lazy unsendRetract;
    public static final Lazy mediaGalleryFrame;
    public static final Lazy iconSlot8;
    public static final Lazy iconSlot9;
    public static final Lazy iconSlot10;
    public static final Lazy closeX;
    public static final Lazy pauseBars;
    public static final Lazy playTriangle;
    public static final Lazy heartOutline;
    public static final Lazy iconSlot15;
    public static final Lazy iconSlot16;
    public static final Lazy iconSlot17;
    public static final Lazy iconSlot18;
    public static final Lazy iconSlot19;
    public static final Lazy iconSlot20;
    public static final Lazy iconSlot21;
    public static final Lazy iconSlot22;
    public static final Lazy iconSlot23;
    public static final Lazy iconSlot24;
    public static final Lazy iconSlot25;
    public static final Lazy iconSlot26;
    public static final Lazy iconSlot27;
    public static final Lazy iconSlot28;
    public static final Lazy iconSlot29;
    public static final Lazy iconSlot30;
    public static final Lazy iconSlot31;
    public static final Lazy iconSlot32;
    public static final Lazy iconSlot33;
    public static final Lazy iconSlot34;
    public static final Lazy iconSlot35;
    public static final Lazy iconSlot36;
    public static final Lazy iconSlot37;
    public static final Lazy iconSlot38;
    public static final Lazy iconSlot39;
    public static final Lazy iconSlot40;
    public static final Lazy iconSlot41;
    public static final Lazy iconSlot42;
    public static final Lazy iconSlot43;
    public static final Lazy iconSlot44;
    public static final Lazy iconSlot45;
    public static final Lazy iconSlot46;
    public static final Lazy iconSlot47;
    public static final Lazy iconSlot48;
    public static final Lazy iconSlot49;
    public static final Lazy iconSlot50;
    public static final Lazy iconSlot51;
    public static final Lazy iconSlot52;
    public static final Lazy iconSlot53;
    public static final Lazy iconSlot54;
    /**
     * Built by IconFactory variants 0, 1 and 2, yet declared and assigned after every other slot;
     * the static block assigns in its own order, not declaration order.
     */
    public static final Lazy checkCircleOutline;
    public static final Lazy moreHorizontalDots;
    public static final Lazy unreadDotBadge;

    static {
        // Any IconFactory variant wired here must stay within 0 to 10 so its Lazy yields a built
        // vector. Other variants return Unit or non-icon values, and the getters' ImageVector cast would
        // then fail.
        LazyKt.lazy(new DefaultFactory(2));
        LazyKt.lazy(new DefaultFactory(4));
        iconSlot1 = LazyKt.lazy(new DefaultFactory(16));
        iconSlot2 = LazyKt.lazy(new DefaultFactory(28));
        LazyKt.lazy(new VectorIconFactory(10));
        iconSlot3 = LazyKt.lazy(new VectorIconFactory(22));
        // Variants 3 to 10 map in order to the named fields from viewOnceShutter6Blade to
        // heartOutline; variants 0 to 2 come at the end of the block.
        viewOnceShutter6Blade = LazyKt.lazy(new IconFactory(3));
        swipeReplyArrow = LazyKt.lazy(new IconFactory(4));
        unsendRetract = LazyKt.lazy(new IconFactory(5));
        mediaGalleryFrame = LazyKt.lazy(new IconFactory(6));
        LazyKt.lazy(new DefaultFactory(13));
        iconSlot8 = LazyKt.lazy(new DefaultFactory(24));
        LazyKt.lazy(new VectorIconFactory(5));
        iconSlot9 = LazyKt.lazy(new VectorIconFactory(16));
        iconSlot10 = LazyKt.lazy(new VectorIconFactory(27));
        closeX = LazyKt.lazy(new IconFactory(7));
        pauseBars = LazyKt.lazy(new IconFactory(8));
        playTriangle = LazyKt.lazy(new IconFactory(9));
        heartOutline = LazyKt.lazy(new IconFactory(10));
        iconSlot15 = LazyKt.lazy(new DefaultFactory(3));
        iconSlot16 = LazyKt.lazy(new DefaultFactory(5));
        LazyKt.lazy(new DefaultFactory(6));
        iconSlot17 = LazyKt.lazy(new DefaultFactory(7));
        iconSlot18 = LazyKt.lazy(new DefaultFactory(8));
        iconSlot19 = LazyKt.lazy(new DefaultFactory(9));
        LazyKt.lazy(new DefaultFactory(10));
        iconSlot20 = LazyKt.lazy(new DefaultFactory(11));
        iconSlot21 = LazyKt.lazy(new DefaultFactory(12));
        LazyKt.lazy(new DefaultFactory(14));
        LazyKt.lazy(new DefaultFactory(15));
        iconSlot22 = LazyKt.lazy(new DefaultFactory(17));
        iconSlot23 = LazyKt.lazy(new DefaultFactory(18));
        iconSlot24 = LazyKt.lazy(new DefaultFactory(19));
        iconSlot25 = LazyKt.lazy(new DefaultFactory(20));
        iconSlot26 = LazyKt.lazy(new DefaultFactory(21));
        iconSlot27 = LazyKt.lazy(new DefaultFactory(22));
        iconSlot28 = LazyKt.lazy(new DefaultFactory(23));
        LazyKt.lazy(new DefaultFactory(25));
        iconSlot29 = LazyKt.lazy(new DefaultFactory(26));
        iconSlot30 = LazyKt.lazy(new DefaultFactory(27));
        LazyKt.lazy(new DefaultFactory(29));
        iconSlot31 = LazyKt.lazy(new VectorIconFactory(0));
        iconSlot32 = LazyKt.lazy(new VectorIconFactory(1));
        iconSlot33 = LazyKt.lazy(new VectorIconFactory(2));
        iconSlot34 = LazyKt.lazy(new VectorIconFactory(3));
        iconSlot35 = LazyKt.lazy(new VectorIconFactory(4));
        LazyKt.lazy(new VectorIconFactory(6));
        iconSlot36 = LazyKt.lazy(new VectorIconFactory(7));
        iconSlot37 = LazyKt.lazy(new VectorIconFactory(8));
        iconSlot38 = LazyKt.lazy(new VectorIconFactory(9));
        iconSlot39 = LazyKt.lazy(new VectorIconFactory(11));
        iconSlot40 = LazyKt.lazy(new VectorIconFactory(12));
        iconSlot41 = LazyKt.lazy(new VectorIconFactory(13));
        iconSlot42 = LazyKt.lazy(new VectorIconFactory(14));
        iconSlot43 = LazyKt.lazy(new VectorIconFactory(15));
        iconSlot44 = LazyKt.lazy(new VectorIconFactory(17));
        iconSlot45 = LazyKt.lazy(new VectorIconFactory(18));
        iconSlot46 = LazyKt.lazy(new VectorIconFactory(19));
        iconSlot47 = LazyKt.lazy(new VectorIconFactory(20));
        iconSlot48 = LazyKt.lazy(new VectorIconFactory(21));
        iconSlot49 = LazyKt.lazy(new VectorIconFactory(23));
        iconSlot50 = LazyKt.lazy(new VectorIconFactory(24));
        iconSlot51 = LazyKt.lazy(new VectorIconFactory(25));
        iconSlot52 = LazyKt.lazy(new VectorIconFactory(26));
        iconSlot53 = LazyKt.lazy(new VectorIconFactory(28));
        iconSlot54 = LazyKt.lazy(new VectorIconFactory(29));
        checkCircleOutline = LazyKt.lazy(new IconFactory(0));
        moreHorizontalDots = LazyKt.lazy(new IconFactory(1));
        unreadDotBadge = LazyKt.lazy(new IconFactory(2));
    }

    /** Adds a closed circle, drawn as two half arcs starting at its rightmost point. */
    public static void addCircle(PathBuilder pathBuilder, float centerX, float centerY, float radius) {
        // With center (12, 12) and radius 9, the path starts at (21, 12), arcs to (3, 12), then
        // arcs back to (21, 12).
        pathBuilder.moveTo(centerX + radius, centerY);
        // An arc ending at its own start point does not define a circle, so the full turn is split
        // into two 180-degree arcs.
        pathBuilder.arcTo(radius, radius, 0f, true, true, centerX - radius, centerY);
        pathBuilder.arcTo(radius, radius, 0f, true, true, centerX + radius, centerY);
        // Because each circle is closed, the next moveTo opens a fresh subpath, so several circles
        // can share one builder, as the three dots do.
        pathBuilder.close();
    }

    /** Adds a closed rounded rectangle, drawn clockwise from the end of the top-left corner. */
    public static void addRoundedRect(PathBuilder pathBuilder, float left, float top, float width, float height, float radius) {
        // With (3, 5, 18, 14, 3): start (6, 5), across to x 18, corner to (21, 8), down to y 16,
        // corner to (18, 19), across to x 6, corner to (3, 16), up to y 8, last corner back to (6,
        // 5).
        pathBuilder.moveTo(left + radius, top);
        // radius must not exceed half the width or height. Past that, left + width - radius falls
        // below left + radius and the straight edges run backwards.
        pathBuilder.horizontalLineTo(left + width + (-radius));
        // Every corner uses the small arc and the same sweep flag, so all four turn the same way.
        pathBuilder.arcTo(radius, radius, 0f, false, true, left + width, top + radius);
        pathBuilder.verticalLineTo(top + height + (-radius));
        pathBuilder.arcTo(radius, radius, 0f, false, true, (left + width) - radius, top + height);
        pathBuilder.horizontalLineTo(left + radius);
        pathBuilder.arcTo(radius, radius, 0f, false, true, left, (top + height) - radius);
        pathBuilder.verticalLineTo(top + radius);
        pathBuilder.arcTo(radius, radius, 0f, false, true, left + radius, top);
        pathBuilder.close();
    }

    /**
     * Each getter casts the Lazy value. A slot whose factory yields anything other than an ImageVector
     * throws ClassCastException here, on first call, not when the class loads.
     */
    public static ImageVector getIconSlot1() {
        return (ImageVector) iconSlot1.getValue();
    }

    public static ImageVector getIconSlot41() {
        return (ImageVector) iconSlot41.getValue();
    }

    public static ImageVector getIconSlot50() {
        return (ImageVector) iconSlot50.getValue();
    }

    /**
     * Backed by IconFactory variant 7.
     */
    public static ImageVector getCloseX() {
        return (ImageVector) closeX.getValue();
    }

    public static ImageVector getIconSlot23() {
        return (ImageVector) iconSlot23.getValue();
    }

    /**
     * Backed by IconFactory variant 10.
     */
    public static ImageVector getHeartOutline() {
        return (ImageVector) heartOutline.getValue();
    }

    public static ImageVector getIconSlot47() {
        return (ImageVector) iconSlot47.getValue();
    }

    public static ImageVector getIconSlot45() {
        return (ImageVector) iconSlot45.getValue();
    }

    public static ImageVector getIconSlot17() {
        return (ImageVector) iconSlot17.getValue();
    }

    public static ImageVector getIconSlot3() {
        return (ImageVector) iconSlot3.getValue();
    }

    public static ImageVector getIconSlot25() {
        return (ImageVector) iconSlot25.getValue();
    }

    public static ImageVector getIconSlot49() {
        return (ImageVector) iconSlot49.getValue();
    }

    public static ImageVector getIconSlot43() {
        return (ImageVector) iconSlot43.getValue();
    }

    public static ImageVector getIconSlot24() {
        return (ImageVector) iconSlot24.getValue();
    }

    /**
     * Backed by IconFactory variant 2.
     */
    public static ImageVector getUnreadDotBadge() {
        return (ImageVector) unreadDotBadge.getValue();
    }
}
