package com.lansarix.syaa.util;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Util {
	
	// Return a string with a color code applied to it
    public static String getColorCodedString(String sentence) {
        return ChatColor.translateAlternateColorCodes('&', sentence);
    }
    
    public static void SendErrorToPlayer(Player player, String errorMessage) {
    	player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0);
    	player.sendMessage(getColorCodedString("&4&l[&c&lERROR&4&l] &c&l" + errorMessage));
    }

    // Expects the sound name, one separator character, a one-digit volume, '~' and a one-digit pitch
    public static void playAFKSound(Player player, String afkSound) {

        String sound = "";
        int pitchLocation = afkSound.lastIndexOf('~') + 1;
        int volumeLocation = afkSound.lastIndexOf('~') - 1;
        // Without a '~', or with a non-digit on either side of it, these parses throw.
        int pitch = Integer.parseInt(afkSound.charAt(pitchLocation) + "");
        int volume = Integer.parseInt(afkSound.charAt(volumeLocation) + "");
        // Drops the separator, volume digit, '~' and pitch digit; e.g. "ENTITY_CAT_AMBIENT:5~1"
        // gives sound "ENTITY_CAT_AMBIENT", volume 5, pitch 1.
        int soundLength = afkSound.length() - 4;
        for(int i = 0; i < soundLength; i++) {
            sound += afkSound.charAt(i);
        }
        
        // Throws IllegalArgumentException unless the name exactly matches a Sound constant.
        player.playSound(player.getLocation(), Sound.valueOf(sound), volume, pitch);
    }
    
}
