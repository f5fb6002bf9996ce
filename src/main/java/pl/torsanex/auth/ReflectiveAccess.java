/*
 * Builds two tables when the class loads, mapping int ids to fields and to methods of the plugin,
 * the platform API and the JDK. Fields are made accessible as they are stored, so readField and
 * writeField can reach private members, and static fields go through the same path with a null
 * target. If any named field or method is not found, class initialisation fails, so the tables are
 * never used half-filled. An id missing from FIELDS makes a read or write throw
 * NullPointerException, while findMethod returns null for it.
 */
package pl.torsanex.auth;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The registry of the program's fields and methods by int id. Fields are read and written through
 * their ids; each call site's bootstrap asks findMethod for the method whose id its name holds in
 * base 32.
 */
public final class ReflectiveAccess {
    /**
     * Filled only through field(), so every entry has already been made accessible.
     */
    private static final Map<Integer, Field> FIELDS = new HashMap<>();
    /**
     * Filled with getMethod, which finds public members only, inherited ones included.
     */
    private static final Map<Integer, Method> METHODS = new HashMap<>();

    static {
        try {
            // getDeclaredField sees only fields that the named class itself declares, so each
            // class's own plugin field needs its own id.
            field(1932901037, AuthListener.class.getDeclaredField("plugin"));
            field(-1365067056, LoginCommand.class.getDeclaredField("plugin"));
            field(-651380005, UnRegisterCommand.class.getDeclaredField("plugin"));
            field(842840772, Main.class.getDeclaredField("mainDirectory"));
            field(1348909770, Main.class.getDeclaredField("usersDirectory"));
            field(332905164, User.class.getDeclaredField("password"));
            field(-161170733, User.class.getDeclaredField("logged"));
            field(515029714, User.class.getDeclaredField("hasAccount"));
            field(2015541958, UserManager.class.getDeclaredField("users"));
            // A static JDK field is registered the same way, and reading it passes a null target.
            field(111525138, File.class.getDeclaredField("separator"));
            // The map that ChatUtils.track fills; this entry lets other classes read it by id.
            field(-476333383, ChatUtils.class.getDeclaredField("names"));

            // Each entry is keyed by exact parameter types, so an overload taking other parameters
            // would need its own entry and id.
            METHODS.put(1245297349, String.class.getMethod("toLowerCase"));
            METHODS.put(538432668, JavaPlugin.class.getMethod("getServer"));
            METHODS.put(514378587, PlayerMoveEvent.class.getMethod("getFrom"));
            METHODS.put(1843708431, PlayerMoveEvent.class.getMethod("getTo"));
            METHODS.put(2100628024, PlayerMoveEvent.class.getMethod("setTo", Location.class));
            METHODS.put(1064422162, PlayerEvent.class.getMethod("getPlayer"));
            // BlockPlaceEvent and BlockBreakEvent each declare their own getPlayer, so each gets
            // an id apart from the PlayerEvent one.
            METHODS.put(1740781325, BlockPlaceEvent.class.getMethod("getPlayer"));
            METHODS.put(1228186846, BlockBreakEvent.class.getMethod("getPlayer"));
            METHODS.put(575791801, EntityDamageEvent.class.getMethod("getEntity"));
            METHODS.put(1314472966, UserManager.class.getMethod("getUser", String.class));
            METHODS.put(1763363996, User.class.getMethod("isLogged"));
            METHODS.put(1679201600, User.class.getMethod("isHasAccount"));
            METHODS.put(519585586, Location.class.getMethod("getBlockX"));
            METHODS.put(523916549, Location.class.getMethod("getBlockY"));
            METHODS.put(494725980, Location.class.getMethod("getBlockZ"));
            METHODS.put(704605283, Location.class.getMethod("getWorld"));
            // One entry on the interface serves every Cancellable event, since Method.invoke
            // dispatches to the event's own setCancelled.
            METHODS.put(1495825212, Cancellable.class.getMethod("setCancelled", boolean.class));
            METHODS.put(1007890872, JavaPlugin.class.getMethod("getConfig"));
            METHODS.put(1040972542, FileConfiguration.class.getMethod("getString", String.class));
            METHODS.put(1469272657, String.class.getMethod("replace", CharSequence.class, CharSequence.class));
            METHODS.put(1752026169, ChatUtils.class.getMethod("color", String.class));
            METHODS.put(290532236, ChatUtils.class.getMethod("title", Player.class, String.class, int.class));
            METHODS.put(2096051122, ChatUtils.class.getMethod("track", UUID.class));
            METHODS.put(1267369953, PlayerCommandPreprocessEvent.class.getMethod("getMessage"));
            METHODS.put(874203753, String.class.getMethod("startsWith", String.class));
            METHODS.put(1300903383, User.class.getMethod("setLogged", boolean.class));
            METHODS.put(328326238, StringBuilder.class.getMethod("append", String.class));
            METHODS.put(1153275486, StringBuilder.class.getMethod("toString"));
            METHODS.put(335681870, File.class.getMethod("exists"));
            METHODS.put(1387990073, File.class.getMethod("createNewFile"));
            METHODS.put(1749432371, File.class.getMethod("listFiles"));
            METHODS.put(2021820094, File.class.getMethod("getName"));
            // Declared on Throwable, so this one entry serves any caught exception.
            METHODS.put(988930876, Throwable.class.getMethod("printStackTrace"));
            // A static method: invoke takes a null target and the File as its only argument.
            METHODS.put(1887120890, YamlConfiguration.class.getMethod("loadConfiguration", File.class));
            METHODS.put(1427098640, FileConfiguration.class.getMethod("set", String.class, Object.class));
            METHODS.put(1857135249, FileConfiguration.class.getMethod("save", File.class));
            METHODS.put(2069960749, Boolean.class.getMethod("valueOf", boolean.class));
            METHODS.put(534903014, User.class.getMethod("getPassword"));
            METHODS.put(1816213205, FileConfiguration.class.getMethod("getBoolean", String.class));
            METHODS.put(919671669, User.class.getMethod("setPassword", String.class));
            METHODS.put(1028336953, User.class.getMethod("setHasAccount", boolean.class));
            // Together with the next entry, this gives the getCommand then setExecutor pair that
            // RegisterCommand's constructor calls directly.
            METHODS.put(619448110, JavaPlugin.class.getMethod("getCommand", String.class));
            METHODS.put(278708356, PluginCommand.class.getMethod("setExecutor", CommandExecutor.class));
            METHODS.put(1022492163, String.class.getMethod("equals", Object.class));
            METHODS.put(1296692516, File.class.getMethod("mkdir"));
            METHODS.put(1566585586, DataUtils.class.getMethod("loadUsers"));
            METHODS.put(2058100074, DataUtils.class.getMethod("saveUsers"));
            METHODS.put(1398595257, DataUtils.class.getMethod("createUser", String.class));
        } catch (NoSuchFieldException | NoSuchMethodException e) {
            // Rethrown as an error so the class does not load with partial tables; later uses of
            // ReflectiveAccess then fail with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    private ReflectiveAccess() {
    }

    /**
     * Makes the field accessible once here, so readField and writeField need no access step of
     * their own.
     */
    private static void field(int id, Field field) {
        field.setAccessible(true);
        FIELDS.put(id, field);
    }

    public static Object readField(Object target, int id) {
        try {
            // Field.get ignores the target for a static field, which is why readStaticField can
            // pass null.
            return FIELDS.get(id).get(target);
        } catch (IllegalAccessException e) {
            // Turned into an unchecked error, so callers need not declare the checked exception.
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static void writeField(Object target, int id, Object value) {
        try {
            // A value of the wrong type makes Field.set throw IllegalArgumentException, which is
            // not caught here.
            FIELDS.get(id).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static Object readStaticField(int id) {
        return readField(null, id);
    }

    public static void setStaticField(int id, Object value) {
        writeField(null, id, value);
    }

    /** The method whose id a call site's name holds. */
    public static Method findMethod(int id) {
        // No exception here for an unknown id: the caller receives null.
        return METHODS.get(id);
    }
}
