package me.norlatec.edititem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Server;

class EditItemTest {

	/**
	 * Shared by every println of the server. assertSays clears it first, so only the output of its
	 * own line is searched.
	 */
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// Autoflush is on, so each message is in the buffer as soon as it is printed. The relative
		// path resolves against the working directory, so tests must run from the project root.
		server = new Server(Paths.get("target/classes"), new PrintStream(output, true, StandardCharsets.UTF_8));
		server.type("give alice DIAMOND_SWORD");
		server.type("op alice");
	}

	private void assertSays(String line, String message) {
		output.reset();
		server.type(line);
		// The supplier builds the full output text only when the check fails, and shows it in the
		// failure.
		assertTrue(output.toString(StandardCharsets.UTF_8).contains(message), output::toString);
	}

	private ItemMeta hand() {
		// Reads the item afresh after each command, since the command may have replaced its meta.
		return server.player("alice").getInventory().getItemInHand().getItemMeta();
	}

	@Test
	void listsCommands() {
		assertSays("alice /help", "[alice] \u00A7aCommands:");
		assertSays("alice /commands", "[alice] \u00A7aCommands:");
		assertSays("alice /edititem", "[alice] \u00A7aCommands:");
	}

	@Test
	void refusesConsoleAndPlayersWithoutPermission() {
		assertSays("edititem", "[console] Player command only!");
		assertSays("bob /edititem name x", "[bob] No permission");
	}

	@Test
	void namesItem() {
		server.type("alice /edititem name &aSword");
		// The expected name keeps a space after its last word.
		assertEquals("\u00A7aSword ", hand().getDisplayName());
		server.type("alice /edititem name del");
		assertNull(hand().getDisplayName());
	}

	@Test
	void editsLore() {
		server.type("alice /edititem lore 2 first &blore");
		assertEquals(List.of("", "first \u00A7blore "), hand().getLore());
		server.type("alice /edititem lore 1 top");
		assertEquals(List.of("top ", "first \u00A7blore "), hand().getLore());
		server.type("alice /edititem lore del 1");
		assertEquals(List.of("first \u00A7blore "), hand().getLore());
		// With no line number, the whole lore is removed and reads back as null.
		server.type("alice /edititem lore del");
		assertNull(hand().getLore());
	}

	@Test
	void copiesEditsAndPastesBuffer() {
		server.type("alice /edititem name Sword");
		server.type("alice /edititem lore 1 old");
		server.type("alice /edititem buffer copy");
		server.type("alice /edititem buffer name &bCopy");
		server.type("alice /edititem buffer lore 2 new");
		server.type("alice /edititem buffer lore del 1");
		// Buffer edits leave the held item as it was.
		assertEquals("Sword ", hand().getDisplayName());
		assertEquals(List.of("old "), hand().getLore());

		server.type("give alice STONE");
		server.type("alice /edititem buffer paste");
		assertEquals("\u00A7bCopy ", hand().getDisplayName());
		assertEquals(List.of("new "), hand().getLore());

		assertSays("alice /edititem buffer name del", "[alice] Buffer Name: null");
		server.type("alice /edititem buffer paste");
		assertNull(hand().getDisplayName());
	}

	@Test
	void refusesEmptyHandAndMissingLines() {
		// bob is an operator now but holds the default AIR item.
		server.type("op bob");
		assertSays("bob /edititem name x", "[bob] Fyi. Have the item you want to edit in your hand!");
		assertSays("bob /edititem buffer copy", "[bob] Fyi. Have the item you want to edit in your hand!");
		assertSays("alice /edititem lore x oops", "[alice] Invalid number. Please use the command proppertly!");
		assertSays("alice /edititem lore del 5", "[alice] Line did not exists or item did not have lore at all.");
	}

	@Test
	void refusesBufferBeforeCopy() {
		assertSays("alice /edititem buffer name x", "[alice] You need to have a saved meta first!!");
		assertSays("alice /edititem buffer lore del 1", "[alice] You need to save to the buffer first");
		server.type("alice /edititem name Sword");
		// The failed paste must not touch the name set just before.
		assertSays("alice /edititem buffer paste", "[alice] No meta saved in lore.");
		assertEquals("Sword ", hand().getDisplayName());
	}
}
