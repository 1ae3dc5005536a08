/*
 * Only chooses the RisingText parameters. heavy adds 12 to the font size and changes the colour;
 * both cases last 600 ms and rise 24 pixels.
 */
package app.animation;

import com.symetra.manager.Font;

/**
 * 扣血: a red "-N" rises from the position and fades, larger for a heavy hit, then removes itself.
 */
public class RemoveBloodAnimation extends RisingText {
    public RemoveBloodAnimation(boolean heavy, int amount) {
        super("-" + amount, heavy ? Font.SIZE_LARGE + 12 : Font.SIZE_LARGE, heavy ? 0xFFFF2020 : 0xFFFF5050, 600, 24);
    }
}
