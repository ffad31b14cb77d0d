/*
 * Defines the mod's settings as a Forge config spec with one named section per feature, built once
 * in the static initializer. Every value is declared with a default and, for numbers, an allowed
 * range. When Forge fires a config load or reload event, onLoad copies each value into a plain
 * public static field for other code to read, then reloads the language strings. Until that first
 * event, the public fields hold Java defaults (0, false, null) rather than the config defaults.
 */
package org.elratix.voidwatch;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Subscribing on the MOD bus is what routes ModConfigEvent to onLoad; on the game bus it would
 * never arrive.
 */
@Mod.EventBusSubscriber(modid = Voidwatch.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * Assigned only after every section below is defined, so it describes the full set of keys.
     */
    static final ForgeConfigSpec SPEC;

    // ── Значения ─────────────────────────────────────────────────────────────
    private static final ForgeConfigSpec.ConfigValue<String> LANGUAGE;

    /**
     * Accepted range is 1 to 1440 minutes, so at most one day.
     */
    private static final ForgeConfigSpec.IntValue NEW_PLAYER_MINUTES;
    private static final ForgeConfigSpec.IntValue RICH_NEWBIE_MIN_ITEMS;

    private static final ForgeConfigSpec.IntValue DUP_SUSPECT_MIN_ITEMS;

    private static final ForgeConfigSpec.IntValue SCAN_RADIUS_CFG;
    private static final ForgeConfigSpec.IntValue MAX_BLOCK_LOG_CFG;

    /**
     * Whole TPS values from 1 to 20; with the defaults, below 15 is red and below 18 is yellow.
     */
    private static final ForgeConfigSpec.IntValue LAG_TPS_THRESHOLD;
    private static final ForgeConfigSpec.IntValue WARN_TPS_THRESHOLD;

    private static final ForgeConfigSpec.BooleanValue ALERT_SOUND;

    // Таб-лист
    private static final ForgeConfigSpec.BooleanValue TAB_ENABLED;
    private static final ForgeConfigSpec.IntValue     TAB_UPDATE_TICKS;
    private static final ForgeConfigSpec.ConfigValue<String> TAB_TITLE;

    // ── Публичные поля ────────────────────────────────────────────────────────
    public static String  language;
    /**
     * These are snapshots, refreshed only inside onLoad, so reading them costs nothing but they
     * lag behind edits until the event fires.
     */
    public static int     newPlayerMinutes;
    public static int     richNewbieMinItems;
    public static int     dupeSuspectMinItems;
    public static int     scanRadius;
    public static int     maxBlockLog;
    public static int     lagTpsThreshold;
    public static int     warnTpsThreshold;
    public static boolean alertSound;
    public static boolean tabEnabled;
    public static int     tabUpdateTicks;
    public static String  tabTitle;

    // ── Построение конфига ────────────────────────────────────────────────────
    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Each push opens a nested section and the matching pop closes it before the next one, so
        // keys land one level deep, for example general.language.
        b.comment("=== Язык / Language ===").push("general");
        LANGUAGE = b
            .comment("Язык интерфейса мода.\nAvailable languages: ru_ru, en_us\nЧтобы добавить свой язык — создай файл assets/voidwatch/lang/<код>.json")
            .define("language", "ru_ru");
        b.pop();

        b.comment("=== Богатый Новичок / Rich Newbie ===").push("rich_newbie");
        NEW_PLAYER_MINUTES = b
            .comment("Сколько минут считать игрока новичком (60 = 1 час)")
            .defineInRange("newPlayerMinutes", 60, 1, 1440);
        RICH_NEWBIE_MIN_ITEMS = b
            .comment("Минимальное кол-во ценных предметов для алерта у новичка")
            .defineInRange("richNewbieMinItems", 8, 1, 64);
        b.pop();

        b.comment("=== Детектор дюпа / Dupe Detection ===").push("dupe_detection");
        DUP_SUSPECT_MIN_ITEMS = b
            .comment("Минимальное кол-во предметов в стаке для подозрения в дюпе")
            .defineInRange("dupeSuspectMinItems", 32, 1, 2048);
        b.pop();

        b.comment("=== Черный Ящик / Black Box ===").push("black_box");
        SCAN_RADIUS_CFG = b
            .comment("Радиус сканирования контейнеров (блоки)")
            .defineInRange("scanRadius", 16, 1, 64);
        MAX_BLOCK_LOG_CFG = b
            .comment("Максимальное кол-во записей в памяти для инспектора блоков")
            .defineInRange("maxBlockLog", 5000, 100, 50000);
        b.pop();

        b.comment("=== TPS монитор / TPS Monitor ===").push("tps_monitor");
        LAG_TPS_THRESHOLD = b
            .comment("Ниже какого TPS считать сервер лагающим (красный)")
            .defineInRange("lagTpsThreshold", 15, 1, 20);
        WARN_TPS_THRESHOLD = b
            .comment("Ниже какого TPS показывать жёлтое предупреждение")
            .defineInRange("warnTpsThreshold", 18, 1, 20);
        b.pop();

        b.comment("=== Алерты / Alerts ===").push("alerts");
        ALERT_SOUND = b
            .comment("Воспроизводить звук колокола при алерте")
            .define("playSound", true);
        b.pop();

        b.comment("=== Таб-лист / Tab List ===").push("tablist");
        TAB_ENABLED = b
            .comment("Включить кастомный заголовок/футер таб-листа")
            .define("enabled", true);
        // At 20 ticks per second, the range 1 to 200 means anywhere from every tick to every 10
        // seconds.
        TAB_UPDATE_TICKS = b
            .comment("Как часто обновлять таб-лист (тики, 20 = 1 сек)")
            .defineInRange("updateTicks", 20, 1, 200);
        // Section signs are Minecraft formatting codes, stored as text and passed through as-is.
        TAB_TITLE = b
            .comment("Название сервера в заголовке таба.\nЦвета: §a=зелёный §c=красный §e=жёлтый §d=розовый §5=фиолетовый §l=жирный §r=сброс")
            .define("title", "§5§lNorthvale §d§l3");
        b.pop();

        // Must run after the last pop; building with a section still open would nest the spec
        // wrongly.
        SPEC = b.build();
    }

    // ── Событие загрузки/перезагрузки конфига ────────────────────────────────
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // ModConfigEvent covers both the first load and later reloads, so this block runs again
        // whenever the file changes.
        language             = LANGUAGE.get();
        newPlayerMinutes     = NEW_PLAYER_MINUTES.get();
        richNewbieMinItems   = RICH_NEWBIE_MIN_ITEMS.get();
        dupeSuspectMinItems  = DUP_SUSPECT_MIN_ITEMS.get();
        scanRadius           = SCAN_RADIUS_CFG.get();
        maxBlockLog          = MAX_BLOCK_LOG_CFG.get();
        lagTpsThreshold      = LAG_TPS_THRESHOLD.get();
        warnTpsThreshold     = WARN_TPS_THRESHOLD.get();
        alertSound           = ALERT_SOUND.get();
        tabEnabled           = TAB_ENABLED.get();
        tabUpdateTicks       = TAB_UPDATE_TICKS.get();
        tabTitle             = TAB_TITLE.get();

        // Runs after language is refreshed; Lang.load clears its map and falls back to ru_ru if
        // the requested file is absent.
        Lang.load(language);
    }
}
