/*
 * Only fixes the RisingText parameters: large font, 500 ms duration and a 20-pixel rise.
 */
package app.animation;

import com.symetra.manager.Font;

/**
 * 攻击提升: "攻击+3" rises from the hero and fades, then removes itself.
 */
public class AddAttackAnimation extends RisingText {
    public AddAttackAnimation() {
        super("攻击+3", Font.SIZE_LARGE, 0xFFFFA020, 500, 20);
    }
}
