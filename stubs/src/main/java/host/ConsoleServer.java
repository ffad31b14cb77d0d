// Stand-in for the host: a console that plays the part of a Forge dedicated server for voidwatch.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.elratix.voidwatch.Config;
import org.elratix.voidwatch.Voidwatch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Starts the server and the mod as Forge does, then reads lines from standard input until stop:
 * /watch … as the console, "Name: /watch …" as that player, and the host's own happenings (join,
 * pickup, place, tick, …), each posting the Forge event the mod listens to.
 */
public class ConsoleServer {
    public final MinecraftServer server = new MinecraftServer(20);
    private final IEventBus modBus = new IEventBus();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack console = new CommandSourceStack("console", 4, null);
    private final Path configDir;

    public ConsoleServer(Path configDir) {
        this.configDir = configDir;
        ServerLifecycleHooks.setCurrentServer(server);
        new Voidwatch();
        modBus.register(Config.class);
        reload();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws IOException {
        ConsoleServer host = new ConsoleServer(Path.of("config"));
        System.out.println("Console ready: /watch …, <player>: /watch …, join, leave, tp, give, pickup, place, break, click, spawn, chest, slot, tick, reload, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) host.handle(line);
    }

    /** Reads every registered config from its file and tells the mod. */
    public void reload() {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.spec().load(configDir.resolve(config.fileName()));
            modBus.post(new ModConfigEvent());
        }
    }

    public void handle(String line) {
        String[] w = line.strip().split("\\s+");
        try {
            if (w[0].isEmpty()) return;
            if (w[0].startsWith("/")) command(console, line.strip());
            else if (w[0].endsWith(":") && w.length > 1 && w[1].startsWith("/"))
                command(player(w[0].substring(0, w[0].length() - 1)).createCommandSourceStack(), line.substring(line.indexOf('/')).strip());
            else verb(w);
        } catch (NumberFormatException e) {
            System.out.println("error: not a number: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            System.out.println("error: " + e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            System.out.println("error: missing or bad word in: " + line.strip());
        }
    }

    private void command(CommandSourceStack source, String line) {
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            // A syntax error goes out here as a §c-prefixed success message. A real server sends
            // it with sendFailure, followed by the typed line marked where the error is.
            source.m_288197_(() -> Component.m_237113_("§c" + e.getMessage()), false);
        }
    }

    private void verb(String[] w) {
        ServerLevel level = server.overworld();
        switch (w[0]) {
            case "join" -> {
                if (server.m_6846_().getPlayerByName(w[1]) != null) throw new IllegalArgumentException(w[1] + " is already online");
                ServerPlayer p = new ServerPlayer(level, w[1], w.length > 2 && w[2].equals("op") ? 4 : 0);
                p.setPos(0, 64, 0);
                level.addFreshEntity(p);
                server.m_6846_().m_11314_().add(p);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
                System.out.println(w[1] + " joined the game");
            }
            case "leave" -> {
                ServerPlayer p = player(w[1]);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
                server.m_6846_().m_11314_().remove(p);
                p.m_284548_().removeEntity(p);
                System.out.println(w[1] + " left the game");
            }
            case "tp" -> player(w[1]).setPos(num(w[2]), num(w[3]), num(w[4]));
            case "give" -> player(w[1]).m_150109_().add(stack(w[2], w[3]));
            case "pickup" -> {
                ServerPlayer p = player(w[1]);
                ItemStack stack = stack(w[2], w[3]);
                // The stack goes into the inventory at once. Unlike the game, there is no pickup
                // delay or owner check.
                if (!MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(p, new ItemEntity(stack)))) p.m_150109_().add(stack);
            }
            case "place" -> {
                ServerPlayer p = player(w[1]);
                BlockPos pos = pos(w, 2);
                BlockState state = new BlockState(new Block("block.minecraft." + w[5].replace("minecraft:", "")));
                // The event is posted before the block is set, so a handler sees the old block.
                // Forge posts it after the placing and undoes a cancelled place.
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(pos, state, p))) p.m_284548_().setBlock(pos, state);
            }
            case "break" -> {
                ServerPlayer p = player(w[1]);
                BlockPos pos = pos(w, 2);
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos, p.m_284548_().m_8055_(pos), p)))
                    p.m_284548_().setBlock(pos, BlockState.AIR);
            }
            case "click" -> {
                if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player(w[1]), InteractionHand.MAIN_HAND, pos(w, 2))))
                    System.out.println("(the click was cancelled)");
            }
            case "spawn" -> {
                int n = w.length > 5 ? Integer.parseInt(w[5]) : 1;
                for (int i = 0; i < n; i++) {
                    Mob mob = new Mob(level, w[1].replace("minecraft:", ""));
                    mob.setPos(num(w[2]), num(w[3]), num(w[4]));
                    level.addFreshEntity(mob);
                }
            }
            case "chest" -> {
                BlockPos pos = pos(w, 1);
                ChestBlockEntity chest = new ChestBlockEntity(pos);
                for (int i = 4; i + 1 < w.length; i += 2) chest.m_6836_((i - 4) / 2, stack(w[i], w[i + 1]));
                level.setBlock(pos, new BlockState(new Block("block.minecraft.chest")));
                level.setBlockEntity(chest);
            }
            case "slot" -> {
                if (!(player(w[1]).containerMenu instanceof ChestMenu menu)) throw new IllegalArgumentException(w[1] + " has no chest screen open");
                menu.getContainer().m_6836_(Integer.parseInt(w[2]), stack(w[3], w[4]));
            }
            case "tick" -> tick(Integer.parseInt(w[1]), w.length > 2 ? Long.parseLong(w[2]) : 50);
            case "reload" -> reload();
            default -> throw new IllegalArgumentException("unknown line: " + String.join(" ", w));
        }
    }

    /** n server ticks, ms milliseconds apart in real time, at a fixed rate as a server ticks. */
    private void tick(int n, long ms) {
        long next = System.currentTimeMillis();
        for (int i = 0; i < n; i++) {
            next += ms;
            try {
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // Only the two tick events are posted, back to back. A real server runs its levels and
            // entities between START and END.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    private static ItemStack stack(String id, String count) {
        return new ItemStack(Items.byId(id), Integer.parseInt(count));
    }

    private static BlockPos pos(String[] w, int at) {
        return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private static double num(String word) {
        return Double.parseDouble(word);
    }
}
