// Stand-in server for running and testing LimitmcRkits where no Minecraft server can be had.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandinPlayer extends StandinSender implements Player {
    private final UUID uuid;
    private final StandinPlayerInventory inventory = new StandinPlayerInventory();
    private InventoryView view;
    private ItemStack cursor = new ItemStack(Material.AIR);
    boolean playedBefore;

    StandinPlayer(StandinServer server, String name) {
        super(server, name, false);
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public StandinPlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        view = new StandinView(this, (StandinInventory) top);
        server.show("[" + getName() + "] opened " + view.getTitle(), top);
        return view;
    }

    /** The open top inventory's view; null when none is open. */
    @Override
    public InventoryView getOpenInventory() {
        // Bukkit never returns null here: with nothing open it gives the player's own inventory
        // view.
        return view;
    }

    @Override
    public void closeInventory() {
        // Bukkit also fires an InventoryCloseEvent here.
        view = null;
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null ? new ItemStack(Material.AIR) : item;
    }
}
