/*
 * Drives each /watch subcommand and each watcher through one console host started with ru_ru and
 * scanRadius 4, then checks the printed text, where the host marks whom a line went to and what it
 * carries, such as [to Admin], [click …] or [screen → …]. The host and the mod's state are shared
 * by all tests here, and no order is set, so each test uses players and coordinates of its own,
 * far apart. Some tests also read the day's files under voidwatch_logs.
 */
package org.elratix.voidwatch;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import static org.elratix.voidwatch.Host.assertHas;
import static org.elratix.voidwatch.Host.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** One test for the start and for each command and watcher, each with players of its own. */
class JobsTest {
    static Host host;

    @BeforeAll
    static void start() throws IOException {
        // ru_ru makes every expected message Russian. scanRadius 4 is what scanInv rests on: its
        // chest at 2002 64 2001 is 2 and 1 blocks from Sid at 2000 64 2000 and counts, while the
        // one at 2010 is 10 blocks off and does not, giving 1.
        host = new Host("[general]\nlanguage = \"ru_ru\"\n[black_box]\nscanRadius = 4\n");
        // Admin is an op who is online before any test, so the [to Admin] alerts that
        // pickupDetectors expects have someone to reach.
        host.run("join Admin op");
    }

    @Test
    void modStart() {
        assertHas(host.startOutput, "[VoidWatch] Язык загружен: ru_ru", "[VoidWatch] Neo-Eye активен. Сервер под наблюдением.");
        // List equality means exactly one config is registered: a COMMON one on Config.SPEC named
        // voidwatch.toml, the file the host's reload reads.
        assertEquals(List.of(new ModConfig(ModConfig.Type.COMMON, Config.SPEC, "voidwatch.toml")), ModLoadingContext.get().getConfigs());
        assertTrue(Files.isDirectory(Path.of("voidwatch_logs", "blocks")));
    }

    @Test
    void help() {
        String out = host.run("Admin: /watch", "/watch help");
        assertHas(out, "[to Admin] §d▸ Мониторинг", "[to Admin] §d▸ Управление", "[click SUGGEST_COMMAND: /watch ghost ]",
                "[to console] §8  /watch §dreport§8 — §7сводка за последний час  [click SUGGEST_COMMAND: /watch report]");
        // Lang gives §c[key] for a key with no translation, so finding no §c[ means every help
        // line was found.
        assertFalse(out.contains("§c["), out);
    }

    @Test
    void stats() {
        // 21 END ticks leave the last 20 intervals at about 80 ms, even if an earlier batch
        // already seeded the monitor, so the gap since that batch falls out of the window. 1000 /
        // 80 = 12.5 TPS, which matches 12. and counts as lag.
        String out = host.run("tick 21 80", "/watch stats");
        assertHas(out, "§7Лаги:  §c§lобнаружены", "[click RUN_COMMAND: /watch scan-lag]", "TPS:  §c§l12.",
                "[click OPEN_FILE: " + Path.of("voidwatch_logs").toAbsolutePath() + "]");
    }

    @Test
    void targets() {
        String out = host.run("join Tara", "/watch warn Tara spam", "/watch targets");
        assertHas(out, "§5§l⦿ Подозреваемые", "§fTara§8 [§e§l1 событий§8]", "[hover: §7Досье: §d/watch info Tara]");
    }

    @Test
    void ghostAndUnghost() {
        host.run("join Gus op", "join Gina", "tp Gina 30 70 40");
        ServerPlayer gus = host.player("Gus");
        // Gus starts in creative, so unghost has a mode other than the default to bring back.
        gus.m_143403_(GameType.CREATIVE);
        String out = host.run("Gus: /watch ghost Gina");
        assertEquals(GameType.SPECTATOR, gus.f_8941_.m_9290_());
        assertTrue(gus.hasEffect(MobEffects.f_19611_));
        // Gus lands on Gina's x and z, one block above her y of 70.
        assertEquals(List.of(30.0, 71.0, 40.0), List.of(gus.m_20185_(), gus.m_20186_(), gus.m_20189_()));
        out += host.run("Gus: /watch unghost");
        assertEquals(GameType.CREATIVE, gus.f_8941_.m_9290_());
        assertFalse(gus.hasEffect(MobEffects.f_19611_));
        assertHas(out, "[to Gus] §d⦿ §7Режим призрака: следишь за §fGina", "[to Gus] §7Режим призрака выключен, режим игры: §fcreative");
    }

