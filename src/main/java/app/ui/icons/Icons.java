/*
 * Holds the app's icon set as static Lazy slots and hands some of them out through getters that
 * call getValue and cast the value to ImageVector. The static initializer only wires each slot to
 * a factory object and a variant number. No icon is built until its slot is first read, and later
 * reads return that same object. IconFactory supplies the hand-drawn variants and calls back into
 * addCircle and addRoundedRect while it builds. LazyKt.lazy without a mode argument is Kotlin's
 * synchronized lazy, so concurrent first reads still run each factory once.
 */
package app.ui.icons;

import app.imageloader.DefaultFactory;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Abstract with only static members, so it serves as a holder and is never created with new.
 */
public abstract class Icons {
    /**
     * Each slot is a final static assigned once in the static block; its declared type is plain
     * Lazy, so only the getters' casts tie a slot to ImageVector.
     */
    public static final Lazy callsHandset;
    public static final Lazy videoCinemaFrame;
    public static final Lazy searchMagnifier;
    public static final Lazy viewOnceShutter6Blade;
    public static final Lazy swipeReplyArrow;
    public static final Lazy unsendRetract;
    public static final Lazy mediaGalleryFrame;
    public static final Lazy voiceNoteMic;
    public static final Lazy quietPadlock;
    public static final Lazy backChevron;
    public static final Lazy closeX;
    public static final Lazy pauseBars;
    public static final Lazy playTriangle;
    public static final Lazy heartOutline;
    public static final Lazy copySquares;
    public static final Lazy dashedOpenedCircle;
    public static final Lazy moonAppearance;
    public static final Lazy plusGlyph;
    public static final Lazy cameraAperture;
    public static final Lazy shieldGateOutline;
    public static final Lazy keyPasskey;
    public static final Lazy blockSlash;
    public static final Lazy flagReport;
    public static final Lazy trashDelete;
    public static final Lazy signOutDoor;
    public static final Lazy phoneEndHangup;
    public static final Lazy micOffSlash;
    public static final Lazy speakerWave;
    public static final Lazy checkMark;
    public static final Lazy shareArrow;
    public static final Lazy pinThumbtack;
    public static final Lazy bellMutedSlash;
    public static final Lazy forwardArrow;
    public static final Lazy groupPeople;
    public static final Lazy qrMatrixIcon;
    public static final Lazy editPen;
    public static final Lazy timerClock;
    public static final Lazy chevronUp;
    public static final Lazy chevronDown;
    public static final Lazy musicNote;
    public static final Lazy chatsBubbleFilled;
    public static final Lazy chatsBubbleOutline;
    public static final Lazy storiesCardsIcon;
    public static final Lazy menuHamburger3Bars;
    public static final Lazy messengerComposeSquarePencil;
    public static final Lazy thumbsUpFilled;
    public static final Lazy infoCircleFilled;
    public static final Lazy plusCircleFilled;
    public static final Lazy smileyFace;
    public static final Lazy chevronRight;
    public static final Lazy messengerSendFilled;
    public static final Lazy archiveBox;
    public static final Lazy personSilhouetteFilled;
    public static final Lazy checkCircleFilled;
    public static final Lazy checkCircleOutline;
    public static final Lazy moreHorizontalDots;
    public static final Lazy unreadDotBadge;

