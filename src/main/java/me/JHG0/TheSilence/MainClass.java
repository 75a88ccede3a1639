/*
 * A Bukkit plugin that lets a player toggle a personal silenced state with /silence, which hides
 * ordinary chat from them unless the message mentions a prefix of their display name. One
 * in-memory list of player names is read and changed by the command handler and by every listener.
 * Private-message commands and chat aimed at a silenced player are blocked for senders without
 * silence.bypass or silence.*. Senders who have one of those permissions get through and also
 * clear the target's silence. Join, quit and death broadcasts can each be replaced, behind its own
 * config flag, by direct sends that skip silenced players.
 */
package me.JHG0.TheSilence;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin implements Listener{
		
	public final Logger logger = Logger.getLogger("Minecraft");
	public static MainClass plugin;	
	/**
	 * Names of silenced players, held only in memory, so it is empty after a restart. The /silence
	 * toggle adds a name only when it is absent, so no name appears twice.
	 */
	ArrayList<String> silenced = new ArrayList<String>();
	/**
	 * Holds only the most recent join message and is overwritten by each join event when blocking
	 * is on.
	 */
	public String joinMsg = "";
	public String leaveMsg = "";
	public String deathMsg = "";
	
	/**
	 * Runs at HIGHEST priority and skips events already cancelled by other plugins. Cancelling
	 * here stops the whisper. For a bypassing sender the target is un-silenced first, and the
	 * event is left explicitly uncancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) 
	public void onCommandAttempt(PlayerCommandPreprocessEvent e) {
		// The whole line is lowercased before splitting, so the target name in cmds[1] is looked
		// up in lowercase.
		String cmd = e.getMessage().toLowerCase();
		String[] cmds = cmd.split(" ");
		Player player = e.getPlayer();
		
		if (cmds[0].equalsIgnoreCase("/msg") || cmds[0].equalsIgnoreCase("/m") || cmds[0].equalsIgnoreCase("/message") || cmds[0].equalsIgnoreCase("/t") || cmds[0].equalsIgnoreCase("/tell") || cmds[0].equalsIgnoreCase("/whisper") || cmds[0].equalsIgnoreCase("/w") || cmds[0].equalsIgnoreCase("/emsg") || cmds[0].equalsIgnoreCase("/em") || cmds[0].equalsIgnoreCase("/emessage") || cmds[0].equalsIgnoreCase("/et") || cmds[0].equalsIgnoreCase("/etell") || cmds[0].equalsIgnoreCase("/ewhisper") || cmds[0].equalsIgnoreCase("/ew")) {
			// A bare command with no target argument falls through untouched.
			if (cmds.length > 1) {
				Player target = this.getServer().getPlayer(cmds[1]);
				if (target != null) {
					if (silenced.contains(target.getName())) {
						if (player.hasPermission("silence.bypass") || player.hasPermission("silence.*")) {
							target.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + "Your chat has now been un-silenced! " + player.getName() + " is trying to contact you!");
							silenced.remove(target.getName());
							e.setCancelled(false);
						} else {
							player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + target.getName() + "'s chat is currently silenced!");
							e.setCancelled(true);
						}
					}
				}
			}
		}
	}	
	
	@EventHandler(priority = EventPriority.HIGHEST) 
	public void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
		Player chatter = e.getPlayer();
		String msg = e.getMessage();
		
		for (Player p : Bukkit.getOnlinePlayers()) {
			// When the chatter is silenced, their own message still reaches them. They are only
			// un-silenced if unmuteChatOnChat is true.
			if (chatter.getName().equalsIgnoreCase(p.getName()) && silenced.contains(p.getName())) {
				if (getConfig().getBoolean("unmuteChatOnChat")) {
					silenced.remove(p.getName());
					p.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + "Your chat has now been un-silenced!");
				}
			} else {
				// A message mentioning this prefix of the display name counts as addressing the player
				String lowerName = ChatColor.stripColor(p.getDisplayName().toLowerCase());
				String first = null;
				// charReq picks the prefix length but is clamped: 3 or less uses 3 characters, and
				// 6 or more uses 6. A name shorter than the length is used whole. For example,
				// charReq 4 with display name "Steve" gives "stev", so "hey stevie" addresses that
				// player.
				int charReq = getConfig().getInt("charReq");
				if (charReq <= 3) {
					if (lowerName.length() < 3) {
						first = lowerName;
					} else {
					char firstChar = lowerName.charAt(0);
					char secondChar = lowerName.charAt(1);
					char thirdChar = lowerName.charAt(2);
					first = firstChar+""+secondChar+""+thirdChar;
					}
				} else if (charReq == 4){
					if (lowerName.length() < 4) {
						first = lowerName;
					} else {
					char firstChar = lowerName.charAt(0);
					char secondChar = lowerName.charAt(1);
					char thirdChar = lowerName.charAt(2);
					char fourthChar = lowerName.charAt(3);
					first = firstChar+""+secondChar+""+thirdChar+""+fourthChar;
					}
				} else if (charReq == 5) {
					if (lowerName.length() < 5) {
						first = lowerName;
					} else {
					char firstChar = lowerName.charAt(0);
					char secondChar = lowerName.charAt(1);
					char thirdChar = lowerName.charAt(2);
					char fourthChar = lowerName.charAt(3);
					char fifthChar = lowerName.charAt(4);
					first = firstChar+""+secondChar+""+thirdChar+""+fourthChar+""+fifthChar;
					}
				} else if (charReq >= 6) {
					if (lowerName.length() < 6) {
						first = lowerName;
					} else {
					char firstChar = lowerName.charAt(0);
					char secondChar = lowerName.charAt(1);
					char thirdChar = lowerName.charAt(2);
					char fourthChar = lowerName.charAt(3);
					char fifthChar = lowerName.charAt(4);
					char sixthChar = lowerName.charAt(5);
					first = firstChar+""+secondChar+""+thirdChar+""+fourthChar+""+fifthChar+""+sixthChar;
					}
				}
				
				// Non-silenced players keep every message, while silenced players lose any message
				// that does not contain their prefix.
				if (silenced.contains(p.getName())) {
					if (msg.toLowerCase().contains(first)) {
						if (chatter.hasPermission("silence.*") || chatter.hasPermission("silence.bypass")) {
							// Adding to the recipient set makes sure the mentioned player sees
							// this message, even though their silence is only cleared afterwards.
							e.getRecipients().add(p);
							p.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + "Your chat has now been un-silenced! " + chatter.getName() + " is trying to contact you!");
							silenced.remove(p.getName());
						} else {
							chatter.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + p.getName() + "'s chat is currently silenced!");
							e.getRecipients().remove(p);
						}
					} else {
						e.getRecipients().remove(p);
					}
				}
			}
		}
		
		
	}
	
	/**
	 * LOWEST priority captures the message before later listeners run. The broadcast is then
	 * nulled, and the captured text is sent individually to each online non-silenced player.
	 */
	@EventHandler (priority = EventPriority.LOWEST)
	public void onJoin (PlayerJoinEvent e) {
		if (getConfig().getBoolean("blockJoinMessages")) {
			joinMsg = e.getJoinMessage();
			e.setJoinMessage(null);
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (silenced.contains(p.getName())) {
					e.setJoinMessage(null);
				} else {
					p.sendMessage(joinMsg);
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * Uses the same capture-and-resend pattern as joins, controlled by blockQuitMessages.
	 */
	@EventHandler (priority = EventPriority.LOWEST)
	public void onQuit (PlayerQuitEvent e) {
		if (getConfig().getBoolean("blockQuitMessages")) {
			leaveMsg = e.getQuitMessage();
			e.setQuitMessage(null);
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (silenced.contains(p.getName())) {
					e.setQuitMessage(null);
				} else {
					p.sendMessage(leaveMsg);
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * Uses the same capture-and-resend pattern for death messages, controlled by
	 * blockDeathMessages.
	 */
	@EventHandler (priority = EventPriority.LOWEST)
	public void onDeath (PlayerDeathEvent e) {
		if (getConfig().getBoolean("blockDeathMessages")) {
			deathMsg = e.getDeathMessage();
			e.setDeathMessage(null);
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (silenced.contains(p.getName())) {
					e.setDeathMessage(null);
				} else {
					p.sendMessage(deathMsg);
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * Registers this class as its own listener. saveDefaultConfig writes the bundled config.yml
	 * only when none exists, which supplies the flags and charReq read by the handlers.
	 */
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();	
	}
	
	/**
	 * Removes the plugin's three permission nodes from the plugin manager on shutdown.
	 */
	public void onDisable() {
		PluginManager pm = getServer().getPluginManager();
		pm.removePermission("silence.*");
		pm.removePermission("silence.silence");
		pm.removePermission("silence.bypass");
	}
	
	/**
	 * Handles only the "silence" label, matched case-insensitively. It toggles the sender's entry
	 * in the list and requires silence.silence or silence.*.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (commandLabel.equalsIgnoreCase("silence")) {	
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("silence.*") || player.hasPermission("silence.silence")) {
					if (silenced.contains(player.getName())) {
						silenced.remove(player.getName());
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + "Your chat has now been un-silenced!");
					} else {
						silenced.add(player.getName());
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + "Your chat has now been silenced!");
					}
				} else {
					player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + "You do not have permission to silence chat!");
				}
			} else {
				// The console and other non-player senders cannot be silenced, because the list
				// holds player names only.
				sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + "Silence" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + "You must be a player to silence the chat!");
			}
		}
		return false;
	}
	
}
