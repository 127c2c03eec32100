/*
 * Drives the plugin end to end through StandinServer: commands by dispatch, inventory clicks by
 * raw slot, chat lines, joins and respawns. It then asserts on the last message, the open
 * inventory's title, the KitManager's state and the files under plugins/LimitmcRkits in the
 * temporary directory. Every test gets a fresh directory and server from start, and stop runs
 * after it. restart reuses the same directory, so a new plugin instance has to read back what the
 * last one wrote. Most tests first build a kit with createKit, whose items assertKitItems then
 * checks.
 */
package me.weldara.limitmcRkits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.weldara.limitmcRkits.kits.Kit;
import me.weldara.limitmcRkits.kits.KitManager;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinSender;
import standin.StandinServer;

/** Starts the plugin on the stand-in server, as the console does, and acts as players. */
class LimitmcRkitsTest {

    /**
     * JUnit supplies a new empty directory for each test, so no kits.yml or config.yml carries
     * over from another test.
     */
    @TempDir
    File dir;
    StandinServer server;
    StandinPlayer admin;

    @BeforeEach
    void start() throws Exception {
        server = new StandinServer(dir, getClass().getClassLoader(), null);
        server.start();
        admin = server.join("Admin", true);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * start joins Admin again on the new server, so the admin field refers to the new player
     * afterwards.
     */
    private void restart() throws Exception {
        server.stop();
        start();
    }

    private KitManager kits() {
        // Read through getInstance on each call, so after restart this returns the new instance's
        // manager.
        return LimitmcRkits.getInstance().getKitManager();
    }

    private void run(StandinSender sender, String command) {
        server.dispatch(sender, command);
    }

    private static String last(StandinSender sender) {
        List<String> messages = sender.getMessages();
        // Colour codes are stripped so assertions compare plain text. The sender must have
        // received at least one message, or get throws.
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    private static String title(StandinPlayer player) {
        // Null means no inventory is open, which tests use to check that a GUI closed.
        return player.getOpenInventory() == null ? null : player.getOpenInventory().getTitle();
    }

    private static String name(ItemStack item) {
        return ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    private Path file(String name) {
        return dir.toPath().resolve("plugins/LimitmcRkits/" + name);
    }

    /** Copies a sword, bread, a chestplate and a shield into a kit through the creation GUI. */
    private Kit createKit(String kitName) {
        admin.getInventory().setItem(0, new ItemStack(Material.IRON_SWORD));
        admin.getInventory().setItem(9, new ItemStack(Material.BREAD, 16));
        // In Bukkit's player inventory numbering, 36 to 39 run from boots to helmet and 40 is the
        // off hand. So the chestplate lands at armour index 2 and the shield in the off hand, as
        // assertKitItems expects.
        admin.getInventory().setItem(38, new ItemStack(Material.IRON_CHESTPLATE));
        admin.getInventory().setItem(40, new ItemStack(Material.SHIELD));
        run(admin, "/rkits create " + kitName);
        // The test expects slot 11 of the creation GUI to store the kit and then open its
        // settings, as the title check in the creation test shows.
        server.click(admin, 11);
        // Returns the kit object held in the manager's map, so later setters on it change the
        // manager's kit without saving.
        return kits().getKit(kitName);
    }

    private static void assertKitItems(Kit kit) {
        assertEquals(Material.IRON_SWORD, kit.getContents()[0].getType());
        assertEquals(16, kit.getContents()[9].getAmount());
        assertEquals(Material.IRON_CHESTPLATE, kit.getArmor()[2].getType());
        assertEquals(Material.SHIELD, kit.getOffhand().getType());
    }

    @Test
    void startWritesConfigAndRestartKeepsKitsAndDailyClaims() throws Exception {
        assertTrue(Files.readString(file("config.yml")).contains("give-on-first-join: true"));
        createKit("Warrior");
        server.click(admin, 16); // permission toggle
        run(admin, "/rkits dailykit");
        server.click(admin, 9);
        // Claims the daily kit before restarting so that the claim time has to survive in
        // kits.yml.
        run(admin, "/daily");

        restart();
        // A lowercase name finds the kit because the manager's keys are lowercased.
        Kit kit = kits().getKit("warrior");
        assertKitItems(kit);
        assertEquals(Material.IRON_SWORD, kit.getIcon().getType());
        assertTrue(kit.isRequirePermission());
        assertKitItems(kits().getDailyKit());
        run(admin, "/daily");
        // The cooldown still counts from the claim made before the restart, so the wait comes out
        // just under a full day.
        assertTrue(last(admin).startsWith("You must wait 23 hours"));
    }

    @Test
    void rkitsShowsHelpAndChecksUsageBeforePermission() {
        StandinPlayer steve = server.join("Steve", false);
        run(admin, "/rkits");
        assertEquals("You have admin permissions!", last(admin));
        // An unknown subcommand shows the help text, whose last line is the /daily entry.
        run(steve, "/rkits nonsense");
        assertEquals("/daily - Claim your daily kit", last(steve));
        run(server.getConsole(), "/rkits list");
        assertEquals("Only players can use this command!", last(server.getConsole()));
        // Steve lacks permission but still gets the usage text here and the permission error only
        // when a name is given, so arguments are checked first.
        run(steve, "/rkits create");
        assertEquals("Usage: /rkits create <name>", last(steve));
        run(steve, "/rkits create Warrior");
        assertEquals("No permission!", last(steve));
        assertNull(title(steve));
    }

    @Test
    void createCopiesInventoryAndRefusesWhatCannotBeDone() {
        Kit kit = createKit("Warrior");
        assertKitItems(kit);
        assertEquals(Material.IRON_SWORD, kit.getIcon().getType());
        assertEquals("Settings: Warrior", title(admin));

        // The lowercase name clashes with "Warrior" because names are compared without case.
        run(admin, "/rkits create warrior");
        server.click(admin, 11);
        assertEquals("A kit with that name already exists!", last(admin));
        for (int slot : new int[] {13, 15}) { // Edit Layout, Settings
            run(admin, "/rkits create Ghost");
            server.click(admin, slot);
            assertEquals("Kit doesn't exist yet! Create it first.", last(admin));
        }
        // The item makes the clicked bottom slot non-empty, so the click reaches the slot check
        // instead of being ignored as an empty slot.
        admin.getInventory().setItem(11, new ItemStack(Material.BREAD));
        run(admin, "/rkits create Ghost");
        // Raw slot 29 is two past the 27-slot top inventory. With Bukkit's raw numbering, which
        // puts storage slot 9 at raw 27, it lands on the player's slot 11, so it must not act as
        // the button at top slot 11.
        server.click(admin, 29); // the player's own slot 11
        server.click(admin, 26);
        assertEquals("Kit creation cancelled.", last(admin));
        assertNull(title(admin));
        // Ghost was never saved, because only the cancel click at 26 followed the bottom-inventory
        // click.
        assertNull(kits().getKit("Ghost"));
    }

    @Test
    void deleteAsksForConfirmation() throws Exception {
        createKit("Warrior");
        run(admin, "/rkits delete Warrior");
        // Slot 15 is the cancel button, so the kit must still exist afterwards.
        server.click(admin, 15);
        assertNotNull(kits().getKit("Warrior"));
        run(admin, "/rkits delete Warrior");
        assertEquals("Delete Kit: Warrior", title(admin));
        admin.getInventory().setItem(11, new ItemStack(Material.BREAD));
        // Same raw arithmetic as in the creation test: 27 + (11 − 9) = 29. A click there shares
        // the confirm button's index in the player's inventory but must not delete the kit.
        server.click(admin, 29); // the player's own slot 11
        assertNotNull(kits().getKit("Warrior"));
        server.click(admin, 11);
        assertNull(kits().getKit("Warrior"));
        // saveKits rewrites the whole file from the map, so the deleted kit's name disappears from
        // disk.
        assertFalse(Files.readString(file("kits.yml")).contains("Warrior"));
        run(admin, "/rkits delete Nope");
        assertEquals("Kit not found!", last(admin));
    }

    @Test
    void listShowsKitsAndOpensTheirSettings() {
        createKit("Warrior");
        run(admin, "/rkits list");
        assertEquals("Warrior", name(admin.getOpenInventory().getTopInventory().getItem(0)));
        admin.getInventory().setItem(9, new ItemStack(Material.BARRIER));
        // The first raw slot after the top inventory is the player's storage slot 9, so this click
        // must leave the list open.
        server.click(admin, admin.getOpenInventory().getTopInventory().getSize()); // the player's own slot 9
        assertEquals("Kits List", title(admin));
        server.click(admin, 0);
        assertEquals("Settings: Warrior", title(admin));

        StandinPlayer steve = server.join("Steve", false);
        steve.setPermission("rkits.use", false);
        run(steve, "/rkits list");
        assertEquals("No permission!", last(steve));
        assertNull(title(steve));
    }

    @Test
    void openShowsAReadOnlyPreview() {
        createKit("Warrior");
        run(admin, "/rkits open Warrior");
        assertEquals("Kit Preview: Warrior", title(admin));
        // getKitPreview places armour index i at 36 + i, so the chestplate at armour index 2 shows
        // at 38 and the off hand at 40.
        assertEquals(Material.IRON_CHESTPLATE, admin.getOpenInventory().getTopInventory().getItem(38).getType());
        assertEquals(Material.SHIELD, admin.getOpenInventory().getTopInventory().getItem(40).getType());
        // The returned event shows whether the plugin cancelled the click, which is what makes the
        // preview read-only.
        assertTrue(server.click(admin, 0).isCancelled());
        run(admin, "/rkits open Nope");
        assertEquals("Kit not found!", last(admin));
    }

    @Test
    void settingsChangeIconAndPermission() {
        createKit("Warrior");
        server.click(admin, 10);
        // With an empty cursor, the icon button refuses and leaves the icon as it was.
        assertEquals("Hold an item in your cursor to set as icon!", last(admin));
        admin.setItemOnCursor(new ItemStack(Material.BREAD));
        server.click(admin, 10);
        assertEquals(Material.BREAD, kits().getKit("Warrior").getIcon().getType());

        admin.getInventory().setItem(16, new ItemStack(Material.BREAD));
        // Raw 34 is the player's slot 16 (27 + 7), so only the later click on top slot 16 toggles
        // the permission.
        server.click(admin, 34); // the player's own slot 16
        server.click(admin, 16);
        // Reloading rereads kits.yml, so the asserts that follow prove that both changes were
        // written to disk.
        run(admin, "/rkits reload");
        assertTrue(kits().getKit("Warrior").isRequirePermission());
        assertEquals(Material.BREAD, kits().getKit("Warrior").getIcon().getType());

        run(admin, "/rkits settings Warrior");
        server.click(admin, 22);
        assertEquals("Kits List", title(admin));
        run(admin, "/rkits settings Warrior");
        server.click(admin, 26);
        assertNull(title(admin));
    }

    @Test
    void settingsTakeDisplayNameAndChanceFromChat() {
        createKit("Warrior");
        server.click(admin, 14);
        // While a chance prompt is pending, the chat event is cancelled even for input that is not
        // a number, and the prompt stays open.
        assertTrue(server.chat(admin, "abc").isCancelled());
        assertEquals("That is not a number! Type a number or 'cancel'.", last(admin));
        server.chat(admin, "25.5");
        assertEquals(25.5, kits().getKit("Warrior").getChance());
        assertEquals("Settings: Warrior", title(admin));
        server.click(admin, 14);
        server.chat(admin, "101");
        // An input of 101 is stored as 100.0, so the chance is capped at 100.
        assertEquals(100.0, kits().getKit("Warrior").getChance());

        server.click(admin, 12);
        server.chat(admin, "Knight");
        run(admin, "/rkits list");
        // The list labels kits by display name, so the new name shows here.
        assertEquals("Knight", name(admin.getOpenInventory().getTopInventory().getItem(0)));

        run(admin, "/rkits settings Warrior");
        server.click(admin, 12);
        // "CANCEL" in capitals still cancels, so the cancel word is matched without case.
        server.chat(admin, "CANCEL");
        assertEquals("Knight", kits().getKit("Warrior").getDisplayName());
        // No prompt is pending any more, so ordinary chat passes through uncancelled.
        assertFalse(server.chat(admin, "hello").isCancelled());
    }

    @Test
    void forcekitGivesTheKitToAnOnlinePlayer() {
        StandinPlayer steve = server.join("Steve", false);
        createKit("Warrior");
        run(admin, "/rkits forcekit Steve Warrior");
        assertEquals("Applied kit to Steve", last(admin));
        assertEquals(Material.SHIELD, steve.getInventory().getItemInOffHand().getType());
        run(admin, "/rkits forcekit Nobody Warrior");
        assertEquals("Player not found!", last(admin));
    }

    @Test
    void dailykitGuiMakesTheDailyKitFromAChosenKit() {
        createKit("Warrior");
        run(admin, "/rkits dailykit");
        admin.getInventory().setItem(31, new ItemStack(Material.BREAD));
        // A click in the player's own inventory, following the same raw numbering as the tests
        // above, must leave the Daily Kit Manager open.
        server.click(admin, 58); // the player's own slot 31
        assertEquals("Daily Kit Manager", title(admin));
        server.click(admin, 4);
        assertEquals("Select a kit from the list to set as daily kit.", last(admin));
        // Slot 9 picks the first listed kit, and its name and items become the daily kit.
        server.click(admin, 9);
        Kit daily = kits().getDailyKit();
        assertEquals("Warrior", daily.getDisplayName());
        assertKitItems(daily);
        run(admin, "/rkits dailykit");
        server.click(admin, 4);
        // Slot 4 opens the daily kit's settings once a daily kit exists; without one it only sends
        // the hint shown above.
        assertEquals("Settings: daily", title(admin));
    }

    @Test
    void dailyGivesTheDailyKitOncePerCooldown() {
        run(admin, "/daily");
        assertEquals("No daily kit is configured!", last(admin));
        createKit("Warrior");
        run(admin, "/rkits dailykit");
        server.click(admin, 9);
        StandinPlayer steve = server.join("Steve", false);
        // Joining already hands Steve a kit, so the inventory is cleared to show that the sword
        // comes from /daily.
        steve.getInventory().clear();
        run(steve, "/daily");
        assertEquals("You claimed your daily kit!", last(steve));
        assertEquals(Material.IRON_SWORD, steve.getInventory().getItem(0).getType());
        run(steve, "/daily");
        // With a one-day cooldown, getRemainingCooldown gives a few milliseconds under 86,400,000.
        // The test expects that to read as 23 hours and 59 minutes.
        assertEquals("You must wait 23 hours and 59 minutes before claiming your daily kit again!", last(steve));
    }

    @Test
    void reloadReadsKitsAndConfigFromDisk() throws Exception {
        createKit("Warrior");
        // This relies on a new kit being written with chance 10.0; with any other default the
        // replace changes nothing and the next assertion fails.
        Files.writeString(file("kits.yml"), Files.readString(file("kits.yml")).replace("chance: 10.0", "chance: 42.0"));
        // The new config.yml holds only send-message, and the test expects join still to give a
        // kit while sending no message.
        Files.writeString(file("config.yml"), "send-message: false\n");
        run(admin, "/rkits reload");
        assertEquals("Plugin reloaded!", last(admin));
        assertEquals(42.0, kits().getKit("Warrior").getChance());
        StandinPlayer steve = server.join("Steve", false);
        assertEquals(Material.IRON_SWORD, steve.getInventory().getItem(0).getType());
        assertTrue(steve.getMessages().isEmpty());
    }

    @Test
    void joinAndRespawnFollowTheConfig() {
        createKit("Warrior");
        StandinPlayer steve = server.join("Steve", false);
        assertEquals("You received the Warrior kit!", last(steve));
        steve.getInventory().setItem(5, new ItemStack(Material.ARROW));
        server.join("Steve", false);
        // The rejoin cleared slot 5 before the kit was applied, because clear-inventory is on by
        // default.
        assertNull(steve.getInventory().getItem(5)); // clear-inventory

        // Config values are changed in memory without saving, so the test expects the plugin to
        // read them at each event.
        LimitmcRkits.getInstance().getConfig().set("give-on-join", false);
        StandinPlayer alex = server.join("Alex", false);
        // Alex's first join still sends one message because give-on-first-join is on; the rejoin
        // adds none.
        assertEquals(1, alex.getMessages().size());
        server.join("Alex", false);
        assertEquals(1, alex.getMessages().size());

        LimitmcRkits.getInstance().getConfig().set("give-on-join", true);
        LimitmcRkits.getInstance().getConfig().set("give-on-first-join", false);
        StandinPlayer bob = server.join("Bob", false);
        // With give-on-first-join off, Bob's first join gets nothing and only his second join
        // gives a kit.
        assertTrue(bob.getMessages().isEmpty());
        server.join("Bob", false);
        assertEquals(1, bob.getMessages().size());

        LimitmcRkits.getInstance().getConfig().set("clear-inventory", false);
        bob.getInventory().setItem(5, new ItemStack(Material.ARROW));
        server.join("Bob", false);
        assertEquals(Material.ARROW, bob.getInventory().getItem(5).getType());

        server.respawn(bob);
        assertEquals(Material.IRON_SWORD, bob.getInventory().getItem(0).getType());
        LimitmcRkits.getInstance().getConfig().set("give-on-death", false);
        server.respawn(bob);
        // The test expects each respawn to start from an empty inventory, so slot 0 stays empty
        // when no kit is given.
        assertNull(bob.getInventory().getItem(0));
        LimitmcRkits.getInstance().getConfig().set("give-on-death", true);
        LimitmcRkits.getInstance().getConfig().set("give-on-respawn", false);
        server.respawn(bob);
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void randomKitsRespectPermissionAndChance() {
        createKit("Warrior").setRequirePermission(true);
        // Archer's chance is 0, and Warrior needs a permission Steve lacks. The only candidate has
        // total weight 0, so the roll is 0, never drops below 0, and getRandomKit returns null on
        // every respawn.
        createKit("Archer").setChance(0);
        StandinPlayer steve = server.join("Steve", false);
        for (int i = 0; i < 20; i++) {
            server.respawn(steve);
        }
        assertTrue(steve.getMessages().isEmpty());
        steve.setPermission("rkits.warrior", true);
        // Warrior is now a candidate and comes before Archer in creation order. Any roll below its
        // chance goes negative at Warrior, so Warrior is always drawn.
        server.respawn(steve);
        assertEquals("You received the Warrior kit!", last(steve));
    }

    @Test
    void tabCompletesEachArgument() {
        createKit("Warrior");
        // Eight subcommands are expected after "/rkits ".
        assertEquals(8, server.tab(admin, "/rkits ").size());
        assertEquals(List.of("Warrior"), server.tab(admin, "/rkits open "));
        assertEquals(List.of("Admin"), server.tab(admin, "/rkits forcekit "));
        assertEquals(List.of("Warrior"), server.tab(admin, "/rkits forcekit Admin "));
        assertTrue(server.tab(admin, "/rkits list ").isEmpty());
    }
}
