// Stand-in for a Bukkit/Paper server: loads one plugin, one world "world", and players driven by
// actions read a line at a time; prints what players and the console are sent, colours stripped.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import me.arcaniax.hdb.api.HeadDatabaseAPI;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {

    private final File pluginsFolder;
    private final PrintStream out;
    private final World world = new World("world", 64);
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<UUID, String> groups = new ConcurrentHashMap<>();
    private final CommandSender console;
    private JavaPlugin plugin;

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        this.console = new CommandSender() {
            @Override public void sendMessage(String message) { print("[console] " + message); }
            // Always true, whereas Bukkit's console, though op, is refused permissions whose
            // plugin.yml default is false.
            @Override public boolean hasPermission(String permission) { return true; }
            @Override public String getName() { return "CONSOLE"; }
        };
        Bukkit.setServer(this);
        HeadDatabaseAPI.HEADS.clear();
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override public void publish(LogRecord record) {
                String name = record.getLoggerName();
                print("[" + record.getLevel() + "] " + (name.isEmpty() || name.equals("Server") ? "" : "[" + name + "] ")
                        + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
        UserManager users = proxy(UserManager.class, (method, args) -> method.equals("getUser") ? user((UUID) args[0]) : unsupported(method));
        servicesManager.register(LuckPerms.class, proxy(LuckPerms.class, (method, args) ->
                method.equals("getUserManager") ? users : unsupported(method)));
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar nxcodex-stubs-server.jar PLUGIN.jar   (then one action a line on standard input)");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File("plugins"), System.out);
        server.load(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) server.perform(line);
        server.stop();
    }

    /** Reads plugin.yml through the loader, builds the main class and enables it; a failed enable disables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        pluginManager.addPlugin(plugin);
        print("[INFO] Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Error occurred while enabling " + description.getName(), e);
            // Only onDisable runs here; the plugin stays listed and its listeners and tasks stay
            // registered, which Bukkit's disable would remove.
            plugin.onDisable();
        }
        settle();
        return plugin;
    }

    public void stop() {
        players.keySet().forEach(name -> perform(name + " quit"));
        print("[INFO] Disabling " + plugin.getName());
        plugin.onDisable();
    }

    /** Performs one action, then lets asynchronous tasks end and the server tick once. */
    public void perform(String line) {
        String[] words = line.trim().split(" ");
        try {
            if (line.isBlank() || line.startsWith("#")) return;
            if (words[0].startsWith("/")) {
                dispatchCommand(console, line.trim().substring(1));
            } else if (words[0].equals("join")) {
                join(words[1], Arrays.copyOfRange(words, 2, words.length));
            } else if (words[0].equals("wait")) {
                // Ticks pass only in wait and in settle, 50 ms apart here, not continuously at 20
                // a second as on a running server.
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    Thread.sleep(50);
                    scheduler.tick();
                }
            } else if (words[0].equals("region")) {
                int[] c = Arrays.stream(words, 2, 8).mapToInt(Integer::parseInt).toArray();
                WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world))
                        .addRegion(new ProtectedRegion(words[1], new BlockVector3(c[0], c[1], c[2]), new BlockVector3(c[3], c[4], c[5])));
            } else if (words[0].equals("block")) {
                world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
                        .setType(Material.matchMaterial(words[4]));
            } else if (words[0].equals("head")) {
                HeadDatabaseAPI.HEADS.put(words[1], new URL(words[2]));
                pluginManager.addPlugin(() -> "HeadDatabase");
            } else if (words[0].equals("group")) {
                groups.put(player(words[1]).getUniqueId(), words[2]);
            } else {
                playerAction(player(words[0]), words.length > 1 ? words[1] : "", line.stripLeading().substring(words[0].length()).stripLeading());
            }
        } catch (Exception e) {
            print("[stand-in] cannot perform '" + line + "': " + e);
        } finally {
            settle();
        }
    }

    private void playerAction(StandInPlayer player, String action, String rest) throws Exception {
        String typed = rest.substring(action.length()).stripLeading(), argument = typed.trim();
        if (action.startsWith("/")) {
            dispatchCommand(player, rest.trim().substring(1));
        } else if (action.equals("tab")) {
            String[] parts = typed.substring(1).split(" ", -1);
            PluginCommand command = plugin.getCommand(parts[0]);
            List<String> offered = command == null ? List.of()
                    : command.tabComplete(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            print("[" + player.getName() + "] tab: " + String.join(", ", offered));
        } else if (action.equals("move")) {
            double[] c = Arrays.stream(argument.split(" ")).mapToDouble(Double::parseDouble).toArray();
            Location from = player.getLocation();
            Location to = new Location(world, c[0], c[1], c[2], from.getYaw(), from.getPitch());
            PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) player.setLocation(to);
        } else if (action.equals("click")) {
            InventoryView view = player.getOpenView();
            if (view == null) throw new IllegalStateException(player.getName() + " has no inventory open");
            int slot = Integer.parseInt(argument);
            InventoryClickEvent event = new InventoryClickEvent(view, slot);
            pluginManager.callEvent(event);
            // With no cursor modelled, an uncancelled click simply removes the item from the slot,
            // where the game would put it on the cursor.
            if (event.isCancelled()) print("[" + player.getName() + "] click on slot " + slot + " cancelled");
            else if (view.getTopInventory().getItem(slot) != null) {
                print("[" + player.getName() + "] takes " + StandInPlayer.describe(view.getTopInventory().getItem(slot)));
                view.getTopInventory().setItem(slot, null);
            }
        } else if (action.equals("chat")) {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, argument);
            pluginManager.callEvent(event);
            // Only the other players receive the line; Bukkit's default recipients include the
            // sender too, and the console logs it.
            if (!event.isCancelled()) players.values().stream().filter(other -> other != player)
                    .forEach(other -> other.sendMessage("<" + player.getName() + "> " + argument));
        } else if (action.equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(player.getName());
            print("[INFO] " + player.getName() + " left the game");
        } else {
            throw new IllegalArgumentException("unknown action");
        }
    }

    private void join(String name, String[] permissions) {
        Map<String, Map<String, Object>> declared = plugin.getDescription().getPermissions();
        StandInPlayer player = new StandInPlayer(name, new Location(world, 0.5, 64, 0.5), this::print, permission -> {
            Object value = declared.getOrDefault(permission, Map.of()).getOrDefault("default", "op");
            return String.valueOf(value);
        });
        for (String permission : permissions) {
            if (permission.equals("op")) player.setOp(true);
            else if (permission.startsWith("-")) player.setPermission(permission.substring(1), false);
            else player.setPermission(permission, true);
        }
        players.put(name, player);
        print("[INFO] " + name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player named " + name + " is online");
        return player;
    }

    /**
     * Every action waits here for all asynchronous tasks and one tick, so async work ends before
     * the next line, which a real server never waits for.
     */
    private void settle() {
        try {
            scheduler.awaitAsync();
            scheduler.tick();
            scheduler.awaitAsync();
        } catch (Exception e) {
            print("[stand-in] asynchronous task did not end: " + e);
        }
    }

    void print(String line) {
        out.println(line.replaceAll("§.", ""));
        out.flush();
    }

    // ── The LuckPerms provider: a primary group only for the players given one by `group` ──

    private User user(UUID uuid) {
        // Players given no group get null here; the real LuckPerms has a loaded user, in group
        // default, for each online player.
        String group = groups.get(uuid);
        return group == null ? null : proxy(User.class, (method, args) -> switch (method) {
            case "getPrimaryGroup" -> group;
            case "getUniqueId" -> uuid;
            default -> unsupported(method);
        });
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(StandInServer.class.getClassLoader(), new Class<?>[]{type},
                (self, method, args) -> answer.answer(method.getName(), args)));
    }

    private static Object unsupported(String method) {
        throw new UnsupportedOperationException("the stand-in LuckPerms has no " + method);
    }

    // ── Server ──

    @Override public PluginManager getPluginManager() { return pluginManager; }

    @Override public ServicesManager getServicesManager() { return servicesManager; }

    @Override public BukkitScheduler getScheduler() { return scheduler; }

    /**
     * Case-sensitive here, while Bukkit's world lookup ignores case.
     */
    @Override public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    @Override public List<World> getWorlds() { return List.of(world); }

    @Override public CommandSender getConsoleSender() { return console; }

    /** Runs a plugin command; another command, as the console runs it, is printed. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = plugin.getCommand(parts[0].toLowerCase());
        if (command != null) return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        // Console commands the plugin lacks are only printed; Bukkit would run vanilla or other
        // plugins' commands.
        if (sender == console) print("[console] runs: " + commandLine);
        else sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
