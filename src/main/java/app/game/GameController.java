/*
 * A lazily created singleton for sound and screen refreshes. Effects are named sine tones, built
 * on the first play and cached as little-endian bytes, then written to a single streaming
 * AudioTrack. Each new effect first stops and flushes the previous one. onFloorChanged maps the
 * floor to one of three music tracks and restarts the static looping track only when the range
 * changes. releaseAudio frees both tracks but keeps the cached effects. The refresh methods
 * forward to the current GameMapScreen when there is one. Every audio call sits inside a catch of
 * Throwable, so a device without audio only stays silent.
 */
package app.game;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.HashMap;

import app.battle.GameMapScreen;

/**
 * Sounds, music and map refreshes. Every sound is a plain sine tone made once and written to one
 * streaming AudioTrack when played; music is a looping low tone per floor range in a static
 * AudioTrack. Audio failures are ignored.
 */
public final class GameController {

	/**
	 * This is samples per second, mono 16-bit. One second of sound is 22050 shorts, or 44100
	 * bytes.
	 */
	private static final int RATE = 22050;
	/** music per floor range: basement 0..24, main tower 25..45, Y floors 46..55 (Hz) */
	private static final int[] MUSIC_HZ = { 110, 131, 98 };

	private static GameController instance;

	/** the last effect played, e.g. "door" */
	public String lastEffect;
	/** the music track playing or last played, -1 when none */
	public int musicTrack = -1;
	public boolean musicPlaying;

	/**
	 * Built effects, keyed by name. Once a name is cached, the hz and ms passed on later plays are
	 * ignored, so changing a tone's pitch means changing its first and only definition.
	 */
	private final HashMap<String, byte[]> effects = new HashMap<String, byte[]>();
	private AudioTrack effectTrack;
	private AudioTrack music;

	private GameController() {
	}

	public static GameController getInstance() {
		if (instance == null) {
			instance = new GameController();
		}
		return instance;
	}

	public void playDeniedSound() { playEffect("denied", 180, 200); }
	public void playSuccessSound() { playEffect("success", 880, 150); }
	public void playTeleportSound() { playEffect("teleport", 1200, 300); }
	public void playHeavyEffect() { playEffect("heavy", 150, 250); }
	public void playMissEffect() { playEffect("miss", 1500, 80); }
	public void playZeroDamageEffect() { playEffect("zero", 300, 80); }
	public void playAttackEffect() { playEffect("attack", 440, 100); }
	public void playReboundEffect() { playEffect("rebound", 660, 120); }
	public void playSkillEffect() { playEffect("skill", 990, 160); }
	public void playUpgradeEffect() { playEffect("upgrade", 1320, 250); }
	public void onHit() { playEffect("hit", 520, 100); }
	public void playDoor() { playEffect("door", 240, 150); }
	public void playEquip() { playEffect("equip", 740, 200); }
	public void playGoods() { playEffect("goods", 1050, 120); }
	public void playStairs() { playEffect("stairs", 350, 220); }

	/** Stops the battle sound (the last effect). */
	public void pause() {
		try {
			if (effectTrack != null) {
				effectTrack.pause();
				effectTrack.flush();
			}
		} catch (Throwable t) {
			// no audio
		}
	}

	/** The music follows the floor range; a new range starts its track. */
	public void onFloorChanged(int floor) {
		// For example, floor 24 maps to track 0, 25 and 45 map to track 1, and 46 maps to track 2.
		// A move within the same range while the music plays returns early, so the loop is not
		// restarted on every floor.
		int track = floor < 25 ? 0 : (floor <= 45 ? 1 : 2);
		if (track == musicTrack && musicPlaying) {
			return;
		}
		stopMusic();
		musicTrack = track;
		musicPlaying = true;
		try {
			// One second of a whole-Hz tone, 22050 samples, holds a whole number of cycles, so the
			// loop end meets its start smoothly.
			short[] pcm = tone(MUSIC_HZ[track], 1000, 0.15, false);
			music = newTrack(pcm, AudioTrack.MODE_STATIC);
			music.write(pcm, 0, pcm.length);
			// The loop runs from frame 0 to the end of the data, and a count of -1 repeats it
			// until stopMusic or pauseMusic is called.
			music.setLoopPoints(0, pcm.length, -1);
			music.play();
		} catch (Throwable t) {
			music = null;
		}
	}

