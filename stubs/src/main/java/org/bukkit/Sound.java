// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Sound
{
	BLOCK_NOTE_BLOCK_BIT, ENTITY_CAT_AMBIENT
}
