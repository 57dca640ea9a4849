/*
 * Captures a text, a submit callback, a hint, an enabled flag and three ints, and on invoke
 * forwards them with the composer to StoryScreen.replyField.
 */
package app.chat.ui2;

public final class SelectionLambda implements M2.e_2 {
    public final M2.c_2 onSubmit;
    public final int padding;
    public final int width;
    public final String text;
    public final String hint;
    public final boolean enabled;
    public final int height;

    public SelectionLambda(String str, M2.c_2 onSubmit, String str_2, boolean z, int i, int i_2, int i_3) {
        this.text = str;
        this.onSubmit = onSubmit;
        this.hint = str_2;
        this.enabled = z;
        this.width = i;
        this.height = i_2;
        this.padding = i_3;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        O.m_2 currentComposer = (O.m_2) composer;
        ((Integer) obj).getClass();
        // The int kept in height is the one that gets bit 0 set and goes through O.d_2.b0 as the
        // flags argument, while padding is passed last and width just before the composer.
        int iUpdateChangedFlags = O.d_2.b0(this.height | 1);
        String str = this.text;
        M2.c_2 submit = this.onSubmit;
        String str_2 = this.hint;
        boolean z = this.enabled;
        int i = this.width;
        int i_2 = this.padding;
        StoryScreen.replyField(str, submit, str_2, z, i, currentComposer, iUpdateChangedFlags, i_2);
        return z2.p_2.a;
    }
}
