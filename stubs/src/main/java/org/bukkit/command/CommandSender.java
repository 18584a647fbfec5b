// Stand-in of the server API, there so that this plug-in builds and runs here.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
