package org.elratix.voidwatch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.List;

import static org.elratix.voidwatch.Host.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Config load and reload, and the rules of Config and Lang. */
class LangConfigTest {
    static Host host;

    @BeforeAll
    static void start() throws IOException {
        host = new Host("[general]\nlanguage = \"ru_ru\"\n");
    }

    @Test
    void configLoadAndReload() throws IOException {
        host.reload("[general]\nlanguage = \"en_us\"\n[rich_newbie]\nnewPlayerMinutes = 5\nrichNewbieMinItems = 99\n"
                + "[tablist]\nenabled = false\ntitle = \"§aTest\"\nupdateTicks = \"fast\"\n");
        // set, out of range (1..64), missing, and of the wrong type
        assertEquals(List.of(5, 8, 16, 20), List.of(Config.newPlayerMinutes, Config.richNewbieMinItems, Config.scanRadius, Config.tabUpdateTicks));
        assertEquals("§aTest", Config.tabTitle);
        assertFalse(Config.tabEnabled);
        assertHas(host.run("/watch targets"), "[to console] §a✔ §7No suspects");

        // an unknown code falls back to ru_ru
        host.reload("[general]\nlanguage = \"xx_yy\"\n");
        assertHas(host.run("/watch targets"), "[to console] §a✔ §7Подозреваемых нет");
    }

    @Test
    void langRules() {
        Lang.load("test_xx");
        assertEquals("Bo and Bo", Lang.get("twice", "p", "Bo"));
        assertEquals("{p} and {p}", Lang.get("twice", "p"));
        assertEquals("§c[_note]", Lang.get("_note"));
        // the previous language's keys did not survive the switch
        assertEquals("§c[targets.empty]", Lang.get("targets.empty"));
    }
}
