package app.chat.ui2;

import java.util.ArrayList;
import java.util.Iterator;

import win.sigao.app.data.SyncedLyricLine;

public final class LyricsImportAction implements M2.a_2 {
    public final M2.h_2 lyricsWriter;
    public final O.e0_2 rawLyrics;
    public final O.e0_2 title;
    public final O.e0_2 coverBytes;
    public final O.e0_2 isImporting;
    public final O.e0_2 artist;
    public final O.i0_2 progress;
    public final O.i0_2 refreshCounter;
    public final O.e0_2 isLoading;

    public LyricsImportAction(M2.h_2 lyricsWriter, O.e0_2 rawLyrics, O.e0_2 title, O.e0_2 coverBytes, O.e0_2 artist, O.i0_2 progress, O.e0_2 isLoading, O.e0_2 isImporting, O.i0_2 refreshCounter) {
        this.lyricsWriter = lyricsWriter;
        this.rawLyrics = rawLyrics;
        this.title = title;
        this.coverBytes = coverBytes;
        this.artist = artist;
        this.progress = progress;
        this.isLoading = isLoading;
        this.isImporting = isImporting;
        this.refreshCounter = refreshCounter;
    }

    @Override
    public final Object invoke() {
        O.e0_2 rawLyricsState = this.rawLyrics;
        Iterable iterableLines = U2.f_2.C0((String) rawLyricsState.getValue());
        ArrayList arrayList = new ArrayList(A2.o.h0(iterableLines));
        Iterator it = iterableLines.iterator();
        while (it.hasNext()) {
            // Each line is passed through Q0 before the empty check, so a line that becomes empty
            // is dropped.
            arrayList.add(U2.f_2.Q0((String) it.next()).toString());
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            if (((String) obj).length() > 0) {
                arrayList2.add(obj);
            }
        }
        // Non-empty lines get evenly spaced timestamps, 2600 apart
        ArrayList arrayList3 = new ArrayList(A2.o.h0(arrayList2));
        int i = 0;
        for (Object obj2 : arrayList2) {
            int i2 = i + 1;
            // i only goes negative after int overflow. Then A2.n_2.g0 runs, and throw null raises
            // a NullPointerException if it returns.
            if (i < 0) {
                A2.n_2.g0();
                throw null;
            }
            // Empty lines were removed first and leave no gap. The third kept line gets 2 * 2600 =
            // 5200.
            arrayList3.add(new SyncedLyricLine(i * 2600L, (String) obj2));
            i = i2;
        }
        O.e0_2 titleState = this.title;
        String string = U2.f_2.Q0((String) titleState.getValue()).toString();
        O.e0_2 coverBytesState = this.coverBytes;
        // The cover can be null and is passed on as is.
        byte[] bArr = (byte[]) coverBytesState.getValue();
        O.e0_2 artistState = this.artist;
        // All fields are read before the reset below. Clearing them first would hand the writer
        // empty values.
        this.lyricsWriter.a(string, arrayList3, bArr, U2.f_2.Q0((String) artistState.getValue()).toString(), this.progress.g());
        artistState.setValue("");
        titleState.setValue("");
        rawLyricsState.setValue("");
        coverBytesState.setValue(null);
        this.isLoading.setValue(Boolean.FALSE);
        this.isImporting.setValue(Boolean.FALSE);
        // Runs after the write, so the refresh happens only after all fields are reset.
        StoryScreen.updateIndexState(this.refreshCounter, 0);
        return z2.p_2.a;
    }
}
