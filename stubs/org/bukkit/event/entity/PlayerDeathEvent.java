// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

/**
 * Carries only the message, without Bukkit's player, drops or experience.
 */
public class PlayerDeathEvent {
	String deathMessage;

	public PlayerDeathEvent(String deathMessage) {
		this.deathMessage = deathMessage;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}
}