    static {
        // Any IconFactory variant wired here must stay within 0 to 10 so its Lazy yields a built
        // vector. Other variants return Unit or non-icon values, and the getters' ImageVector cast would
        // then fail.
        LazyKt.lazy(new DefaultFactory(2));
        LazyKt.lazy(new DefaultFactory(4));
        // Assignment order follows the text, but each slot only stores a Lazy, so the order does
        // not change what a slot produces; building waits for the first getValue.
        callsHandset = LazyKt.lazy(new DefaultFactory(16));
        videoCinemaFrame = LazyKt.lazy(new DefaultFactory(28));
        LazyKt.lazy(new VectorIconFactory(10));
        searchMagnifier = LazyKt.lazy(new VectorIconFactory(22));
        // Each IconFactory variant 0 to 10 backs exactly one slot in this block, and each slot's
        // name matches the name its variant gives vectorBuilder, as IconFactory(3) does with
        // ViewOnceShutter6Blade.
        viewOnceShutter6Blade = LazyKt.lazy(new IconFactory(3));
        swipeReplyArrow = LazyKt.lazy(new IconFactory(4));
        unsendRetract = LazyKt.lazy(new IconFactory(5));
        mediaGalleryFrame = LazyKt.lazy(new IconFactory(6));
        LazyKt.lazy(new DefaultFactory(13));
        voiceNoteMic = LazyKt.lazy(new DefaultFactory(24));
        LazyKt.lazy(new VectorIconFactory(5));
        quietPadlock = LazyKt.lazy(new VectorIconFactory(16));
        backChevron = LazyKt.lazy(new VectorIconFactory(27));
        closeX = LazyKt.lazy(new IconFactory(7));
        pauseBars = LazyKt.lazy(new IconFactory(8));
        playTriangle = LazyKt.lazy(new IconFactory(9));
        heartOutline = LazyKt.lazy(new IconFactory(10));
        copySquares = LazyKt.lazy(new DefaultFactory(3));
        dashedOpenedCircle = LazyKt.lazy(new DefaultFactory(5));
        LazyKt.lazy(new DefaultFactory(6));
        moonAppearance = LazyKt.lazy(new DefaultFactory(7));
        plusGlyph = LazyKt.lazy(new DefaultFactory(8));
        cameraAperture = LazyKt.lazy(new DefaultFactory(9));
        LazyKt.lazy(new DefaultFactory(10));
        shieldGateOutline = LazyKt.lazy(new DefaultFactory(11));
        keyPasskey = LazyKt.lazy(new DefaultFactory(12));
        LazyKt.lazy(new DefaultFactory(14));
        LazyKt.lazy(new DefaultFactory(15));
        blockSlash = LazyKt.lazy(new DefaultFactory(17));
        flagReport = LazyKt.lazy(new DefaultFactory(18));
        trashDelete = LazyKt.lazy(new DefaultFactory(19));
        signOutDoor = LazyKt.lazy(new DefaultFactory(20));
        phoneEndHangup = LazyKt.lazy(new DefaultFactory(21));
        micOffSlash = LazyKt.lazy(new DefaultFactory(22));
        speakerWave = LazyKt.lazy(new DefaultFactory(23));
        LazyKt.lazy(new DefaultFactory(25));
        checkMark = LazyKt.lazy(new DefaultFactory(26));
        shareArrow = LazyKt.lazy(new DefaultFactory(27));
        LazyKt.lazy(new DefaultFactory(29));
        pinThumbtack = LazyKt.lazy(new VectorIconFactory(0));
        bellMutedSlash = LazyKt.lazy(new VectorIconFactory(1));
        forwardArrow = LazyKt.lazy(new VectorIconFactory(2));
        groupPeople = LazyKt.lazy(new VectorIconFactory(3));
        qrMatrixIcon = LazyKt.lazy(new VectorIconFactory(4));
        LazyKt.lazy(new VectorIconFactory(6));
        editPen = LazyKt.lazy(new VectorIconFactory(7));
        timerClock = LazyKt.lazy(new VectorIconFactory(8));
        chevronUp = LazyKt.lazy(new VectorIconFactory(9));
        chevronDown = LazyKt.lazy(new VectorIconFactory(11));
        musicNote = LazyKt.lazy(new VectorIconFactory(12));
        chatsBubbleFilled = LazyKt.lazy(new VectorIconFactory(13));
        chatsBubbleOutline = LazyKt.lazy(new VectorIconFactory(14));
        storiesCardsIcon = LazyKt.lazy(new VectorIconFactory(15));
        menuHamburger3Bars = LazyKt.lazy(new VectorIconFactory(17));
        messengerComposeSquarePencil = LazyKt.lazy(new VectorIconFactory(18));
        thumbsUpFilled = LazyKt.lazy(new VectorIconFactory(19));
        infoCircleFilled = LazyKt.lazy(new VectorIconFactory(20));
        plusCircleFilled = LazyKt.lazy(new VectorIconFactory(21));
        smileyFace = LazyKt.lazy(new VectorIconFactory(23));
        chevronRight = LazyKt.lazy(new VectorIconFactory(24));
        messengerSendFilled = LazyKt.lazy(new VectorIconFactory(25));
        archiveBox = LazyKt.lazy(new VectorIconFactory(26));
        personSilhouetteFilled = LazyKt.lazy(new VectorIconFactory(28));
        checkCircleFilled = LazyKt.lazy(new VectorIconFactory(29));
        checkCircleOutline = LazyKt.lazy(new IconFactory(0));
        moreHorizontalDots = LazyKt.lazy(new IconFactory(1));
        unreadDotBadge = LazyKt.lazy(new IconFactory(2));
    }

