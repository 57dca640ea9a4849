/*
 * A shared ComposableContent around ScreenContent, used by MainContentLambda's fallback theme.
 */
package app.main;

import W.ComposableContent;

public abstract class AppConstants {
    public static final ComposableContent mainContent = new ComposableContent(2056639042, false, ScreenContent.INSTANCE);
}
