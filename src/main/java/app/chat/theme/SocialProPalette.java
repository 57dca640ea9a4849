/*
 * Value holder for one complete palette: a dark-mode flag plus twenty-nine colors stored as long
 * values. The constructor fills every field once and nothing changes afterwards. equals compares
 * colors through ColorValues.areEqual and toString formats them through ColorValues.format, while
 * hashCode folds them into one int. All three walk the fields in the constructor's parameter
 * order. Eleven colors have getters and the rest are read straight from their public final fields.
 */
package app.chat.theme;

import com.google.android.gms.internal.auth.a_2;

import graphics.ColorValues;

public final class SocialProPalette {
    /**
     * Every long field holds a color value; none is checked on construction, so any long is
     * accepted, and comparing or printing these values goes through ColorValues rather than plain
     * == or Long.toString.
     */
    public final long accentPressed;
    public final long accentPrimary;
    public final long accentWash;
    public final long archivePurple;
    public final long avatarFallbackBg;
    public final long bubbleIncoming;
    public final long bubbleOutgoingEnd;
    public final long bubbleOutgoingStart;
    public final long canvas;
    public final long danger;
    public final long dividerHairline;
    public final long elevatedSheet;
    public final long frostedCard;
    public final long groupedSettingsCard;
    public final long headerCircleBg;
    /**
     * The only field that is not a color; equals checks it before any color, and toString prints
     * it with String.valueOf, so it shows as true or false.
     */
    public final boolean isDark;
    public final long liveAudioEqualizer;
    public final long monoPillBg;
    public final long notePillBg;
    public final long notePillBorder;
    public final long onlinePresenceDot;
    public final long secondaryCapsule;
    public final long storyRingEnd;
    public final long storyRingSeen;
    public final long storyRingStart;
    public final long textOnAccent;
    public final long textOnMonoPill;
    public final long textPrimary;
    public final long textSecondary;
    public final long textTertiary;

    /**
     * Thirty positional parameters, twenty-nine of them long, so swapping two colors compiles
     * without complaint; callers must follow this exact order, which equals, hashCode and toString
     * also follow field by field.
     */
    public SocialProPalette(boolean isDark, long canvas, long elevatedSheet, long secondaryCapsule, long headerCircleBg, long avatarFallbackBg, long groupedSettingsCard, long bubbleIncoming, long bubbleOutgoingStart, long bubbleOutgoingEnd, long monoPillBg, long textOnMonoPill, long notePillBg, long notePillBorder, long textPrimary, long textSecondary, long textTertiary, long textOnAccent, long dividerHairline, long accentPrimary, long accentPressed, long accentWash, long archivePurple, long liveAudioEqualizer, long storyRingStart, long storyRingEnd, long storyRingSeen, long onlinePresenceDot, long danger, long frostedCard) {
        // Each parameter is stored as given, with no copying or validation, and no field is
        // computed from another.
        this.isDark = isDark;
        this.canvas = canvas;
        this.elevatedSheet = elevatedSheet;
        this.secondaryCapsule = secondaryCapsule;
        this.headerCircleBg = headerCircleBg;
        this.avatarFallbackBg = avatarFallbackBg;
        this.groupedSettingsCard = groupedSettingsCard;
        this.bubbleIncoming = bubbleIncoming;
        this.bubbleOutgoingStart = bubbleOutgoingStart;
        this.bubbleOutgoingEnd = bubbleOutgoingEnd;
        this.monoPillBg = monoPillBg;
        this.textOnMonoPill = textOnMonoPill;
        this.notePillBg = notePillBg;
        this.notePillBorder = notePillBorder;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
        this.textOnAccent = textOnAccent;
        this.dividerHairline = dividerHairline;
        this.accentPrimary = accentPrimary;
        this.accentPressed = accentPressed;
        this.accentWash = accentWash;
        this.archivePurple = archivePurple;
        this.liveAudioEqualizer = liveAudioEqualizer;
        this.storyRingStart = storyRingStart;
        this.storyRingEnd = storyRingEnd;
        this.storyRingSeen = storyRingSeen;
        this.onlinePresenceDot = onlinePresenceDot;
        this.danger = danger;
        this.frostedCard = frostedCard;
    }

    /**
     * Only eleven colors have getters like this one; each returns the stored value unchanged, and
     * the other eighteen colors are read through their public final fields directly.
     */
    public final long getAccentPrimary() {
        return this.accentPrimary;
    }

    public final long getCanvas() {
        return this.canvas;
    }

    public final long getDanger() {
        return this.danger;
    }

    public final long getDividerHairline() {
        return this.dividerHairline;
    }