    @Test
    void invsee() {
        // Ivan's chest screen shows Tina's inventory. Slot 0 holds the diamonds given before it
        // opened, and the slot verb writes into Ivan's screen, which the checks below find in
        // Tina's own slots.
        String out = host.run("join Ivan op", "join Tina", "give Tina diamond 5", "Ivan: /watch invsee Tina", "slot Ivan 1 iron_ingot 9");
        assertHas(out, "[screen → Ivan] Инвентарь Tina");
        assertEquals("5 diamond", host.player("Tina").m_150109_().m_8020_(0).toString());
        assertEquals("9 iron_ingot", host.player("Tina").m_150109_().m_8020_(1).toString());
        // what Tina changes herself while the view is open stays
        host.run("give Tina emerald 2", "slot Ivan 3 stone 1");
        assertEquals("2 emerald", host.player("Tina").m_150109_().m_8020_(2).toString());
    }

    @Test
    void inspect() {
        String out = host.run("join Ines op", "place Ines 200 64 200 stone", "Ines: /watch inspect", "click Ines 200 64 200",
                "click Ines 200 64 201", "Ines: /watch inspect", "click Ines 200 64 200");
        assertHas(out, "[to Ines] §a✔ §7Инспектор включён", "[to Ines] §5§l⦿ История блока §e200 64 200\n[to Ines] §8 §a+ поставил §fstone§8 §8— §7Ines",
                "§e200 64 201\n[to Ines] §8  Записей об этом блоке нет", "[to Ines] §7Инспектор выключен");
        // Only the two clicks made while the inspector was on are cancelled. The third comes after
        // it was turned off and goes through, so the count is 2, not 3.
        assertEquals(2, count(out, "(the click was cancelled)"));
    }

    @Test
    void lookup() {
        String out = host.run("join Luke", "place Luke 300 64 300 dirt", "break Luke 300 64 300", "/watch lookup Luke", "join Lena", "/watch lookup Lena");
        // The break prints before the place, so lookup lists the newest action first.
        assertTrue(out.indexOf("§c− сломал §fdirt§8 §8@ §e300 64 300") < out.indexOf("§a+ поставил §fdirt"), out);
        assertHas(out, "§5§l⦿ Действия с блоками: §fLuke", "§5§l⦿ Действия с блоками: §fLena\n[to console] §8────", "§8  Записей нет");
    }

    @Test
    void scanLag() {
        // The bare scan-lag prints usage. The zombies at 1010 are in chunk 63 (1010 >> 4) on both
        // axes, and the cows at x 1030 are in chunk 64, so the mob count is 30, not 32. Sam is
        // about 14 blocks from the zombies (√200 ≈ 14.1). The three chests near Sam share chunk
        // 62.
        String out = host.run("/watch scan-lag", "join Sam", "tp Sam 1000 64 1000", "spawn zombie 1010 64 1010 30", "spawn cow 1030 64 1000 2",
                "chest 1001 64 1001", "chest 1002 64 1001", "chest 1003 64 1001",
                "chest 9000 64 9000", "chest 9001 64 9000", "chest 9002 64 9000", "chest 9003 64 9000",
                "/watch scan-lag mobs", "/watch scan-lag builds");
        assertHas(out, "§7Использование: §d/watch scan-lag mobs", "§7Мобов в чанке:   §c§l30", "§e1010 §8/ §e64 §8/ §e1010",
                "Ближайший игрок: §f§lSam§8 §8(§714 бл.§8)", "[click RUN_COMMAND: /tp @s 1010 64 1010]",
                "§7Блок-сущностей в чанке:   §c§l3", "§7Больше всего: §fChest §8(§c§l3§8)");

        // the same chunk coordinates in another world are another chunk
        ServerLevel nether = new ServerLevel(new ResourceKey(new ResourceLocation("minecraft", "the_nether")));
        host.console.server.m_129785_().add(nether);
        host.run("join Nell");
        host.player("Nell").m_8999_(nether, 1000, 64, 1000, 0, 0);
        // The spawn and chest verbs only act on the overworld, so the nether is filled through its
        // level directly: 20 blazes in chunk 63, 63 and four chests in chunk 62.
        for (int i = 0; i < 20; i++) {
            Mob blaze = new Mob(nether, "blaze");
            blaze.setPos(1010, 64, 1010);
            nether.addFreshEntity(blaze);
        }
        for (int x = 1001; x <= 1004; x++) nether.setBlockEntity(new ChestBlockEntity(new BlockPos(x, 64, 1001)));
        // Had the worlds been merged, the counts would be 50 mobs and 7 chests. Instead the
        // overworld's 30 mobs stay on top, and the nether's 4 chests beat the overworld's 3.
        assertHas(host.run("/watch scan-lag mobs", "/watch scan-lag builds"), "§7Мобов в чанке:   §c§l30",
                "§7Блок-сущностей в чанке:   §c§l4", "§7Больше всего: §fChest §8(§c§l4§8)");
    }