	public void pauseMusic() {
		try {
			if (music != null) {
				music.pause();
			}
		} catch (Throwable t) {
			// no audio
		}
		musicPlaying = false;
	}

	/** Releases every track; sounds are made again when next played. */
	public void releaseAudio() {
		stopMusic();
		// Clearing musicTrack makes the next onFloorChanged start music even for the same floor
		// range. effectTrack is set to null so the next playEffect builds a new one.
		musicTrack = -1;
		try {
			if (effectTrack != null) {
				effectTrack.release();
			}
		} catch (Throwable t) {
			// no audio
		}
		effectTrack = null;
	}

	public void refreshMap() {
		GameMapScreen screen = GameMapScreen.getInstance();
		if (screen != null) {
			screen.floorMinimap.refresh();
			screen.hero.refresh();
		}
	}

	/** refreshMap and the status labels. */
	public void refreshScene() {
		refreshMap();
		refreshStatus();
	}

	public void refreshStatus() {
		GameMapScreen screen = GameMapScreen.getInstance();
		if (screen != null) {
			screen.refreshStatusLabels();
		}
	}

	/** The class label is one of the status labels. */
	public void refreshClass() {
		refreshStatus();
	}

	public void openSkillUpgrade() {
		playUpgradeEffect();
	}

	private void stopMusic() {
		try {
			if (music != null) {
				music.stop();
				music.release();
			}
		} catch (Throwable t) {
			// no audio
		}
		music = null;
		musicPlaying = false;
	}

	private void playEffect(String name, int hz, int ms) {
		lastEffect = name;
		byte[] pcm = effects.get(name);
		if (pcm == null) {
			short[] samples = tone(hz, ms, 0.3, true);
			// Each 16-bit sample becomes two bytes, so the array is twice the sample count.
			pcm = new byte[samples.length * 2];
			for (int i = 0; i < samples.length; i++) {
				// 16-bit little-endian, as ENCODING_PCM_16BIT takes it
				pcm[i * 2] = (byte) samples[i];
				pcm[i * 2 + 1] = (byte) (samples[i] >> 8);
			}
			effects.put(name, pcm);
		}
		try {
			if (effectTrack == null) {
				// The buffer holds RATE shorts, which is 44100 bytes or one second of sound. The
				// longest effect, 300 ms, is 6615 samples or 13230 bytes, so a whole effect fits.
				effectTrack = newTrack(new short[RATE], AudioTrack.MODE_STREAM);
			}
			// Pausing and flushing drops whatever is still queued, so a new effect cuts off the
			// old one instead of playing after it.
			pause();
			effectTrack.play();
			// A non-blocking write never stalls the caller. Because the effect fits the buffer,
			// all of it is normally accepted.
			effectTrack.write(pcm, 0, pcm.length, AudioTrack.WRITE_NON_BLOCKING);
		} catch (Throwable t) {
			// no audio
		}
	}

	/**
	 * 16-bit mono PCM of a sine tone, faded in and out over 5 ms when fade is set (a whole second
	 * of a whole-Hz tone loops without a click, so music is not faded).
	 */
	private static short[] tone(int hz, int ms, double volume, boolean fade) {
		int n = RATE * ms / 1000;
		// 22050 / 200 = 110 samples, which is the 5 ms ramp at each end of a faded tone.
		int fadeLength = RATE / 200;
		short[] pcm = new short[n];
		for (int i = 0; i < n; i++) {
			// The envelope rises linearly over the first 110 samples and falls over the last 110.
			// For example, sample 55 of a 100 ms tone (2205 samples) gets 0.5, and samples from
			// 110 up to 2094 get 1.0.
			double env = fade ? Math.min(1.0, Math.min(i, n - 1 - i) / (double) fadeLength) : 1.0;
			// Volume scales the peak: 0.3 × 32767 is about 9830 for effects, and 0.15 gives about
			// 4915 for music.
			pcm[i] = (short) (Math.sin(2 * Math.PI * hz * i / RATE) * volume * env * Short.MAX_VALUE);
		}
		return pcm;
	}

	@SuppressWarnings("deprecation")
	private static AudioTrack newTrack(short[] pcm, int mode) {
		// The buffer size is given in bytes, two per 16-bit sample. For static music this is
		// exactly the tone's length.
		return new AudioTrack(AudioManager.STREAM_MUSIC, RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, mode);
	}
}
