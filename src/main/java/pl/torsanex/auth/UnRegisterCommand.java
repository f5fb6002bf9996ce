/*
 * Handles a player's one-argument password command: it checks the argument against the user's
 * stored password and, on a match, kicks the player and resets the user's logged-in flag, account
 * flag and password. The constructor registers this instance as executor for a command looked up
 * through the plugin. Most outside calls go through private static wrappers. On first use, each
 * wrapper links a constant call site whose target is a method found by a base-32 id. It caches
 * that call site in its own cell of the shared CallSiteCache array, and later calls reuse the
 * cell.
 */
package pl.torsanex.auth;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class UnRegisterCommand implements CommandExecutor {

	private JavaPlugin plugin;
	
	public UnRegisterCommand(JavaPlugin plugin) {
		
		this.plugin = plugin;
		
		// This.plugin is assigned above, so any field read from this instance here already holds
		// the constructor's plugin. getCommand receives a value read through ReflectiveAccess and
		// a decoded label, and setExecutor then binds this instance to the command it returns, all
		// while the object is being built.
		setExecutor(getCommand(ReflectiveAccess.readField(this, -651380005), LoginCommand$AuthListener.decodeLabel("")), this);
	}
	
	/**
	 * Returns true for non-player senders, a wrong argument count and a wrong password, and false
	 * only after a successful match has kicked the player and reset the user.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Non-player senders are ignored without a message, since everything below needs a Player
		// to message or kick.
		if(!(sender instanceof Player))
			return true;
		
		final Player player = (Player) sender;
		// The user is looked up by the sender's name before the argument count is checked, so the
		// lookup runs even on malformed input.
		final User user = getUser(player.getName());
		
		// Exactly one argument is accepted: with none or with two, the player gets the message and
		// nothing else changes.
		if(args.length != 1) {
			
			player.sendMessage(translate(User$User.decodeText("")));
			return true;
		}
		
		// args[0] and the stored password are handed to checkPassword; the comparison rule is
		// whatever its linked target does.
		boolean correct = checkPassword(args[0], getPassword(user));
		
		if(correct) {
			
			// The kick text comes from a FileConfiguration returned by getConfig, a string read
			// from it by getString and passed through colorize, all through cells 7 to 9.
			player.kickPlayer(colorize(getString(getConfig(ReflectiveAccess.readField(this, -651380005)), User$User.decodeText(""))));
			// The three resets act on the User object fetched at the start and run after
			// kickPlayer has been called.
			setLogged(user, false);
			setHasAccount(user, false);
			setPassword(user, User$User.decodeText(""));
			
		} else {
			
			// Same configuration-to-text chain as the kick text, but through the separate cells 13
			// to 15, and the result is sent as a chat message instead.
			player.sendMessage(translateAgain(getStringAgain(getConfigAgain(ReflectiveAccess.readField(this, -651380005)), User$User.decodeText(""))));
			return true;
		}
		
		// Reached only on the success path, after the kick and the resets.
		return false;
	}
	
    // Resolves a call site by a base-32 method id into a constant call site
    private static Object bootstrap(Object lookup, Object id, Object type) {
        try {
            // Integer.valueOf(id, 32) reads the id in base 32, for example "10" gives 32.
            // ReflectiveAccess.findMethod turns that int into a Method, and unreflect gives its
            // handle. asType adapts the handle to the requested type and throws
            // WrongMethodTypeException if the types cannot be converted. A ConstantCallSite fixes
            // the target permanently.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectiveAccess.findMethod(Integer.valueOf((String) id, 32)))
                    .asType((MethodType) type));
        } catch (IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so the wrappers' LinkageError handlers cache
            // this failure in their cell.
            throw new BootstrapMethodError(e);
        }
    }
	
    /**
     * Cell 0. The parameters stay typed Object because invokeExact needs the call's static types
     * to match twoArgVoidType exactly; any other declared type would fail with
     * WrongMethodTypeException.
     */
    private static void setExecutor(Object command, Object executor) {
        CallSiteCache specSignature = CallSiteCache.cells.get(0);
        // A null cell means not yet linked. A linkage failure is cached as well, so later calls
        // rethrow the same error instead of linking again.
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(0, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "89pg44", twoArgVoidType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(0, null, e);
            }
        }
        try {
            ((CallSite) specSignature.get()).getTarget().invokeExact(command, executor);
        } catch (Throwable e) {
            // Pass rethrows the original throwable unchanged, checked ones included, since this
            // method cannot declare them.
            throw CallSiteCache.pass(e);
        }
    }

    /**
     * Cell 1 holds the handle used by every wrapper in this class. It is found with findStatic on
     * bootstrap, and a reflective failure is turned into the matching LinkageError by failure
     * before caching.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteCache specSignature = CallSiteCache.cells.get(1);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(
                        1, MethodHandles.lookup().findStatic(UnRegisterCommand.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                specSignature = CallSiteCache.keep(1, null, CallSiteCache.failure(e));
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(1, null, e);
            }
        }
        return (MethodHandle) specSignature.get();
    }

    /**
     * Must match bootstrap's signature exactly, because findStatic looks the method up by this
     * type.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Shared by setExecutor and setPassword: two Object arguments, no result.
     */
    private static MethodType twoArgVoidType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }
	
	/**
	 * Cell 2. The PluginCommand cast in the invokeExact line is part of the call's descriptor and
	 * must stay in step with getCommandType's return type.
	 */
	private static PluginCommand getCommand(Object plugin, Object name) {
        CallSiteCache specSignature = CallSiteCache.cells.get(2);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(2, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "ieo1pe", getCommandType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(2, null, e);
            }
        }
        try {
            return (PluginCommand) ((CallSite) specSignature.get()).getTarget().invokeExact(plugin, name);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }
	
    private static MethodType getCommandType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(PluginCommand.class, parameters);
    }
    
	/**
	 * Cell 3: one Object in, a User out, matching getUserType.
	 */
	private static User getUser(Object name) {
        CallSiteCache specSignature = CallSiteCache.cells.get(3);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(3, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", getUserType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(3, null, e);
            }
        }
        try {
            return (User) ((CallSite) specSignature.get()).getTarget().invokeExact(name);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }
	
    private static MethodType getUserType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(User.class, parameters);
    }
	
    /**
     * Cell 4. colorize in cell 7 and translateAgain in cell 13 are linked with the same id and
     * type, so each holds its own call site to the same target.
     */
    private static String translate(Object text) {
        CallSiteCache specSignature = CallSiteCache.cells.get(4);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(4, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOneArgType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) specSignature.get()).getTarget().invokeExact(text);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }

    /**
     * Shared by translate, getPassword, colorize and translateAgain: one Object in, String out.
     */
    private static MethodType stringOneArgType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }
    
	/**
	 * Cell 5. The primitive boolean cast keeps the call's return type equal to checkPasswordType;
	 * a Boolean cast would not match.
	 */
	private static boolean checkPassword(Object input, Object stored) {
        CallSiteCache specSignature = CallSiteCache.cells.get(5);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(5, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "uf3vg3", checkPasswordType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(5, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) specSignature.get()).getTarget().invokeExact(input, stored);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }

    private static MethodType checkPasswordType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }
    
	/**
	 * Cell 6, using the one-argument String type.
	 */
	private static String getPassword(Object user) {
        CallSiteCache specSignature = CallSiteCache.cells.get(6);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(6, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "fu3u76", stringOneArgType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) specSignature.get()).getTarget().invokeExact(user);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }
	
    /**
     * Cell 7, linked with the same id as translate.
     */
    private static String colorize(Object text) {
        CallSiteCache specSignature = CallSiteCache.cells.get(7);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(7, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOneArgType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(7, null, e);
            }
        }
        try {
            return (String) ((CallSite) specSignature.get()).getTarget().invokeExact(text);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }
	
	/**
	 * Cell 8. getStringAgain in cell 14 uses the same id and type.
	 */
	private static String getString(Object config, Object path) {
        CallSiteCache specSignature = CallSiteCache.cells.get(8);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(8, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", getStringType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(8, null, e);
            }
        }
        try {
            return (String) ((CallSite) specSignature.get()).getTarget().invokeExact(config, path);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }

    private static MethodType getStringType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }
    
	/**
	 * Cell 9. getConfigAgain in cell 15 uses the same id and type.
	 */
	private static FileConfiguration getConfig(Object plugin) {
        CallSiteCache specSignature = CallSiteCache.cells.get(9);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(9, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", getConfigType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(9, null, e);
            }
        }
        try {
            return (FileConfiguration) ((CallSite) specSignature.get()).getTarget().invokeExact(plugin);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }

    private static MethodType getConfigType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(FileConfiguration.class, parameters);
    }
    
	/**
	 * Cell 10. The flag stays a primitive boolean here and in setBooleanType, because invokeExact
	 * compares the exact types.
	 */
	private static void setLogged(Object user, boolean logged) {
        CallSiteCache specSignature = CallSiteCache.cells.get(10);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(10, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "16okden", setBooleanType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(10, null, e);
            }
        }
        try {
            ((CallSite) specSignature.get()).getTarget().invokeExact(user, logged);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }

    /**
     * Shared by setLogged and setHasAccount: an Object and a primitive boolean, no result.
     */
    private static MethodType setBooleanType() {
        Class<?>[] parameters = {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }
    
	/**
	 * Cell 11, same call type as setLogged.
	 */
	private static void setHasAccount(Object user, boolean hasAccount) {
        CallSiteCache specSignature = CallSiteCache.cells.get(11);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(11, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "ukmb9p", setBooleanType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(11, null, e);
            }
        }
        try {
            ((CallSite) specSignature.get()).getTarget().invokeExact(user, hasAccount);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }
	
    /**
     * Cell 12; the password travels as Object to match twoArgVoidType.
     */
    private static void setPassword(Object user, Object password) {
        CallSiteCache specSignature = CallSiteCache.cells.get(12);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(12, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "rd24rl", twoArgVoidType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(12, null, e);
            }
        }
        try {
            ((CallSite) specSignature.get()).getTarget().invokeExact(user, password);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }
	
    /**
     * Cell 13: a separate site for the wrong-password message.
     */
    private static String translateAgain(Object text) {
        CallSiteCache specSignature = CallSiteCache.cells.get(13);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(13, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringOneArgType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(13, null, e);
            }
        }
        try {
            return (String) ((CallSite) specSignature.get()).getTarget().invokeExact(text);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }
    
	/**
	 * Cell 14, the second site for the getString id.
	 */
	private static String getStringAgain(Object config, Object path) {
        CallSiteCache specSignature = CallSiteCache.cells.get(14);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(14, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", getStringType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) specSignature.get()).getTarget().invokeExact(config, path);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }
    
	/**
	 * Cell 15, the last slot of the sixteen-cell array.
	 */
	private static FileConfiguration getConfigAgain(Object plugin) {
        CallSiteCache specSignature = CallSiteCache.cells.get(15);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(15, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", getConfigType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(15, null, e);
            }
        }
        try {
            return (FileConfiguration) ((CallSite) specSignature.get()).getTarget().invokeExact(plugin);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }

    // One lazily linked call site (or its linkage error) per cell
    private static final class CallSiteCache {
        /**
         * Sixteen slots for the indexes 0 to 15 used above; an index of 16 or more throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(16);
        /**
         * Keep is always called with either a value and a null error, or a null value and an
         * error.
         */
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot, so if two threads link at once the first stored
         * entry wins and both get it back; the other site is discarded.
         */
        static CallSiteCache keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteCache(value, error));
            return cells.get(index);
        }

        /**
         * A cached error is thrown again on every call, so a failed link is never retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Invokes the bootstrap with the lookup, id and type, then requires a CallSite whose
         * target type equals the requested type in args[2]. Errors pass through as they are; other
         * throwables become BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the subtype follows the exception,
         * defaulting to IncompatibleClassChangeError. For example, a NoSuchMethodException without
         * a cause becomes a NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            LinkageError generic = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                generic = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                generic = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                generic = new NoSuchFieldError(cause.getMessage());
            }
            // initCause is allowed only once, and the error created above has no cause yet.
            generic.initCause(cause.getCause() == null ? cause : cause.getCause());
            return generic;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
