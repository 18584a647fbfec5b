/*
 * Lets a player who has the edititem.edit permission rename the item in hand and edit its lore
 * lines, either directly or through a per-player saved copy of an item's meta. onCommand parses
 * the edititem subcommands and hands each action to one private handler, and any malformed input
 * falls back to the help text. The buffer handlers share bufferMeta, so buffer copy must run
 * before buffer name or lore edits and before paste, which writes the stored meta onto the held
 * item. The direct handlers read the held item's meta, change it, and write the stack back to the
 * hand.
 */
package me.norlatec.edititem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class edititem extends JavaPlugin {

	/**
	 * Maps a player's name to the meta saved by buffer copy. Buffer edits change that stored
	 * object in place, and paste applies it. Each copy replaces the player's entry, and nothing
	 * here removes one.
	 */
	HashMap<String, ItemMeta> bufferMeta = new HashMap<String, ItemMeta>();

	public void onEnable() {
	}

	public void onDisable() {

	}

	/**
	 * onCommand uses this as the fallback for every malformed or unknown input, so a change to the
	 * parsing below should be matched here.
	 */
	private void commands(CommandSender sender) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6====== EDIT ITEM ====="));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aPlugin made by ExampleAuthor!"));
		sender.sendMessage("");
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aCommands:"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/EditItem name <name> : Change the Item disaplayName. Item in hand!"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/EditItem name del : Reset to default displayName for the item in hand!"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/EditItem lore <line> <text> : Edit a spefified lore line. Will create empty lines if lines < input>"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/EditItem lore del <line> : Delete a lore line."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/EditItem buffer copy/paste : Copy/Paste Item data to a buffer. Edit the lines from there!"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/EditItem buffer name <name> : Change the Buffer displayName"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/EditItem buffer name del : Reset to default displayName in the buffer!"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/EditItem buffer lore <line> <text> : Edit a spefified lore line in the Buffer. Will create empty lines if lines < input>"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c/EditItem buffer lore del <line> : Delete a lore line in the buffer."));
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;

			// For players this check runs before any label is looked at, so it also guards the
			// help labels.
			if (!player.hasPermission("edititem.edit")) {
				sender.sendMessage("No permission");
				return true;
			}

			// The label the command was invoked with picks the branch. Any label other than
			// edititem, commands or help reaches the help text at the end.
			switch (cmd.getLabel().toLowerCase()) {
				case "edititem":
					if (args.length == 0) {
						commands(sender);
						return true;
					}
	
					switch (args[0].toLowerCase()) {
						case "buffer":
							// With exactly two args only copy and paste are valid; for example
							// "/edititem buffer name" prints help.
							if (args.length == 2) {
								if (args[1].equalsIgnoreCase("copy")) {
									copyBuffer(player);
									return true;
								} else if (args[1].equalsIgnoreCase("paste")) {
									pasteBuffer(player);
									return true;
								}

								commands(sender);
								return true;
							}
	
							if (args.length < 3) {
								commands(sender);
								return true;
							}
	
							// Reaching this point means at least three args, so bufferSetName can
							// read args[2].
							if (args[1].equalsIgnoreCase("name")) {
								bufferSetName(player, args);
								return true;
							}
	
							// Lore needs a fourth arg: the line number or del, then either text or
							// the line to delete.
							if (args.length < 4) {
								commands(sender);
								return true;
							}
	
							if (args[1].equalsIgnoreCase("lore")) {
								if (args[2].equalsIgnoreCase("del")) {
									bufferDelLore(player, args[3]);
									return true;
								}
								
								bufferSetLore(player, args[2], args);
								return true;
							}
	
							// An unknown buffer subcommand breaks out to the help text after the
							// inner switch.
							break;
						case "name":
							if (args.length < 2) {
								commands(sender);
								return true;
							}
	
							// An args[1] of del removes the name even if more words follow.
							if (args[1].equalsIgnoreCase("del")) {
								delName(player);
								return true;
							}
	
							setName(player, args);
							return true;
						case "lore":
							// Two args are valid only for "lore del", which clears all lore; for
							// example "/edititem lore 3" prints help.
							if (args.length < 2 || args.length == 2 && !args[1].equalsIgnoreCase("del")) {
								commands(sender);
								return true;
							}
	
							if (args[1].equalsIgnoreCase("del") && args.length == 2) {
								delLore(player);
								return true;
							} else if (args[1].equalsIgnoreCase("del")) {
								delLore(player, args[2]);
								return true;
							}
							
							// args[1] is the line number and the text starts at args[2].
							editLore(player, args[1], args);
							return true;
					}
	
					// Reached for unknown first args and for buffer subcommands that broke out.
					commands(sender);
					return true;
				case "commands":
				case "help":
					commands(sender);
					return true;
			}

			commands(sender);
			return true;
		} else {
			// Senders that are not players can only get the help text.
			switch (cmd.getLabel().toLowerCase()) {
				case "edititem":
					sender.sendMessage("Player command only!");
					return true;

				case "commands":
				case "help":
					commands(sender);
					return true;
			}

			commands(sender);
			return true;
		}
	}

	private void bufferSetName(Player sender, String[] args) {
		ItemMeta meta = bufferMeta.get(sender.getName());

		if (meta == null) {
			sender.sendMessage("You need to have a saved meta first!!");
			return;
		}

		String message = "";

		// Joins the words from args[2] on, each followed by a space, so the name keeps a trailing
		// space; "buffer name &aSword" gives "&aSword " before the & codes become colors.
		for (int i = 2; i < args.length; i++) {
			message = message + args[i] + " ";
		}

		// A first word of del sets a null name instead, whatever words follow.
		meta.setDisplayName(args[2].equalsIgnoreCase("del") ? null : ChatColor.translateAlternateColorCodes('&', message));
		bufferMeta.put(sender.getName(), meta);
		sender.sendMessage("Meta Updates!");
		sender.sendMessage("Buffer Name: " + meta.getDisplayName());

		// Items without lore return null here
		if (meta.getLore() == null) {
			return;
		}

		// Echoes the buffered lore, numbered from 1.
		for (int i = 0; i < meta.getLore().size(); i++) {
			sender.sendMessage("Line " + (i+1) + ": " + meta.getLore().get(i));
		}
	}

	private void bufferSetLore(Player sender, String stringLine, String[] args) {
		ItemMeta meta = bufferMeta.get(sender.getName());

		if (meta == null) {
			sender.sendMessage("You need to have a saved meta first!!");
			return;
		}

		String message = "";

		// The text starts at args[3] because args[2] holds the line number.
		for (int i = 3; i < args.length; i++) {
			message = message + args[i] + " ";
		}

		int line = 0;

		try {
			line = Integer.parseInt(stringLine);
			// Lines are 1-based, so zero and negative numbers count as invalid input.
			if (line < 1) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			sender.sendMessage("Invalid number. Please use the command proppertly!");
			return;
		}

		List<String> bufferLore = meta.getLore();

		try {
			if (bufferLore.size() < line) {
				for (int i = bufferLore.size() - 1; i < line - 1; i++) {
					bufferLore.add("");
				}
			}
		} catch (NullPointerException e) {
			bufferLore = new ArrayList<String>();

			if (bufferLore.size() < line) {
				for (int i = bufferLore.size() - 1; i < line - 1; i++) {
					bufferLore.add("");
				}
			}
		}

		// Removing and then adding at the same index replaces that line, which the padding
		// guarantees exists.
		bufferLore.remove(line - 1);
		bufferLore.add(line - 1, ChatColor.translateAlternateColorCodes('&', message));

		meta.setLore(bufferLore);
		bufferMeta.put(sender.getName(), meta);

		sender.sendMessage("Meta Updates!");
		sender.sendMessage("Buffer Name: " + meta.getDisplayName());

		for (int i = 0; i < bufferLore.size(); i++) {
			sender.sendMessage("Line " + (i+1) + ": " + bufferLore.get(i));
		}
	}

	private void bufferDelLore(Player sender, String stringLine) {
		int line = 0;

		try {
			// No lower bound is checked here. A line of 0 or less gives a negative index, and the
			// IndexOutOfBoundsException it raises is caught below.
			line = Integer.parseInt(stringLine);
		} catch (NumberFormatException e) {
			sender.sendMessage("Invalid number. Please use the command proppertly!");
			return;
		}

		ItemMeta meta = bufferMeta.get(sender.getName());

		if (meta == null) {
			sender.sendMessage("You need to save to the buffer first");
			return;
		}
		
		List<String> bufferLore = meta.getLore();

		try {
			// Null lore raises NullPointerException and a line past the end raises
			// IndexOutOfBoundsException. Both end with a message and leave the buffer unchanged.
			bufferLore.remove(line - 1);
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			sender.sendMessage("Line did not exists or item did not have lore at all.");
			return;
		}
		
		// meta is the object held in the map, so this updates the buffer without another put.
		meta.setLore(bufferLore);
		
		sender.sendMessage("Meta Updates!");
		sender.sendMessage("Buffer Name: " + meta.getDisplayName());

		for (int i = 0; i < bufferLore.size(); i++) {
			sender.sendMessage("Line " + (i+1) + ": " + bufferLore.get(i));
		}
	}

	private void copyBuffer(Player sender) {
		ItemStack playerItem = sender.getInventory().getItemInHand();

		// An empty hand reports as AIR, and nothing is stored then.
		if (playerItem.getType() == Material.AIR) {
			sender.sendMessage("Fyi. Have the item you want to edit in your hand!");
			return;
		}

		bufferMeta.put(sender.getName(), playerItem.getItemMeta());
		sender.sendMessage("Meta saved!");
	}

	private void pasteBuffer(Player sender) {
		ItemStack playerItem = sender.getInventory().getItemInHand();

		if (playerItem.getType() == Material.AIR) {
			sender.sendMessage("Fyi. Have the item you want to edit in your hand!");
			return;
		}

		try {
			// requireNonNull turns a missing buffer entry into a NullPointerException that the
			// catch reports. On success no message is sent.
			playerItem.setItemMeta(Objects.requireNonNull(bufferMeta.get(sender.getName())));
		} catch (NullPointerException e) {
			sender.sendMessage("No meta saved in lore.");
			return;
		}
	}

	private void delName(Player sender) {
		ItemStack item = sender.getInventory().getItemInHand();
		// meta is fetched before the AIR check but only used after it.
		ItemMeta meta = item.getItemMeta();

		if (item.getType() == Material.AIR) {
			sender.sendMessage("Fyi. Have the item you want to edit in your hand!");
			return;
		}

		// A null display name resets the item to its default name.
		meta.setDisplayName(null);
		item.setItemMeta(meta);

		sender.getInventory().setItemInHand(item);
		sender.sendMessage("Updated item");
	}
	
	private void setName(Player sender, String[] args) {
		ItemStack item = sender.getInventory().getItemInHand();
		ItemMeta meta = item.getItemMeta();

		if (item.getType() == Material.AIR) {
			sender.sendMessage("Fyi. Have the item you want to edit in your hand!");
			return;
		}

		String message = "";

		// Words from args[1] on each gain a trailing space, so "/edititem name &bBlade" yields
		// "&bBlade " before color translation.
		for (int i = 1; i < args.length; i++) {
			message = message + args[i] + " ";
		}

		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', message));
		item.setItemMeta(meta);

		// Writes the changed stack back into the hand slot.
		sender.getInventory().setItemInHand(item);
		sender.sendMessage("Updated item");
	}

	private void delLore(Player sender) {
		ItemStack item = sender.getInventory().getItemInHand();
		ItemMeta meta = item.getItemMeta();

		if (item.getType() == Material.AIR) {
			sender.sendMessage("Fyi. Have the item you want to edit in your hand!");
			return;
		}

		// Setting null removes all lore lines at once.
		meta.setLore(null);
		item.setItemMeta(meta);

		sender.getInventory().setItemInHand(item);
		sender.sendMessage("Updated item");
	}

	private void delLore(Player sender, String stringLine) {
		int line = 0;

		try {
			// Numbers below 1 are not rejected here; they fail at remove and get the not-found
			// message.
			line = Integer.parseInt(stringLine);
		} catch (NumberFormatException e) {
			sender.sendMessage("Invalid number. Please use the command proppertly!");
			return;
		}

		ItemStack item = sender.getInventory().getItemInHand();
		ItemMeta meta = item.getItemMeta();

		if (item.getType() == Material.AIR) {
			sender.sendMessage("Fyi. Have the item you want to edit in your hand!");
			return;
		}
		
		List<String> lore = meta.getLore();

		try {
			// Missing lore or an out-of-range line is caught and leaves the item untouched.
			lore.remove(line - 1);
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			sender.sendMessage("Line did not exists or item did not have lore at all.");
			return;
		}
		
		meta.setLore(lore);

		item.setItemMeta(meta);

		sender.getInventory().setItemInHand(item);
		sender.sendMessage("Updated item");
	}

	private void editLore(Player sender, String stringLine, String[] args) {
		int line = 0;

		try {
			line = Integer.parseInt(stringLine);
			if (line < 1) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			sender.sendMessage("Invalid number. Please use the command proppertly!");
			return;
		}

		ItemStack item = sender.getInventory().getItemInHand();
		ItemMeta meta = item.getItemMeta();

		if (item.getType() == Material.AIR) {
			sender.sendMessage("Fyi. Have the item you want to edit in your hand!");
			return;
		}

		List<String> lore = meta.getLore();

		try {
			// Uses the same padding as bufferSetLore, so the list has at least line entries and
			// remove(line - 1) stays in range.
			if (lore.size() < line) {
				for (int i = lore.size() - 1; i < line - 1; i++) {
					lore.add("");
				}
			}
		} catch (NullPointerException e) {
			lore = new ArrayList<String>();

			if (lore.size() < line) {
				for (int i = lore.size() - 1; i < line - 1; i++) {
					lore.add("");
				}
			}
		}

		String message = "";

		// The text starts at args[2] because args[1] is the line number.
		for (int i = 2; i < args.length; i++) {
			message = message + args[i] + " ";
		}

		// Removing and then adding at the same index replaces only that line and keeps the others
		// in order.
		lore.remove(line - 1);
		lore.add(line - 1, ChatColor.translateAlternateColorCodes('&', message));

		meta.setLore(lore);
		item.setItemMeta(meta);

		sender.getInventory().setItemInHand(item);
		sender.sendMessage("Updated item");
	}
}
