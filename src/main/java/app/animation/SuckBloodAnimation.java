/*
 * Only fixes the RisingText parameters: large font, 500 ms duration and a 20-pixel rise.
 */
package app.animation;

import com.symetra.manager.Font;

/**
 * 吸血: a green "+生命" rises from the hero and fades, then removes itself.
 */
public class SuckBloodAnimation extends RisingText {
    public SuckBloodAnimation() {
        super("+生命", Font.SIZE_LARGE, 0xFF40FF40, 500, 20);
    }
}