    /** Adds a closed circle, drawn as two half arcs starting at its rightmost point. */
    public static void addCircle(PathBuilder pathBuilder, float centerX, float centerY, float radius) {
        // For IconFactory's call (12, 12, 9) this moves to (21, 12), arcs to (3, 12) and arcs
        // back. Two halves are needed because an SVG-style arc whose end equals its start draws
        // nothing.
        pathBuilder.moveTo(centerX + radius, centerY);
        // Both radii equal the given radius with no rotation, so the shape is a true circle; with
        // the endpoints a full diameter apart, each arc is exactly a half.
        pathBuilder.arcTo(radius, radius, 0f, true, true, centerX - radius, centerY);
        pathBuilder.arcTo(radius, radius, 0f, true, true, centerX + radius, centerY);
        pathBuilder.close();
    }

    /** Adds a closed rounded rectangle, drawn clockwise from the end of the top-left corner. */
    public static void addRoundedRect(PathBuilder pathBuilder, float left, float top, float width, float height, float radius) {
        // Width and height are sizes, not right and bottom coordinates. For the call (3, 5, 18,
        // 14, 3), the path goes from (6, 5) to (18, 5), arcs to (21, 8), runs down to 16, arcs to
        // (18, 19), runs left to 6, arcs to (3, 16), runs up to 8 and arcs back to (6, 5).
        pathBuilder.moveTo(left + radius, top);
        pathBuilder.horizontalLineTo(left + width + (-radius));
        // Every corner arc uses sweep true and the same radius, so on a y-down canvas the outline
        // turns clockwise; a radius over half the width or height makes the straight runs go
        // backward.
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
    public static ImageVector getCallsHandset() {
        // The first call runs the factory inside the Lazy; later calls return the cached object
        // without rebuilding it.
        return (ImageVector) callsHandset.getValue();
    }

    public static ImageVector getChatsBubbleFilled() {
        return (ImageVector) chatsBubbleFilled.getValue();
    }

    public static ImageVector getChevronRight() {
        return (ImageVector) chevronRight.getValue();
    }

    public static ImageVector getCloseX() {
        // closeX is backed by IconFactory(7), whose branch returns vectorBuilder8.build(), so this
        // cast holds.
        return (ImageVector) closeX.getValue();
    }

    public static ImageVector getFlagReport() {
        return (ImageVector) flagReport.getValue();
    }

    public static ImageVector getHeartOutline() {
        // heartOutline is backed by IconFactory(10), which returns the built heart vector, so the
        // cast holds.
        return (ImageVector) heartOutline.getValue();
    }

    public static ImageVector getInfoCircleFilled() {
        return (ImageVector) infoCircleFilled.getValue();
    }

    public static ImageVector getMessengerComposeSquarePencil() {
        return (ImageVector) messengerComposeSquarePencil.getValue();
    }

    public static ImageVector getMoonAppearance() {
        return (ImageVector) moonAppearance.getValue();
    }

    public static ImageVector getSearchMagnifier() {
        return (ImageVector) searchMagnifier.getValue();
    }

    public static ImageVector getSignOutDoor() {
        return (ImageVector) signOutDoor.getValue();
    }

    public static ImageVector getSmileyFace() {
        return (ImageVector) smileyFace.getValue();
    }

    public static ImageVector getStoriesCardsIcon() {
        return (ImageVector) storiesCardsIcon.getValue();
    }

    public static ImageVector getTrashDelete() {
        return (ImageVector) trashDelete.getValue();
    }

    public static ImageVector getUnreadDotBadge() {
        // unreadDotBadge is backed by IconFactory(2), which returns the rounded rectangle with its
        // V, so this cast holds.
        return (ImageVector) unreadDotBadge.getValue();
    }
}
