/*
 * Runs the plugin's enable and disable steps, routing most work through private static helpers
 * that each link a call site on first use and then invoke its target. Each helper asks bootstrap,
 * through CallSiteLinkage.site, for a ConstantCallSite whose target is the method
 * ReflectiveAccess.findMethod returns for a base-32 key. It caches that site, or the linkage
 * error, in its own slot of CallSiteLinkage.cells. Enabling runs a boolean check on two
 * reflectively read field values, runs a second helper for each check that returned false, then
 * saves the default config, loads users and builds four objects given this plugin. Disabling runs
 * the save helper, then passes each value of a reflectively read static map whose check holds to a
 * setter with false.
 */
package pl.torsanex.auth;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    private final File mainDirectory;
    private final File usersDirectory;

    public Main() {
	this.mainDirectory = new File(LoginCommand$AuthListener.decode(""));
	this.usersDirectory = new File(LoginCommand$AuthListener.decode(""));
    }

    public void onEnable() {
        // The field is picked by a numeric key through ReflectiveAccess.readField rather than by
        // name, and the same key is read again so the check and the helper after it get the same
        // value.
        if (!directoryExists(ReflectiveAccess.readField(this, 842840772))) {
            createDirectory(ReflectiveAccess.readField(this, 842840772));
        }
        
        if (!usersDirectoryExists(ReflectiveAccess.readField(this, 1348909770))) {
            createUsersDirectory(ReflectiveAccess.readField(this, 1348909770));
        }
        
        saveDefaultConfig();
        // loadUsers runs before the listener and command objects are built; an error from it
        // propagates out of onEnable, so those four objects are then never constructed.
        loadUsers();
        new AuthListener(this);
        new LoginCommand(this);
        new RegisterCommand(this);
        new UnRegisterCommand(this);
    }

    public void onDisable() {
        saveAll();
        // The map is fetched by key and cast without a check: a value that is not a Map throws
        // ClassCastException here, and an element that is not a User throws when the loop assigns
        // it.
        final Collection<User> users = (Collection<User>) ((Map) ReflectiveAccess.readStaticField(2015541958)).values();
        for (final User user : users) {
            // Only entries whose check returns true are passed to the setter with false; entries
            // already false are left alone.
            if (isAuthenticated(user)) {
                setAuthenticated(user, false);
            }
        }
    }

    private static Object bootstrap(final Object lookup, final Object name, final Object type) {
        try {
            // The name is parsed in radix 32 and the resulting int selects the Method, which
            // asType adapts to the requested type so the type check in CallSiteLinkage.site
            // passes; a name that is not valid base-32 throws NumberFormatException, which site
            // wraps in BootstrapMethodError.
            return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(ReflectiveAccess.findMethod(Integer.valueOf((String)name, 32))).asType((MethodType)type));
        }
        catch (final IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    private static boolean directoryExists(final Object directory) {
        // Slot 0 belongs to this helper alone; racing threads may each bootstrap, but keep's
        // compare-and-set makes them all use the first stored site.
        CallSiteLinkage constant = CallSiteLinkage.cells.get(0);
        if (constant == null) {
            try {
                // The lookup passed is Main's own, so unreflect in bootstrap can only reach
                // methods Main itself may access.
                final Object site = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "a046ae", booleanType());
                constant = CallSiteLinkage.keep(0, site, null);
            }
            catch (final LinkageError ex) {
                // A linkage failure is cached as well, so every later call rethrows the same error
                // from get() instead of retrying.
                constant = CallSiteLinkage.keep(0, null, ex);
            }
        }
        try {
            // invokeExact needs the exact static type: the Object argument and the boolean cast
            // match booleanType, (Object)boolean, and changing either fails with
            // WrongMethodTypeException.
            return (boolean)((CallSite)constant.get()).getTarget().invokeExact(directory);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static MethodHandle bootstrapHandle() {
        // Slot 1 caches the handle to bootstrap itself, which every other helper uses, so
        // findStatic runs once.
        CallSiteLinkage constant = CallSiteLinkage.cells.get(1);
        if (constant == null) {
            try {
                final MethodHandle handle = MethodHandles.lookup().findStatic(Main.class, "bootstrap", bootstrapType());
                constant = CallSiteLinkage.keep(1, handle, null);
            }
            catch (final ReflectiveOperationException ex) {
                // Checked reflective failures are converted to the matching LinkageError so they
                // fit the cached error field.
                constant = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(ex));
            }
            catch (final LinkageError ex2) {
                constant = CallSiteLinkage.keep(1, null, ex2);
            }
        }
        return (MethodHandle)constant.get();
    }
    
    private static MethodType bootstrapType() {
        // Matches bootstrap's signature (Object, Object, Object)Object, which findStatic requires
        // exactly.
        return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class });
    }
    
    private static MethodType booleanType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class });
    }
    
    private static boolean createDirectory(final Object directory) {
        CallSiteLinkage constant = CallSiteLinkage.cells.get(2);
        if (constant == null) {
            try {
                // Same name key as createUsersDirectory, so both resolve to the same target, yet
                // each caches its own site, in slots 2 and 4.
                final Object site = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "16kjt94", booleanType());
                constant = CallSiteLinkage.keep(2, site, null);
            }
            catch (final LinkageError ex) {
                constant = CallSiteLinkage.keep(2, null, ex);
            }
        }
        try {
            return (boolean)((CallSite)constant.get()).getTarget().invokeExact(directory);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static boolean usersDirectoryExists(final Object directory) {
        CallSiteLinkage constant = CallSiteLinkage.cells.get(3);
        if (constant == null) {
            try {
                // Same name key as directoryExists, but linked and cached separately in slot 3
                // rather than slot 0.
                final Object site = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "a046ae", booleanType());
                constant = CallSiteLinkage.keep(3, site, null);
            }
            catch (final LinkageError ex) {
                constant = CallSiteLinkage.keep(3, null, ex);
            }
        }
        try {
            return (boolean)((CallSite)constant.get()).getTarget().invokeExact(directory);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static boolean createUsersDirectory(final Object directory) {
        CallSiteLinkage constant = CallSiteLinkage.cells.get(4);
        if (constant == null) {
            try {
                final Object site = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "16kjt94", booleanType());
                constant = CallSiteLinkage.keep(4, site, null);
            }
            catch (final LinkageError ex) {
                constant = CallSiteLinkage.keep(4, null, ex);
            }
        }
        try {
            return (boolean)((CallSite)constant.get()).getTarget().invokeExact(directory);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static void loadUsers() {
        CallSiteLinkage constant = CallSiteLinkage.cells.get(5);
        if (constant == null) {
            try {
                final Object site = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1em0cni", voidType());
                constant = CallSiteLinkage.keep(5, site, null);
            }
            catch (final LinkageError ex) {
                constant = CallSiteLinkage.keep(5, null, ex);
            }
        }
        // The target is called as a statement with no arguments, which invokeExact treats as type
        // ()void, matching voidType.
        try {
            ((CallSite)constant.get()).getTarget().invokeExact();
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static MethodType voidType() {
        return MethodType.methodType(Void.TYPE, new Class[0]);
    }
    
    private static void saveAll() {
        CallSiteLinkage constant = CallSiteLinkage.cells.get(6);
        if (constant == null) {
            try {
                final Object site = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1tao7ba", voidType());
                constant = CallSiteLinkage.keep(6, site, null);
            }
            catch (final LinkageError ex) {
                constant = CallSiteLinkage.keep(6, null, ex);
            }
        }
        try {
            ((CallSite)constant.get()).getTarget().invokeExact();
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static boolean isAuthenticated(final Object user) {
        CallSiteLinkage constant = CallSiteLinkage.cells.get(7);
        if (constant == null) {
            try {
                final Object site = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", booleanType());
                constant = CallSiteLinkage.keep(7, site, null);
            }
            catch (final LinkageError ex) {
                constant = CallSiteLinkage.keep(7, null, ex);
            }
        }
        try {
            return (boolean)((CallSite)constant.get()).getTarget().invokeExact(user);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static void setAuthenticated(final Object user, final boolean authenticated) {
        CallSiteLinkage constant = CallSiteLinkage.cells.get(8);
        if (constant == null) {
            try {
                // objectBooleanType gives (Object, boolean)void, the exact type of the invokeExact
                // call below.
                final Object site = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "16okden", objectBooleanType());
                constant = CallSiteLinkage.keep(8, site, null);
            }
            catch (final LinkageError ex) {
                constant = CallSiteLinkage.keep(8, null, ex);
            }
        }
        try {
            ((CallSite)constant.get()).getTarget().invokeExact(user, authenticated);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static MethodType objectBooleanType() {
        return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Boolean.TYPE });
    }
    
    // Caches each resolved call site (or the error from resolving it) by slot index.
    private static final class CallSiteLinkage
    {
        /**
         * Nine slots, indexes 0 to 8, each used by exactly one helper in Main; a new helper needs
         * an unused index and a larger array, since index 9 throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells;
        /**
         * Every keep call in Main sets exactly one of value and error.
         */
        final Object value;
        final LinkageError error;
        
        CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        static CallSiteLinkage keep(final int index, final Object value, final LinkageError linkageError) {
            // compareAndSet stores only into an empty slot, so the first result wins; re-reading
            // the slot makes a losing thread return the winner's entry rather than its own.
            CallSiteLinkage.cells.compareAndSet(index, null, new CallSiteLinkage(value, linkageError));
            return CallSiteLinkage.cells.get(index);
        }
        
        Object get() {
            // A cached error is rethrown on each access, so a failed link never retries.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        static Object site(final MethodHandle handle, final Object... parameters) {
            try {
                // The parameters are lookup, name and type, matching bootstrap's three parameters
                // in order.
                final Object invoke = handle.invokeWithArguments(parameters);
                if (!(invoke instanceof CallSite)) {
                    throw new ClassCastException();
                }
                final CallSite callSite = (CallSite)invoke;
                final MethodType value = callSite.getTarget().type();
                // Index 2 is the expected MethodType each helper passes; a site whose target type
                // differs is rejected before it can be cached.
                final MethodType method = (MethodType)parameters[2];
                if (!value.equals(method)) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            }
            catch (final Error error) {
                throw error;
            }
            catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static Object constant(final MethodHandle handle, final Object... parameters) {
            try {
                // Rejects a handle with fewer than two parameters or whose first is not a Lookup
                // before invoking it.
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // parameters[2] must be a Class here; invoke on the identity handle converts the
                // result to that class, casting or unboxing, and throws if it cannot.
                return MethodHandles.identity((Class)parameters[2]).invoke(handle.invokeWithArguments(parameters));
            }
            catch (final Error error) {
                throw error;
            }
            catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static LinkageError failure(final ReflectiveOperationException ex) {
            // A cause that is already a LinkageError is returned as is.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            // Later checks overwrite this default: a NoSuchMethodException with no cause becomes a
            // NoSuchMethodError with the same message and the exception itself as cause, while any
            // other subtype stays IncompatibleClassChangeError.
            LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                error = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(ex.getMessage());
            }
            error.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return error;
        }
        
        // Rethrows any throwable without wrapping it.
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            // The cast to T is erased, so checked throwables escape without a throws clause; the
            // RuntimeException return type lets callers write throw pass(t), so the compiler
            // treats that branch as ending.
            throw (T) t;
        }
        
        static {
            cells = new AtomicReferenceArray<CallSiteLinkage>(9);
        }
    }
}
