// Stand-in for Bukkit's CommandSender: whoever can run commands and receive messages.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
