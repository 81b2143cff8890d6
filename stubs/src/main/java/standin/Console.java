// Stand-in for the Minecraft server that hosts the plug-in: one flat world named "world", the
// player Steve and the console, driven by lines typed at standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

public class Console implements ConsoleCommandSender {
	private final Server server = new Server();
	public final World world = new World("world", server);
	public final Player steve;
	public final JavaPlugin plugin;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PrintStream out;

	/** Loads the plug-in that plugin.yml names, with its data folder plugins/<name> under folder, and enables it. */
	@SuppressWarnings("unchecked")
	public Console(File folder, PrintStream out) throws Exception {
		this.out = out;
		// Steve starts as an operator with every permission; on a real server a joining player is
		// an operator only when listed as one.
		steve = new Player("Steve", new Location(world, 0, 64, 0), out);
		world.getLivingEntities().add(steve);
		URL description = Console.class.getClassLoader().getResource("plugin.yml");
		Map<String, Object> yml;
		try (InputStream in = description.openStream()) {
			yml = new Yaml().load(in);
		}
		String main = (String) yml.get("main");
		String name = (String) yml.get("name");
		String pluginPackage = main.substring(0, main.lastIndexOf('.') + 1);
		// Each load gets a class loader of its own, as on a real server, so the plug-in's static
		// state starts afresh.
		ClassLoader loader = new URLClassLoader(new URL[] { new URL(description, ".") }, Console.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				if (!className.startsWith(pluginPackage))
					return super.loadClass(className, resolve);
				synchronized (getClassLoadingLock(className)) {
					Class<?> loaded = findLoadedClass(className);
					return loaded != null ? loaded : findClass(className);
				}
			}
		};
		plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		for (Map.Entry<String, Map<String, Object>> command : ((Map<String, Map<String, Object>>) yml.get("commands")).entrySet())
			commands.put(command.getKey(), new PluginCommand((String) command.getValue().get("usage")));
		plugin.init(server, name, new File(folder, "plugins/" + name), commands);
		plugin.onEnable();
	}

	@Override
	public void sendMessage(String message) {
		out.println("[to console] " + ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	/** Carries out one typed line and prints what it did. */
	public void run(String line) {
		String[] words = line.trim().split(" +");
		switch (words[0]) {
		case "book":
			String[] book = line.trim().split(" +", 3);
			ItemStack item = new ItemStack(Material.WRITTEN_BOOK);
			item.setItemMeta(new BookMeta(book[1], book.length > 2 ? Collections.singletonList(book[2].replace('|', '\n')) : Collections.<String>emptyList()));
			steve.getInventory().addItem(item);
			out.println("Steve got a written book titled " + book[1]);
			break;
		case "give":
			item = new ItemStack(Material.valueOf(words[1]).getId(), words.length > 2 ? Integer.parseInt(words[2]) : 1);
			steve.getInventory().addItem(item);
			out.println("Steve got " + item);
			break;
		case "effect":
			PotionEffect effect = new PotionEffect(PotionEffectType.valueOf(words[1]), 600, Integer.parseInt(words[2]));
			steve.addPotionEffect(effect);
			out.println("Steve got " + effect);
			break;
		case "deop":
			steve.setOp(false);
			out.println("Steve is no longer an operator");
			break;
		case "spawn":
			EntityType type = EntityType.fromName(words[1]);
			if (type == null)
				throw new IllegalArgumentException("unknown entity type " + words[1]);
			Location at = steve.getLocation();
			LivingEntity spawned = world.spawn(new Location(world, at.getX() + 3, at.getY(), at.getZ()), type, words.length > 2 ? SpawnReason.valueOf(words[2]) : SpawnReason.NATURAL);
			out.println("Spawned " + describe(spawned));
			break;
		case "hit":
			hit(entity(Integer.parseInt(words[1])), Integer.parseInt(words[2]), words.length > 3 ? DamageCause.valueOf(words[3]) : DamageCause.ENTITY_ATTACK);
			break;
		case "wait":
			for (int i = Integer.parseInt(words[1]); i > 0; i--)
				server.getScheduler().tick();
			out.println(words[1] + " ticks passed");
			break;
		case "list":
			for (LivingEntity entity : world.getLivingEntities())
				out.println(describe(entity));
			break;
		default:
			if (line.startsWith("/"))
				dispatch(steve, line.substring(1));
			else
				dispatch(this, line);
		}
	}

	private LivingEntity entity(int id) {
		for (LivingEntity entity : world.getLivingEntities())
			if (entity.getEntityId() == id)
				return entity;
		throw new IllegalArgumentException("no entity #" + id);
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0]);
		if (command == null)
			out.println("Unknown command " + words[0]);
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Damage as the server deals it: the event, the health, and at 0 the death with its drops. */
	private void hit(LivingEntity entity, int damage, DamageCause cause) {
		EntityDamageEvent event = new EntityDamageEvent(entity, cause, damage);
		server.getPluginManager().callEvent(event);
		entity.setLastDamageCause(event);
		// The event's damage comes off whole; a real server also lessens it by armor and potion
		// effects.
		entity.setHealth(Math.max(0, entity.getHealth() - event.getDamage()));
		if (entity.getHealth() > 0) {
			out.println("Hit " + describe(entity));
			return;
		}
		// Only equipment that rolls its chance drops; a real server adds the mob's own loot, such
		// as a skeleton's bones and arrows.
		EntityDeathEvent death = new EntityDeathEvent(entity, entity.getEquipment().rollDrops());
		server.getPluginManager().callEvent(death);
		entity.remove();
		out.println("#" + entity.getEntityId() + " " + entity.getType() + " died and dropped " + death.getDrops());
	}

	private String describe(LivingEntity entity) {
		return "#" + entity.getEntityId() + " " + entity.getType() + (entity instanceof Skeleton ? " " + ((Skeleton) entity).getSkeletonType() : "")
				+ " health " + entity.getHealth() + "/" + entity.getMaxHealth() + entity.getEquipment()
				+ " effects " + entity.getActivePotionEffects() + " fire " + entity.getFireTicks();
	}

	/** Disables the plug-in: onDisable, its listeners and its tasks. */
	public void stop() {
		server.getPluginManager().disablePlugin(plugin);
		server.getScheduler().cancelTasks(plugin);
		out.println("Plug-in disabled");
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Console console = new Console(new File("."), System.out);
		System.out.println("Stand-in server: Steve stands in world. Type /mc, book, give, effect, deop, spawn, hit, wait, list, a console command, or stop.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			try {
				if (!line.trim().isEmpty())
					console.run(line);
			} catch (RuntimeException e) {
				System.out.println("Could not do that: " + e);
			}
		console.stop();
	}
}
