// Stand-in for the Bukkit API.
package org.bukkit.event.player;

/**
 * Holds no player, unlike Bukkit's event.
 */
public class PlayerQuitEvent {
	String quitMessage;

	public PlayerQuitEvent(String quitMessage) {
		this.quitMessage = quitMessage;
	}

	public String getQuitMessage() {
		return quitMessage;
	}

	public void setQuitMessage(String quitMessage) {
		this.quitMessage = quitMessage;
	}
}
