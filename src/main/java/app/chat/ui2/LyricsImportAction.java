package app.chat.ui2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;
import kotlin.text.StringsKt;

import win.sigao.app.data.SyncedLyricLine;

public final class LyricsImportAction implements Function0<Unit> {
    public final Function5 onPublishStory;
    public final MutableState rawLyrics;
    public final MutableState title;
    public final MutableState coverBytes;
    public final MutableState composerOpen;
    public final MutableState caption;
    public final MutableIntState horizonSeed;
    public final MutableIntState currentIndex;
    public final MutableState showMusic;

    public LyricsImportAction(Function5 onPublishStory, MutableState rawLyrics, MutableState title, MutableState coverBytes, MutableState caption, MutableIntState horizonSeed, MutableState showMusic, MutableState composerOpen, MutableIntState currentIndex) {
        this.onPublishStory = onPublishStory;
        this.rawLyrics = rawLyrics;
        this.title = title;
        this.coverBytes = coverBytes;
        this.caption = caption;
        this.horizonSeed = horizonSeed;
        this.showMusic = showMusic;
        this.composerOpen = composerOpen;
        this.currentIndex = currentIndex;
    }

    @Override
    public final Unit invoke() {
        MutableState rawLyricsState = this.rawLyrics;
        java.util.List iterableLines = StringsKt.lines((String) rawLyricsState.getValue());
        ArrayList arrayList = new ArrayList(iterableLines.size());
        Iterator it = iterableLines.iterator();
        while (it.hasNext()) {
            // Each line is trimmed before the empty check, so a line that becomes empty is
            // dropped.
            arrayList.add(StringsKt.trim((String) it.next()).toString());
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            if (((String) obj).length() > 0) {
                arrayList2.add(obj);
            }
        }
        // Non-empty lines get evenly spaced timestamps, 2600 apart
        ArrayList arrayList3 = new ArrayList(arrayList2.size());
        int i = 0;
        for (Object obj2 : arrayList2) {
            int i2 = i + 1;
            // i only goes negative after int overflow, which throws.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Empty lines were removed first and leave no gap. The third kept line gets 2 * 2600 =
            // 5200.
            arrayList3.add(new SyncedLyricLine(i * 2600L, (String) obj2));
            i = i2;
        }
        MutableState titleState = this.title;
        String string = StringsKt.trim((String) titleState.getValue()).toString();
        MutableState coverBytesState = this.coverBytes;
        // The cover can be null and is passed on as is.
        byte[] bArr = (byte[]) coverBytesState.getValue();
        MutableState captionState = this.caption;
        // All fields are read before the reset below. Clearing them first would hand onPublishStory
        // empty values.
        this.onPublishStory.invoke(string, arrayList3, bArr, StringsKt.trim((String) captionState.getValue()).toString(), this.horizonSeed.getIntValue());
        captionState.setValue("");
        titleState.setValue("");
        rawLyricsState.setValue("");
        coverBytesState.setValue(null);
        this.showMusic.setValue(Boolean.FALSE);
        this.composerOpen.setValue(Boolean.FALSE);
        // Runs after the publish, so the viewer goes back to the first story only after all fields are reset.
        this.currentIndex.setIntValue(0);
        return Unit.INSTANCE;
    }
}
