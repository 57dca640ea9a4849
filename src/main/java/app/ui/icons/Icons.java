package app.ui.icons;

import app.imageloader.DefaultFactory;

import drawing.PathBuilder;

import app.ui.call.CallUiUtils;

import kotlin.Lazy;

import vector.Icon;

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
        // vector. Other variants return Unit or non-icon values, and the getters' Icon cast would
        // then fail.
        CallUiUtils.createLazyValue(new DefaultFactory(2));
        CallUiUtils.createLazyValue(new DefaultFactory(4));
        iconSlot1 = CallUiUtils.createLazyValue(new DefaultFactory(16));
        iconSlot2 = CallUiUtils.createLazyValue(new DefaultFactory(28));
        CallUiUtils.createLazyValue(new BackEventReader(10));
        iconSlot3 = CallUiUtils.createLazyValue(new BackEventReader(22));
        // Variants 3 to 10 map in order to the named fields from viewOnceShutter6Blade to
        // heartOutline; variants 0 to 2 come at the end of the block.
        viewOnceShutter6Blade = CallUiUtils.createLazyValue(new IconFactory(3));
        swipeReplyArrow = CallUiUtils.createLazyValue(new IconFactory(4));
        unsendRetract = CallUiUtils.createLazyValue(new IconFactory(5));
        mediaGalleryFrame = CallUiUtils.createLazyValue(new IconFactory(6));
        CallUiUtils.createLazyValue(new DefaultFactory(13));
        iconSlot8 = CallUiUtils.createLazyValue(new DefaultFactory(24));
        CallUiUtils.createLazyValue(new BackEventReader(5));
        iconSlot9 = CallUiUtils.createLazyValue(new BackEventReader(16));
        iconSlot10 = CallUiUtils.createLazyValue(new BackEventReader(27));
        closeX = CallUiUtils.createLazyValue(new IconFactory(7));
        pauseBars = CallUiUtils.createLazyValue(new IconFactory(8));
        playTriangle = CallUiUtils.createLazyValue(new IconFactory(9));
        heartOutline = CallUiUtils.createLazyValue(new IconFactory(10));
        iconSlot15 = CallUiUtils.createLazyValue(new DefaultFactory(3));
        iconSlot16 = CallUiUtils.createLazyValue(new DefaultFactory(5));
        CallUiUtils.createLazyValue(new DefaultFactory(6));
        iconSlot17 = CallUiUtils.createLazyValue(new DefaultFactory(7));
        iconSlot18 = CallUiUtils.createLazyValue(new DefaultFactory(8));
        iconSlot19 = CallUiUtils.createLazyValue(new DefaultFactory(9));
        CallUiUtils.createLazyValue(new DefaultFactory(10));
        iconSlot20 = CallUiUtils.createLazyValue(new DefaultFactory(11));
        iconSlot21 = CallUiUtils.createLazyValue(new DefaultFactory(12));
        CallUiUtils.createLazyValue(new DefaultFactory(14));
        CallUiUtils.createLazyValue(new DefaultFactory(15));
        iconSlot22 = CallUiUtils.createLazyValue(new DefaultFactory(17));
        iconSlot23 = CallUiUtils.createLazyValue(new DefaultFactory(18));
        iconSlot24 = CallUiUtils.createLazyValue(new DefaultFactory(19));
        iconSlot25 = CallUiUtils.createLazyValue(new DefaultFactory(20));
        iconSlot26 = CallUiUtils.createLazyValue(new DefaultFactory(21));
        iconSlot27 = CallUiUtils.createLazyValue(new DefaultFactory(22));
        iconSlot28 = CallUiUtils.createLazyValue(new DefaultFactory(23));
        CallUiUtils.createLazyValue(new DefaultFactory(25));
        iconSlot29 = CallUiUtils.createLazyValue(new DefaultFactory(26));
        iconSlot30 = CallUiUtils.createLazyValue(new DefaultFactory(27));
        CallUiUtils.createLazyValue(new DefaultFactory(29));
        iconSlot31 = CallUiUtils.createLazyValue(new BackEventReader(0));
        iconSlot32 = CallUiUtils.createLazyValue(new BackEventReader(1));
        iconSlot33 = CallUiUtils.createLazyValue(new BackEventReader(2));
        iconSlot34 = CallUiUtils.createLazyValue(new BackEventReader(3));
        iconSlot35 = CallUiUtils.createLazyValue(new BackEventReader(4));
        CallUiUtils.createLazyValue(new BackEventReader(6));
        iconSlot36 = CallUiUtils.createLazyValue(new BackEventReader(7));
        iconSlot37 = CallUiUtils.createLazyValue(new BackEventReader(8));
        iconSlot38 = CallUiUtils.createLazyValue(new BackEventReader(9));
        iconSlot39 = CallUiUtils.createLazyValue(new BackEventReader(11));
        iconSlot40 = CallUiUtils.createLazyValue(new BackEventReader(12));
        iconSlot41 = CallUiUtils.createLazyValue(new BackEventReader(13));
        iconSlot42 = CallUiUtils.createLazyValue(new BackEventReader(14));
        iconSlot43 = CallUiUtils.createLazyValue(new BackEventReader(15));
        iconSlot44 = CallUiUtils.createLazyValue(new BackEventReader(17));
        iconSlot45 = CallUiUtils.createLazyValue(new BackEventReader(18));
        iconSlot46 = CallUiUtils.createLazyValue(new BackEventReader(19));
        iconSlot47 = CallUiUtils.createLazyValue(new BackEventReader(20));
        iconSlot48 = CallUiUtils.createLazyValue(new BackEventReader(21));
        iconSlot49 = CallUiUtils.createLazyValue(new BackEventReader(23));
        iconSlot50 = CallUiUtils.createLazyValue(new BackEventReader(24));
        iconSlot51 = CallUiUtils.createLazyValue(new BackEventReader(25));
        iconSlot52 = CallUiUtils.createLazyValue(new BackEventReader(26));
        iconSlot53 = CallUiUtils.createLazyValue(new BackEventReader(28));
        iconSlot54 = CallUiUtils.createLazyValue(new BackEventReader(29));
        checkCircleOutline = CallUiUtils.createLazyValue(new IconFactory(0));
        moreHorizontalDots = CallUiUtils.createLazyValue(new IconFactory(1));
        unreadDotBadge = CallUiUtils.createLazyValue(new IconFactory(2));
    }

    /** Adds a closed circle, drawn as two half arcs starting at its rightmost point. */
    public static void addCircle(PathBuilder pathBuilder, float centerX, float centerY, float radius) {
        // With center (12, 12) and radius 9, the path starts at (21, 12), arcs to (3, 12), then
        // arcs back to (21, 12).
        pathBuilder.moveTo(centerX + radius, centerY);
        // An arc ending at its own start point does not define a circle, so the full turn is split
        // into two 180-degree arcs.
        pathBuilder.arcTo(radius, radius, true, true, centerX - radius, centerY);
        pathBuilder.arcTo(radius, radius, true, true, centerX + radius, centerY);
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
        pathBuilder.horizontalTo(left + width + (-radius));
        // Every corner uses the small arc and the same sweep flag, so all four turn the same way.
        pathBuilder.arcTo(radius, radius, false, true, left + width, top + radius);
        pathBuilder.verticalTo(top + height + (-radius));
        pathBuilder.arcTo(radius, radius, false, true, (left + width) - radius, top + height);
        pathBuilder.horizontalTo(left + radius);
        pathBuilder.arcTo(radius, radius, false, true, left, (top + height) - radius);
        pathBuilder.verticalTo(top + radius);
        pathBuilder.arcTo(radius, radius, false, true, left + radius, top);
        pathBuilder.close();
    }

    /**
     * Each getter casts the Lazy value. A slot whose factory yields anything other than an Icon
     * throws ClassCastException here, on first call, not when the class loads.
     */
    public static Icon getIconSlot1() {
        return (Icon) iconSlot1.getValue();
    }

    public static Icon getIconSlot41() {
        return (Icon) iconSlot41.getValue();
    }

    public static Icon getIconSlot50() {
        return (Icon) iconSlot50.getValue();
    }

    /**
     * Backed by IconFactory variant 7.
     */
    public static Icon getCloseX() {
        return (Icon) closeX.getValue();
    }

    public static Icon getIconSlot23() {
        return (Icon) iconSlot23.getValue();
    }

    /**
     * Backed by IconFactory variant 10.
     */
    public static Icon getHeartOutline() {
        return (Icon) heartOutline.getValue();
    }

    public static Icon getIconSlot47() {
        return (Icon) iconSlot47.getValue();
    }

    public static Icon getIconSlot45() {
        return (Icon) iconSlot45.getValue();
    }

    public static Icon getIconSlot17() {
        return (Icon) iconSlot17.getValue();
    }

    public static Icon getIconSlot3() {
        return (Icon) iconSlot3.getValue();
    }

    public static Icon getIconSlot25() {
        return (Icon) iconSlot25.getValue();
    }

    public static Icon getIconSlot49() {
        return (Icon) iconSlot49.getValue();
    }

    public static Icon getIconSlot43() {
        return (Icon) iconSlot43.getValue();
    }

    public static Icon getIconSlot24() {
        return (Icon) iconSlot24.getValue();
    }

    /**
     * Backed by IconFactory variant 2.
     */
    public static Icon getUnreadDotBadge() {
        return (Icon) unreadDotBadge.getValue();
    }
}
