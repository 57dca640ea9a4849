package app.chat.ui2;

import java.util.ArrayList;
import java.util.ListIterator;

import win.sigao.app.data.BottomNavDestination;
import win.sigao.app.data.ChatRepository;
import win.sigao.app.data.QuickReactionOption;
import win.sigao.app.data.RecordedVoiceNoteFile;
import win.sigao.app.data.SigaoVoiceRecorder;
import win.sigao.app.data.StoryItem;
import win.sigao.app.data.Studio3dEmojiSpec;
import win.sigao.app.data.UserProfile;

/**
 * The three Object fields are cast differently per caseId. Each caseId must be built with
 * arguments of the types its case casts to.
 */
public final class ActionLambda implements M2.a_2 {
    public final int caseId;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public ActionLambda(Object obj, O.e0_2 state, Object obj2, int i) {
        this.caseId = i;
        this.firstArg = obj;
        this.secondArg = state;
        this.thirdArg = obj2;
    }

    /**
     * This overload stores obj2 in thirdArg and obj3 in secondArg, the reverse of the first one.
     */
    public ActionLambda(Object obj, Object obj2, Object obj3, int i) {
        this.caseId = i;
        this.firstArg = obj;
        this.thirdArg = obj2;
        this.secondArg = obj3;
    }

    @Override
    public final Object invoke() {
        Object unit = z2.p_2.a;
        // Local names do not follow field names: objVal2 holds thirdArg and objVal3 holds
        // secondArg.
        Object objVal = this.firstArg;
        Object objVal2 = this.thirdArg;
        Object objVal3 = this.secondArg;
        switch (this.caseId) {
            case 0:
                if (!U2.f_2.A0((String) objVal)) {
                    ((O.e0_2) objVal3).setValue(Boolean.TRUE);
                    break;
                } else {
                    ((M2.c_2) objVal2).invoke(BottomNavDestination.PROFILE);
                    break;
                }
            case 1:
                ((O.e0_2) objVal3).setValue(Boolean.FALSE);
                V2.F_2.w((V2.D_2) objVal, null, null, new ResetLevelAnimation((t.d_2) objVal2, null), 3);
                break;
            case 2:
                RecordedVoiceNoteFile recordedVoiceNoteFileStopAndFinalize = ((SigaoVoiceRecorder) objVal).stopAndFinalize();
                ((O.e0_2) objVal3).setValue(Boolean.FALSE);
                if (recordedVoiceNoteFileStopAndFinalize != null) {
                    ((M2.c_2) objVal2).invoke(recordedVoiceNoteFileStopAndFinalize);
                    break;
                }
                break;
            case 3:
                ((M2.e_2) objVal).invoke(((O.e0_2) objVal3).getValue(), U2.f_2.Q0((String) ((O.e0_2) objVal2).getValue()).toString());
                break;
            case 4: {
                t.u_2 spec = ChatThemeUi.defaultSpec;
                ((O.e0_2) objVal3).setValue(null);
                ((O.e0_2) objVal).setValue("");
                ((M2.c_2) objVal2).invoke(Boolean.FALSE);
                break;
            }
            case 5: {
                ((M2.c_2) objVal2).invoke((Studio3dEmojiSpec) objVal);
                t.u_2 spec = ChatThemeUi.defaultSpec;
                ((O.e0_2) objVal3).setValue(Boolean.FALSE);
                break;
            }
            case 6:
                ((M2.a_2) objVal).invoke();
                QuickReactionOption quickReactionOption = (QuickReactionOption) objVal3;
                ((M2.c_2) objVal2).invoke(quickReactionOption.getSlug());
                break;
            case 7:
                String string = U2.f_2.Q0((String) ((O.e0_2) objVal3).getValue()).toString();
                Y.r_2 profiles = (Y.r_2) objVal2;
                ArrayList list = new ArrayList(A2.o.h0(profiles));
                ListIterator it = profiles.listIterator();
                while (it.hasNext()) {
                    UserProfile userProfile = (UserProfile) it.next();
                    String handle = userProfile.getHandle();
                    // When U2.f_2.A0 accepts the handle, the account id is sent in its place. The
                    // list keeps the order of profiles.
                    if (U2.f_2.A0(handle)) {
                        handle = userProfile.getAccountId();
                    }
                    list.add(handle);
                }
                ((M2.e_2) objVal).invoke(string, list);
                break;
            case 8:
                O.e0_2 textState = (O.e0_2) objVal3;
                String string_2 = U2.f_2.Q0((String) textState.getValue()).toString();
                // An empty result sends nothing and leaves the text state as it was.
                if (string_2.length() > 0) {
                    StoryItem storyItem = (StoryItem) objVal2;
                    ((M2.f_2) objVal).invoke(storyItem.getAuthorId(), storyItem.getAuthorName(), string_2);
                    textState.setValue("");
                    break;
                }
                break;
            case 9:
                // Only case 9 and the default return a value of their own. Every other case
                // returns unit. Any caseId above 9 lands in the default.
                return ChatRepository.resolveList((ArrayList) objVal2, (ChatRepository) objVal3, (String) objVal);
            default: {
                String text = (String) objVal3;
                return ChatRepository.resolveItem((ChatRepository) objVal2, (String) objVal, text);
            }
        }
        return unit;
    }

    /**
     * The byte only picks this overload and is not stored. arg0 goes to thirdArg.
     */
    public ActionLambda(Object arg0, Object obj, Object obj2, int i, byte b) {
        this.caseId = i;
        this.thirdArg = arg0;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    /**
     * The boolean only picks this overload. Here obj2 ends up in firstArg and arg0 in thirdArg.
     */
    public ActionLambda(Object arg0, Object obj, Object obj2, int i, boolean z) {
        this.caseId = i;
        this.thirdArg = arg0;
        this.secondArg = obj;
        this.firstArg = obj2;
    }
}
