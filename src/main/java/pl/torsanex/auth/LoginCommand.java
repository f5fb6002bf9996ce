/*
 * Runs a command for players through a fixed order of checks: it looks up a user by the player's
 * name, then sends one message and stops if isRegistered is false, if isLoggedIn is true, or if
 * there is not exactly one argument. Otherwise it compares the stored password with that argument,
 * calling setLoggedIn and showTitle on a match or sending a different message on a mismatch. Every
 * outside call goes through a private static wrapper. On first use, each wrapper links a
 * ConstantCallSite to a method picked by an index parsed in base 32 from a fixed call name, and
 * keeps it in one of 27 shared atomic slots. Slot 1 holds the handle of bootstrap, which every
 * other slot needs before it can link. A linking failure is kept in its slot too, so later calls
 * rethrow the same error instead of linking again.
 */
package pl.torsanex.auth;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Every branch of onCommand returns true, so Bukkit never falls back to printing the command's
 * usage text, and every reply the player sees is a message sent by this class.
 */
public class LoginCommand implements CommandExecutor {

    private JavaPlugin plugin;

    /**
     * Constructing the object is enough to wire it up: the command is fetched through slot 2, and
     * this instance is then handed with it to the slot-0 call site. Both wrappers link only on the
     * first construction, and later constructions reuse the linked sites.
     */
    public LoginCommand(JavaPlugin plugin) {
        this.plugin = plugin;

        // The first argument is whatever ReflectiveAccess.readField returns for this object and
        // this key; onCommand repeats the same read each time it needs a configuration source.
        PluginCommand command = getCommand(ReflectiveAccess.readField(this, -1365067056),
                LoginCommand$AuthListener.decode(""));
        setExecutor(command, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders that are not players, such as the console, get no reply, and the command still
        // counts as handled.
        if (!(sender instanceof Player)) {
            return true;
        }
        Player player = (Player) sender;
        // The user is looked up by the player's name; the unique id is used only for the static
        // map read in the success branch.
        User user = getUser(player.getName());
        // The checks run in this order: registration, login state, argument count, password. An
        // unregistered player therefore never sees the usage message, even when no argument was
        // given.
        if (!isRegistered(user)) {
            // Evaluated from the inside out: a configuration source from slot 7, the text at the
            // path given by User$User.decode from slot 6, conversion through slot 5, and then the
            // result is sent.
            player.sendMessage(colorizeNotRegistered(getNotRegisteredText(getPluginConfig(ReflectiveAccess.readField(this, -1365067056)), User$User.decode(""))));
            return true;
        }
        // An already logged-in player is stopped here before any password is read, so setLoggedIn
        // cannot be reached a second time this way.
        if (isLoggedIn(user)) {
            player.sendMessage(colorizeAlreadyLoggedIn(getAlreadyLoggedInText(getAlreadyLoggedInConfig(ReflectiveAccess.readField(this, -1365067056)), User$User.decode(""))));
            return true;
        }
        // Both zero arguments and two or more land here. Bukkit splits arguments on spaces, so a
        // password containing a space arrives as several arguments and gets the usage message.
        if (args.length != 1) {
            // Unlike the other replies, this text is passed straight from decode to the
            // conversion, with no configuration lookup.
            player.sendMessage(colorizeUsage(User$User.decode("")));
            return true;
        }
        String enteredPass = args[0];
        // The stored password is fetched only after every earlier check has passed.
        String actualPass = getPassword(user);
        // The stored password is the first argument and the entered one the second, following the
        // parameter order of checkPassword.
        if (checkPassword(actualPass, enteredPass)) {
            // setLoggedIn runs before any message or title, so an exception thrown while building
            // those still leaves this call already made.
            setLoggedIn(user, true);
            player.sendMessage(colorizeLoginSuccess(getLoginSuccessText(getLoginSuccessConfig(ReflectiveAccess.readField(this, -1365067056)), User$User.decode(""))));
            // Evaluated from the inside out: the title text from configuration, then a placeholder
            // in it replaced by the value stored under the player's unique id in a static map
            // (null when the id has no entry, per the Map contract), then conversion, then
            // showTitle with 20 as its int argument.
            showTitle(player, colorizeTitle(replacePlaceholder(getTitleText(getTitleConfig(ReflectiveAccess.readField(this, -1365067056)), User$User.decode("")), User$User.decode(""), ((Map) ReflectiveAccess.readStaticField(-476333383)).get(player.getUniqueId()))), 20);
        } else {
            // On a mismatch setLoggedIn is not called; only a message built the same way as the
            // other configured replies is sent.
            player.sendMessage(colorizeWrongPassword(getWrongPasswordText(getWrongPasswordConfig(ReflectiveAccess.readField(this, -1365067056)), User$User.decode(""))));
        }
        return true;
    }

    // Links a call site to the method whose index is written in base 32 as the call name.
    private static Object bootstrap(Object lookup, Object name, Object type) {
        try {
            // The call name is parsed as a base-32 integer, so a name such as "10" would select
            // index 32. A name that is not valid base 32 throws NumberFormatException, which
            // createCallSite wraps in BootstrapMethodError. asType adapts the found method to the
            // wrapper's exact type and throws WrongMethodTypeException if no conversion exists.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup)
                    .unreflect(ReflectiveAccess.findMethod(Integer.valueOf((String) name, 32).intValue())).asType((MethodType) type));
        } catch (IllegalAccessException e) {
            // Only access failures are wrapped here; other exceptions leave unwrapped and are
            // wrapped by createCallSite instead.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Every wrapper follows one pattern: read its own slot, and if it is empty, link a call site
     * through bootstrapHandle with a fixed call name and the exact MethodType its invokeExact call
     * uses, storing either the site or the LinkageError. The static argument and return types at
     * the invokeExact call must equal that MethodType, or the call throws
     * WrongMethodTypeException.
     */
    private static void setExecutor(Object command, Object executor) {
        // Slot 0 belongs to this wrapper alone; two wrappers sharing a slot would both get
        // whichever site was stored first.
        CallSiteCache cache = CallSiteCache.cells.get(0);
        if (cache == null) {
            try {
                // If two threads link at the same time, both build a site, but store keeps only
                // the first, and both threads go on with that one.
                cache = CallSiteCache.store(0, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "89pg44", setExecutorType()), null);
            } catch (LinkageError e) {
                // The error is cached, so every later call throws this same error object without
                // trying to link again.
                cache = CallSiteCache.store(0, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(command, executor);
        } catch (Throwable thrown) {
            // rethrow lets any throwable from the target, checked or not, leave unchanged even
            // though this method declares none.
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 2. The cast to PluginCommand must match the return type in getCommandType for
     * invokeExact to accept the call.
     */
    private static PluginCommand getCommand(Object plugin, Object name) {
        CallSiteCache cache = CallSiteCache.cells.get(2);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(2, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "ieo1pe", getCommandType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(2, null, e);
            }
        }
        try {
            return (PluginCommand) ((CallSite) cache.get()).getTarget().invokeExact(plugin, name);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 3. The name is taken as Object; where the linked target's parameter is narrower, a
     * wrong value fails with ClassCastException from the cast that asType inserts.
     */
    private static User getUser(Object name) {
        CallSiteCache cache = CallSiteCache.cells.get(3);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(3, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "175ih06", getUserType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(3, null, e);
            }
        }
        try {
            return (User) ((CallSite) cache.get()).getTarget().invokeExact(name);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 4. It shares booleanOfObjectType with isLoggedIn but has a different call name, so the
     * two link to different methods.
     */
    private static boolean isRegistered(Object user) {
        CallSiteCache cache = CallSiteCache.cells.get(4);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(4, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1i1d5a0", booleanOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(4, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) cache.get()).getTarget().invokeExact(user);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 5. The conversion wrappers in slots 9, 12, 16, 20 and 24 use the same call name, so all
     * six link to the same method, each through its own slot.
     */
    private static String colorizeNotRegistered(Object text) {
        CallSiteCache cache = CallSiteCache.cells.get(5);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(5, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 6. The text getters in slots 10, 17, 22 and 25 share this call name, so all five link
     * the same method, called with the configuration first and the path second.
     */
    private static String getNotRegisteredText(Object config, Object path) {
        CallSiteCache cache = CallSiteCache.cells.get(6);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(6, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringOfTwoType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(config, path);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 7. The wrappers in slots 11, 18, 23 and 26 share this call name and type, so each reply
     * repeats the same lookup through a separate slot.
     */
    private static FileConfiguration getPluginConfig(Object plugin) {
        CallSiteCache cache = CallSiteCache.cells.get(7);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(7, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", configType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(7, null, e);
            }
        }
        try {
            return (FileConfiguration) ((CallSite) cache.get()).getTarget().invokeExact(plugin);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 8. A true result stops onCommand before the argument count is checked.
     */
    private static boolean isLoggedIn(Object user) {
        CallSiteCache cache = CallSiteCache.cells.get(8);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(8, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", booleanOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(8, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) cache.get()).getTarget().invokeExact(user);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String colorizeAlreadyLoggedIn(Object text) {
        CallSiteCache cache = CallSiteCache.cells.get(9);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(9, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(9, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String getAlreadyLoggedInText(Object config, Object path) {
        CallSiteCache cache = CallSiteCache.cells.get(10);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(10, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringOfTwoType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(10, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(config, path);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static FileConfiguration getAlreadyLoggedInConfig(Object plugin) {
        CallSiteCache cache = CallSiteCache.cells.get(11);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(11, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", configType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(11, null, e);
            }
        }
        try {
            return (FileConfiguration) ((CallSite) cache.get()).getTarget().invokeExact(plugin);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String colorizeUsage(Object text) {
        CallSiteCache cache = CallSiteCache.cells.get(12);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(12, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(12, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 13. The boolean it returns is the only thing that decides between the success branch
     * and the wrong-password branch.
     */
    private static boolean checkPassword(Object expected, Object given) {
        CallSiteCache cache = CallSiteCache.cells.get(13);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(13, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "uf3vg3", booleanOfTwoType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(13, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) cache.get()).getTarget().invokeExact(expected, given);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 14. It shares stringOfObjectType with the conversion wrappers but has its own call
     * name, so it links a different method.
     */
    private static String getPassword(Object user) {
        CallSiteCache cache = CallSiteCache.cells.get(14);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(14, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "fu3u76", stringOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(user);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 15. The parameter must stay a primitive boolean both here and in setLoggedInType,
     * because invokeExact does no boxing.
     */
    private static void setLoggedIn(Object user, boolean loggedIn) {
        CallSiteCache cache = CallSiteCache.cells.get(15);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(15, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "16okden", setLoggedInType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(15, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(user, loggedIn);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String colorizeLoginSuccess(Object text) {
        CallSiteCache cache = CallSiteCache.cells.get(16);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(16, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(16, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String getLoginSuccessText(Object config, Object path) {
        CallSiteCache cache = CallSiteCache.cells.get(17);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(17, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringOfTwoType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(17, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(config, path);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static FileConfiguration getLoginSuccessConfig(Object plugin) {
        CallSiteCache cache = CallSiteCache.cells.get(18);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(18, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", configType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(18, null, e);
            }
        }
        try {
            return (FileConfiguration) ((CallSite) cache.get()).getTarget().invokeExact(plugin);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 19. Changing the type of ticks without changing showTitleType makes invokeExact throw
     * WrongMethodTypeException.
     */
    private static void showTitle(Object player, Object title, int ticks) {
        CallSiteCache cache = CallSiteCache.cells.get(19);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(19, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "8l2asc", showTitleType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(19, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(player, title, ticks);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String colorizeTitle(Object text) {
        CallSiteCache cache = CallSiteCache.cells.get(20);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(20, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(20, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    /**
     * Slot 21. The three arguments go in the order text, placeholder, replacement, all typed
     * Object, to match stringOfThreeType.
     */
    private static String replacePlaceholder(Object text, Object placeholder, Object replacement) {
        CallSiteCache cache = CallSiteCache.cells.get(21);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(21, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringOfThreeType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(21, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(text, placeholder, replacement);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String getTitleText(Object config, Object path) {
        CallSiteCache cache = CallSiteCache.cells.get(22);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(22, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringOfTwoType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(22, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(config, path);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static FileConfiguration getTitleConfig(Object plugin) {
        CallSiteCache cache = CallSiteCache.cells.get(23);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(23, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", configType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(23, null, e);
            }
        }
        try {
            return (FileConfiguration) ((CallSite) cache.get()).getTarget().invokeExact(plugin);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String colorizeWrongPassword(Object text) {
        CallSiteCache cache = CallSiteCache.cells.get(24);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(24, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOfObjectType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(24, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static String getWrongPasswordText(Object config, Object path) {
        CallSiteCache cache = CallSiteCache.cells.get(25);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(25, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringOfTwoType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(25, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(config, path);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    private static FileConfiguration getWrongPasswordConfig(Object plugin) {
        CallSiteCache cache = CallSiteCache.cells.get(26);
        if (cache == null) {
            try {
                cache = CallSiteCache.store(26, CallSiteCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", configType()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.store(26, null, e);
            }
        }
        try {
            return (FileConfiguration) ((CallSite) cache.get()).getTarget().invokeExact(plugin);
        } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
        }
    }

    // Holds each linked call site, or the error raised while linking it.
    private static final class CallSiteCache {
        /**
         * Covers slots 0 to 26. Each index is used by exactly one method of LoginCommand, with
         * slot 1 reserved for the bootstrap handle.
         */
        static final AtomicReferenceArray<CallSiteCache> cells =
                new AtomicReferenceArray<>(27);

        /**
         * In every store call made here, exactly one of value and error is non-null: value after a
         * successful link, error after a failed one.
         */
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null means the first writer wins and any later store for the same
         * index is dropped. Returning the slot's current content makes every caller continue with
         * the winning entry.
         */
        static CallSiteCache store(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteCache(value, error));
            return cells.get(index);
        }

        /**
         * Throws the stored error on every call, so a slot that failed once keeps failing the same
         * way for as long as the class stays loaded.
         */
        Object get() {
            if (error != null) {
                throw error;
            }

            return value;
        }

        /**
         * args are the lookup, the call name and the MethodType, in that order. That is why
         * args[2] is compared with the target's type: the site must have exactly the type the
         * wrapper passes to invokeExact.
         */
        static Object createCallSite(MethodHandle bootstrap, Object... args) {
            try {
                Object value = bootstrap.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    // ClassCastException is not an Error, so the catch below rewraps it as
                    // BootstrapMethodError, which the wrappers catch and cache as a LinkageError.
                    throw new ClassCastException();
                }

                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return value;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                Object value = bootstrap.invokeWithArguments(args);
                return MethodHandles.identity((Class) args[2]).invoke(value);
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Converts a reflective lookup failure into the matching LinkageError so it can be cached
         * and thrown unchecked. For example, a NoSuchMethodException with no cause becomes a
         * NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException throwable) {
            // If the exception already wraps a LinkageError, that error itself is returned without
            // a new wrapper.
            if (throwable.getCause() instanceof LinkageError) {
                return (LinkageError) throwable.getCause();
            }

            // This is the default for any other reflective failure. The three unrelated exception
            // types checked below each replace it, and at most one of them can apply.
            LinkageError error = new IncompatibleClassChangeError(throwable.getMessage());

            if (throwable instanceof IllegalAccessException) {
                error = new IllegalAccessError(throwable.getMessage());
            }

            if (throwable instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(throwable.getMessage());
            }

            if (throwable instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(throwable.getMessage());
            }

            // initCause succeeds because each error was created here with only a message, so its
            // cause is not yet set.
            error.initCause(throwable.getCause() == null ? throwable : throwable.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so the throwable leaves as it is, checked or not. The
         * RuntimeException return type only lets callers write throw in front of the call, and the
         * method never returns.
         */
        static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Slot 1 holds the handle of bootstrap, found with this class's own lookup so the private
     * method is accessible. If bootstrap is renamed or its signature changed, findStatic fails;
     * the NoSuchMethodError cached here also lands in the slot of each wrapper that asks for it.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteCache cache = CallSiteCache.cells.get(1);

        if (cache == null) {
            try {
                cache = CallSiteCache.store(1,
                    MethodHandles.lookup().findStatic(LoginCommand.class,
                        "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                // ReflectiveOperationException is not a LinkageError, so it is converted first to
                // let get throw it unchecked.
                cache = CallSiteCache.store(1, null,
                    CallSiteCache.failure(e));
            } catch (LinkageError e) {
                cache = CallSiteCache.store(1, null, e);
            }
        }
        // When the lookup failed, this throws the cached error, and since callers call this inside
        // their own try, the error is stored in their slot as well.
        return (MethodHandle) cache.get();
    }

    /**
     * Must equal the declared signature of bootstrap, all Object, or findStatic reports no such
     * method.
     */
    private static MethodType bootstrapType() {
        Class<?>[] params = new Class<?>[3];
        params[0] = Object.class;
        params[1] = Object.class;
        params[2] = Object.class;
        return MethodType.methodType(Object.class, params);
    }

    /**
     * Each type helper builds a new MethodType and is called only while linking an empty slot. A
     * parameter is Object wherever the wrapper takes Object, because the static types at the
     * invokeExact call are what must match.
     */
    private static MethodType setExecutorType() {
        Class<?>[] params = new Class<?>[2];
        params[0] = Object.class;
        params[1] = Object.class;
        return MethodType.methodType(void.class, params);
    }

    /**
     * Returns PluginCommand to match the cast applied to the result of getCommand's invokeExact
     * call.
     */
    private static MethodType getCommandType() {
        Class<?>[] params = new Class<?>[2];
        params[0] = Object.class;
        params[1] = Object.class;
        return MethodType.methodType(PluginCommand.class, params);
    }

    private static MethodType getUserType() {
        Class<?>[] params = new Class<?>[1];
        params[0] = Object.class;
        return MethodType.methodType(User.class, params);
    }

    private static MethodType booleanOfObjectType() {
        Class<?>[] params = new Class<?>[1];
        params[0] = Object.class;
        return MethodType.methodType(boolean.class, params);
    }

    private static MethodType stringOfObjectType() {
        Class<?>[] params = new Class<?>[1];
        params[0] = Object.class;
        return MethodType.methodType(String.class, params);
    }

    private static MethodType stringOfTwoType() {
        Class<?>[] params = new Class<?>[2];
        params[0] = Object.class;
        params[1] = Object.class;
        return MethodType.methodType(String.class, params);
    }

    private static MethodType configType() {
        Class<?>[] params = new Class<?>[1];
        params[0] = Object.class;
        return MethodType.methodType(FileConfiguration.class, params);
    }

    private static MethodType booleanOfTwoType() {
        Class<?>[] params = new Class<?>[2];
        params[0] = Object.class;
        params[1] = Object.class;
        return MethodType.methodType(boolean.class, params);
    }

    /**
     * Uses boolean.class, not Boolean, because setLoggedIn passes a primitive.
     */
    private static MethodType setLoggedInType() {
        Class<?>[] params = new Class<?>[2];
        params[0] = Object.class;
        params[1] = boolean.class;
        return MethodType.methodType(void.class, params);
    }

    /**
     * The third parameter is int because showTitle passes its int argument through unchanged.
     */
    private static MethodType showTitleType() {
        Class<?>[] params = new Class<?>[3];
        params[0] = Object.class;
        params[1] = Object.class;
        params[2] = int.class;
        return MethodType.methodType(void.class, params);
    }

    private static MethodType stringOfThreeType() {
        Class<?>[] params = new Class<?>[3];
        params[0] = Object.class;
        params[1] = Object.class;
        params[2] = Object.class;
        return MethodType.methodType(String.class, params);
    }
}
