package org.elratix.voidwatch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Загрузчик языковых файлов мода.
 *
 * Как это работает:
 *  1. При загрузке конфига получает код языка (напр. "ru_ru")
 *  2. Ищет файл assets/voidwatch/lang/ru_ru.json в jar
 *  3. Если файл не найден → фолбэк на ru_ru
 *  4. Ключи с префиксом "_" считаются комментариями и игнорируются
 *
 * Чтобы добавить язык:
 *  - Создай файл assets/voidwatch/lang/<код>.json
 *  - Укажи этот код в конфиге: language = "<код>"
 *  - Переводи все ключи из ru_ru.json
 */
public class Lang {

    private static final Map<String, String> strings = new HashMap<>();

    // ── Загрузка ─────────────────────────────────────────────────────────────

    public static void load(String language) {
        // Clearing first keeps keys from the previous language from surviving a switch.
        strings.clear();
        if (!loadFile(language)) {
            System.err.println("[VoidWatch] Язык '" + language + "' не найден, загружаю ru_ru...");
            if (!loadFile("ru_ru")) {
                System.err.println("[VoidWatch] Ни один lang-файл не загружен!");
            }
        } else {
            System.out.println("[VoidWatch] Язык загружен: " + language);
        }
    }

    private static boolean loadFile(String language) {
        // The leading slash resolves from the classpath root rather than this class's package.
        String path = "/assets/voidwatch/lang/" + language + ".json";
        try (InputStream is = Lang.class.getResourceAsStream(path)) {
            // A missing resource returns false, and load then tries ru_ru.
            if (is == null) return false;
            JsonObject obj = JsonParser.parseReader(
                new InputStreamReader(is, StandardCharsets.UTF_8)
            ).getAsJsonObject();

            obj.entrySet().forEach(entry -> {
                if (!entry.getKey().startsWith("_")) {
                    // A non-primitive value throws here. Entries put before the throw stay in the
                    // map, and ru_ru then overwrites them key by key.
                    strings.put(entry.getKey(), entry.getValue().getAsString());
                }
            });
            return true;
        } catch (Exception e) {
            System.err.println("[VoidWatch] Ошибка чтения lang-файла: " + e.getMessage());
            return false;
        }
    }

    // ── Использование ─────────────────────────────────────────────────────────

    /**
     * Получить строку с подстановкой {@code {ключ}} по парам {ключ, значение}.
     *
     * <pre>
     *   Lang.get("msg.dhand.header", "player", playerName)
     * </pre>
     */
    public static String get(String key, Object... args) {
        // A missing key shows up in-game as the key itself in red.
        String s = strings.getOrDefault(key, "§c[" + key + "]");
        // An odd argument count returns the template with no substitution.
        if (args.length % 2 != 0) return s;
        for (int i = 0; i < args.length - 1; i += 2) {
            // For example, "{player} joined" with "player", "Steve" gives "Steve joined". Every
            // occurrence is replaced.
            s = s.replace("{" + args[i] + "}", String.valueOf(args[i + 1]));
        }
        return s;
    }
}
