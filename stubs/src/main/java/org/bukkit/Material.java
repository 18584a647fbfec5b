// Stand-in of the server API, there so that this plug-in builds and runs here.
package org.bukkit;

public enum Material {
	AIR, STONE, DIAMOND_SWORD
}
