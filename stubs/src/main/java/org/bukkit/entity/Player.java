// Stand-in for the Bukkit API: a player, whose messages the host prints.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean op = true;

	public Player(String name, Location location, PrintStream out) {
		super(EntityType.PLAYER, location);
		this.name = name;
		this.out = out;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}

	/** No permission is given to anyone here, so an operator has them all and others none. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}
}
