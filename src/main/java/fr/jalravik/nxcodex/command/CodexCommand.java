/*
 * Handles /codex. With no arguments, a player holding codex.use gets the codex menu. Otherwise the
 * lower-cased first argument picks a subcommand, and each subcommand checks its own permission
 * before calling CodexManager, the plugin reload or the zone editor menu. Players get messages
 * through LangManager, while the console gets plain lookups with placeholders replaced here by
 * sendMsg and sendNoPermission. Tab completion suggests subcommands first, then existing zone
 * names for delete, edit and editor, then field names for edit.
 */
package fr.jalravik.nxcodex.command;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.gui.CodexMenu;
import fr.jalravik.nxcodex.gui.ZoneEditorMenu;
import fr.jalravik.nxcodex.model.CodexZone;
import fr.jalravik.nxcodex.util.ColorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CodexCommand implements CommandExecutor, TabCompleter {

    private final NxCodex        plugin;
    private final CodexMenu      codexMenu;
    private final ZoneEditorMenu editorMenu;

    /**
     * Only tab completion reads this list; the switch in onCommand is separate, so a new
     * subcommand has to be added in both places.
     */
    private static final List<String> SUB_COMMANDS = Arrays.asList(
        "help", "create", "delete", "edit", "list", "reload", "reset", "editor"
    );

    public CodexCommand(NxCodex plugin) {
        this.plugin     = plugin;
        // Both menus are created once per command object and reused for every open.
        this.codexMenu  = new CodexMenu(plugin);
        this.editorMenu = new ZoneEditorMenu(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // ── /codex sans args → ouvre le menu ──────────────────────────────
        if (args.length == 0) {
            if (sender instanceof Player player) {
                if (!player.hasPermission("codex.use")) {
                    plugin.getLangManager().send(player, "error.no-permission");
                    return true;
                }
                codexMenu.open(player);
            } else {
                sender.sendMessage(ColorUtil.colorize("&cCette commande est réservée aux joueurs."));
            }
            return true;
        }

        // Only the subcommand is lower-cased, so "RELOAD" still matches; zone names in args[1]
        // keep their case.
        String sub = args[0].toLowerCase();

        switch (sub) {

            // ── help ──────────────────────────────────────────────────────
            case "help": {
                if (sender instanceof Player player) {
                    plugin.getLangManager().sendList(player, "help");
                } else {
                    // The console gets the raw lines from getList, with no player-specific
                    // sending.
                    plugin.getLangManager().getList("help").forEach(sender::sendMessage);
                }
                return true;
            }

            // ── reload ────────────────────────────────────────────────────
            case "reload": {
                // Unlike help, every admin subcommand checks its own permission node before doing
                // anything.
                if (!sender.hasPermission("codex.admin")) {
                    sendNoPermission(sender);
                    return true;
                }
                try {
                    // plugin.reload() logs and rethrows any error, so it is caught here and the
                    // sender gets reload.failed while the log gets the message.
                    plugin.reload();
                    sendMsg(sender, "reload.success");
                } catch (Exception e) {
                    sendMsg(sender, "reload.failed");
                    plugin.getLogger().severe("Erreur reload: " + e.getMessage());
                }
                return true;
            }

            // ── reset ─────────────────────────────────────────────────────
            case "reset": {
                if (!sender.hasPermission("codex.reset")) {
                    sendNoPermission(sender);
                    return true;
                }
                try {
                    plugin.getCodexManager().resetAllDiscoveries();
                    sendMsg(sender, "reset.success");
                } catch (Exception e) {
                    sendMsg(sender, "reset.failed");
                }
                return true;
            }

            // ── list ──────────────────────────────────────────────────────
            case "list": {
                if (!sender.hasPermission("codex.list")) {
                    sendNoPermission(sender);
                    return true;
                }
                String zonesRaw = String.join(", ",
                    plugin.getCodexManager().getZones().keySet());
                // With no zones the joined string is empty and the fallback text is shown instead;
                // zones "mine" and "port" give "mine, port".
                String zones = zonesRaw.isEmpty() ? "&7Aucune zone." : zonesRaw;
                if (sender instanceof Player player) {
                    plugin.getLangManager().sendList(player, "list", "%zones%", zones);
                } else {
                    plugin.getLangManager().getList("list").stream()
                        .map(l -> l.replace("%zones%", zones))
                        .forEach(sender::sendMessage);
                }
                return true;
            }

            // ── create ────────────────────────────────────────────────────
            case "create": {
                if (!sender.hasPermission("codex.create")) {
                    sendNoPermission(sender);
                    return true;
                }
                // A bare "/codex create" with no name is rejected before the manager is called.
                if (args.length < 2) {
                    sendMsg(sender, "error.invalid-arguments");
                    return true;
                }
                String name = args[1];
                // A duplicate name is reported before createZone runs, so create.failed only
                // covers a false result from the manager itself.
                if (plugin.getCodexManager().zoneExists(name)) {
                    sendMsg(sender, "error.zone-already-exists", "%name%", name);
                    return true;
                }
                boolean ok = plugin.getCodexManager().createZone(name);
                if (ok) {
                    sendMsg(sender, "create.success", "%name%", name);
                } else {
                    sendMsg(sender, "create.failed");
                }
                return true;
            }

            // ── delete ────────────────────────────────────────────────────
            case "delete": {
                if (!sender.hasPermission("codex.delete")) {
                    sendNoPermission(sender);
                    return true;
                }
                if (args.length < 2) {
                    sendMsg(sender, "error.invalid-arguments");
                    return true;
                }
                String name = args[1];
                if (!plugin.getCodexManager().zoneExists(name)) {
                    sendMsg(sender, "error.zone-not-found", "%name%", name);
                    return true;
                }
                boolean ok = plugin.getCodexManager().deleteZone(name);
                if (ok) {
                    sendMsg(sender, "delete.success", "%name%", name);
                } else {
                    sendMsg(sender, "delete.failed");
                }
                return true;
            }

            // ── edit ──────────────────────────────────────────────────────
            case "edit": {
                if (!sender.hasPermission("codex.edit")) {
                    sendNoPermission(sender);
                    return true;
                }
                // Edit needs a zone name, a field and at least one value word.
                if (args.length < 4) {
                    sendMsg(sender, "error.invalid-arguments");
                    return true;
                }
                String name  = args[1];
                String field = args[2];
                // All remaining words are joined back with spaces, so "/codex edit mine name Old
                // Mine" gives name "mine", field "name" and value "Old Mine".
                String value = String.join(" ", Arrays.copyOfRange(args, 3, args.length));

                if (!plugin.getCodexManager().zoneExists(name)) {
                    sendMsg(sender, "error.zone-not-found", "%name%", name);
                    return true;
                }
                boolean ok = plugin.getCodexManager().editZone(name, field, value);
                if (ok) {
                    sendMsg(sender, "edit.success", "%name%", name);
                } else {
                    sendMsg(sender, "edit.failed");
                }
                return true;
            }

            // ── editor ────────────────────────────────────────────────────
            case "editor": {
                // /codex editor <zone>
                if (!(sender instanceof Player player)) {
                    // The editor opens an inventory, so it requires a player.
                    sender.sendMessage(ColorUtil.colorize("&cCette commande est réservée aux joueurs."));
                    return true;
                }
                // The editor uses the same codex.edit node as the text-based edit subcommand.
                if (!player.hasPermission("codex.edit")) {
                    plugin.getLangManager().send(player, "error.no-permission");
                    return true;
                }
                if (args.length < 2) {
                    plugin.getLangManager().send(player, "error.invalid-arguments");
                    return true;
                }
                String name = args[1];
                // This lookup also serves as the existence check, where the other subcommands call
                // zoneExists.
                CodexZone zone = plugin.getCodexManager().getZone(name);
                if (zone == null) {
                    plugin.getLangManager().send(player, "error.zone-not-found", "%name%", name);
                    return true;
                }
                editorMenu.open(player, zone);
                return true;
            }

            default: {
                // Returning true for an unknown subcommand keeps Bukkit from also printing the
                // plugin.yml usage text.
                sendMsg(sender, "error.invalid-arguments");
                return true;
            }
        }
    }

    // ─── Tab Completion ────────────────────────────────────────────────────

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command,
                                       String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            // The typed text is lower-cased to match the lower-case subcommand list, so "Re"
            // suggests reload and reset.
            String partial = args[0].toLowerCase();
            SUB_COMMANDS.stream()
                .filter(s -> s.startsWith(partial))
                .forEach(completions::add);
        }
        else if (args.length == 2) {
            String sub = args[0].toLowerCase();
            if (sub.equals("delete") || sub.equals("edit") || sub.equals("editor")) {
                String partial = args[1].toLowerCase();
                // Zone names are matched case-insensitively but suggested with their stored case.
                plugin.getCodexManager().getZones().keySet().stream()
                    .filter(z -> z.toLowerCase().startsWith(partial))
                    .forEach(completions::add);
            }
        }
        else if (args.length == 3 && args[0].equalsIgnoreCase("edit")) {
            // These field names are offered without any filtering against what has been typed for
            // the third argument.
            completions.addAll(Arrays.asList(
                "name", "material", "slot", "region",
                "cordinates.x", "cordinates.y", "cordinates.z", "cordinates.world"
            ));
        }

        // An empty list means no suggestions at all, instead of Bukkit's default list of player
        // names.
        return completions;
    }

    // ─── Helpers ──────────────────────────────────────────────────────────

    private void sendNoPermission(CommandSender sender) {
        if (sender instanceof Player player) {
            plugin.getLangManager().send(player, "error.no-permission");
        } else {
            sender.sendMessage(ColorUtil.colorize("&cPermission refusée."));
        }
    }

    /**
     * replacements are read as placeholder/value pairs, and a trailing unpaired entry is ignored
     * by the i + 1 bound; ("%name%", "mine") does a single replace.
     */
    private void sendMsg(CommandSender sender, String path, String... replacements) {
        if (sender instanceof Player player) {
            plugin.getLangManager().send(player, path, replacements);
        } else {
            // On the console path the text comes straight from get(path), and this method applies
            // no colorizing of its own.
            String msg = plugin.getLangManager().get(path);
            for (int i = 0; i + 1 < replacements.length; i += 2) {
                msg = msg.replace(replacements[i], replacements[i + 1]);
            }
            sender.sendMessage(msg);
        }
    }
}
