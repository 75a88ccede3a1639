/*
 * Runs the plugin end to end: each test writes script lines to System.in, calls Server.main,
 * captures System.out and checks the per-recipient lines printed there. The JOINS prelude brings
 * three players online, alice with permission to silence, bob with none and carol with the bypass
 * permission. It then has alice toggle silence once, so the steps that follow start with her chat
 * silenced. Runs within one test share the same temporary folder, so a config.yml written by one
 * run is what the next run reads.
 */
package me.JHG0.TheSilence;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainClassTest {
	static final String JOINS = "join alice silence.silence\njoin bob\njoin carol silence.bypass\nchat alice /silence\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// What the stand-in server prints for the input, without "[Silence] Your chat has now been "
	String run(String input) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.in and System.out are replaced on every call and never restored, so each run sees
		// only its own script and output.
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		Server.main(new String[] { folder.getRoot().getPath() });
		// The first replace removes the prefix as ChatColor.DARK_GRAY and GRAY render it, so a
		// line like "[to alice] " + prefix + "Your chat has now been silenced!" reads "[to alice]
		// silenced!".
		return printed.toString("UTF-8").replace("\u00a78[\u00a77Silence\u00a78] \u00a77", "").replace("Your chat has now been ", "");
	}

	@Test
	public void startWritesConfigAndReadsTheOneThere() throws Exception {
		// An empty script only enables and disables the plugin, which is enough for the default
		// config to be copied out.
		run("");
		Path config = folder.getRoot().toPath().resolve("plugins/TheSilence/config.yml");
		assertTrue(new String(Files.readAllBytes(config)).contains("charReq: 3"));
		// Overwrites all three keys so the next run must read them from this file rather than from
		// the defaults.
		Files.write(config, "unmuteChatOnChat: false\ncharReq: 5\nblockDeathMessages: false\n".getBytes());
		String out = run(JOINS + "chat alice hi\nchat bob ali\ndie bob\n");
		// Each part checks one changed key: alice still hears bob's death, her own chat does not
		// un-silence her, and bob's "ali" draws no silenced notice.
		assertTrue(out.contains("[to alice] bob died") && !out.contains("un-silenced") && !out.contains("currently silenced"));
	}

	@Test
	public void silenceTogglesForPermittedPlayersOnly() throws Exception {
		// The first /silence comes from JOINS, so alice's extra toggle un-silences; bob lacks the
		// permission and the console is refused for not being a player.
		assertTrue(run(JOINS + "chat alice /silence\nchat bob /silence\nconsole silence\n").contains("[to alice] silenced!\n"
				+ "[to alice] un-silenced!\n[to bob] You do not have permission to silence chat!\n[to CONSOLE] You must be a player to silence the chat!\n"));
	}

	@Test
	public void chatSkipsSilencedPlayersUnlessBypassedByName() throws Exception {
		// The second /silence from alice is her toggle off again, so the last check expects an
		// un-silenced notice just before her own line "back".
		String out = run(JOINS + "chat bob hello\nchat bob ali?\nchat carol ALI!\nchat alice /silence\nchat alice back\n");
		assertFalse(out.contains("[to alice] <bob>"));
		assertTrue(out.contains("[to bob] alice's chat is currently silenced!\n[to bob] <bob> ali?\n") && out.contains("carol is trying to contact you!\n[to alice] <carol> ALI!\n")
				&& out.contains("un-silenced!\n[to alice] <alice> back\n"));
	}

	@Test
	public void privateMessagesToSilencedPlayersNeedBypass() throws Exception {
		// Bob has no bypass, so his /tell is held back with a notice; carol's /msg gets through
		// and un-silences alice first.
		assertTrue(run(JOINS + "chat bob /tell alice hi\nchat carol /msg alice psst\n").contains("silenced!\n[to bob] alice's chat is currently silenced!\n"
				+ "[to alice] un-silenced! carol is trying to contact you!\n[to alice] carol whispers to you: psst\n"));
	}

	@Test
	public void joinQuitAndDeathMessagesSkipSilencedPlayers() throws Exception {
		// Compared whole, so no line may reach silenced alice after her own notice; bob still gets
		// his join, death and quit lines.
		assertEquals("[to alice] alice joined the game\n[to alice] silenced!\n[to bob] bob joined the game\n[to bob] bob died\n"
				+ "[to bob] bob left the game\nPermissions still registered: []\n", run("join alice silence.silence\nchat alice /silence\njoin bob\ndie bob\nquit bob\n"));
	}

	@Test
	public void stopRemovesThePermissions() throws Exception {
		// The plugin's stop must remove every permission the server registered from plugin.yml.
		assertTrue(run("").endsWith("Permissions still registered: []\n"));
	}
}
