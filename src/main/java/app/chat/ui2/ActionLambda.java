/*
 * Turns up to three captured objects and a caseId into one no-argument callback; invoke switches
 * on caseId, casts the fields to what that case needs and returns Unit. The four constructors put
 * their arguments into firstArg, secondArg and thirdArg in different orders, and the trailing byte
 * or boolean only picks the overload, so the caller must match the order its case casts. A field
 * of the wrong type fails with ClassCastException only when invoke runs, not at construction.
 */
package app.chat.ui2;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import java.util.ArrayList;
import java.util.ListIterator;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import win.sigao.app.data.BottomNavDestination;
import win.sigao.app.data.QuickReactionOption;
import win.sigao.app.data.RecordedVoiceNoteFile;
import win.sigao.app.data.SigaoVoiceRecorder;
import win.sigao.app.data.StoryItem;
import win.sigao.app.data.Studio3dEmojiSpec;
import win.sigao.app.data.UserProfile;

public final class ActionLambda implements Function0<Unit> {
    public final int caseId;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Stores the arguments in the order firstArg, secondArg, thirdArg.
     */
    public ActionLambda(Object obj, MutableState state, Object obj2, int i) {
        this.caseId = i;
        this.firstArg = obj;
        this.secondArg = state;
        this.thirdArg = obj2;
    }

    /**
     * Same slots, but the second argument goes to thirdArg and the third to secondArg.
     */
    public ActionLambda(Object obj, Object obj2, Object obj3, int i) {
        this.caseId = i;
        this.firstArg = obj;
        this.thirdArg = obj2;
        this.secondArg = obj3;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        // The locals swap names: objVal2 holds thirdArg and objVal3 holds secondArg, so every case
        // below reads them that way.
        Object objVal = this.firstArg;
        Object objVal2 = this.thirdArg;
        Object objVal3 = this.secondArg;
        switch (this.caseId) {
            case 0:
                // isBlank treats empty and whitespace-only strings alike: "" or "  " sends PROFILE
                // to the callback, while "ab" only sets the flag to true.
                if (!StringsKt.isBlank((String) objVal)) {
                    ((MutableState) objVal3).setValue(Boolean.TRUE);
                    break;
                } else {
                    ((Function1) objVal2).invoke(BottomNavDestination.PROFILE);
                    break;
                }
            // The flag is cleared first and synchronously; launch returns without waiting for the
            // ResetLevelAnimation coroutine in the captured scope.
            case 1:
                ((MutableState) objVal3).setValue(Boolean.FALSE);
                BuildersKt.launch((CoroutineScope) objVal, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetLevelAnimation((Animatable) objVal2));
                break;
            case 2:
                // The flag is cleared whether or not stopAndFinalize returned a file; the callback
                // only ever sees a non-null file.
                RecordedVoiceNoteFile recordedVoiceNoteFileStopAndFinalize = ((SigaoVoiceRecorder) objVal).stopAndFinalize();
                ((MutableState) objVal3).setValue(Boolean.FALSE);
                if (recordedVoiceNoteFileStopAndFinalize != null) {
                    ((Function1) objVal2).invoke(recordedVoiceNoteFileStopAndFinalize);
                    break;
                }
                break;
            // The callback gets the raw value of the secondArg state first and the thirdArg text
            // trimmed at both ends, e.g. "  hi " arrives as "hi".
            case 3:
                ((Function2) objVal).invoke(((MutableState) objVal3).getValue(), StringsKt.trim((String) ((MutableState) objVal2).getValue()).toString());
                break;
            // Clears secondArg to null and firstArg to the empty string before reporting false to
            // the callback.
            case 4: {
                ((MutableState) objVal3).setValue(null);
                ((MutableState) objVal).setValue("");
                ((Function1) objVal2).invoke(Boolean.FALSE);
                break;
            }
            case 5: {
                ((Function1) objVal2).invoke((Studio3dEmojiSpec) objVal);
                ((MutableState) objVal3).setValue(Boolean.FALSE);
                break;
            }
            // The Function0 in firstArg runs first, then the callback receives the reaction's
            // slug.
            case 6:
                ((Function0) objVal).invoke();
                QuickReactionOption quickReactionOption = (QuickReactionOption) objVal3;
                ((Function1) objVal2).invoke(quickReactionOption.getSlug());
                break;
            case 7:
                String string = StringsKt.trim((String) ((MutableState) objVal3).getValue()).toString();
                SnapshotStateList profiles = (SnapshotStateList) objVal2;
                ArrayList list = new ArrayList(profiles.size());
                ListIterator it = profiles.listIterator();
                while (it.hasNext()) {
                    UserProfile userProfile = (UserProfile) it.next();
                    String handle = userProfile.getHandle();
                    // A blank handle is sent as the account id in its place. The list keeps the
                    // order of profiles.
                    if (StringsKt.isBlank(handle)) {
                        handle = userProfile.getAccountId();
                    }
                    list.add(handle);
                }
                ((Function2) objVal).invoke(string, list);
                break;
            case 8:
                MutableState textState = (MutableState) objVal3;
                String string_2 = StringsKt.trim((String) textState.getValue()).toString();
                // Only a non-empty trimmed reply is sent: "   " sends nothing and leaves the text
                // in place, while " ok " sends "ok" with the story's author id and name and then
                // clears the field.
                if (string_2.length() > 0) {
                    StoryItem storyItem = (StoryItem) objVal2;
                    ((Function3) objVal).invoke(storyItem.getAuthorId(), storyItem.getAuthorName(), string_2);
                    textState.setValue("");
                    break;
                }
                break;
            default:
                // Case 9 and the default were lambdas of ChatRepository that R8 merged in here; the
                // rebuilt repository's compiler makes its own.
                break;
        }
        return unit;
    }

    /**
     * Here thirdArg, firstArg, secondArg take the three objects in turn; the byte only tells this
     * overload apart.
     */
    public ActionLambda(Object arg0, Object obj, Object obj2, int i, byte b) {
        this.caseId = i;
        this.thirdArg = arg0;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    /**
     * Order thirdArg, secondArg, firstArg; the boolean only selects this overload.
     */
    public ActionLambda(Object arg0, Object obj, Object obj2, int i, boolean z) {
        this.caseId = i;
        this.thirdArg = arg0;
        this.secondArg = obj;
        this.firstArg = obj2;
    }
}
