// Stand-in of the game server, there so that this plug-in loads and runs here: not a game server, it draws nothing.
// It loads the plug-in through its plugin.yml and passes it the commands typed on standard input, one a line:
// "NAME /command words..." is typed by player NAME, any other line at the console.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final CommandSender console;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	// The plug-in's jar, or a folder of its classes
	@SuppressWarnings("unchecked")
	public Server(Path pluginPath, PrintStream out) throws Exception {
		this.out = out;
		console = message -> out.println("[console] " + message);
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginPath.toUri().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description;

		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}

		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, out));
	}

	public void type(String line) {
		List<String> words = Arrays.asList(line.trim().split("\\s+"));
		boolean byPlayer = words.size() > 1 && words.get(1).startsWith("/");
		CommandSender sender = byPlayer ? player(words.get(0)) : console;
		List<String> command = byPlayer ? words.subList(1, words.size()) : words;
		String label = command.get(0).replaceFirst("^/", "");
		String[] args = command.subList(1, command.size()).toArray(new String[0]);

		try {
			if (commands.containsKey(label.toLowerCase())) {
				// The return value is dropped here, while Bukkit sends the command's plugin.yml
				// usage text when onCommand returns false; a permission set for the command in
				// plugin.yml is not checked either.
				plugin.onCommand(sender, new Command(label.toLowerCase()), label, args);
			} else if (sender == console && label.equals("op") && args.length == 1) {
				player(args[0]).setOp(true);
			} else if (sender == console && label.equals("give") && args.length == 2) {
				player(args[0]).getInventory().setItemInHand(new ItemStack(Material.valueOf(args[1].toUpperCase())));
			} else {
				sender.sendMessage("Unknown command");
			}
		} catch (RuntimeException e) {
			// Bukkit instead tells the sender that an internal error occurred.
			out.println("[server] " + line + " failed: " + e);
		}

		if (byPlayer) {
			ItemStack item = ((Player) sender).getInventory().getItemInHand();
			ItemMeta meta = item.getItemMeta();
			List<String> lore = meta.getLore();
			out.println("[" + words.get(0) + "] in hand: " + item.getType() + ", name " + quote(meta.getDisplayName())
					+ ", lore " + (lore == null ? "null" : lore.stream().map(Server::quote).collect(Collectors.toList())));
		}
	}

	private static String quote(String text) {
		return text == null ? "null" : "\"" + text + "\"";
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		Server server = new Server(Paths.get(args[0]), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.isBlank()) {
				server.type(line);
			}
		}

		server.plugin.onDisable();
	}
}