    @Test
    void scanInv() throws IOException {
        String out = host.run("join Sid", "tp Sid 2000 64 2000", "give Sid emerald 3", "chest 2002 64 2001 diamond 7", "chest 2010 64 2000", "/watch scan-inv Sid");
        assertHas(out, "§d⦿ §7Записываю чёрный ящик: §fSid", "§a✔ §7Контейнеров в радиусе 4: §e1", "voidwatch_logs/Sid_<дата>.txt");
        assertHas(Files.readString(Host.logFile("Sid")), "Причина : MANUAL_ADMIN_SCAN", "[ 0] emerald", "[block.minecraft.chest]  X=2002 Y=64 Z=2001", "→ diamond");
    }

    @Test
    void clear() {
        String out = host.run("join Cleo", "/watch warn Cleo x", "/watch clear Cleo", "/watch info Cleo", "/watch targets");
        assertHas(out, "§a✔ §7Досье §fCleo §7очищено", "§7Варны:  §a0");
        assertFalse(out.contains("§fCleo§8 ["), out);
    }

    @Test
    void info() {
        // 10.5 shows as 10 and -3.2 as -3, which fits cutting toward zero; floor would give -4 and
        // Math.round would give 11.
        String out = host.run("join Ian", "tp Ian 10.5 70 -3.2", "/watch info Ian");
        assertHas(out, "§5§l⦿ Досье: §fIan", "§7UUID:  §8" + host.player("Ian").m_20148_(), "§e10 §8/ §e70 §8/ §e-3", "§7Мир:  §7overworld",
                "§7Здоровье:  §a20.0 §8/ §720", "§7Сытость:  §e20", "§7Пинг:  §a0ms", "§7Режим:  §dsurvival", "§7В игре:  §7< 1 мин", "§7Варны:  §a0");
    }

    @Test
    void vanish() {
        String out = host.run("join Val op", "Val: /watch vanish");
        assertTrue(host.player("Val").isInvisible());
        out += host.run("Val: /watch vanish");
        assertFalse(host.player("Val").isInvisible());
        assertHas(out, "[to Val] §a✔ §7Ты невидим", "[to Val] §7Ты снова видим");
    }

    @Test
    void warn() {
        // The reason keeps its double space. The warn is #1 although other tests also warn, so the
        // number counts this player's warns only.
        String out = host.run("join Wes", "join Opal op", "/watch warn Wes griefing the  spawn", "/watch info Wes");
        assertHas(out, "[to Wes] §c§l⚠ Предупреждение: §fgriefing the  spawn", "[to console] §a✔ §7Варн выдан §fWes §8(#1)",
                "[to Opal] §8[VoidWatch] §e⚠ Варн #1 → §fWes§7: griefing the  spawn", "[VoidWatch] WARN #1 → Wes: griefing the  spawn", "§7Варны:  §e1");
        assertFalse(out.contains("[to Wes] §8[VoidWatch]"), out);
    }

