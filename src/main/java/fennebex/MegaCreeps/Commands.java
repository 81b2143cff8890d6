/*
 * Runs the /mc command for players. onCommand sends players to playerCommand, which checks the
 * permission "megacreeps.<subcommand>" and dispatches "save" to createSetup and "spawn" to
 * createMegaCreep, and the console gets a fixed reply. createSetup reads a written book titled
 * "setup" to build a MegaCreepSetup from it, the player's other items and their active potion
 * effects, then registers it with Main and saves it to disk. createMegaCreep spawns a registered
 * setup by name near the block the player looks at. Both helpers read args[1], and playerCommand
 * checks that it exists before calling them.
 */
package fennebex.MegaCreeps;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffect;

public class Commands implements CommandExecutor
{
	/**
	 * Always returns true, so Bukkit never adds its usage message after the help text.
	 */
	public static boolean displayPlayerHelp(CommandSender sender)
	{
		sender.sendMessage("");
		sender.sendMessage(ChatColor.UNDERLINE + "Commands for Megacreeps:");
		sender.sendMessage("");
		sender.sendMessage(ChatColor.GRAY + "/mc save <name>");
		sender.sendMessage(ChatColor.GREEN + "Saves your outfit including effects as a MegaCreepSetup called <name>.");
		sender.sendMessage(ChatColor.GREEN + "Also requires you to have a book titled \"setup\" in your inventory:");
		sender.sendMessage(ChatColor.GREEN + "Line 1: type=<typename/typeid>");
		sender.sendMessage(ChatColor.GREEN + "Line 2: hp=<amount>");
		sender.sendMessage(ChatColor.GREEN + "Line 3 (optional, for natural spawns): level=<number>");
		sender.sendMessage(ChatColor.GREEN + "The setups are saved in /plugins/MegaCreeps. You can edit them if needed.");
		sender.sendMessage("");
		sender.sendMessage(ChatColor.GRAY + "/mc spawn <name>");
		sender.sendMessage(ChatColor.GREEN + "Spawns a MegaCreep of the type <name>");
		sender.sendMessage("");
		return true;
	}
	
	public static boolean displayConsoleHelp(CommandSender sender)
	{
		//TODO
		return true;
	}
	
	public static boolean createMegaCreep(Player player, String[] args)
	{
		// Looks up to 100 blocks along the line of sight, with null as the transparent set, and
		// uses the first returned block raised by two, e.g. a block at y=64 gives a spawn point at
		// y=66. playerCommand ignores the boolean result.
		List<Block> blocks = player.getLastTwoTargetBlocks(null, 100);
		if(blocks.size() < 1)
			return false;
		Location loc = blocks.get(0).getLocation();
		loc.setY(loc.getY() + 2);
		
		// A null result is treated as meaning no setup of that name exists.
		if(Main.spawnMob(loc, args[1]) != null)
			return true;
		else
		{			
			player.sendMessage(ChatColor.RED + "Could not find a setup called " + args[1]);
			return false;
		}
	}
	
