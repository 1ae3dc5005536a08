/*
 * Converts ints to and from big-endian byte arrays, and holds the one Random shared by the game.
 * All game randomness flows through RANDOM, so seeding it makes the rolls repeatable.
 */
package app.util;

import java.util.Random;

/**
 * Big-endian byte conversions and the game's one random source.
 */
public final class ByteUtil {

	/** Shared random source; tests may seed it with setSeed, or set their own rolls. */
	public static Random RANDOM = new Random();

	private ByteUtil() {
	}

	/** The low n bytes of value, most significant first. */
	public static byte[] toBytes(int value, int n) {
		byte[] res = new byte[n];
		for (int i = n - 1; i >= 0; i--) {
			// For example, toBytes(0x1234, 2) gives {0x12, 0x34}. With n above 4, the shift is
			// arithmetic, so the leading bytes are 0 for a positive value and 0xFF for a negative
			// one.
			res[i] = (byte) value;
			value >>= 8;
		}
		return res;
	}

	/** Reads n bytes from off, most significant first. */
	public static int fromBytes(byte[] b, int off, int n) {
		int res = 0;
		for (int i = 0; i < n; i++) {
			// Masking with 0xFF stops a negative byte from sign-extending. With n = 4 the first
			// byte's top bit becomes the int's sign, so {0xFF, 0xFF, 0xFF, 0xFF} reads back as -1.
			res = (res << 8) | (b[off + i] & 0xFF);
		}
		return res;
	}

	/** 0 (inclusive) to n (exclusive); 0 when n is not positive. */
	public static int randomInt(int n) {
		// The guard keeps nextInt from throwing on 0 or a negative bound.
		return n > 0 ? RANDOM.nextInt(n) : 0;
	}

	public static void setSeed(long seed) {
		RANDOM.setSeed(seed);
	}
}
