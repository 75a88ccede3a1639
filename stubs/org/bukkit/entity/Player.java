// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Arrays;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	String[] permissions;

	public Player(String name, String[] permissions) {
		super(name);
		this.permissions = permissions;
	}

	public String getDisplayName() {
		return getName();
	}

	/**
	 * Only names listed at join count here; Bukkit also applies permission defaults and operator
	 * grants.
	 */
	public boolean hasPermission(String permission) {
		return Arrays.asList(permissions).contains(permission);
	}
}