    public final long getGroupedSettingsCard() {
        return this.groupedSettingsCard;
    }

    public final long getHeaderCircleBg() {
        return this.headerCircleBg;
    }

    public final long getSecondaryCapsule() {
        return this.secondaryCapsule;
    }

    public final long getTextOnAccent() {
        return this.textOnAccent;
    }

    public final long getTextPrimary() {
        return this.textPrimary;
    }

    public final long getTextSecondary() {
        return this.textSecondary;
    }

    public final long getTextTertiary() {
        return this.textTertiary;
    }

    /**
     * Stops at the first field that differs, checking isDark and then each color in constructor
     * order.
     */
    @Override
    public final boolean equals(Object obj) {
        // The same instance is always equal, which skips all thirty field comparisons.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(obj instanceof SocialProPalette)) {
            return false;
        }
        SocialProPalette otherPalette = (SocialProPalette) obj;
        // The boolean is compared directly before any helper call, so palettes for different modes
        // are rejected at once.
        if (isDark != otherPalette.isDark) {
            return false;
        }
        // Colors are compared through ColorValues.areEqual rather than ==, so the rule for when
        // two colors match lives in that helper.
        if (!ColorValues.areEqual(canvas, otherPalette.canvas)) {
            return false;
        }
        if (!ColorValues.areEqual(elevatedSheet, otherPalette.elevatedSheet)) {
            return false;
        }
        if (!ColorValues.areEqual(secondaryCapsule, otherPalette.secondaryCapsule)) {
            return false;
        }
        if (!ColorValues.areEqual(headerCircleBg, otherPalette.headerCircleBg)) {
            return false;
        }
        if (!ColorValues.areEqual(avatarFallbackBg, otherPalette.avatarFallbackBg)) {
            return false;
        }
        if (!ColorValues.areEqual(groupedSettingsCard, otherPalette.groupedSettingsCard)) {
            return false;
        }
        if (!ColorValues.areEqual(bubbleIncoming, otherPalette.bubbleIncoming)) {
            return false;
        }
        if (!ColorValues.areEqual(bubbleOutgoingStart, otherPalette.bubbleOutgoingStart)) {
            return false;
        }
        if (!ColorValues.areEqual(bubbleOutgoingEnd, otherPalette.bubbleOutgoingEnd)) {
            return false;
        }
        if (!ColorValues.areEqual(monoPillBg, otherPalette.monoPillBg)) {
            return false;
        }
        if (!ColorValues.areEqual(textOnMonoPill, otherPalette.textOnMonoPill)) {
            return false;
        }
        if (!ColorValues.areEqual(notePillBg, otherPalette.notePillBg)) {
            return false;
        }
        if (!ColorValues.areEqual(notePillBorder, otherPalette.notePillBorder)) {
            return false;
        }
        if (!ColorValues.areEqual(textPrimary, otherPalette.textPrimary)) {
            return false;
        }
        if (!ColorValues.areEqual(textSecondary, otherPalette.textSecondary)) {
            return false;
        }
        if (!ColorValues.areEqual(textTertiary, otherPalette.textTertiary)) {
            return false;
        }
        if (!ColorValues.areEqual(textOnAccent, otherPalette.textOnAccent)) {
            return false;
        }
        if (!ColorValues.areEqual(dividerHairline, otherPalette.dividerHairline)) {
            return false;
        }
        if (!ColorValues.areEqual(accentPrimary, otherPalette.accentPrimary)) {
            return false;
        }
        if (!ColorValues.areEqual(accentPressed, otherPalette.accentPressed)) {
            return false;
        }
        if (!ColorValues.areEqual(accentWash, otherPalette.accentWash)) {
            return false;
        }
        if (!ColorValues.areEqual(archivePurple, otherPalette.archivePurple)) {
            return false;
        }
        if (!ColorValues.areEqual(liveAudioEqualizer, otherPalette.liveAudioEqualizer)) {
            return false;
        }
        if (!ColorValues.areEqual(storyRingStart, otherPalette.storyRingStart)) {
            return false;
        }
        if (!ColorValues.areEqual(storyRingEnd, otherPalette.storyRingEnd)) {
            return false;
        }
        if (!ColorValues.areEqual(storyRingSeen, otherPalette.storyRingSeen)) {
            return false;
        }
        if (!ColorValues.areEqual(onlinePresenceDot, otherPalette.onlinePresenceDot)) {
            return false;
        }
        if (!ColorValues.areEqual(danger, otherPalette.danger)) {
            return false;
        }
        // The last field's comparison is returned directly; together the thirty checks cover every
        // field.
        return ColorValues.areEqual(frostedCard, otherPalette.frostedCard);
    }

    /**
     * Combines isDark and all twenty-nine colors in the same order equals checks them, so
     * reordering any of the steps below changes the value produced for every palette.
     */
    @Override
    public final int hashCode() {
        int hash;
        int hash2;
        int hash3;
        int hash4;
        int hash5;
        int hash6;
        int hash7;
        int hash8;
        int hash9;
        int hash10;
        int hash11;
        int hash12;
        int hash13;
        int hash14;
        int hash15;
        int hash16;
        int hash17;
        int hash18;
        int hash19;
        int hash20;
        int hash21;
        int hash22;
        int hash23;
        int hash24;
        int hash25;
        int hash26;
        int hash27;
        int hash28;

        // Boolean.hashCode yields 1231 for true and 1237 for false, so the two modes start from
        // different seeds.
        hash = Boolean.hashCode(isDark);
        int companion = ColorValues.DEFAULT;
        // The seed is multiplied by 31 before the first color; each following step takes the
        // previous step's result, the next color in constructor order, and 31.
        hash2 = (a_2.e(hash * 31, canvas, 31));
        // Every line from here to danger follows the same pattern, so a new color field needs a
        // step at its matching position here, plus a check in equals and a name and value pair in
        // toString.
        hash3 = (a_2.e(hash2, elevatedSheet, 31));
        hash4 = (a_2.e(hash3, secondaryCapsule, 31));
        hash5 = (a_2.e(hash4, headerCircleBg, 31));
        hash6 = (a_2.e(hash5, avatarFallbackBg, 31));
        hash7 = (a_2.e(hash6, groupedSettingsCard, 31));
        hash8 = (a_2.e(hash7, bubbleIncoming, 31));
        hash9 = (a_2.e(hash8, bubbleOutgoingStart, 31));
        hash10 = (a_2.e(hash9, bubbleOutgoingEnd, 31));
        hash11 = (a_2.e(hash10, monoPillBg, 31));
        hash12 = (a_2.e(hash11, textOnMonoPill, 31));
        hash13 = (a_2.e(hash12, notePillBg, 31));
        hash14 = (a_2.e(hash13, notePillBorder, 31));
        hash15 = (a_2.e(hash14, textPrimary, 31));
        hash16 = (a_2.e(hash15, textSecondary, 31));
        hash17 = (a_2.e(hash16, textTertiary, 31));
        hash18 = (a_2.e(hash17, textOnAccent, 31));
        hash19 = (a_2.e(hash18, dividerHairline, 31));
        hash20 = (a_2.e(hash19, accentPrimary, 31));
        hash21 = (a_2.e(hash20, accentPressed, 31));
        hash22 = (a_2.e(hash21, accentWash, 31));
        hash23 = (a_2.e(hash22, archivePurple, 31));
        hash24 = (a_2.e(hash23, liveAudioEqualizer, 31));
        // storyRingStart is folded inline rather than through a_2.e: Long.hashCode xors the high
        // and low 32 bits, the result is added to the running value and the sum multiplied by 31;
        // a color of 0 adds nothing, leaving hash24 times 31.
        hash25 = ((Long.hashCode(storyRingStart) + hash24) * 31);
        hash26 = (a_2.e(hash25, storyRingEnd, 31));
        hash27 = (a_2.e(hash26, storyRingSeen, 31));
        hash28 = (a_2.e(hash27, onlinePresenceDot, 31));
        // The value after danger goes back into hash2, whose earlier result is no longer needed.
        hash2 = (a_2.e(hash28, danger, 31));
        // frostedCard is hashed last and added without a further multiply by 31, making it the
        // final term; int arithmetic wraps on overflow throughout rather than failing.
        hash3 = (Long.hashCode(frostedCard));
        return hash2 + hash3;
    }

    /**
     * Formats all thirty fields into locals first, then joins them in constructor order, each as
     * name=value separated by commas.
     */
    @Override
    public final String toString() {
        String isDarkStr = String.valueOf(isDark);
        // ColorValues.format decides how each color is written; this method adds only the field
        // names and separators.
        String canvasStr = ColorValues.format(canvas);
        String elevatedSheetStr = ColorValues.format(elevatedSheet);
        String secondaryCapsuleStr = ColorValues.format(secondaryCapsule);
        String headerCircleBgStr = ColorValues.format(headerCircleBg);
        String avatarFallbackBgStr = ColorValues.format(avatarFallbackBg);
        String groupedSettingsCardStr = ColorValues.format(groupedSettingsCard);
        String bubbleIncomingStr = ColorValues.format(bubbleIncoming);
        String bubbleOutgoingStartStr = ColorValues.format(bubbleOutgoingStart);
        String bubbleOutgoingEndStr = ColorValues.format(bubbleOutgoingEnd);
        String monoPillBgStr = ColorValues.format(monoPillBg);
        String textOnMonoPillStr = ColorValues.format(textOnMonoPill);
        String notePillBgStr = ColorValues.format(notePillBg);
        String notePillBorderStr = ColorValues.format(notePillBorder);
        String textPrimaryStr = ColorValues.format(textPrimary);
        String textSecondaryStr = ColorValues.format(textSecondary);
        String textTertiaryStr = ColorValues.format(textTertiary);
        String textOnAccentStr = ColorValues.format(textOnAccent);
        String dividerHairlineStr = ColorValues.format(dividerHairline);
        String accentPrimaryStr = ColorValues.format(accentPrimary);
        String accentPressedStr = ColorValues.format(accentPressed);
        String accentWashStr = ColorValues.format(accentWash);
        String archivePurpleStr = ColorValues.format(archivePurple);
        String liveAudioEqualizerStr = ColorValues.format(liveAudioEqualizer);
        String storyRingStartStr = ColorValues.format(storyRingStart);
        String storyRingEndStr = ColorValues.format(storyRingEnd);
        String storyRingSeenStr = ColorValues.format(storyRingSeen);
        String onlinePresenceDotStr = ColorValues.format(onlinePresenceDot);
        String dangerStr = ColorValues.format(danger);
        // frostedCard is formatted last, matching its place as the final constructor parameter.
        String frostedCardStr = ColorValues.format(frostedCard);

        // The builder starts at default capacity and grows as the thirty pairs are appended.
        StringBuilder sb = new StringBuilder();
        // The printed prefix is this literal, not taken from the class name, so renaming the class
        // leaves the text unchanged.
        sb.append("SigaoSocialProPalette(isDark=");
        sb.append(isDarkStr);
        sb.append(", canvas=");
        sb.append(canvasStr);
        sb.append(", elevatedSheet=");
        sb.append(elevatedSheetStr);
        sb.append(", secondaryCapsule=");
        sb.append(secondaryCapsuleStr);
        sb.append(", headerCircleBg=");
        sb.append(headerCircleBgStr);
        sb.append(", avatarFallbackBg=");
        sb.append(avatarFallbackBgStr);
        sb.append(", groupedSettingsCard=");
        sb.append(groupedSettingsCardStr);
        sb.append(", bubbleIncoming=");
        sb.append(bubbleIncomingStr);
        sb.append(", bubbleOutgoingStart=");
        sb.append(bubbleOutgoingStartStr);
        sb.append(", bubbleOutgoingEnd=");
        sb.append(bubbleOutgoingEndStr);
        sb.append(", monoPillBg=");
        sb.append(monoPillBgStr);
        sb.append(", textOnMonoPill=");
        sb.append(textOnMonoPillStr);
        sb.append(", notePillBg=");
        sb.append(notePillBgStr);
        sb.append(", notePillBorder=");
        sb.append(notePillBorderStr);
        sb.append(", textPrimary=");
        sb.append(textPrimaryStr);
        sb.append(", textSecondary=");
        sb.append(textSecondaryStr);
        sb.append(", textTertiary=");
        sb.append(textTertiaryStr);
        sb.append(", textOnAccent=");
        sb.append(textOnAccentStr);
        sb.append(", dividerHairline=");
        sb.append(dividerHairlineStr);
        sb.append(", accentPrimary=");
        sb.append(accentPrimaryStr);
        sb.append(", accentPressed=");
        sb.append(accentPressedStr);
        sb.append(", accentWash=");
        sb.append(accentWashStr);
        sb.append(", archivePurple=");
        sb.append(archivePurpleStr);
        sb.append(", liveAudioEqualizer=");
        sb.append(liveAudioEqualizerStr);
        sb.append(", storyRingStart=");
        sb.append(storyRingStartStr);
        sb.append(", storyRingEnd=");
        sb.append(storyRingEndStr);
        sb.append(", storyRingSeen=");
        sb.append(storyRingSeenStr);
        sb.append(", onlinePresenceDot=");
        sb.append(onlinePresenceDotStr);
        sb.append(", danger=");
        sb.append(dangerStr);
        sb.append(", frostedCard=");
        sb.append(frostedCardStr);
        // The closing parenthesis is appended after frostedCard, the last field listed.
        sb.append(")");

        return sb.toString();
    }
}
