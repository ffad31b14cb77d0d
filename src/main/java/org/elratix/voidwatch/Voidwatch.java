/*
 * Server moderation mod: it registers a staff-only /watch command tree and listens to login,
 * logout, item pickup, block break and place, right-click and server-tick events on the Forge bus.
 * Event handlers fill shared static state: suspect scores, warnings, a bounded newest-first block
 * log mirrored to daily CSV files, and a rolling window of tick intervals. The subcommands read
 * that state and report it in chat, often as clickable buttons that run or suggest further /watch
 * commands. Valuable pickups alert online staff and append a black-box text file listing the
 * player's inventory and nearby containers. The tick handler recomputes TPS at the end of each
 * tick and periodically pushes a tab-list header and footer to every player.
 */
package org.elratix.voidwatch;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod(Voidwatch.MODID)
public class Voidwatch {

    public static final String MODID = "voidwatch";

    /**
     * Suspicion score per player: each warn adds 1, a rich-newbie pickup adds 1 and a dupe-sized
     * pickup adds 2; only /watch clear removes an entry. Its key set is the suspect list that
     * stats, targets and report show.
     */
    private static final Map<UUID, Integer>      suspects    = new HashMap<>();
    /**
     * Login time in epoch milliseconds, set at every login. The info command and the pickup check
     * subtract it from now; a missing entry defaults to now, which reads as zero time online.
     */
    private static final Map<UUID, Long>         joinTimes   = new HashMap<>();
    /**
     * Last known display name per UUID. It is filled at login and not removed at logout, so
     * targets and report can still name a suspect who has left; without an entry they print the
     * raw UUID.
     */
    private static final Map<UUID, String>       playerNames = new HashMap<>();
    /**
     * Game mode an admin had before /watch ghost, keyed by the admin's UUID; /watch unghost
     * restores it and then removes the entry.
     */
    private static final Map<UUID, GameType>     prevGameMode = new HashMap<>();
    /**
     * Admins who turned /watch vanish on. The set decides which way the toggle goes and is pruned
     * when the player logs out.
     */
    private static final Set<UUID>               vanished    = new HashSet<>();
    /**
     * Warning reasons per player in the order they were issued; the list size is the warning count
     * that warn, info and report print.
     */
    private static final Map<UUID, List<String>> warnings    = new HashMap<>();
    /**
     * Epoch-millisecond timestamps appended alongside each reason in warnings. Only report reads
     * them, to count warnings from the last hour; clear removes both maps together.
     */
    private static final Map<UUID, List<Long>>   warnTimes   = new HashMap<>();

    // ── TPS ───────────────────────────────────────────────────────────────
    private static final long[] tickTimes = new long[20];
    /**
     * Next write position in tickTimes, which holds the last 20 tick intervals in milliseconds as
     * a ring. The index only grows and is taken modulo 20 on write; once it reaches 20 the ring is
     * full and an average over it is computed.
     */
    private static int tickIndex = 0;
    /**
     * Wall-clock time of the previous tick end. A value of 0 means no tick has been seen yet, so
     * the first tick records no interval.
     */
    private static long lastTick = 0;
    /**
     * Last computed TPS, starting at the ideal 20 until the ring has filled; stats and the tab
     * list both read it.
     */
    private static double currentTPS = 20.0;
    /**
     * Ticks since the last tab-list push, compared with Config.tabUpdateTicks.
     */
    private static int tabTick = 0;

    // ── Блок-логи (онлайн + запись в CSV) ─────────────────────────────────
    private record BlockLogEntry(String time, String player, String action, String block, int x, int y, int z, String world) {}

    /** A chunk of one world: equal chunk coordinates in two dimensions are two keys. */
    private record ChunkAt(ServerLevel level, long chunk) {}

    /**
     * Newest-first in-memory copy of block actions, trimmed to Config.maxBlockLog entries. Lookup,
     * inspect and report search only this deque, not the CSV files.
     */
    private static final Deque<BlockLogEntry> blockLog    = new ArrayDeque<>();
    /**
     * Players in this set have their main-hand right-clicks on blocks cancelled and answered with
     * that block's history. The set is not pruned at logout, so the mode stays on across
     * reconnects.
     */
    private static final Set<UUID>            inspectors  = new HashSet<>(); // кто в режиме /watch inspect
    /**
     * Daily block CSV files go in this subfolder of LOG_DIR; LOG_DIR itself holds the per-player
     * black-box text files.
     */
    private static final String BL_DIR = "voidwatch_logs/blocks";

    private static final String LOG_DIR = "voidwatch_logs";
    /**
     * The pattern is fixed-width, so comparing timestamps as strings orders them by time. The time
     * of day also starts at index 11, after the ten-character date and a space; lookup and inspect
     * rely on both facts.
     */
    private static final DateTimeFormatter FMT    = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter FILE_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    // ── Цвета ─────────────────────────────────────────────────────────────
    private static final String C_EYE    = "§f§l";   // белый — глаз
    private static final String C_HEADER = "§5§l";   // тёмно-фиолетовый — заголовки
    private static final String C_PINK   = "§d";     // розовый — акценты
    private static final String C_DIM    = "§8";     // тёмно-серый — рамки
    private static final String C_TEXT   = "§7";     // серый — текст
    private static final String C_GOOD   = "§a§l";   // зелёный жирный — всё чисто
    private static final String C_WARN   = "§e§l";   // жёлтый жирный — warn
    private static final String C_ALERT  = "§c§l";   // красный жирный — опасность
    private static final String C_RESET  = "§r";

    // ──────────────────────────────────────────────────────────────────────

    public Voidwatch() {
        // Registering this instance on the Forge bus is what makes each @SubscribeEvent method
        // here receive events. Config, language table and log folders are set up once here, before
        // any command or event can use them.
        MinecraftForge.EVENT_BUS.register(this);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "voidwatch.toml");
        Lang.load("ru_ru");
        // Calling mkdirs on folders that already exist is harmless; logBlock and blackBox also
        // recreate their folder if it is removed later.
        new File(LOG_DIR).mkdirs();
        new File(BL_DIR).mkdirs();
        System.out.println("[VoidWatch] Neo-Eye активен. Сервер под наблюдением.");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds the whole /watch tree. The requires predicate on the root applies to every
        // subcommand beneath it, and /watch with no subcommand prints the same help as /watch
        // help.
        event.getDispatcher().register(
                Commands.m_82127_("watch").requires(src -> src.m_6761_(2))

                        // ── HELP ──────────────────────────────────────────
                        .executes(ctx -> {
                            sendHelp(ctx.getSource());
                            return 1;
                        })

                        // ── STATS ─────────────────────────────────────────
                        .then(Commands.m_82127_("stats").executes(ctx -> {
                            CommandSourceStack src = ctx.getSource();
                            // This can be null when no server is running; the online count below
                            // then falls back to 0.
                            MinecraftServer server  = ServerLifecycleHooks.getCurrentServer();

                            send(src, Lang.get("stats.header"));

                            // ── 1. State of the Server ──
                            if (currentTPS < Config.lagTpsThreshold) {
                                // Below Config.lagTpsThreshold the lag line becomes a button that
                                // runs /watch scan-lag. That bare command only prints usage for
                                // its mobs and builds branches.
                                Component lagBtn = Component.m_237113_(
                                        C_DIM + "[§51" + C_DIM + "] " + C_TEXT + Lang.get("stats.lag") + ":  " +
                                        Lang.get("stats.lag.found") + "  " + Lang.get("stats.find.source")
                                ).m_130938_(s -> s
                                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/watch scan-lag"))
                                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                                Component.m_237113_(C_TEXT + "Запустить анализ чанков")))
                                );
                                // Components that carry click or hover styles go through the
                                // source directly, because send wraps plain text only.
                                src.m_288197_(() -> lagBtn, false);
                            } else {
                                send(src, C_DIM + "[§51" + C_DIM + "] " + C_TEXT + Lang.get("stats.lag") + ":  " +
                                        Lang.get("stats.ok"));
                            }

                            // ── 2. Direct Threats ──
                            if (suspects.isEmpty()) {
                                // With no suspects a plain line is enough; otherwise the line
                                // below opens /watch targets on click and shows the suspect count.
                                send(src, C_DIM + "[§52" + C_DIM + "] " + C_TEXT + Lang.get("stats.threats") + ":  " +
                                        Lang.get("stats.clean"));
                            } else {
                                // Это сообщение с интерактивной кнопкой - отправляем через m_288197_
                                Component targetsBtn = Component.m_237113_(
                                        C_DIM + "[§52" + C_DIM + "] " + C_TEXT + Lang.get("stats.threats") + ":  " +
                                        Lang.get("stats.threats.found") + " " + C_DIM + "(" + suspects.size() + ")" +
                                        "  " + Lang.get("stats.open.list")
                                ).m_130938_(s -> s
                                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/watch targets"))
                                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                                Component.m_237113_(C_TEXT + "Открыть список подозреваемых")))
                                );
                                src.m_288197_(() -> targetsBtn, false);
                            }