	@SuppressWarnings("deprecation")
	public static boolean createSetup(Player player, String[] args)
	{
		// An existing name only triggers a warning, and the later Main.addSetup call replaces it.
		if(Main.getSetup(args[1]) != null)
			player.sendMessage(ChatColor.YELLOW + "The setup " + args[1] + " already exists. Overwriting.");
		
		String str;
		int line, hp, level;
		EntityType et;
		line = hp = level = 0;
		et = null;
		PlayerInventory items = player.getInventory();
		if(!items.contains(Material.WRITTEN_BOOK.getId()))
		{
			player.sendMessage(ChatColor.RED + "Cannot find any written book called \"setup\" in your inventory.");
			return false;
		}
		
		// Only the first slot holding a written book is examined, so a book titled "setup" further
		// back is never reached.
		int posbook = items.first(Material.WRITTEN_BOOK.getId());
		ItemStack item = items.getItem(posbook);
		BookMeta meta = null;
		if(item.getItemMeta() instanceof BookMeta)
			meta = (BookMeta) item.getItemMeta();
		
		if(meta != null && meta.getTitle().equals("setup"))
		{
			// An empty book is the only failure here that returns true.
			if(meta.getPageCount() == 0)
			{
				player.sendMessage(ChatColor.RED + "A book was found, but it has nothing written in it!");
				return true;
			}
			
			// Only page 1 is read, split into lines on newlines.
			String[] rawLines = meta.getPage(1).split("\n");
			LinkedList<String> lines = new LinkedList<String>();
			for(int i = 0; i < rawLines.length; ++i)
				lines.add(rawLines[i]);
			
			Iterator<String> lineIter = lines.iterator();
			line = 0;
			try
			{
				str = null;
				++line;
				if(lineIter.hasNext())
				{
					str = lineIter.next();
					// The remainder is tried as a numeric id first and otherwise as a name, e.g.
					// "type=50" goes to fromId(50) and "type=creeper" to fromName. Because -1 is
					// the sentinel, a literal "-1" is looked up as a name.
					str = str.replace("type=", "");
					int number = -1;
					try
					{
						number = Integer.parseInt(str);
					}
					catch(NumberFormatException e)
					{
						number = -1;
					}
					
					if(number == -1)
						et = EntityType.fromName(str);
					else
						et = EntityType.fromId(number);
					if(et == null)
					{
						player.sendMessage(ChatColor.RED + "Did not recognize the type name/id \"" + str + "\"");
						return false;
					}
				}
				else
				{
					player.sendMessage(ChatColor.RED + "There seems to be nothing written in the setup book!");
					return false;
				}
				
				++line;
				if(lineIter.hasNext())
				{
					str = lineIter.next();
					str = str.replace("hp=", "");
					// A non-numeric value throws NumberFormatException, which the outer catch
					// reports with the current line.
					hp = Integer.parseInt(str);
				}
				else
				{
					player.sendMessage(ChatColor.RED + "There is no entry for the entity hitpoints (line 2)!");
					return false;
				}
				
				++line;
				if(lineIter.hasNext())
				{
					str = lineIter.next();
					str = str.replace("level=", "");
					level = Integer.parseInt(str);
				}
				else
				{
					player.sendMessage(ChatColor.YELLOW + "Did not find any given level on line 3. Won't be added to level's list.");
					// -1 marks "no level", so the rating is not set at 176 and the level is left
					// out of the success message.
					level = -1;
				}
			}
			catch(Exception e)
			{
				player.sendMessage(ChatColor.RED + "Invalid format in the book at line " + line + ".");
				return false;
			}
			
			MegaCreepSetup mcs = new MegaCreepSetup(args[1]);
			
			mcs.setMaxHitpoints(hp);
			mcs.setEntityType(et);
			if(level >= 0)
				mcs.setCreatureRating(level);
			// The setup is registered before items, effects and the save are added, so it stays
			// registered even when saving fails.
			Main.addSetup(mcs);
						
			Iterator<ItemStack> itemIter = items.iterator();
			while(itemIter.hasNext())
			{
				item = itemIter.next();
				// Skips empty slots and every written book, including the setup book, and adds
				// each remaining stack with 0.0F as the second argument.
				if(item != null && item.getTypeId() != Material.WRITTEN_BOOK.getId())
					mcs.addItem(item, 0.0F);
			}
			
			Iterator<PotionEffect> effectIter = player.getActivePotionEffects().iterator();
			while(effectIter.hasNext())
			{
				PotionEffect effect = effectIter.next();
				// Only the effect type and amplifier are copied, and the duration is dropped.
				mcs.addEffect(effect.getType(), effect.getAmplifier());				
			}
			try
			{
				mcs.save();
				player.sendMessage(ChatColor.GREEN + "Saved as \"" + args[1] + "\" in /plugins/MegaCreeps");
			}
			catch(Exception e)
			{
				player.sendMessage(ChatColor.RED + "Could not save the setup file!");
				e.printStackTrace();
				return false;
			}
			player.sendMessage(ChatColor.GREEN + "Successfully added " + args[1] + " to the setups. Type=" + et.getName() + ", hp=" + hp + (level == -1 ? "" : ", level=" + level) + "!");
			return true;
		}
		else
		{
			player.sendMessage(ChatColor.RED + "A book was found, but its name is not \"setup\".");
			return false;
		}
	}
	
	/**
	 * Returns false only when save or spawn has no name argument, which makes Bukkit print the
	 * usage. An unknown subcommand that the player has permission for falls through the switch and
	 * returns true silently.
	 */
	public boolean playerCommand(Player sender, String[] args)
	{
		if(args.length == 0)
			return displayPlayerHelp(sender);
		else if(!sender.hasPermission("megacreeps." + args[0]))
		{
			sender.sendMessage(ChatColor.GRAY + "You dont have permission to use /mc " + args[0] + " or the command is unknown.");
			return true;
		}
		
		switch(args[0])
		{
		case "save":
			if(args.length >= 2)
				createSetup(sender, args);
			else
				return false;
			break;
		case "spawn":
			if(args.length >= 2)
				createMegaCreep(sender, args);
			else
				return false;
			break;
		}
		return true;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Senders other than players and the console, and a null sender, get no reply and true.
		if(sender == null)
			return true;
		
		// A false result of playerCommand makes Bukkit print the usage message.
		if(sender instanceof Player)
			return playerCommand((Player) sender, args);
		else if(sender instanceof ConsoleCommandSender)
			sender.sendMessage("No implementation for the Console yet");
		
		return true;
	}
}
