/*
 * Renders one themed surface: invoke either skips the group or calls SurfaceComposables.render
 * with the two stored readers.
 */
package app.chat.theme;

import app.http.Unit;
import functions.Function2;
import material.BackEventReader;
import material.SurfaceComposables;
import runtime.Composer;
import runtime.Composer2;

public final class ThemedSurfaceLambda implements Function2 {
    public final composable.BackEventReader surfaceColors;
    public final BackEventReader theme;

    public ThemedSurfaceLambda(BackEventReader theme, composable.BackEventReader surfaceColors) {
        this.theme = theme;
        this.surfaceColors = surfaceColors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // The group is skipped only when the low two bits of changed equal 2 and the composer
        // reports skipping; changed 6 gives 6 & 3 = 2 and may skip, while changed 1 always
        // renders.
        if ((((Number) changed).intValue() & 3) == 2 && ((Composer2) composer).getSkipping()) {
            ((Composer2) composer).skipToGroupEnd();
        } else {
            // The two nulls and the 0 flags are passed the same way on every render.
            SurfaceComposables.render(this.theme, null, null, this.surfaceColors, composer, 0);
        }

        return Unit.INSTANCE;
    }
}
