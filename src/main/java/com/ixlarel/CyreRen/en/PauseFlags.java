package com.ixlarel.CyreRen.en;

/**
 * Brackets the shapes (hit-point bars) drawn between the game's images. The drawing layer draws
 * images and shapes on the same Canvas in call order, so there is no batch to flush or switch.
 */
public final class PauseFlags {
	public static final PauseFlags instance = new PauseFlags();

	public final void begin() {
	}

	public final void end() {
	}
}