                            // ── 3. Server Vitals ──
                            String tpsColor = currentTPS >= Config.warnTpsThreshold ? "§a" : (currentTPS >= Config.lagTpsThreshold ? "§e" : "§c");
                            // The colour follows the same rule as the tab list: at or above
                            // warnTpsThreshold is green, at or above lagTpsThreshold is yellow,
                            // anything lower is red. With thresholds of 18 and 15, a TPS of 16.4
                            // shows yellow.
                            send(src, C_DIM + "[§53" + C_DIM + "] " + C_TEXT + Lang.get("stats.tps") + ":  " +
                                    tpsColor + "§l" + String.format("%.2f", currentTPS));

                            int online = server != null ? server.m_7416_() : 0;
                            send(src, C_DIM + "[§54" + C_DIM + "] " + C_TEXT + Lang.get("stats.online") + ":  " +
                                    C_PINK + "§l" + online + C_RESET + Lang.get("stats.online.suffix"));

                            // ── 4. Audit Logs ──
                            File logDir = new File(LOG_DIR);
                            // The folder is created here too, so the absolute path in the button
                            // names a folder that exists. The OPEN_FILE action is carried out by
                            // the viewer's client.
                            logDir.mkdirs();
                            String logPath = logDir.getAbsolutePath();

                            // Кнопка открытия папки с логами - отправляем через m_288197_
                            Component logsBtn = Component.m_237113_(
                                    C_DIM + "[§55" + C_DIM + "] " + C_TEXT + Lang.get("stats.logs") + ":  " + Lang.get("stats.open.logs")
                            ).m_130938_(s -> s
                                    .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_FILE, logPath))
                                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                            Component.m_237113_(C_TEXT + logPath)))
                            );
                            src.m_288197_(() -> logsBtn, false);

                            return 1;
                        }))

                        // ── TARGETS ───────────────────────────────────────
                        .then(Commands.m_82127_("targets").executes(ctx -> {
                            CommandSourceStack src = ctx.getSource();
                            // The early return keeps the header and the closing rule from printing
                            // around an empty list.
                            if (suspects.isEmpty()) {
                                send(src, Lang.get("targets.empty"));
                                return 1;
                            }
                            send(src, Lang.get("targets.header"));
                            // Rows come in HashMap iteration order, so their order is not fixed.
                            // Each row carries three click targets that run ghost, scan-inv and
                            // clear for that name.
                            suspects.forEach((uuid, count) -> {
                                // With no stored name the UUID text is shown instead, and the
                                // buttons then pass that UUID string as the target argument.
                                String name = playerNames.getOrDefault(uuid, uuid.toString());
                                Component row = Component.m_237113_(
                                        C_DIM + " ▸ " + "§f" + name +
                                                C_DIM + " [" + C_WARN + count + " " + Lang.get("targets.events") + C_DIM + "]  "
                                ).m_130938_(s -> s.m_131144_(new HoverEvent(
                                        HoverEvent.Action.f_130831_,
                                        Component.m_237113_(Lang.get("targets.hover", "player", name))
                                )))
                                        .m_7220_(Component.m_237113_("§a§n[Ghost]").m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/watch ghost " + name))))
                                        .m_7220_(Component.m_237113_("  §e§n[Scan]").m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/watch scan-inv " + name))))
                                        .m_7220_(Component.m_237113_("  §c§n[Clear]").m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/watch clear " + name))));
                                src.m_288197_(() -> row, false);
                            });
                            send(src, C_DIM + "───────────────────────────────────────");
                            return 1;
                        }))

                        // ── GHOST ─────────────────────────────────────────
                        .then(Commands.m_82127_("ghost")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Ghost records the admin's current mode, switches to
                                            // spectator, applies an effect and moves the admin
                                            // just above the target, facing the way the target
                                            // faces.
                                            ServerPlayer admin  = ctx.getSource().m_81375_();
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                            // The mode is saved before the switch so unghost can
                                            // return to it.
                                            prevGameMode.put(admin.m_20148_(), admin.f_8941_.m_9290_());
                                            admin.m_143403_(GameType.SPECTATOR);
                                            // The effect lasts 999999 ticks and both of its
                                            // display flags are false; unghost removes the same
                                            // effect.
                                            admin.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 999999, 0, false, false));
                                            // The teleport uses the target's level, so it also
                                            // crosses dimensions; y + 1 puts the admin one block
                                            // above the target's feet.
                                            admin.m_8999_(target.m_284548_(),
                                                    target.m_20185_(), target.m_20186_() + 1, target.m_20189_(),
                                                    target.m_146908_(), target.m_146909_());
                                            admin.m_213846_(Component.m_237113_(Lang.get("ghost.activated", "player", target.m_7755_().getString())));
                                            return 1;
                                        })))

                        // ── UNGHOST ───────────────────────────────────────
                        .then(Commands.m_82127_("unghost").executes(ctx -> {
                            ServerPlayer admin = ctx.getSource().m_81375_();
                            // With no stored mode, as after a restart or when ghost was never run,
                            // the admin is put in SURVIVAL.
                            GameType prev = prevGameMode.getOrDefault(admin.m_20148_(), GameType.SURVIVAL);
                            admin.m_143403_(prev);
                            admin.m_21195_(MobEffects.f_19611_);
                            prevGameMode.remove(admin.m_20148_());
                            admin.m_213846_(Component.m_237113_(Lang.get("ghost.deactivated", "mode", prev.m_46405_())));
                            return 1;
                        }))

                        // ── INVSEE (двусторонний) ─────────────────────────
                        .then(Commands.m_82127_("invsee")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Two-way inventory view: a 45-slot container mirrors
                                            // the target's 36 main slots, 4 armour slots and
                                            // offhand, and the admin's edits are written back as
                                            // they happen.
                                            ServerPlayer admin  = ctx.getSource().m_81375_();
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                            // A one-element array lets the anonymous class below
                                            // read a flag whose value changes after that class is
                                            // built.
                                            final boolean[] loading = {true}; // защита от m_6596_ при заполнении chest
                                            // What each mapped slot held after the fill or its last
                                            // write-back, so only the slots the admin changed are
                                            // written and the target's own changes stay.
                                            final ItemStack[] shown = new ItemStack[41];

                                            // 45 slots make 5 rows of 9. Slots 41 to 44 are filler
                                            // and are never written back.
                                            SimpleContainer chest = new SimpleContainer(45) {
                                                @Override
                                                public void m_6596_() {
                                                    // The override runs on each change notice. While
                                                    // loading is set it stops here, otherwise every
                                                    // stack the fill copies in would be written straight
                                                    // back to the target.
                                                    super.m_6596_();
                                                    if (loading[0]) return;
                                                    // синхронизируем изменения обратно в инвентарь игрока
                                                    for (int i = 0; i < 36; i++)
                                                        if (changed(i)) target.m_150109_().m_6836_(i, m_8020_(i).m_41777_());
                                                    // Chest slots 36–39 map to armour list indices 0–3.
                                                    // This must mirror the fill loop below.
                                                    for (int i = 0; i < 4; i++)
                                                        if (changed(36 + i)) target.m_150109_().f_35975_.set(i, m_8020_(36 + i).m_41777_());
                                                    if (changed(40)) target.m_150109_().f_35976_.set(0, m_8020_(40).m_41777_());
                                                    // After the write-back, the target's own menu field
                                                    // is notified so the changed slots reach that
                                                    // player.
                                                    target.f_36095_.m_38946_();
                                                }

                                                // Compares a slot with its snapshot in shown and,
                                                // when they differ, refreshes the snapshot. Each
                                                // admin edit is therefore written back once, and a
                                                // slot the admin did not touch is never overwritten.
                                                private boolean changed(int i) {
                                                    if (ItemStack.m_41728_(m_8020_(i), shown[i])) return false;
                                                    shown[i] = m_8020_(i).m_41777_();
                                                    return true;
                                                }
                                            };

                                            // The fill order must match the write-back: main
                                            // inventory at 0–35, armour at 36–39, offhand at 40.
                                            for (int i = 0; i < 36; i++)
                                                chest.m_6836_(i, target.m_150109_().m_8020_(i).m_41777_());
                                            for (int i = 0; i < 4; i++)
                                                chest.m_6836_(36 + i, target.m_150109_().f_35975_.get(i).m_41777_());
                                            chest.m_6836_(40, target.m_150109_().f_35976_.get(0).m_41777_());
                                            // The snapshot is taken after the fill, so the first
                                            // change notice compares against what the admin was
                                            // actually shown.
                                            for (int i = 0; i < 41; i++) shown[i] = chest.m_8020_(i).m_41777_();

                                            // The flag is cleared only after fill and snapshot.
                                            // Swapping these steps would let the fill's own
                                            // notices write into the target's inventory.
                                            loading[0] = false;

                                            // The 5 is the row count and must agree with the
                                            // 45-slot container above.
                                            NetworkHooks.openScreen(admin,
                                                    new SimpleMenuProvider(
                                                            (id, inv, player) -> new ChestMenu(
                                                                    MenuType.f_39961_, id, inv, chest, 5),
                                                            Component.m_237113_(Lang.get("invsee.title", "player", target.m_7755_().getString()))
                                                    )
                                            );
                                            return 1;
                                        })))

                        // ── INSPECT (блок-лог) ────────────────────────────
                        .then(Commands.m_82127_("inspect").executes(ctx -> {
                            // Toggle: running it again turns the mode off.
                            ServerPlayer admin = ctx.getSource().m_81375_();
                            if (inspectors.contains(admin.m_20148_())) {
                                inspectors.remove(admin.m_20148_());
                                admin.m_213846_(Component.m_237113_(Lang.get("inspect.off")));
                            } else {
                                inspectors.add(admin.m_20148_());
                                admin.m_213846_(Component.m_237113_(Lang.get("inspect.on")));
                            }
                            return 1;
                        }))

                        // ── LOOKUP (история игрока) ───────────────────────
                        .then(Commands.m_82127_("lookup")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // History is matched on the display name stored in
                                            // each entry, not on the UUID, and only the in-memory
                                            // log is searched.
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                            CommandSourceStack src = ctx.getSource();
                                            String name = target.m_7755_().getString();
                                            send(src, Lang.get("lookup.header", "player", name));
                                            send(src, C_DIM + "──────────────────────────────────────");

                                            // Rows are sorted newest first by timestamp text and
                                            // capped at 15. peek sends each row as it passes, and
                                            // count then gives how many were printed.
                                            long shown = blockLog.stream()
                                                    .filter(e -> e.player().equals(name))
                                                    .sorted((a, b) -> b.time().compareTo(a.time()))
                                                    .limit(15)
                                                    .peek(e -> {
                                                        // Entries are only ever recorded as PLACED or BROKE,
                                                        // so anything that is not PLACED gets the broken
                                                        // label.
                                                        boolean placed = e.action().equals("PLACED");
                                                        String label = placed ? Lang.get("lookup.placed") : Lang.get("lookup.broke");
                                                        send(src, C_DIM + " " + label + " §f" + shortBlock(e.block()) +
                                                                C_DIM + " " + C_DIM + "@ §e" + e.x() + " " + e.y() + " " + e.z() +
                                                                C_DIM + " " + C_DIM + "[" + C_TEXT + e.time().substring(11) + C_DIM + "]");
                                                    }).count();

                                            // Printed between the header and the closing rule when
                                            // no entry matched.
                                            if (shown == 0) send(src, Lang.get("lookup.empty"));
                                            send(src, C_DIM + "──────────────────────────────────────");
                                            return 1;
                                        })))

                        // ── SCAN-LAG (mobs + builds) ──────────────────────
                        .then(Commands.m_82127_("scan-lag")

                                // /watch scan-lag — подсказка по использованию
                                .executes(ctx -> {
                                    // The bare scan-lag command only prints usage; the work is
                                    // done in the mobs and builds branches.
                                    send(ctx.getSource(), Lang.get("scanlag.usage"));
                                    return 1;
                                })

                                // /watch scan-lag mobs — скан мобов
                                .then(Commands.m_82127_("mobs").executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    MinecraftServer server  = ServerLifecycleHooks.getCurrentServer();
                                    // Returning 0 reports that the command produced no result.
                                    if (server == null) return 0;

                                    send(src, Lang.get("scanlag.mobs.scanning"));

                                    // Both maps are keyed by world and packed chunk coordinates. mobPos
                                    // keeps the position of the first mob seen in each chunk as
                                    // the chunk's representative point.
                                    Map<ChunkAt, Integer>  mobCount = new HashMap<>();
                                    Map<ChunkAt, BlockPos> mobPos   = new HashMap<>();

                                    // Every entity of every level is visited, but only Mob
                                    // instances are counted.
                                    for (ServerLevel level : server.m_129785_()) {
                                        level.m_8583_().forEach(e -> {
                                            if (!(e instanceof Mob)) return;
                                            ChunkAt key = new ChunkAt(level, chunkKey(e.m_146902_().f_45578_, e.m_146902_().f_45579_));
                                            // merge starts a chunk at 1 and adds 1 for each
                                            // further mob.
                                            mobCount.merge(key, 1, Integer::sum);
                                            mobPos.putIfAbsent(key, e.m_20183_());
                                        });
                                    }

                                    // An empty map means no mob exists in any level, so the report
                                    // stops here.
                                    if (mobCount.isEmpty()) {
                                        send(src, Lang.get("scanlag.mobs.none"));
                                        return 1;
                                    }

                                    // Ties between chunks go to whichever entry max meets last,
                                    // which depends on HashMap order. orElse(null) is never used,
                                    // because the map is non-empty here.
                                    ChunkAt worst = mobCount.entrySet().stream()
                                            .max(Map.Entry.comparingByValue())
                                            .map(Map.Entry::getKey).orElse(null);
                                    // These defaults never apply, because worst is a key of both
                                    // maps.
                                    int count = mobCount.getOrDefault(worst, 0);
                                    BlockPos epicenter = mobPos.getOrDefault(worst, BlockPos.f_121853_);

                                    // minDist holds a squared distance, which is why the sqrt is
                                    // taken when it is printed. With no players in the hotspot's
                                    // world, nearest stays "—" and the cast of
                                    // sqrt(Double.MAX_VALUE) saturates to 2147483647.
                                    String nearest = "—"; double minDist = Double.MAX_VALUE;
                                    // Only players in the hotspot's own level are compared, and
                                    // distance is measured from the representative mob's block,
                                    // not from the chunk centre.
                                    for (ServerPlayer p : worst.level().m_6907_()) {
                                        double d = p.m_20183_().m_123331_(epicenter);
                                        if (d < minDist) { minDist = d; nearest = p.m_7755_().getString(); }
                                    }

                                    send(src, Lang.get("scanlag.mobs.header"));
                                    send(src, C_DIM + " " + Lang.get("scanlag.coords") + "  §e" + epicenter.m_123341_() + " " + C_DIM + "/ §e" + epicenter.m_123342_() + " " + C_DIM + "/ §e" + epicenter.m_123343_());
                                    send(src, C_DIM + " " + Lang.get("scanlag.mobs.count") + "   " + C_ALERT + count);
                                    send(src, C_DIM + " " + Lang.get("scanlag.nearby") + " " + C_EYE + nearest + C_DIM + " " + C_DIM + "(" + C_TEXT + (int)Math.sqrt(minDist) + " " + Lang.get("scanlag.blocks") + C_DIM + ")");

                                    // A single clickable line: the teleport command aims at the
                                    // representative point. The ghost label naming the nearest
                                    // player is part of the same text and shares the teleport
                                    // click.
                                    Component buttons = Component.m_237113_(" " + Lang.get("scanlag.tp") + "  " + Lang.get("scanlag.ghost", "player", nearest))
                                            .m_130938_(s -> s
                                                    .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tp @s " + epicenter.m_123341_() + " " + epicenter.m_123342_() + " " + epicenter.m_123343_()))
                                                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                                            Component.m_237113_(C_TEXT + epicenter.m_123341_() + " " + epicenter.m_123342_() + " " + epicenter.m_123343_())))
                                            );
                                    src.m_288197_(() -> buttons, false);
                                    send(src, C_DIM + "───────────────────────────────────────");
                                    return 1;
                                }))

                                // /watch scan-lag builds — скан block entities
                                .then(Commands.m_82127_("builds").executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    MinecraftServer server  = ServerLifecycleHooks.getCurrentServer();
                                    if (server == null) return 0;

                                    send(src, Lang.get("scanlag.builds.scanning"));

                                    // Counts block entities per chunk only near players, unlike
                                    // the mobs scan, which covers every entity.
                                    Map<ChunkAt, Integer>  beCount = new HashMap<>();
                                    Map<ChunkAt, BlockPos> bePos   = new HashMap<>();

                                    // Сканируем Block Entities в радиусе 8 чанков от каждого игрока
                                    final int SCAN_CHUNKS = 8;
                                    for (ServerLevel level : server.m_129785_()) {
                                        for (ServerPlayer p : level.m_6907_()) {
                                            int pcx = p.m_146902_().f_45578_;
                                            int pcz = p.m_146902_().f_45579_;
                                            // A square reaching 8 chunks on each side of the
                                            // player's chunk, 17 × 17 = 289 chunks per player. The
                                            // squares of nearby players overlap and revisit the
                                            // same chunks.
                                            for (int cx = pcx - SCAN_CHUNKS; cx <= pcx + SCAN_CHUNKS; cx++) {
                                                for (int cz = pcz - SCAN_CHUNKS; cz <= pcz + SCAN_CHUNKS; cz++) {
                                                    // Coordinates that this level check rejects are
                                                    // skipped before their chunk is fetched.
                                                    if (!level.m_7232_(cx, cz)) continue;
                                                    Map<BlockPos, BlockEntity> bes =
                                                            level.m_6325_(cx, cz).m_62954_();
                                                    if (bes.isEmpty()) continue;
                                                    ChunkAt key = new ChunkAt(level, chunkKey(cx, cz));
                                                    // Max rather than sum: a chunk seen from two
                                                    // players' squares reports the same size twice, and
                                                    // summing would double it, so 12 and 12 stay 12.
                                                    beCount.merge(key, bes.size(), Integer::max);
                                                    // The position of whichever block entity comes first
                                                    // in the chunk's map stands for the whole chunk.
                                                    bePos.putIfAbsent(key, bes.keySet().iterator().next());
                                                }
                                            }
                                        }
                                    }

                                    if (beCount.isEmpty()) {
                                        send(src, Lang.get("scanlag.builds.none"));
                                        return 1;
                                    }

                                    // Найти чанк с наибольшим числом tile entities
                                    ChunkAt worst = beCount.entrySet().stream()
                                            .max(Map.Entry.comparingByValue())
                                            .map(Map.Entry::getKey).orElse(null);
                                    // As in the mobs scan, the defaults never apply because worst
                                    // is a key of both maps.
                                    int count = beCount.getOrDefault(worst, 0);
                                    BlockPos epicenter = bePos.getOrDefault(worst, BlockPos.f_121853_);
                                    // worst is a non-null key here, since the map was checked for
                                    // emptiness above.
                                    ServerLevel wLevel = worst.level();

                                    // Собираем типы, которые есть именно в worst-чанке
                                    Map<String, Long> typeMap = new TreeMap<>();
                                    if (wLevel != null) {
                                        // The chunk is recovered from the representative position
                                        // by an arithmetic shift, which rounds down for negative
                                        // values: x = -1 gives chunk -1, and x = 31 gives chunk 1.
                                        int wcx = epicenter.m_123341_() >> 4;
                                        int wcz = epicenter.m_123343_() >> 4;
                                        if (wLevel.m_7232_(wcx, wcz)) {
                                            wLevel.m_6325_(wcx, wcz).m_62954_().values()
                                                    .forEach(be -> {
                                                        // Types are named by removing BlockEntity from the
                                                        // runtime class's simple name, so ChestBlockEntity
                                                        // becomes Chest.
                                                        String t = be.getClass().getSimpleName()
                                                                .replace("BlockEntity", "");
                                                        // A class named exactly BlockEntity leaves an empty
                                                        // string, which becomes Unknown.
                                                        if (t.isEmpty()) t = "Unknown";
                                                        typeMap.merge(t, 1L, Long::sum);
                                                    });
                                        }
                                    }

                                    // Same nearest-player search as the mobs scan; with no players
                                    // in that level the name stays a dash and the distance
                                    // saturates the same way.
                                    String nearest = "—"; double minDist = Double.MAX_VALUE;
                                    for (ServerPlayer p : wLevel.m_6907_()) {
                                        double d = p.m_20183_().m_123331_(epicenter);
                                        if (d < minDist) { minDist = d; nearest = p.m_7755_().getString(); }
                                    }

                                    // ── Вывод ─────────────────────────────────
                                    send(src, Lang.get("scanlag.builds.header"));
                                    send(src, C_DIM + " " + Lang.get("scanlag.coords") + "  §e" + epicenter.m_123341_() + " " + C_DIM + "/ §e" + epicenter.m_123342_() + " " + C_DIM + "/ §e" + epicenter.m_123343_());
                                    send(src, C_DIM + " " + Lang.get("scanlag.builds.count") + "   " + C_ALERT + count);

                                    if (!typeMap.isEmpty()) {
                                        StringBuilder top = new StringBuilder(
                                                C_DIM + " " + Lang.get("scanlag.builds.top") + ": ");
                                        // The TreeMap iterates alphabetically and the sort by
                                        // count is stable, so tied counts stay in alphabetical
                                        // order. Chest 5, Furnace 5 and Hopper 9 print as Hopper,
                                        // Chest, Furnace.
                                        typeMap.entrySet().stream()
                                                .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                                                .limit(3)
                                                .forEach(e -> top.append("§f").append(e.getKey())
                                                        .append(" ").append(C_DIM).append("(").append(C_ALERT).append(e.getValue()).append(C_DIM).append(")  "));
                                        // Strips the two spaces left after the last entry.
                                        send(src, top.toString().stripTrailing());
                                    }

                                    send(src, C_DIM + " " + Lang.get("scanlag.nearby") + " " + C_EYE + nearest +
                                            C_DIM + " " + C_DIM + "(" + C_TEXT + (int)Math.sqrt(minDist) + " " + Lang.get("scanlag.blocks") + C_DIM + ")");

                                    Component buttons = Component.m_237113_(" " + Lang.get("scanlag.tp") + "  " + Lang.get("scanlag.ghost", "player", nearest))
                                            .m_130938_(s -> s
                                                    .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                                            "/tp @s " + epicenter.m_123341_() + " " + epicenter.m_123342_() + " " + epicenter.m_123343_()))
                                                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                                            Component.m_237113_(C_TEXT + epicenter.m_123341_() + " " + epicenter.m_123342_() + " " + epicenter.m_123343_())))
                                            );
                                    src.m_288197_(() -> buttons, false);
                                    send(src, C_DIM + "───────────────────────────────────────");
                                    return 1;
                                }))
                        )

                        // ── SCAN-INV ──────────────────────────────────────
                        .then(Commands.m_82127_("scan-inv")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Writes a black-box entry with reason
                                            // MANUAL_ADMIN_SCAN, then reports how many containers
                                            // lie within Config.scanRadius of the target.
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                            CommandSourceStack src = ctx.getSource();
                                            String tName = target.m_7755_().getString();
                                            send(src, Lang.get("blackbox.saving", "player", tName));
                                            // The count comes from a second pass over the same
                                            // cube, made after the file has been written.
                                            int chests = scanAndLog(target, "MANUAL_ADMIN_SCAN");
                                            send(src, Lang.get("blackbox.inv"));
                                            send(src, Lang.get("blackbox.chests", "count", chests, "radius", Config.scanRadius));
                                            send(src, Lang.get("blackbox.file", "player", tName));
                                            return 1;
                                        })))

                        // ── CLEAR ─────────────────────────────────────────
                        .then(Commands.m_82127_("clear")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Removes the suspect score and both warning maps
                                            // together; the block log and any saved files are left
                                            // as they are.
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                            UUID uuid = target.m_20148_();
                                            suspects.remove(uuid);
                                            warnings.remove(uuid);
                                            warnTimes.remove(uuid);
                                            send(ctx.getSource(), Lang.get("clear.success", "player", target.m_7755_().getString()));
                                            return 1;
                                        })))

                        // ── INFO ──────────────────────────────────────────
                        .then(Commands.m_82127_("info")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Prints a snapshot of an online player: UUID,
                                            // position, dimension, health, food, ping, game mode,
                                            // session time and warning count.
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                            CommandSourceStack src = ctx.getSource();
                                            String name = target.m_7755_().getString();

                                            send(src, Lang.get("info.header", "player", name));
                                            send(src, C_DIM + "──────────────────────────────────────");

                                            send(src, C_DIM + " " + Lang.get("info.uuid") + "  " + C_DIM + target.m_20148_());
                                            // The int casts truncate toward zero, so a coordinate
                                            // of -0.5 prints as 0, not -1.
                                            send(src, C_DIM + " " + Lang.get("info.coords") + "  §e" + (int)target.m_20185_() + " " + C_DIM + "/ §e" + (int)target.m_20186_() + " " + C_DIM + "/ §e" + (int)target.m_20189_());
                                            send(src, C_DIM + " " + Lang.get("info.world") + "  " + C_TEXT + target.m_284548_().m_46472_().m_135782_().m_135815_());

                                            // Health above 10 is green, above 5 yellow, anything
                                            // lower red; maximum health is printed rounded to a
                                            // whole number.
                                            String hpColor = target.m_21223_() > 10 ? "§a" : (target.m_21223_() > 5 ? "§e" : "§c");
                                            send(src, C_DIM + " " + Lang.get("info.health") + "  " + hpColor +
                                                    String.format("%.1f", target.m_21223_()) + " " + C_DIM + "/ " + C_TEXT + String.format("%.0f", target.m_21233_()));

                                            send(src, C_DIM + " " + Lang.get("info.food") + "  §e" + target.m_36324_().m_38702_());
                                            // A result of -1 means the field could not be read and
                                            // prints N/A. Otherwise below 80 ms is green, below
                                            // 200 ms yellow, anything higher red.
                                            int ping = getLatency(target);
                                            String pingColor = ping < 80 ? "§a" : ping < 200 ? "§e" : "§c";
                                            send(src, C_DIM + " " + Lang.get("info.ping") + "  " + (ping < 0 ? C_TEXT + "N/A" : pingColor + ping + "ms"));
                                            send(src, C_DIM + " " + Lang.get("info.gamemode") + "  " + C_PINK + target.f_8941_.m_9290_().m_46405_());

                                            // Without a join record the default equals now, which
                                            // gives 0 ms and prints as under one minute.
                                            long ms = System.currentTimeMillis() - joinTimes.getOrDefault(target.m_20148_(), System.currentTimeMillis());
                                            send(src, C_DIM + " " + Lang.get("info.online") + "  " + C_TEXT + formatTime(ms));

                                            // Zero warnings is green, one or two yellow, three or
                                            // more use the alert colour.
                                            int warnCount = warnings.getOrDefault(target.m_20148_(), List.of()).size();
                                            String warnColor = warnCount == 0 ? "§a" : (warnCount < 3 ? "§e" : C_ALERT);
                                            send(src, C_DIM + " " + Lang.get("info.warnings") + "  " + warnColor + warnCount);

                                            send(src, C_DIM + "──────────────────────────────────────");
                                            return 1;
                                        })))

                        // ── VANISH ────────────────────────────────────────
                        .then(Commands.m_82127_("vanish").executes(ctx -> {
                            // The vanished set decides which way the toggle goes, and the same
                            // call with true or false sets the admin's state; logout only prunes
                            // the set.
                            ServerPlayer admin = ctx.getSource().m_81375_();
                            if (vanished.contains(admin.m_20148_())) {
                                vanished.remove(admin.m_20148_());
                                admin.m_6842_(false);
                                admin.m_213846_(Component.m_237113_(Lang.get("vanish.off")));
                            } else {
                                vanished.add(admin.m_20148_());
                                admin.m_6842_(true);
                                admin.m_213846_(Component.m_237113_(Lang.get("vanish.on")));
                            }
                            return 1;
                        }))

                        // ── WARN ──────────────────────────────────────────
                        .then(Commands.m_82127_("warn")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("reason", StringArgumentType.greedyString())
                                                .executes(ctx -> {
                                                    // Records the warning, adds one to the suspect
                                                    // score, tells the target, confirms to the issuer
                                                    // and notifies other staff.
                                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                                    String reason = StringArgumentType.getString(ctx, "reason");
                                                    CommandSourceStack src = ctx.getSource();
                                                    String name = target.m_7755_().getString();
                                                    UUID uuid = target.m_20148_();

                                                    // Both lists grow together, one timestamp per
                                                    // reason. Report counts the recent timestamps, while
                                                    // warn and info count the reasons.
                                                    warnings.computeIfAbsent(uuid, k -> new ArrayList<>()).add(reason);
                                                    warnTimes.computeIfAbsent(uuid, k -> new ArrayList<>()).add(System.currentTimeMillis());
                                                    // The size is read after adding, so a player's first
                                                    // warning prints as 1.
                                                    int count = warnings.get(uuid).size();
                                                    suspects.merge(uuid, 1, Integer::sum);

                                                    // уведомляем игрока
                                                    target.m_213846_(Component.m_237113_(Lang.get("warn.received", "reason", reason)));

                                                    send(src, Lang.get("warn.sent", "player", name, "count", count));

                                                    // оповещаем остальных администраторов
                                                    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                                                    if (server != null) {
                                                        String log = Lang.get("warn.log", "count", count, "player", name, "reason", reason);
                                                        // Every online player who passes the staff check
                                                        // gets the log line, except the warned player. An
                                                        // issuing admin who is a player gets this line as
                                                        // well as the confirmation.
                                                        server.m_6846_().m_11314_().forEach(admin -> {
                                                            if (admin.m_20310_(2) && !admin.m_20148_().equals(uuid))
                                                                admin.m_213846_(Component.m_237113_(log));
                                                        });
                                                    }

                                                    // A copy goes to standard output, so the server
                                                    // console keeps a record too.
                                                    System.out.println("[VoidWatch] WARN #" + count + " → " + name + ": " + reason);
                                                    return 1;
                                                }))))

                        // ── REPORT ────────────────────────────────────────
                        .then(Commands.m_82127_("report").executes(ctx -> {
                            CommandSourceStack src = ctx.getSource();
                            // Two forms of the same one-hour cutoff: epoch milliseconds for
                            // warnTimes, and a LocalDateTime for the block log's text timestamps.
                            long hourAgo = System.currentTimeMillis() - 3_600_000L;
                            LocalDateTime dtHourAgo = LocalDateTime.now().minusHours(1);

                            send(src, Lang.get("report.header"));
                            send(src, C_DIM + "──────────────────────────────────────");

                            // The suspect count is green when zero; each suspect row then adds the
                            // warning count only when it is above zero.
                            send(src, C_DIM + " " + Lang.get("report.suspects") + ": " + (suspects.isEmpty() ? "§a0" : C_ALERT + suspects.size()));
                            suspects.forEach((uuid, evCount) -> {
                                String pName = playerNames.getOrDefault(uuid, uuid.toString());
                                int warnCount = warnings.getOrDefault(uuid, List.of()).size();
                                send(src, C_DIM + "   " + C_DIM + "▸ §f" + pName + " " + C_DIM + "[§e" + evCount + " " + C_TEXT + "событий" +
                                        (warnCount > 0 ? C_DIM + ", §c" + warnCount + " " + C_TEXT + "варнов" : "") + C_DIM + "]");
                            });

                            // Flattens every player's timestamps and counts those inside the last
                            // hour.
                            long recentWarns = warnTimes.values().stream().flatMap(Collection::stream).filter(t -> t > hourAgo).count();
                            send(src, C_DIM + " " + Lang.get("report.warnings") + " " + C_DIM + "(1ч): " + (recentWarns == 0 ? "§a0" : "§c" + recentWarns));

                            // Entries are parsed back from their text timestamps, and one that
                            // fails to parse counts as old.
                            long recentBlocks = blockLog.stream()
                                    .filter(e -> { try { return LocalDateTime.parse(e.time(), FMT).isAfter(dtHourAgo); } catch (Exception ex) { return false; } })
                                    .count();
                            send(src, C_DIM + " " + Lang.get("report.blocks") + " " + C_DIM + "(1ч): " + C_TEXT + recentBlocks);

                            if (recentBlocks > 0) {
                                // Groups the recent entries by player name and lists the three
                                // names with the most actions.
                                blockLog.stream()
                                        .filter(e -> { try { return LocalDateTime.parse(e.time(), FMT).isAfter(dtHourAgo); } catch (Exception ex) { return false; } })
                                        .collect(Collectors.groupingBy(BlockLogEntry::player, Collectors.counting()))
                                        .entrySet().stream()
                                        .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                                        .limit(3)
                                        .forEach(e -> send(src, C_DIM + "   " + C_DIM + "▸ §f" + e.getKey() + " " + C_DIM + "— §e" + e.getValue() + " " + C_TEXT + "действий"));
                            }

                            // The quiet message appears only when all three sections came up
                            // empty.
                            if (suspects.isEmpty() && recentWarns == 0 && recentBlocks == 0)
                                send(src, Lang.get("report.empty"));

                            send(src, C_DIM + "──────────────────────────────────────");
                            return 1;
                        }))

                        // ── HELP ──────────────────────────────────────────
                        .then(Commands.m_82127_("help").executes(ctx -> {
                            // Same output as running /watch with no subcommand.
                            sendHelp(ctx.getSource());
                            return 1;
                        }))
        );
    }

    // ═════════════════════════════════════════════════════════════════════
    //  ИВЕНТЫ
    // ═════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Runs at every login and refreshes both the join time and the stored name.
        if (event.getEntity() instanceof ServerPlayer p) {
            joinTimes.put(p.m_20148_(), System.currentTimeMillis());
            playerNames.put(p.m_20148_(), p.m_7755_().getString());
        }
    }

    @SubscribeEvent
    public void onLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the vanish set is pruned here; join times, names and inspector mode persist past
        // logout.
        if (event.getEntity() instanceof ServerPlayer p) vanished.remove(p.m_20148_());
    }

    @SubscribeEvent
    public void onPickup(EntityItemPickupEvent event) {
        // Only valuable pickups by server players are checked, and only when the item can actually
        // enter the inventory.
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        ItemStack stack = event.getItem().m_32055_();
        int count = stack.m_41613_();

        // Valuable means the item has any of three item tags or is one specific item.
        boolean isValuable = stack.m_204117_(Tags.Items.STORAGE_BLOCKS)
                || stack.m_204117_(Tags.Items.INGOTS)
                || stack.m_204117_(Tags.Items.GEMS)
                || stack.m_41720_() == Items.f_42419_;
        if (!isValuable) return;
        // The event fires on every touch, also while a full inventory can take none of the stack,
        // which would raise the alerts again each tick.
        if (p.m_150109_().m_36062_() == -1 && p.m_150109_().m_36050_(stack) == -1) return;

        // Time online since this session's login.
        long playTime = System.currentTimeMillis() - joinTimes.getOrDefault(p.m_20148_(), System.currentTimeMillis());
        // Converts minutes to milliseconds in long arithmetic: 30 minutes gives 1,800,000 ms.
        long newPlayerMs = (long) Config.newPlayerMinutes * 60 * 1000;
        boolean isNewbie = playTime < newPlayerMs;
        String item = stack.m_41786_().getString();

        // The two checks are independent. A single large stack picked up soon after login can
        // raise both alerts, add 3 to the score and write two black-box entries.
        if (isNewbie && count >= Config.richNewbieMinItems) {
            suspects.merge(p.m_20148_(), 1, Integer::sum);
            String detail = Lang.get("alert.newbie.detail", "time", formatTime(playTime), "count", count, "item", item);
            alert(Lang.get("alert.newbie"), p.m_7755_().getString(), detail, "§e");
            blackBox(p, "RICH_NEWBIE: " + count + "x " + item);
        }
        // Compares the stack size with Config.dupeSuspectMinItems no matter how long the player
        // has been online.
        if (count >= Config.dupeSuspectMinItems) {
            suspects.merge(p.m_20148_(), 2, Integer::sum);
            String detail = Lang.get("alert.dupe.detail", "count", count, "item", item);
            alert(Lang.get("alert.dupe"), p.m_7755_().getString(), detail, C_PINK);
            blackBox(p, "DUPE_SUSPECT: " + count + "x " + item);
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // The world is recorded as the dimension's id string; the right-click handler builds that
        // string the same way, so the two can match.
        if (!(event.getPlayer() instanceof ServerPlayer p)) return;
        logBlock(p, "BROKE", event.getState().m_60734_().m_7705_(),
                event.getPos(), p.m_284548_().m_46472_().m_135782_().toString());
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements by non-player entities are not logged.
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        logBlock(p, "PLACED", event.getState().m_60734_().m_7705_(),
                event.getPos(), p.m_284548_().m_46472_().m_135782_().toString());
    }

    @SubscribeEvent
    public void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        // For players in inspect mode, this prints up to 10 recent entries for the exact block
        // clicked, in the same world.
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (!inspectors.contains(p.m_20148_())) return;
        // The event can fire once per hand; keeping only the main hand stops the history from
        // printing twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        // The click is cancelled first, so inspecting does not also use the block or place an
        // item.
        event.setCanceled(true);

        BlockPos pos = event.getPos();
        String world = p.m_284548_().m_46472_().m_135782_().toString();

        // Matches exact coordinates and the same world string, newest first by timestamp text.
        var hits = blockLog.stream()
                .filter(e -> e.x() == pos.m_123341_() && e.y() == pos.m_123342_() && e.z() == pos.m_123343_()
                        && e.world().equals(world))
                .sorted((a, b) -> b.time().compareTo(a.time()))
                .limit(10).toList();

        p.m_213846_(Component.m_237113_(Lang.get("inspect.header", "x", pos.m_123341_(), "y", pos.m_123342_(), "z", pos.m_123343_())));
        if (hits.isEmpty()) {
            p.m_213846_(Component.m_237113_(Lang.get("inspect.empty")));
        } else {
            for (BlockLogEntry e : hits) {
                boolean placed = e.action().equals("PLACED");
                String label = placed ? Lang.get("lookup.placed") : Lang.get("lookup.broke");
                p.m_213846_(Component.m_237113_(C_DIM + " " + label + " §f" + shortBlock(e.block()) +
                        C_DIM + " " + C_DIM + "— " + C_TEXT + e.player() + C_DIM + " " + C_DIM + "[" + C_TEXT + e.time().substring(11) + C_DIM + "]"));
            }
        }
    }

    // ── Лог блока (онлайн-память + CSV) ──────────────────────────────────
    private void logBlock(ServerPlayer p, String action, String block, BlockPos pos, String world) {
        // One timestamp serves both the memory entry and the CSV row, so the two agree.
        String ts = LocalDateTime.now().format(FMT);
        BlockLogEntry entry = new BlockLogEntry(ts, p.m_7755_().getString(), action, block,
                pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), world);
        // The newest entry goes at the head, so removeLast drops the oldest once the size passes
        // Config.maxBlockLog.
        blockLog.addFirst(entry);
        if (blockLog.size() > Config.maxBlockLog) blockLog.removeLast();

        // Пишем в CSV (append)
        File dir = new File(BL_DIR);
        if (!dir.exists()) dir.mkdirs();
        // One file per day, appended to, with fields in the order time, player, action, block, x,
        // y, z, world.
        String fileName = "blocks_" + LocalDateTime.now().format(FILE_FMT) + ".csv";
        // The append flag keeps earlier rows. The writer is closed after each call, and a failure
        // is printed to stderr without interrupting the block event.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, fileName), true))) {
            out.println(ts + "," + p.m_7755_().getString() + "," + action + "," + block + ","
                    + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_() + "," + world);
        } catch (Exception e) {
            System.err.println("[VoidWatch] Ошибка блок-лога: " + e.getMessage());
        }
    }

    // ── TPS & Tab List ────────────────────────────────────────────────────
    @SubscribeEvent
    public void onTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick adds one interval.
        if (event.phase != TickEvent.Phase.END) return;
        long now = System.currentTimeMillis();
        if (lastTick != 0) {
            // The milliseconds since the previous tick end go into ring slot tickIndex % 20.
            tickTimes[tickIndex % 20] = now - lastTick;
            tickIndex++;
            if (tickIndex >= 20) {
                long sum = 0;
                for (long t : tickTimes) sum += t;
                long avg = sum / 20;
                // Average interval over the last 20 ticks, turned into ticks per second and capped
                // at 20: 50 ms gives 20.0, 100 ms gives 10.0, and 40 ms would give 25 but is
                // capped. Integer division can yield 0 for very short ticks, which reads as 20.
                currentTPS = avg > 0 ? Math.min(20.0, 1000.0 / avg) : 20.0;
            }
        }
        lastTick = now;

        // The counter advances even while the tab list is disabled, so enabling it takes effect at
        // the next interval.
        tabTick++;
        if (tabTick >= Config.tabUpdateTicks) {
            tabTick = 0;
            if (Config.tabEnabled) updateTabList();
        }
    }

    /**
     * Sends one header and footer packet to every online player, showing TPS and online against
     * maximum players.
     */
    private void updateTabList() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Uses the same colour thresholds as /watch stats.
        String tpsColor = currentTPS >= Config.warnTpsThreshold ? "§a" : (currentTPS >= Config.lagTpsThreshold ? "§e" : "§c");
        int online = server.m_7416_();
        int max    = server.m_7418_();

        Component header = Component.m_237113_("\n" + Config.tabTitle + "\n");
        Component footer = Component.m_237113_("\n" +
                Lang.get("tab.tps") + tpsColor + "§l" + String.format("%.1f", currentTPS) +
                Lang.get("tab.separator") + Lang.get("tab.online") + C_PINK + "§l" + online + "§8" + C_DIM + "/" + max + "\n");

        ClientboundTabListPacket packet = new ClientboundTabListPacket(header, footer);
        // The same packet object is sent to each player's connection.
        server.m_6846_().m_11314_().forEach(p -> p.f_8906_.m_9829_(packet));
    }

    // ── Черный ящик ───────────────────────────────────────────────────────
    private void blackBox(ServerPlayer p, String reason) {
        // Appends one framed report per incident to a file per player per day.
        File dir = new File(LOG_DIR);
        if (!dir.exists()) dir.mkdirs();
        // The name is built from the display name and the date, so several alerts on one day share
        // a file.
        String fileName = p.m_7755_().getString() + "_" + LocalDateTime.now().format(FILE_FMT) + ".txt";

        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, fileName), true))) {
            String ts = LocalDateTime.now().format(FMT);
            out.println("╔══════════════════════════════════════════════════╗");
            out.println("║  VOIDWATCH BLACK BOX  ⦿  Neo-Eye System          ║");
            out.println("╠══════════════════════════════════════════════════╣");
            out.println("  Время   : " + ts);
            out.println("  Игрок   : " + p.m_7755_().getString() + " [" + p.m_20148_() + "]");
            out.println("  Причина : " + reason);
            out.println("  GPS     : X=" + (int)p.m_20185_() + "  Y=" + (int)p.m_20186_() + "  Z=" + (int)p.m_20189_());
            out.println("  Мир     : " + p.m_284548_().m_46472_().m_135782_());
            out.println("──────────────────────────────────────────────────");
            out.println("  ИНВЕНТАРЬ:");
            var inv = p.m_150109_();
            boolean emptyInv = true;
            // Lists each non-empty inventory slot with its index, name and count.
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack s = inv.m_8020_(i);
                if (!s.m_41619_()) {
                    out.println(String.format("    [%2d] %-40s x%d", i, s.m_41786_().getString(), s.m_41613_()));
                    emptyInv = false;
                }
            }
            if (emptyInv) out.println("    (пусто)");
            out.println("──────────────────────────────────────────────────");
            out.println("  КОНТЕЙНЕРЫ В РАДИУСЕ " + Config.scanRadius + " БЛОКОВ:");
            // The returned count decides whether the placeholder line is written.
            int found = writeNearbyChests(p, out);
            if (found == 0) out.println("    (не найдено)");
            out.println("╚══════════════════════════════════════════════════╝");
            out.println();
        } catch (Exception e) {
            System.err.println("[VoidWatch] Ошибка записи лога: " + e.getMessage());
        }
    }

    /**
     * Visits a cube of side 2 × scanRadius + 1 around the player's block, so radius 5 gives 11³ =
     * 1331 positions. Only RandomizableContainerBlockEntity contents are listed, each non-empty
     * slot as its name and count.
     */
    private int writeNearbyChests(ServerPlayer p, PrintWriter out) {
        int found = 0;
        BlockPos center = p.m_20183_();
        ServerLevel level = p.m_284548_();
        for (int dx = -Config.scanRadius; dx <= Config.scanRadius; dx++)
            for (int dy = -Config.scanRadius; dy <= Config.scanRadius; dy++)
                for (int dz = -Config.scanRadius; dz <= Config.scanRadius; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    // Positions that hold anything else, or nothing, are skipped and not counted.
                    if (!(level.m_7702_(pos) instanceof RandomizableContainerBlockEntity c)) continue;
                    found++;
                    out.println("  [" + level.m_8055_(pos).m_60734_().m_7705_() + "]  X=" + pos.m_123341_() + " Y=" + pos.m_123342_() + " Z=" + pos.m_123343_());
                    for (int i = 0; i < c.m_6643_(); i++) {
                        ItemStack s = c.m_8020_(i);
                        if (!s.m_41619_())
                            out.println(String.format("    → %-40s x%d", s.m_41786_().getString(), s.m_41613_()));
                    }
                }
        return found;
    }

    /**
     * Writes the black box, which already lists the containers, then walks the same cube again
     * only to count them for scan-inv.
     */
    private int scanAndLog(ServerPlayer p, String reason) {
        blackBox(p, reason);
        int found = 0;
        BlockPos center = p.m_20183_();
        ServerLevel level = p.m_284548_();
        for (int dx = -Config.scanRadius; dx <= Config.scanRadius; dx++)
            for (int dy = -Config.scanRadius; dy <= Config.scanRadius; dy++)
                for (int dz = -Config.scanRadius; dz <= Config.scanRadius; dz++)
                    if (level.m_7702_(center.m_7918_(dx, dy, dz)) instanceof RandomizableContainerBlockEntity) found++;
        return found;
    }

    // ── Вспомогательные методы ────────────────────────────────────────────

    private void alert(String type, String name, String detail, String color) {
        // Sends a two-line alert to every online player who passes the staff check, plays an
        // optional sound, and copies the alert to stdout.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        Component line1 = Component.m_237113_(C_EYE + "⦿ " + C_DIM + "[ " + C_PINK + "VOIDWATCH" + C_DIM + " ] " + color + "§l" + type + C_DIM + " → §f" + name);
        Component line2 = Component.m_237113_("   " + C_DIM + "└ " + C_TEXT + detail);

        // The staff check is the same one warn uses, so the same players receive warn logs and
        // alerts.
        server.m_6846_().m_11314_().forEach(admin -> {
            if (admin.m_20310_(2)) {
                admin.m_213846_(line1);
                admin.m_213846_(line2);
                if (Config.alertSound)
                    admin.m_6330_(SoundEvents.f_12210_.get(), SoundSource.AMBIENT, 1f, 0.7f);
            }
        });
        System.out.println("[VoidWatch] " + type + " — " + name + " | " + detail);
    }

    // ── /watch help ───────────────────────────────────────────────────────
    private void sendHelp(CommandSourceStack src) {
        // Sections come in a fixed order; each command line is clickable and puts its command into
        // the chat box.
        sysSend(src, Lang.get("help.header"));
        sysSend(src, C_DIM + "▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔▔");

        sysSend(src, Lang.get("help.section.monitor"));
        sendCmd(src, "stats",                        null,              Lang.get("help.cmd.stats"));
        sendCmd(src, "targets",                      null,              Lang.get("help.cmd.targets"));
        sendCmd(src, "report",                       null,              Lang.get("help.cmd.report"));
        sendCmd(src, "scan-lag mobs",                null,              Lang.get("help.cmd.scan_mob"));
        sendCmd(src, "scan-lag builds",              null,              Lang.get("help.cmd.scan_builds"));

        sysSend(src, Lang.get("help.section.spy"));
        sendCmd(src, "ghost",                        "<ник>",           Lang.get("help.cmd.ghost"));
        sendCmd(src, "unghost",                      null,              Lang.get("help.cmd.unghost"));
        sendCmd(src, "vanish",                       null,              Lang.get("help.cmd.vanish"));
        sendCmd(src, "info",                         "<ник>",           Lang.get("help.cmd.info"));
        sendCmd(src, "invsee",                       "<ник>",           Lang.get("help.cmd.invsee"));

        sysSend(src, Lang.get("help.section.investigate"));
        sendCmd(src, "inspect",                      null,              Lang.get("help.cmd.inspect"));
        sendCmd(src, "lookup",                       "<ник>",           Lang.get("help.cmd.lookup"));
        sendCmd(src, "scan-inv",                     "<ник>",           Lang.get("help.cmd.scan_inv"));

        sysSend(src, Lang.get("help.section.manage"));
        sendCmd(src, "warn",                         "<ник> <причина>", Lang.get("help.cmd.warn"));
        sendCmd(src, "clear",                        "<ник>",           Lang.get("help.cmd.clear"));

        sysSend(src, C_DIM + "▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁▁");
        sysSend(src, Lang.get("help.hint"));
    }

    private void sendCmd(CommandSourceStack src, String cmd, String arg, String desc) {
        // A command that takes an argument is suggested with a trailing space, so the admin can
        // type the argument straight away.
        String argPart = arg != null ? " §f" + arg : "";
        Component line = Component.m_237113_(
                C_DIM + "  /watch " + C_PINK + cmd + argPart + C_DIM + " — " + C_TEXT + desc
        ).m_130938_(s -> s
                .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                        "/watch " + cmd + (arg != null ? " " : "")))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                        Component.m_237113_(C_TEXT + "Нажми чтобы вставить команду")))
        );
        // A player gets the line in their own chat; other sources, such as the console, receive it
        // through the source.
        if (src.m_81373_() instanceof ServerPlayer p) p.m_213846_(line);
        else src.m_288197_(() -> line, false);
    }

    /** Write directly to player chat when the source is a player */
    private static void sysSend(CommandSourceStack src, String text) {
        // The same split as sendCmd, but for plain text lines.
        if (src.m_81373_() instanceof ServerPlayer p)
            p.m_213846_(Component.m_237113_(text));
        else
            src.m_288197_(() -> Component.m_237113_(text), false);
    }

    private static void send(CommandSourceStack src, String text) {
        // Plain text only: each call builds a fresh component from the string.
        src.m_288197_(() -> Component.m_237113_(text), false);
    }

    private static long chunkKey(int x, int z) {
        // x goes in the high 32 bits and z in the low 32. Masking z stops a negative z from
        // filling the high bits: x = 1, z = -1 gives 0x00000001FFFFFFFF, which stays distinct from
        // x = -1, z = -1.
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    private static String buildBar(double ratio, int len) {
        // The filled cell count is ratio × len, truncated: ratio 0.5 with len 10 gives 5 filled
        // and 5 empty. A ratio of 1 or more fills every cell, and one at or below 0 fills none.
        int filled = (int)(ratio * len);
        StringBuilder sb = new StringBuilder(C_DIM + "[");
        for (int i = 0; i < len; i++)
            sb.append(i < filled ? "§5█" : C_DIM + "░");
        return sb.append(C_DIM + "]").toString();
    }

    private static String formatTime(long ms) {
        // Whole minutes, truncated: 59,999 ms prints as the under-one-minute text, and 125,000 ms
        // as 2 minutes.
        long mins = ms / 60000;
        return mins < 1 ? "< 1 мин" : mins + " мин";
    }

    private static int getLatency(ServerPlayer player) {
        try {
            // Reads a field named latency by reflection, starting at the connection's runtime
            // class and walking up its superclasses until one declares it.
            Class<?> cls = player.f_8906_.getClass();
            while (cls != null) {
                try {
                    Field f = cls.getDeclaredField("latency");
                    f.setAccessible(true);
                    // Any failure in the read or the cast lands in the outer catch and gives -1,
                    // which info prints as N/A.
                    return (int) f.get(player.f_8906_);
                } catch (NoSuchFieldException ignored) { cls = cls.getSuperclass(); }
            }
            // Reached when no class in the chain declares the field.
            return -1;
        } catch (Exception e) { return -1; }
    }

    /** Короткое название блока: "block.minecraft.stone" -> "stone" */
    private static String shortBlock(String id) {
        // An id with no dot is returned whole.
        int dot = id.lastIndexOf('.');
        return dot >= 0 ? id.substring(dot + 1) : id;
    }
}
