/*
 * Pairs a branch number with two untyped objects. On invoke it either passes the value to a
 * one-argument function or writes an id into a MutableState. Branches 0, 1, 3, 4 and default treat
 * target as a Function1 and value as the item. Branch 2 reverses the roles. Nothing is checked at
 * construction, so a mismatched pair fails with ClassCastException only when invoke runs.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import win.sigao.app.data.ChatThemePreset;
import win.sigao.app.data.CustomVectorStickerSpec;
import win.sigao.app.data.KlipyProxiedGifSpec;
import win.sigao.app.data.StoryItem;
import win.sigao.app.data.Studio3dEmojiSpec;
import win.sigao.app.data.ThreadMessage;

public final class CallbackDispatchAction implements Function0<Object> {
    public final int switching_field;
    public final Object target;
    public final Object value;

    public CallbackDispatchAction(int i, Object obj, Object obj2) {
        this.switching_field = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object value = this.value;
        Object target = this.target;
        switch (this.switching_field) {
            case 0:
                {
                    // Only the story id reaches the function, not the StoryItem.
                    String storyId = ((StoryItem) value).getStoryId();
                    ((Function1<Object, ?>) target).invoke(storyId);
                    return unit;
                }
            case 1:
                {
                    ((Function1<Object, ?>) target).invoke((ChatThemePreset) value);
                    return unit;
                }
            case 2:
                {
                    // Here the ThreadMessage is target and the MutableState is value, the reverse
                    // of the other branches.
                    String id = ((ThreadMessage) target).getId();
                    ((MutableState<Object>) value).setValue(id);
                    return unit;
                }
            case 3:
                {
                    ((Function1<Object, ?>) target).invoke((Studio3dEmojiSpec) value);
                    return unit;
                }
            case 4:
                {
                    ((Function1<Object, ?>) target).invoke((CustomVectorStickerSpec) value);
                    return unit;
                }
            // Any number outside 0 to 4, such as 5 or -1, lands here and expects a
            // KlipyProxiedGifSpec as value.
            default:
                {
                    ((Function1<Object, ?>) target).invoke((KlipyProxiedGifSpec) value);
                    return unit;
                }
        }
    }
}
