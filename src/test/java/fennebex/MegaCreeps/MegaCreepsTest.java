/*
 * End-to-end tests of the plug-in. Each test calls start, which makes a fresh folder, optionally
 * puts a config.yml in it, and boots a Console there. It then feeds console lines such as "/mc
 * spawn", "book", "give", "hit" and "wait" through run, and searches the text that run returns.
 * The plug-in's classes come from another class loader, so the helpers reach its Main and its
 * creeps by reflection instead of by direct calls. One output buffer is shared by every server
 * that a test starts, while the server field always holds the latest one.
 */
package fennebex.MegaCreeps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;

/**
 * Drives the plug-in through the stand-in server (stubs/), which loads it from plugin.yml with a
 * class loader of its own, as a player, the console and the world would.
 */
public class MegaCreepsTest {

	/**
	 * Gives each test new folders, which are deleted after it ends.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Output of every server started in this test; run empties it first, so a result holds only
	 * the output of its own lines.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Console server;

	/** Starts the server in a new folder, with this config.yml when one is given. */
	private File start(String config) throws Exception {
		File root = folder.newFolder();
		// With no config.yml the plug-in writes its own default config when it is enabled.
		if (config != null) {
			File file = new File(root, "plugins/MegaCreeps/config.yml");
			file.getParentFile().mkdirs();
			// Written before restart, so the file is in place when the server starts and loads the
			// plug-in.
			Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		restart(root);
		return root;
	}

	private void restart(File root) throws Exception {
		// A new Console over an existing root reloads from the files left there; autoflush makes
		// output reach the buffer at once.
		server = new Console(root, new PrintStream(printed, true));
	}

	/** What the lines printed. */
	private String run(String... lines) {
		printed.reset();
		for (String line : lines)
			server.run(line);
		return printed.toString();
	}

	private LivingEntity last() {
		List<LivingEntity> entities = server.world.getLivingEntities();
		// The stub's World appends each spawn to its list, so the last entry is the newest mob.
		return entities.get(entities.size() - 1);
	}

	private File data(String name) {
		// data("") gives the data folder itself, which is used to count its files.
		return new File(server.plugin.getDataFolder(), name);
	}

	private List<String> lines(String file) throws Exception {
		return Files.readAllLines(data(file).toPath());
	}

	private void replace(String file, String text, String by) throws Exception {
		// Reads and rewrites the whole file as UTF-8, replacing every occurrence of text.
		Files.write(data(file).toPath(), new String(Files.readAllBytes(data(file).toPath()), StandardCharsets.UTF_8).replace(text, by).getBytes(StandardCharsets.UTF_8));
	}

	/** Calls a static method of the loaded plug-in's Main. */
	private Object call(String name, Object... args) throws Exception {
		// Takes the first public method with that name, whatever its parameters; the null receiver
		// means it must be static.
		for (Method method : server.plugin.getClass().getMethods())
			if (method.getName().equals(name))
				return method.invoke(null, args);
		throw new NoSuchMethodException(name);
	}

	private boolean isCreep(LivingEntity entity) throws Exception {
		// True while the plug-in tracks this mob as a MegaCreep.
		return (Boolean) call("contains", entity);
	}

	private int hitpoints(LivingEntity entity) throws Exception {
		// The creep's class also belongs to the plug-in's loader, so getHitpoints is looked up on
		// it by name.
		Object creep = call("getMegaCreepInstance", entity);
		return (Integer) creep.getClass().getMethod("getHitpoints").invoke(creep);
	}

	@Test
	public void enablingWritesTheConfigAndTheBuiltInSetups() throws Exception {
		start(null);
		// 15 is every file that enabling writes into an empty data folder, config.yml among them.
		assertEquals(15, data("").list().length);
		assertTrue(data("SpeedCreeper.txt").exists());
		// Each name that the default config uses for the world "world" must resolve to a loaded
		// setup.
		for (String name : YamlConfiguration.loadConfiguration(data("config.yml")).getStringList("worlds.world.usedTypes"))
			assertNotNull(name, call("getSetup", name));
	}

	@Test
	public void mcAloneShowsThePlayerHelp() throws Exception {
		start(null);
		assertTrue(run("/mc").contains("[to Steve] Commands for Megacreeps:"));
	}

	@Test
	public void saveMakesASetupOfTheBookTheItemsAndTheEffects() throws Exception {
		start(null);
		// The book's "|" separates its lines. 267 and 388 are the stub's ids for IRON_SWORD and
		// EMERALD, and 200000 is the fixed duration of addEffect(type, amplifier).
		String said = run("book setup type=Zombie|hp=300|level=0", "give IRON_SWORD", "give EMERALD 3", "effect SPEED 1", "/mc save Brute");
		assertTrue(said.contains("Successfully added Brute to the setups. Type=Zombie, hp=300, level=0!"));
		assertEquals(Arrays.asList("type=Zombie", "hp=300", "level=0", "item=267 1 0.0", "item=388 3 0.0", "effect=1 200000 1"), lines("Brute.txt"));
		assertNotNull(call("getSetup", "Brute"));
		// Saving under a name that exists overwrites the file after a notice.
		assertTrue(run("/mc save Brute").contains("The setup Brute already exists. Overwriting."));
	}

	private String save(String... lines) throws Exception {
		// Each call starts a new server in a new folder, so no earlier X.txt exists.
		start(null);
		run(lines);
		return run("/mc save X");
	}

	@Test
	public void saveRefusesWhatItCannotReadAndShowsTheUsageWithoutAName() throws Exception {
		assertTrue(save().contains("Cannot find any written book called \"setup\""));
		assertTrue(save("book other type=Zombie|hp=5").contains("its name is not \"setup\""));
		assertTrue(save("book setup type=Dragon|hp=5").contains("Did not recognize the type name/id \"Dragon\""));
		assertTrue(save("book setup type=Zombie|hp=lots").contains("Invalid format in the book at line 2."));
		// A book without a level leaves the rating at -1, which means no level.
		assertTrue(save("book setup type=Zombie|hp=5").contains("Won't be added to level's list."));
		assertEquals("level=-1", lines("X.txt").get(2));
		assertTrue(run("/mc save").contains("[to Steve] /mc save <name> - saves"));
	}

	@Test
	public void spawnMakesAMegaCreepOfTheSetup() throws Exception {
		start(null);
		run("/mc spawn ClassicSkeleton");
		LivingEntity skeleton = last();
		assertEquals(EntityType.SKELETON, skeleton.getType());
		assertEquals(" hand=BOW x 1 {ARROW_INFINITE=1, ARROW_DAMAGE=1} (drop 0.0) helmet=LEATHER_HELMET x 1 (drop 0.0)", skeleton.getEquipment().toString());
		assertTrue(skeleton.hasPotionEffect(PotionEffectType.SPEED));
		// 160 is the hitpoint pool of the ClassicSkeleton setup, not the mob's health.
		assertEquals(160, hitpoints(skeleton));
		assertTrue(run("/mc spawn nobody").contains("Could not find a setup called nobody"));
	}

	@Test
	public void aPlayerWithoutThePermissionIsRefused() throws Exception {
		start(null);
		assertTrue(run("deop", "/mc spawn classiczombie").contains("You dont have permission to use /mc spawn"));
		// Only the entity that was already there remains; the refused spawn added none.
		assertEquals(1, server.world.getLivingEntities().size());
	}

	@Test
	public void theConsoleGetsItsNotice() throws Exception {
		start(null);
		// Without the slash the line is typed at the console instead of by Steve.
		assertTrue(run("mc").contains("[to console] No implementation for the Console yet"));
	}

	@Test
	public void naturalSpawnsAreReplacedByTheRulesOfTheWorld() throws Exception {
		// one level: level 1 draws the setups of rating 0
		start("general: {activeworlds: [world]}\nworlds: {world: {replaceNormalMobs: true, level1chance: 100, usedTypes: [ClassicSkeleton, PowerSkeleton]}}");
		run("spawn Skeleton");
		// 160 shows that the natural skeleton became the rating-0 ClassicSkeleton.
		assertEquals(160, hitpoints(last()));
		run("spawn Skeleton SPAWNER");
		// Spawner spawns are left alone even with replaceNormalMobs.
		assertFalse(isCreep(last()));
		start("general: {activeworlds: [nether]}");
		run("spawn Skeleton");
		// The mob's world is not in activeworlds, so nothing is replaced.
		assertFalse(isCreep(last()));
		// replacePluginMobs alone; chances that leave only level 2 possible always draw it
		start("general: {activeworlds: [world]}\nworlds: {world: {replacePluginMobs: true, level1chance: 0, level2chance: 5, level3chance: 0, usedTypes: [classiczombie, healzombie]}}");
		run("spawn Zombie");
		// A natural spawn is not replaced when only replacePluginMobs is set.
		assertFalse(isCreep(last()));
		for (int i = 0; i < 10; i++) {
			// CUSTOM is the reason that World.spawnEntity gives plug-in spawns.
			run("spawn Zombie CUSTOM");
			// 450 is the pool of the only setup that level 2 can draw here, on every one of the
			// ten draws.
			assertEquals(450, hitpoints(last()));
		}
	}

	@Test
	public void damageComesOutOfThePoolAndTheBarFollows() throws Exception {
		start(null);
		run("book setup type=Creeper|hp=100", "effect FIRE_RESISTANCE 0", "/mc save Cool", "/mc spawn Cool");
		LivingEntity creeper = last();
		// With fire resistance, fire damage takes nothing from the pool.
		run("hit " + creeper.getEntityId() + " 30 FIRE");
		assertEquals(100, hitpoints(creeper));
		run("hit " + creeper.getEntityId() + " 30");
		assertEquals(70, hitpoints(creeper));
		// The bar follows the pool: 70 * 20 / 100 = 14 of the mob's 20 health.
		assertEquals(14, creeper.getHealth());
		run("hit " + creeper.getEntityId() + " 70");
		// The last 70 empty the pool, so the mob dies.
		assertTrue(creeper.isDead());
	}

	@Test
	public void theBountyReplacesTheDropsOfAnAttackButNotOfLava() throws Exception {
		start(null);
		run("/mc spawn classiccreeper");
		// The setup's bounty of two emeralds replaces the normal drops of a kill by attack.
		assertTrue(run("hit " + last().getEntityId() + " 100").contains("dropped [EMERALD x 2]"));
		run("/mc spawn classiccreeper");
		// Death by lava drops nothing at all.
		assertTrue(run("hit " + last().getEntityId() + " 100 LAVA").contains("dropped []"));
	}

	@Test
	public void theTickLoopRunsTheSpecialsAndDropsACreepWhoseMobIsGone() throws Exception {
		start(null);
		// A spawner zombie stays a plain mob, so the specials below act on it.
		run("spawn Zombie SPAWNER");
		LivingEntity zombie = last();
		run("hit " + zombie.getEntityId() + " 5", "/mc spawn fireskeleton");
		LivingEntity skeleton = last();
		run("/mc spawn healzombie", "wait 100");
		assertEquals(41, server.steve.getFireTicks());
		// The healzombie's special has raised the plain zombie's health after 100 ticks.
		assertEquals(17, zombie.getHealth());
		// remove despawns the mob without firing a death event.
		skeleton.remove();
		run("wait 40");
		// The tick loop noticed the missing mob on its own and dropped its creep.
		assertFalse(isCreep(skeleton));
		// The remaining specials keep running after the skeleton's creep is dropped.
		assertEquals(19, zombie.getHealth());
	}

	@Test
	public void setupFilesLoadAsSavedOrAsEditedByHand() throws Exception {
		File root = start(null);
		run("book setup type=Zombie|hp=300|level=0", "give IRON_SWORD", "/mc save Brute");
		// Stopped before the files are edited, so the restart reads the edited versions.
		server.stop();
		replace("config.yml", "additionalTypes:\n", "additionalTypes:\n  - brute\n");
		replace("ClassicZombie.txt", "hp=190", "hp=250");
		restart(root);
		// The hand edit survives the restart, so enabling does not overwrite an existing setup
		// file.
		assertTrue(lines("ClassicZombie.txt").contains("hp=250"));
		run("/mc spawn classiczombie");
		assertEquals(250, hitpoints(last()));
		// brute loads only because the edited config lists it under additionalTypes.
		run("/mc spawn brute");
		assertEquals(300, hitpoints(last()));
		assertTrue(last().getEquipment().toString().contains("hand=IRON_SWORD"));
		Object setup = call("getSetup", "fireskeleton");
		setup.getClass().getMethod("save").invoke(setup);
		// save writes under the lowercase name it was asked for, and its text matches the built-in
		// file.
		assertEquals(lines("FireSkeleton.txt"), lines("fireskeleton.txt"));
	}

	@Test
	public void configSaverWritesTheDefaultConfig() throws Exception {
		// ConfigSaver.main writes to this fixed folder; its file is compared byte for byte with
		// the config.yml resource.
		File written = new File("C:\\Users\\user\\Desktop\\Workspace MC\\MegaCreeps", "config.yml");
		ConfigSaver.main(new String[0]);
		try {
			assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), Files.readAllBytes(written.toPath()));
		} finally {
			written.delete();
			// Deleting the folder succeeds only if it is empty afterwards.
			written.getParentFile().delete();
		}
	}

	@Test
	public void setupNamesAreAddedToAndRemovedFromTheConfig() throws Exception {
		start(null);
		call("addSetupToConfig", "brute");
		assertTrue(YamlConfiguration.loadConfiguration(data("config.yml")).getStringList("general.additionalTypes").contains("brute"));
		call("removeSetupFromConfig", "brute");
		// 13 entries remain after removal, so removing undid the add.
		assertEquals(13, YamlConfiguration.loadConfiguration(data("config.yml")).getStringList("general.additionalTypes").size());
	}
}
