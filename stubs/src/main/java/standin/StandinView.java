// Stand-in server for running and testing LimitmcRkits where no Minecraft server can be had.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandinView implements InventoryView {
    private final HumanEntity player;
    private final StandinInventory top;

    StandinView(HumanEntity player, StandinInventory top) {
        this.player = player;
        this.top = top;
    }

    @Override
    public String getTitle() {
        return top.title;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }
}
