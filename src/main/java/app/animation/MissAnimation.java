/*
 * Only fixes the RisingText parameters: large font, 500 ms duration and a 20-pixel rise.
 */
package app.animation;

import com.symetra.manager.Font;

/**
 * 未命中: "MISS" rises from the position and fades, then removes itself.
 */
public class MissAnimation extends RisingText {
    public MissAnimation() {
        super("MISS", Font.SIZE_LARGE, 0xFFFFFFFF, 500, 20);
    }
}
