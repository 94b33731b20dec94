// Stand-in for a player connected to the server: prints what it is sent, opens and teleports to.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

class StandInPlayer implements Player {

    private final String name;
    private final UUID uniqueId;
    private final Consumer<String> out;
    private final Function<String, String> permissionDefault;
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();
    private volatile Location location;
    private volatile InventoryView openView;
    private boolean op;

    StandInPlayer(String name, Location location, Consumer<String> out, Function<String, String> permissionDefault) {
        this.name = name;
        // The id an offline-mode server derives from the name, so a player keeps it across restarts.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.out = out;
        this.permissionDefault = permissionDefault;
    }

    void setOp(boolean op) { this.op = op; }

    void setPermission(String permission, boolean value) { permissions.put(permission, value); }

    void setLocation(Location location) { this.location = location; }

    InventoryView getOpenView() { return openView; }

    /** A permission given or taken away at join wins; else plugin.yml's default, against op. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        if (set != null) return set;
        // Only the exact text "not op" inverts op; Bukkit also accepts aliases such as notop and
        // !op, which fall to op here.
        return switch (permissionDefault.apply(permission)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    @Override public String getName() { return name; }

    @Override public UUID getUniqueId() { return uniqueId; }

    @Override public Location getLocation() { return location.clone(); }

    @Override public World getWorld() { return location.getWorld(); }

    @Override
    public void sendMessage(String message) {
        out.accept("[" + name + "] " + message);
    }

    @Override
    public boolean teleport(Location target) {
        // No teleport event is fired, so listeners cannot see or cancel it as they can in Bukkit.
        location = target.clone();
        out.accept(String.format(Locale.ROOT, "[%s] is now at %s %.2f %.2f %.2f (yaw %.1f, pitch %.1f)", name,
                target.getWorld().getName(), target.getX(), target.getY(), target.getZ(), target.getYaw(), target.getPitch()));
        return true;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // The previous view is replaced without a close event, which Bukkit fires first.
        openView = new InventoryView(inventory, this);
        out.accept("[" + name + "] opens \"" + inventory.getTitle() + "\" (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) out.accept("[" + name + "]   " + slot + ": " + describe(inventory.getItem(slot)));
        }
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        openView = null;
        out.accept("[" + name + "] closes the inventory");
    }

    static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(item.getType().name());
        if (meta.getDisplayName() != null) text.append(" \"").append(meta.getDisplayName()).append('"');
        if (meta.getLore() != null && !meta.getLore().isEmpty()) text.append(" lore=").append(meta.getLore());
        if (meta.hasCustomModelData()) text.append(" model=").append(meta.getCustomModelData());
        if (meta instanceof SkullMeta skull && skull.getOwnerProfile() != null)
            text.append(" skin=").append(skull.getOwnerProfile().getTextures().getSkin());
        return text.toString();
    }
}
