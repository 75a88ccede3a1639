// Stand-in for the Bukkit API.
package org.bukkit.event.player;

/**
 * Holds no player, unlike Bukkit's event.
 */
public class PlayerJoinEvent {
	String joinMessage;

	public PlayerJoinEvent(String joinMessage) {
		this.joinMessage = joinMessage;
	}

	public String getJoinMessage() {
		return joinMessage;
	}

	public void setJoinMessage(String joinMessage) {
		this.joinMessage = joinMessage;
	}
}