    @Test
    void report() {
        String out = host.run("join Rex", "/watch warn Rex spam", "place Rex 400 64 400 tnt", "place Rex 401 64 400 tnt", "place Rex 402 64 400 tnt",
                "place Rex 403 64 400 tnt", "place Rex 404 64 400 tnt", "/watch report");
        assertHas(out, "§5§l⦿ Отчёт VOIDWATCH", "▸ §fRex §8[§e1 §7событий§8, §c1 §7варнов§8]", "§7Варны §8(1ч): §c", "▸ §fRex §8— §e5 §7действий");
    }

    @Test
    void logInAndLogOut() {
        String out = host.run("join Lia op", "Lia: /watch vanish", "/watch warn Lia x", "leave Lia", "/watch targets", "join Lia op", "Lia: /watch vanish");
        assertHas(out, "§fLia§8 [§e§l1 событий");
        // The vanish after rejoining says invisible again rather than visible, so the vanish state
        // did not carry over the logout.
        assertEquals(2, count(out, "[to Lia] §a✔ §7Ты невидим"));
    }

    @Test
    void pickupDetectors() throws IOException {
        String out = host.run("join Pia", "pickup Pia diamond 40");
        assertHas(out, "[to Admin] §f§l⦿ §8[ §dVOIDWATCH§8 ] §e§lБОГАТЫЙ НОВИЧОК§8 → §fPia", "[to Admin]    §8└ §7В игре < 1 мин, подобрал 40x diamond",
                "[to Admin] §f§l⦿ §8[ §dVOIDWATCH§8 ] §d§lПОДОЗРЕНИЕ НА ДЮП§8 → §fPia", "[sound → Admin] minecraft:block.bell.use");
        assertHas(Files.readString(Host.logFile("Pia")), "Причина : RICH_NEWBIE: 40x diamond", "Причина : DUPE_SUSPECT: 40x diamond");
        assertEquals("40 diamond", host.player("Pia").m_150109_().m_8020_(0).toString());

        // a full inventory takes no iron, but tops up its diamonds
        host.run("join Pax", "give Pax diamond 10");
        // With Pax's 10 diamonds in one slot, 35 full stacks of stone fill the other 35 of the 36
        // main slots. The only room left is 54 more on the diamond stack.
        host.run(Collections.nCopies(35, "give Pax stone 64").toArray(String[]::new));
        String full = host.run("pickup Pax iron_ingot 40", "pickup Pax diamond 40");
        // Two matching lines and no mention of iron_ingot: the pickup that cannot fit leaves no
        // trace in the output.
        assertEquals(2, count(full, "— Pax | "));
        assertFalse(full.contains("iron_ingot"), full);
    }

    @Test
    void blockLog() throws IOException {
        host.run("join Bob", "place Bob 500 64 500 stone", "break Bob 500 64 500");
        String csv = Files.readString(Path.of("voidwatch_logs", "blocks", "blocks_" + LocalDate.now() + ".csv"));
        // Each row ends with the player, PLACED or BROKE, the block id in the block.minecraft form
        // the place verb builds, the position and the world.
        assertHas(csv, ",Bob,PLACED,block.minecraft.stone,500,64,500,minecraft:overworld\n", ",Bob,BROKE,block.minecraft.stone,500,64,500,minecraft:overworld\n");
        assertHas(host.run("/watch lookup Bob"), "§c− сломал §fstone§8 §8@ §e500 64 500");
    }

    @Test
    void tpsAndTabList() {
        // 60 ms ticks give 1000 / 60 ≈ 16.7 TPS, printed as 16. in yellow. Tia was online during
        // the ticks, so she is sent the tab list.
        String out = host.run("join Tia", "tick 21 60", "/watch stats");
        assertHas(out, "[tab → Tia] §5§lNorthvale §d§l3 | §7TPS: §", "/20", "TPS:  §e§l16.");
    }
}
