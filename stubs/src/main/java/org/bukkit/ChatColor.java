// Stand-in for the Bukkit server API.
package org.bukkit;

public enum ChatColor
{
	RED('c');
	private final char code;
	ChatColor(char code) { this.code = code; }
	@Override
	public String toString() { return "\u00A7" + code; }
	// altChar before a colour or format code becomes the section sign
	public static String translateAlternateColorCodes(char altChar, String text)
	{
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
