// Stand-in for a Bukkit server: loads the plugin and plays its players from standard input.
package org.bukkit;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	Map<String, Player> players = new LinkedHashMap<String, Player>();
	PluginManager pluginManager = new PluginManager();
	Map<String, Object> description;
	JavaPlugin plugin;

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Usage: Server [FOLDER]; the plugin's data folder is FOLDER/plugins/NAME
	public static void main(String[] args) throws Exception {
		Bukkit.server = new Server();
		Bukkit.server.start(args.length > 0 ? args[0] : ".");
	}

	void start(String folder) throws Exception {
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		pluginManager.permissions.addAll(((Map<String, ?>) description.get("permissions")).keySet());
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.server = this;
		plugin.dataFolder = Paths.get(folder, "plugins/" + description.get("name"));
		plugin.onEnable();
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			String[] words = (in.nextLine() + "  ").split(" ", 3);
			if (words[0].equals("stop")) {
				break;
			}
			play(words[0], words[1], words[2].trim());
		}
		plugin.onDisable();
		System.out.println("Permissions still registered: " + pluginManager.permissions);
	}

	void play(String action, String name, String text) throws Exception {
		Player player = getPlayer(name);
		if (action.equals("console")) {
			command(new CommandSender("CONSOLE"), (name + " " + text).trim());
		} else if (action.equals("join")) {
			players.put(name.toLowerCase(), new Player(name, text.split(" ")));
			broadcast(pluginManager.callEvent(new PlayerJoinEvent(name + " joined the game")).getJoinMessage());
		} else if (!action.matches("chat|die|quit")) {
			System.out.println("No such action: " + action);
		} else if (player == null) {
			System.out.println(name + " is not online");
		} else if (action.equals("die")) {
			broadcast(pluginManager.callEvent(new PlayerDeathEvent(name + " died")).getDeathMessage());
		} else if (action.equals("quit")) {
			broadcast(pluginManager.callEvent(new PlayerQuitEvent(name + " left the game")).getQuitMessage());
			players.remove(name.toLowerCase());
		} else if (text.startsWith("/")) {
			if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
				command(player, text.substring(1));
			}
		} else {
			// The chat event fires synchronously on the input thread here, whereas Bukkit fires
			// AsyncPlayerChatEvent off the main thread for ordinary player chat.
			for (Player recipient : pluginManager.callEvent(new AsyncPlayerChatEvent(player, text, new LinkedHashSet<Player>(players.values()))).getRecipients()) {
				recipient.sendMessage("<" + player.getDisplayName() + "> " + text);
			}
		}
	}

	void command(CommandSender sender, String line) {
		String[] args = line.split(" ");
		Player target = args.length > 2 ? getPlayer(args[1]) : null;
		if (((Map<?, ?>) description.get("commands")).containsKey(args[0])) {
			// The plugin gets a bare Command, so only the label tells commands apart; Bukkit
			// passes the registered PluginCommand.
			plugin.onCommand(sender, new Command(), args[0], Arrays.copyOfRange(args, 1, args.length));
		} else if (args[0].matches("msg|tell|w") && target != null) {
			target.sendMessage(sender.getName() + " whispers to you: " + line.split(" ", 3)[2]);
		} else {
			sender.sendMessage("Unknown command.");
		}
	}

	void broadcast(String message) {
		if (message != null) {
			for (Player player : players.values()) {
				player.sendMessage(message);
			}
		}
	}
}
