// Stand-in for Bukkit's PluginCommand: a plugin.yml command with the executor and completer set on it.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /** As on Bukkit, a false answer from the executor sends the usage text. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null) return false;
        if (!executor.onCommand(sender, this, label, args) && usage != null)
            sender.sendMessage(usage.replace("<command>", label));
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
