package org.elratix.voidwatch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.io.IOException;

import static org.elratix.voidwatch.Host.assertHas;
import static org.elratix.voidwatch.Host.count;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The TPS monitor from a fresh start, and the tab list's period. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TicksTest {
    static final String TOML = "[tablist]\nupdateTicks = 5\n";
    static Host host;

    @BeforeAll
    static void start() throws IOException {
        host = new Host(TOML);
    }

    @Test
    @Order(1)
    void tpsSamplesFromTheSecondEndTickAveragesTwentyIntervalsAndCapsAtTwenty() {
        // the first END tick only seeds, so 20 ticks give 19 intervals: no average yet
        assertEquals(2, count(host.run("/watch stats", "tick 20 60", "/watch stats"), "TPS:  §a§l20.00\n"));
        assertHas(host.run("tick 1 60", "/watch stats"), "TPS:  §e§l16.");
        // 40 ms a tick would be 25 TPS
        assertHas(host.run("tick 20 40", "/watch stats"), "TPS:  §a§l20.00\n");
    }

    @Test
    @Order(2)
    void tabListEveryUpdateTicksWhileEnabled() throws IOException {
        assertEquals(2, count(host.run("join Tab", "tick 10 1"), "[tab → Tab] "));
        host.reload(TOML + "enabled = false\n");
        assertEquals(0, count(host.run("tick 10 1"), "[tab → Tab] "));
    }
}
