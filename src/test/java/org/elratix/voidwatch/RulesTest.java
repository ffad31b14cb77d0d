/*
 * Checks the edge cases the jobs rest on, using a host with newPlayerMinutes 1, maxBlockLog 100
 * and an op Admin to receive alerts. The cases are the detector thresholds, how far the block log
 * reaches, how invsee writes armour and offhand back, who may run /watch, and unghost with no
 * ghost state.
 */
package org.elratix.voidwatch;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.elratix.voidwatch.Host.assertHas;
import static org.elratix.voidwatch.Host.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The rules the jobs rest on: detector thresholds, the block log, invsee, permissions, unghost. */
class RulesTest {
    static Host host;

    @BeforeAll
    static void start() throws IOException {
        // A one-minute newbie window keeps the wait in the old-player test near 60 s, and 100
        // entries is the limit the block-log test overflows by one.
        host = new Host("[rich_newbie]\nnewPlayerMinutes = 1\n[black_box]\nmaxBlockLog = 100\n");
        host.run("join Admin op");
    }

    @Test
    void newbieThresholdsAndBothDetectorsAtOnce() {
        // 7 ingots are under richNewbieMinItems (8), stone is not valuable
        String out = host.run("join Nia", "pickup Nia iron_ingot 7", "pickup Nia stone 64", "pickup Nia iron_block 8",
                "join Noa", "pickup Noa f_42419_ 32", "/watch targets");
        // Of Nia's pickups, only the 8 iron blocks reach the threshold, so she gets exactly one
        // rich-newbie alert.
        assertEquals(1, count(out, "[to Admin] §f§l⦿ §8[ §dVOIDWATCH§8 ] §e§lБОГАТЫЙ НОВИЧОК§8 → §fNia"));
        assertFalse(out.contains("ДЮП§8 → §fNia"), out);
        assertHas(out, "БОГАТЫЙ НОВИЧОК§8 → §fNoa", "ПОДОЗРЕНИЕ НА ДЮП§8 → §fNoa", "§fNoa§8 [§e§l3 событий", "§fNia§8 [§e§l1 событий");
    }

    @Test
    void anOldPlayerMeetsTheDupeCheckAlone() throws InterruptedException {
        host.run("join Olaf");
        Thread.sleep(60_500); // newPlayerMinutes = 1
        // 31 diamonds stay under the dupe threshold and 32 reach it, which gives exactly one
        // alert.
        String out = host.run("pickup Olaf diamond 31", "pickup Olaf diamond 32", "/watch targets");
        assertFalse(out.contains("НОВИЧОК"), out);
        assertEquals(1, count(out, "[to Admin] §f§l⦿ §8[ §dVOIDWATCH§8 ] §d§lПОДОЗРЕНИЕ НА ДЮП§8 → §fOlaf"));
        assertHas(out, "§fOlaf§8 [§e§l2 событий");
    }

    @Test
    void blockLogKeepsMaxBlockLogAndInspectMatchesExactly() {
        List<String> lines = new ArrayList<>(List.of("join Mason", "join Ida op"));
        // 101 stones from x 5000 to 5100; with maxBlockLog 100, the oldest one, at 5000, is
        // dropped.
        for (int x = 5000; x <= 5100; x++) lines.add("place Mason " + x + " 64 0 stone");
        // The last three clicks each differ from 5100 64 0 by one in x, y or z, and none finds a
        // record, so a match needs all three coordinates.
        lines.addAll(List.of("Ida: /watch inspect", "click Ida 5000 64 0", "click Ida 5100 64 0", "click Ida 5101 64 0", "click Ida 5100 65 0", "click Ida 5100 64 1"));
        String out = host.run(lines.toArray(String[]::new));
        assertEquals(1, count(out, "§a+ поставил §fstone§8 §8— §7Mason"));
        assertHas(out, "§e5100 64 0\n[to Ida] §8 §a+ поставил", "§e5000 64 0\n[to Ida] §8  Записей об этом блоке нет");

        ServerLevel nether = new ServerLevel(new ResourceKey(new ResourceLocation("minecraft", "the_nether")));
        host.console.server.m_129785_().add(nether);
        host.player("Ida").m_8999_(nether, 0, 64, 0, 0, 0);
        // The same position finds nothing from the nether, so the log also keys on the world.
        assertHas(host.run("click Ida 5100 64 0"), "§e5100 64 0\n[to Ida] §8  Записей об этом блоке нет");
    }

    @Test
    void invseeWritesArmourAndOffhandBackAndFillingWritesNothing() {
        host.run("join Ada op", "join Tom", "give Tom diamond 3");
        Inventory inv = host.player("Tom").m_150109_();
        inv.f_35975_.set(2, new ItemStack(Items.IRON_BLOCK, 1));
        inv.f_35976_.set(0, new ItemStack(Items.IRON_INGOT, 4));
        host.run("Ada: /watch invsee Tom");
        assertEquals("[3 diamond, 1 iron_block, 4 iron_ingot]", List.of(inv.m_8020_(0), inv.f_35975_.get(2), inv.f_35976_.get(0)).toString());

        // Screen slot 36 writes armour index 0 and slot 40 writes the offhand; slot 41 writes
        // nowhere.
        host.run("slot Ada 36 diamond 1", "slot Ada 40 stone 2", "slot Ada 41 emerald 9");
        assertEquals("[1 diamond, empty, 1 iron_block, empty]", inv.f_35975_.toString());
        assertEquals("[2 stone]", inv.f_35976_.toString());
        assertFalse(inv.items.toString().contains("emerald"));
    }

    @Test
    void watchNeedsLevelTwoAndPlayerCommandsNeedAPlayer() {
        String out = host.run("join Pleb", "Pleb: /watch help", "/watch inspect");
        // Pleb is not an op and is told watch is unknown, because the dispatcher skips any node
        // whose requirement the source fails.
        assertHas(out, "[to Pleb] §cUnknown or incorrect argument 'watch'", "[to console] §cA player is required to run this command here");
        assertFalse(out.contains("VOIDWATCH"), out);
    }

    @Test
    void unghostWithoutGhostGoesToSurvival() {
        host.run("join Uma op");
        host.player("Uma").m_143403_(GameType.CREATIVE);
        // Uma never ghosted, so unghost has nothing stored and sets survival, not her creative.
        assertHas(host.run("Uma: /watch unghost"), "[to Uma] §7Режим призрака выключен, режим игры: §fsurvival");
        assertEquals(GameType.SURVIVAL, host.player("Uma").f_8941_.m_9290_());
    }
}
