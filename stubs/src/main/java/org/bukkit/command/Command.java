// Stand-in of the server API, there so that this plug-in builds and runs here.
package org.bukkit.command;

public class Command {

	private final String label;

	public Command(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
