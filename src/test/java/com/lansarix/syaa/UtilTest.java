/*
 * Expects a sound spec of name, colon, volume, tilde and pitch, so BLOCK_NOTE_BLOCK_BIT:7~2 plays
 * at volume 7.0 and pitch 2.0, and expects an unknown name to throw IllegalArgumentException.
 */
package com.lansarix.syaa;

import static org.junit.jupiter.api.Assertions.*;

import com.lansarix.syaa.util.Util;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class UtilTest extends ServerTest
{
	@Test
	void playAFKSoundParsesVolumeAndPitchAndRefusesUnknownSounds() throws Exception
	{
		start();
		run("join Alice");
		Player alice = server.player("Alice");
		Util.playAFKSound(alice, "BLOCK_NOTE_BLOCK_BIT:7~2");
		assertTrue(out.toString().endsWith("\n[sound to Alice] BLOCK_NOTE_BLOCK_BIT 7.0 2.0\n"));
		assertThrows(IllegalArgumentException.class, () -> Util.playAFKSound(alice, "NO_SUCH_SOUND:1~1"));
	}
}
