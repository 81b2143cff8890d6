/*
 * Standalone main that writes a default config.yml to a fixed folder outside the server. It
 * enables one world, "world", and lists thirteen additional types. It gives that world its
 * replacement flags for normal, plugin and spawner mobs, level chances of 60, 30 and 10 (100 in
 * total) and the same thirteen types as its used types.
 */
package fennebex.MegaCreeps;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigSaver
{
	public static void main(String[] args)
	{		
		File file = new File("C:\\Users\\user\\Desktop\\Workspace MC\\MegaCreeps", "config.yml");
		YamlConfiguration config = new YamlConfiguration();
		
		List<String> activeWorlds = new LinkedList<String>();
		activeWorlds.add("world");
		// Dotted keys create nested YAML sections, so "general.activeworlds" is written as
		// activeworlds under general.
		config.set("general.activeworlds", activeWorlds);
		
		List<String> additionalTypes = new LinkedList<String>();

		additionalTypes.add("armoredskeleton");
		additionalTypes.add("bitingspider");
		additionalTypes.add("classiccreeper");
		additionalTypes.add("classicskeleton");
		additionalTypes.add("classicspider");
		additionalTypes.add("classiczombie");
		additionalTypes.add("evilspider");
		additionalTypes.add("fatzombie");
		additionalTypes.add("fireskeleton");
		additionalTypes.add("healzombie");
		additionalTypes.add("powerskeleton");
		additionalTypes.add("speedyspider");
		additionalTypes.add("tankzombie");
		
		config.set("general.additionalTypes", additionalTypes);

		// Keys under worlds.world configure the world whose name is "world", the one listed as
		// active above.
		config.set("worlds.world.replaceNormalMobs", true);
		config.set("worlds.world.replacePluginMobs", false);
		config.set("worlds.world.replaceSpawnerMobs", false);
		config.set("worlds.world.level1chance", 60);
		config.set("worlds.world.level2chance", 30);
		config.set("worlds.world.level3chance", 10);
		
		List<String> usedTypes = new LinkedList<String>();
		
		usedTypes.add("armoredskeleton");
		usedTypes.add("bitingspider");
		usedTypes.add("classiccreeper");
		usedTypes.add("classicskeleton");
		usedTypes.add("classicspider");
		usedTypes.add("classiczombie");
		usedTypes.add("evilspider");
		usedTypes.add("fatzombie");
		usedTypes.add("fireskeleton");
		usedTypes.add("healzombie");
		usedTypes.add("powerskeleton");
		usedTypes.add("speedyspider");
		usedTypes.add("tankzombie");
		
		config.set("worlds.world.usedTypes", usedTypes);

		try
		{
			// An IOException is only printed, and main then ends without writing a file.
			config.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
