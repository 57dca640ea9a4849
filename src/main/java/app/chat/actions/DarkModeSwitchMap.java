/*
 * Maps each MessengerDarkModeSetting ordinal to a fixed case number from 1 to 3, so switches keep
 * working if the enum's constants are reordered.
 */
package app.chat.actions;

import win.sigao.app.data.MessengerDarkModeSetting;

// Ordinal-to-case table for switches over MessengerDarkModeSetting
public abstract class DarkModeSwitchMap {

    public static final int[] $SwitchMap$win$sigao$app$data$MessengerDarkModeSetting;

    static {
        int[] map = new int[MessengerDarkModeSetting.values().length];
        // Each entry has its own try, so a constant missing at runtime leaves its slot at 0
        // instead of aborting the table.
        try {
            map[MessengerDarkModeSetting.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MessengerDarkModeSetting.ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MessengerDarkModeSetting.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$win$sigao$app$data$MessengerDarkModeSetting = map;
    }
}
