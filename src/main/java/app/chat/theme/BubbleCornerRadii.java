/*
 * Immutable set of four integer corner radii, listed clockwise from top start, which toShape hands
 * to MessageBubbleDefaults.roundedShape in that same order; equals, hashCode and toString all use
 * every corner.
 */
package app.chat.theme;

import androidx.compose.ui.graphics.Shape;

public final class BubbleCornerRadii {
    public final int bottomEnd;
    public final int bottomStart;
    public final int topEnd;
    public final int topStart;

    public BubbleCornerRadii(int topStart, int topEnd, int bottomEnd, int bottomStart) {
        this.topStart = topStart;
        this.topEnd = topEnd;
        this.bottomEnd = bottomEnd;
        this.bottomStart = bottomStart;
    }

    /**
     * Builds a new shape on each call, and the argument order must match the constructor's so each
     * radius lands on its own corner.
     */
    public final Shape toShape() {
        return MessageBubbleDefaults.roundedShape(topStart, topEnd, bottomEnd, bottomStart);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BubbleCornerRadii)) {
            return false;
        }
        BubbleCornerRadii otherRadii = (BubbleCornerRadii) obj;
        if (topStart != otherRadii.topStart) {
            return false;
        }
        if (topEnd != otherRadii.topEnd) {
            return false;
        }
        if (bottomEnd != otherRadii.bottomEnd) {
            return false;
        }
        return bottomStart == otherRadii.bottomStart;
    }

    /**
     * Folds the corners with multiplier 31 in the order topStart, topEnd, bottomEnd, bottomStart;
     * for (1, 2, 3, 4) it gives 1, then (31 + 2) * 31 = 1023, then (1023 + 3) * 31 = 31806, plus 4
     * for 31810.
     */
    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(topStart);
        int hash2 = (hash * 31 + Integer.hashCode(topEnd)) * 31;
        return Integer.hashCode(bottomStart) + (hash2 + Integer.hashCode(bottomEnd)) * 31;
    }

    /**
     * Prints the corners in constructor order after the literal prefix shown, which is not taken
     * from the class name.
     */
    @Override
    public final String toString() {
        StringBuilder value = new StringBuilder("BubbleCornerRadiiDp(topStart=");
        value.append(topStart);
        value.append(", topEnd=");
        value.append(topEnd);
        value.append(", bottomEnd=");
        value.append(bottomEnd);
        value.append(", bottomStart=");
        value.append(bottomStart);
        value.append(")");
        return value.toString();
    }
}
