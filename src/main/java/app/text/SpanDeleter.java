/*
 * Handles a delete-around-cursor request on an Editable: it turns a before/after length into a
 * character range, counted either in UTF-16 chars or in whole code points, and deletes only if
 * that range touches at least one u_2 span, after widening it to cover each such span. When no
 * such span is found, nothing is removed and false is returned. The deletion runs between
 * beginBatchEdit and endBatchEdit on the given connection.
 */
package app.text;

import android.text.Editable;
import android.text.Selection;

import q1.u_2;
import s1.b_2;

public final class SpanDeleter {
    public static SpanDeleter instance;

    /**
     * Deletes the text around a collapsed selection, widening the range so that every
     * span of type {@link u_2} it touches is removed as a whole.
     */
    public static boolean deleteSpansAround(b_2 connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        boolean deleted = false;
        // Null text or a negative length ends here with false.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a collapsed cursor qualifies: no selection (-1) or a selected range returns
            // false without deleting.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int start;
                int end;
                if (inCodePoints) {
                    // Walk backwards over whole code points; a broken surrogate pair gives -1
                    int remainingBefore = Math.max(beforeLength, 0);
                    int length = editable.length();
                    start = -1;
                    // A cursor beyond the text leaves start at -1, which ends in false below.
                    if (selectionStart >= 0 && length >= selectionStart && remainingBefore >= 0) {
                        int index = selectionStart;
                        boolean pendingLowSurrogate = false;
                        while (true) {
                            if (remainingBefore == 0) {
                                start = index;
                                break;
                            }
                            index--;
                            if (index < 0) {
                                // Running off the start in the middle of a pair leaves start at
                                // -1.
                                if (!pendingLowSurrogate) {
                                    start = 0;
                                }
                                break;
                            }
                            char cCharAt = editable.charAt(index);
                            // Walking backwards meets a low surrogate first, and the char before
                            // it must be a high surrogate for the pair to count as one code point.
                            // E.g. "a😀b" with the cursor at 4 and beforeLength 2: 'b' counts, the
                            // low and high surrogates count once, so start is 1.
                            if (pendingLowSurrogate) {
                                if (!Character.isHighSurrogate(cCharAt)) {
                                    break;
                                }
                                remainingBefore--;
                                pendingLowSurrogate = false;
                            } else if (!Character.isSurrogate(cCharAt)) {
                                remainingBefore--;
                            } else if (Character.isHighSurrogate(cCharAt)) {
                                // A high surrogate with no low surrogate after it is unpaired, so
                                // start stays -1.
                                break;
                            } else {
                                pendingLowSurrogate = true;
                            }
                        }
                    }
                    // Walk forwards over whole code points; a broken surrogate pair gives -1
                    int remainingAfter = Math.max(afterLength, 0);
                    int length2 = editable.length();
                    end = -1;
                    if (selectionEnd >= 0 && length2 >= selectionEnd && remainingAfter >= 0) {
                        int index = selectionEnd;
                        boolean pendingHighSurrogate = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                end = index;
                                break;
                            }
                            if (index >= length2) {
                                if (!pendingHighSurrogate) {
                                    end = length2;
                                }
                                break;
                            }
                            char cCharAt2 = editable.charAt(index);
                            // Walking forwards meets the high surrogate first and steps over it;
                            // the next char must be its low surrogate for the pair to count.
                            if (pendingHighSurrogate) {
                                if (!Character.isLowSurrogate(cCharAt2)) {
                                    break;
                                }
                                remainingAfter--;
                                index++;
                                pendingHighSurrogate = false;
                            } else if (!Character.isSurrogate(cCharAt2)) {
                                remainingAfter--;
                                index++;
                            } else if (Character.isLowSurrogate(cCharAt2)) {
                                // A low surrogate with no high surrogate before it is unpaired;
                                // end stays -1.
                                break;
                            } else {
                                index++;
                                pendingHighSurrogate = true;
                            }
                        }
                    }
                    // If either walk fails, nothing is deleted, even when u_2 spans are nearby.
                    if (start == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Char counts are clamped to the text, e.g. cursor 3 with beforeLength 5 gives
                    // start 0; this mode can split a surrogate pair.
                    start = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                u_2[] spans = editable.getSpans(start, end, u_2.class);
                // With no u_2 span in the range, nothing is deleted and false is returned.
                if (spans != null && spans.length > 0) {
                    for (u_2 span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Each span can only widen the range: a range of 3..5 with a span over
                        // 1..6 becomes 1..6, so the whole span is removed.
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                    int deleteStart = Math.max(start, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    connection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    connection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }
}
