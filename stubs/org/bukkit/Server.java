// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and lets a person drive it by typed lines (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = message -> out.println("[console] " + ChatColor.stripColor(message));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                server.out.println("error: " + e);
            }
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Map<String, Object> yaml;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            yaml = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) yaml.get("commands")).forEach((name, properties) -> {
            Command command = new Command();
            commands.put(name, command);
            for (Object alias : (List<Object>) properties.getOrDefault("aliases", List.of())) commands.put(alias.toString(), command);
        });
        plugin = (JavaPlugin) Class.forName((String) yaml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(yaml), new File(folder, "plugins/" + yaml.get("name")));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(String name) {
        // Only an exact name, in any case, is found here; Bukkit's getPlayer also matches the
        // closest online name that starts with the given text.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    private World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join")) {
            boolean op = words.length > 2 && words[2].equals("op");
            players.put(words[1].toLowerCase(Locale.ROOT), new Player(words[1], op, new Location(getWorld("world"), 0, 65, 0), out));
            return;
        }
        if (words[0].equals("block")) {
            Block block = blockAt(getWorld(words.length > 4 ? words[4] : "world"), words, 1);
            if (words.length > 5) block.setType(Material.valueOf(words[5]));
            else out.println(block.getType());
            return;
        }
        CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
        if (sender != null && words.length > 1 && words[1].startsWith("/")) {
            Command command = getPluginCommand(words[1].substring(1));
            if (command == null) sender.sendMessage("Unknown command.");
            else command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            return;
        }
        if (!(sender instanceof Player player) || words.length < 2) {
            out.println("Unknown line: " + line);
            return;
        }
        World world = player.getLocation().getWorld();
        switch (words[1]) {
            case "tp" -> player.teleport(new Location(words.length > 5 ? getWorld(words[5]) : world,
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2])));
            case "hold" -> player.getInventory().setHeldItemSlot(number(words, 2));
            case "right", "left" -> call(new PlayerInteractEvent(player, words[1].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK,
                    blockAt(world, words, 2), EquipmentSlot.HAND));
            case "break" -> {
                Block block = blockAt(world, words, 2);
                if (!call(new BlockBreakEvent(block, player))) block.setType(Material.AIR);
            }
            case "place" -> {
                Block block = blockAt(world, words, 2);
                // Bukkit fires BlockPlaceEvent after the block is already placed and reverts it on
                // cancel, but here the block keeps its old type while listeners run.
                if (!call(new BlockPlaceEvent(block, player))) block.setType(Material.valueOf(words[5]));
            }
            case "quit" -> {
                call(new PlayerQuitEvent(player));
                players.remove(words[0].toLowerCase(Locale.ROOT));
            }
            default -> out.println("Unknown line: " + line);
        }
    }

    private boolean call(Event event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) out.println("cancelled");
        return event.isCancelled();
    }

    private static Block blockAt(World world, String[] words, int first) {
        return world.getBlockAt(number(words, first), number(words, first + 1), number(words, first + 2));
    }

    private static int number(String[] words, int index) {
        return Integer.parseInt(words[index]);
    }
}
