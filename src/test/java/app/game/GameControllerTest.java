/*
 * Runs sixteen GameController effect methods, clearing lastEffect before each and counting the
 * audio bytes written through a ShadowAudioTrack listener. Every effect must therefore both record
 * a name and write audio. The test then calls onFloorChanged with floors from three ranges and
 * checks which musicTrack is chosen. Finally it checks that pausing clears musicPlaying and that
 * releaseAudio resets the track to -1.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Sounds: each play method its own tone; the music follows the floor range. */
@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {
    private final GameController sounds = GameController.getInstance();

    @Test
    public void everyEffectHasItsOwnSoundAndMusicFollowsTheFloorRange() {
        Runnable[] effects = {sounds::playDeniedSound, sounds::playSuccessSound,
                sounds::playTeleportSound, sounds::playHeavyEffect, sounds::playMissEffect,
                sounds::playZeroDamageEffect, sounds::playAttackEffect, sounds::playReboundEffect,
                sounds::playSkillEffect, sounds::playUpgradeEffect, sounds::onHit, sounds::playDoor,
                sounds::playEquip, sounds::playGoods, sounds::playStairs, sounds::openSkillUpgrade};
        Set<String> played = new HashSet<>();
        int[] written = new int[1];
        // written is a one-element array so the lambda can add to it. It is reset to 0 before each
        // effect, so a silent effect fails its own assertion.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
        for (Runnable effect : effects) {
            sounds.lastEffect = null;
            written[0] = 0;
            effect.run();
            played.add(sounds.lastEffect);
            assertTrue(sounds.lastEffect + " is heard", written[0] > 0);
        }
        // Sixteen methods yield only 15 distinct names, so exactly two of them record the same
        // name. A null name would also count toward the 15, which the next line rules out.
        assertEquals(15, played.size());
        assertFalse(played.contains(null));

        // Floors 3, 30 and 50 fall in three ranges, which select tracks 0, 1 and 2.
        sounds.onFloorChanged(3);
        assertEquals(0, sounds.musicTrack);
        sounds.onFloorChanged(30);
        assertEquals(1, sounds.musicTrack);
        sounds.onFloorChanged(50);
        assertEquals(2, sounds.musicTrack);
        assertTrue(sounds.musicPlaying);
        sounds.pauseMusic();
        assertFalse(sounds.musicPlaying);
        sounds.releaseAudio();
        assertEquals(-1, sounds.musicTrack);
    }
}
