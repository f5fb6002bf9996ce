/*
 * Keeps user records as YAML configurations, one per File, and fills an in-memory map with User
 * objects held in a static field read through ReflectiveAccess. createUser builds a file path from
 * decoded strings, a field value and the name; it acts only when exists returns false, then takes
 * a boolean and a string from a new User and passes them with the name into three three-argument
 * calls on a YamlConfiguration before saving it. saveUsers walks a directory listing and repeats
 * those three calls for each file with a User looked up by a name taken from the file name.
 * loadUsers walks a listing, reads a boolean and a string from each file, builds a User and puts
 * it into the map. Every library call goes through a private helper that links its call site on
 * first use through bootstrap and CallSiteCache, in one of slots 0 to 53, and then calls the
 * linked target with invokeExact.
 */
package pl.torsanex.auth;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The class has only static members and holds no state of its own; the linked call sites live in
 * CallSiteCache.cells.
 */
public class DataUtils {

    /**
     * The path is built from the innermost call outward: a StringBuilder seeded with a decoded
     * string, then the static field, a decoded string, the field again, another decoded string,
     * the field a third time, the given name, and a last decoded string, in that order. toText
     * turns the builder into the String given to new File.
     */
    public static void createUser(String name) {

        // The field id 111525138 is read three separate times during one build, so the three reads
        // can differ if that field changes while the path is built.
        File userFile = new File(toText(appendExtension(appendFileName(appendFileSeparator(appendSeparatorAfterFolder(appendFolder(appendSeparator(appendRoot(new StringBuilder(User$User.decodeText("")),
                ReflectiveAccess.readStaticField(111525138)), User$User.decodeText("")),
                ReflectiveAccess.readStaticField(111525138)), User$User.decodeText("")), ReflectiveAccess.readStaticField(111525138)), name),
                User$User.decodeText(""))));

        // An existing file is left untouched, so calling createUser again for a name whose file
        // exists does nothing at all.
        if (!exists(userFile)) {

            // The try covers only the create call, so the steps below run whether or not creation
            // succeeded.
            try {
                createNewFile(userFile);
            } catch (IOException ex) {
                // The IOException goes to printError and is not rethrown, so control falls through
                // to building and saving the configuration.
                printError(ex);
            }

            // newUser receives the raw name, and the resulting User is the only source of the flag
            // and string values placed into the configuration below.
            User u = newUser(name);
            // The configuration is loaded from the same File object that was just checked and
            // created, so all writes below target that one path.
            YamlConfiguration file = loadConfiguration(userFile);


            // Each of the three calls passes the configuration, a decoded key and a value; they
            // share one call-site id but each has its own cache slot (14, 15 and 18).
            setDisplayName(file, User$User.decodeText(""), name);
            // The primitive from isFlagEnabled is boxed by its own linked call site before it
            // reaches setFlag's Object parameter.
            setFlag(file, User$User.decodeText(""), boxBoolean(isFlagEnabled(u)));
            setPassword(file, User$User.decodeText(""), getPassword(u));

            try {
                // saveConfiguration declares IOException, which is what lets this catch compile
                // even though the exception arrives through CallSiteCache.pass.
                saveConfiguration(file, userFile);
            } catch (IOException ex) {
                // A failed save is handed to reportError and the method returns normally, so the
                // caller cannot tell that the file was not written.
                reportError(ex);
            }

        }

    }

    /**
     * The directory path is built inside out from a decoded string, the static field, a decoded
     * string, the field again and a final decoded string; the listing of that File is cast to
     * File[], so a listing that returns null makes the for-each throw NullPointerException.
     */
    public static void saveUsers() {


        // listFiles returns Object by its call-site type, and the cast here throws
        // ClassCastException if the linked target yields anything other than a File array.
        for (final File userFile : (File[]) listFiles(new File(toPathText(appendSeparatorB(appendDirectory(appendSeparatorA(appendBase(new StringBuilder(LoginCommand$AuthListener.decodeString("")),
                ReflectiveAccess.readStaticField(111525138)), LoginCommand$AuthListener.decodeString("")),
                ReflectiveAccess.readStaticField(111525138)), LoginCommand$AuthListener.decodeString("")))))) {

            // The user name is derived from the file name by passing it, a decoded string and an
            // empty string to replaceName; with an empty third argument the decoded string is the
            // only part that can be removed.
            String userName = replaceName(getFileName(userFile), LoginCommand$AuthListener.decodeString(""), "");
            // getUser links through the same call-site id as newUser in createUser, so both reach
            // the same resolved method, each through its own slot.
            User u = getUser(userName);
            // The configuration is loaded from the existing file, so keys that are not rewritten
            // below keep the values they had on disk.
            YamlConfiguration userFileConfig = readConfiguration(userFile);


            // The same three three-argument calls as in createUser run here, with the stored name
            // and the looked-up User's flag and string as values.
            setDisplayNameFrom(userFileConfig, LoginCommand$AuthListener.decodeString(""), userName);
            setFlagFrom(userFileConfig, LoginCommand$AuthListener.decodeString(""), boxFlag(readFlag(u)));
            setPasswordFrom(userFileConfig, LoginCommand$AuthListener.decodeString(""), getPasswordOf(u));

            try

            {
                // Saving happens once per file inside the loop, so one failing file does not stop
                // the files after it.
                saveConfigurationFile(userFileConfig, userFile);
            } catch (IOException ex) {
                // The exception is handed to reportSaveError and the loop goes on to the next
                // file.
                reportSaveError(ex);
            }

        }

    }


    /**
     * Each listed file becomes a new User put into the shared map; nothing is cleared first, so
     * entries for names with no file stay in the map.
     */
    public static void loadUsers() {


        // The directory path is built the same way as in saveUsers, from the same pieces, but
        // through its own slots 41 to 45, and a null listing throws NullPointerException in the
        // same way.
        for (final File listFile : (File[]) listUserFiles(new File(toPathString(appendSeparatorLoadB(appendDirectoryLoad(appendSeparatorLoadA(appendBaseLoad(new StringBuilder(LoginCommand$AuthListener.decodeString("")),
                ReflectiveAccess.readStaticField(111525138)), LoginCommand$AuthListener.decodeString("")),
                ReflectiveAccess.readStaticField(111525138)), LoginCommand$AuthListener.decodeString("")))))) {

            // The name comes from the file name through replaceNameLoad, which shares its
            // call-site id with replaceName, so saveUsers and loadUsers derive the same name for
            // the same file.
            String userName = replaceNameLoad(getFileNameLoad(listFile), LoginCommand$AuthListener.decodeString(""), "");
            // The configuration is read once per file, and both values below come from that single
            // read.
            YamlConfiguration file = loadConfigurationFile(listFile);

            // Each value is read by passing the configuration and a decoded key; the boolean
            // result is primitive, so whatever the linked target returns for a missing key ends up
            // here with no null check.
            boolean userFlag = readFlagValue(file, LoginCommand$AuthListener.decodeString(""));
            String userPassword = readPasswordValue(file, LoginCommand$AuthListener.decodeString(""));

            // The User is built with the constructor directly rather than through a call site,
            // taking the name from the file name.
            User user = new User(userName);


            // Both setters run before the map insert that follows, so the map never holds a User
            // that lacks these two values.
            setUserPassword(user, userPassword);
            // After this the User is put into the map under toKey(userName); Map.put replaces any
            // earlier entry, so two files whose names give the same key leave only the one listed
            // later.
            setUserFlag(user, userFlag);

            ((Map<String, User>) ReflectiveAccess.readStaticField(2015541958)).put(toKey(userName), user);

        }

    }

    // Bootstrap for the call sites below: the site name is a base-32 method id.
    private static Object bootstrap(Object lookup, Object name, Object type) {
        // The site name is parsed with Integer.valueOf(name, 32); for example "10" would give 32.
        // ReflectiveAccess.findMethod maps that id to a Method, which is unreflected, adapted to
        // the requested call-site type with asType, and wrapped in a ConstantCallSite, so the
        // target never changes after linking. A name with a digit outside base 32 throws
        // NumberFormatException, which link wraps in BootstrapMethodError.
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectiveAccess.findMethod(Integer.valueOf((String) name, 32).intValue())).asType((MethodType) type));
        } catch (IllegalAccessException e) {
            // BootstrapMethodError is an Error, so CallSiteCache.link rethrows it without wrapping
            // it again.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Slot 0 holds this site. On the first call the slot is empty, so the site is linked through
     * bootstrapHandle with this class's Lookup, the id "12br5iu" and the (Object)String type;
     * later calls reuse the stored CallSite.
     */
    private static String toText(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(0);
        // A null cell means that no attempt to link this slot has finished yet.
        if (cached == null) {
            try {
                // MethodHandles.lookup() is evaluated here in DataUtils, so bootstrap's unreflect
                // runs with this class's access rights.
                cached = CallSiteCache.store(0, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "12br5iu", stringFromObjectType()), null);
            } catch (LinkageError le) {
                // A LinkageError from linking is stored in place of a site, so every later call
                // rethrows the same error from get instead of trying to link again.
                cached = CallSiteCache.store(0, null, le);
            }
        }
        try {
            // invokeExact needs the call shape (Object)String exactly, which holds because link
            // checked that the target type equals stringFromObjectType(); the (String) cast is
            // part of that shape.
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            // pass rethrows any Throwable, checked ones included, without wrapping; the throw
            // keyword only tells the compiler that this path ends.
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 1 caches the handle to bootstrap that every other slot uses, so bootstrap is looked up
     * at most once unless a lookup failure is stored.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(1);
        if (cached == null) {
            try {
                // findStatic needs the exact (Object,Object,Object)Object signature, so changing
                // bootstrap's parameter or return types makes this lookup fail.
                cached = CallSiteCache.store(1, MethodHandles.lookup().findStatic(DataUtils.class, "bootstrap", bootstrapType()), null);
            } catch (NoSuchMethodException e) {
                // Both checked lookup failures are turned into LinkageErrors by failure, so get
                // can rethrow them unchecked.
                cached = CallSiteCache.store(1, null, CallSiteCache.failure(e));
            } catch (IllegalAccessException e) {
                cached = CallSiteCache.store(1, null, CallSiteCache.failure(e));
            } catch (LinkageError le) {
                cached = CallSiteCache.store(1, null, le);
            }
        }
        // When the slot holds an error, get throws it here, and that error then escapes the
        // calling helper's own linking step.
        return (MethodHandle) cached.get();
    }

    /**
     * This type must stay in step with the declared signature of bootstrap, or findStatic fails.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class});
    }

    /**
     * Type shared by slots 0, 19, 23, 29, 37, 41, 47 and 53, the helpers that take one Object and
     * return a String.
     */
    private static MethodType stringFromObjectType() {
        return MethodType.methodType(String.class, new Class[]{Object.class});
    }

    /**
     * The id "9p3n2u" is shared by fifteen append helpers in slots 2 to 8, 24 to 27 and 42 to 45;
     * each slot links separately, so bootstrap runs once for each of them even though all resolve
     * the same id.
     */
    private static StringBuilder appendExtension(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(2);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(2, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(2, null, le);
            }
        }
        try {
            // The result is cast to StringBuilder, which matches builderFromTwoType; the outer
            // calls in createUser pass this builder on as the next receiver.
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Two Object parameters and a StringBuilder result, the shape used by every append helper.
     */
    private static MethodType builderFromTwoType() {
        return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Slot 3 receives the name in createUser, the one caller-supplied piece of the path.
     */
    private static StringBuilder appendFileName(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(3);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(3, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(3, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 4 receives the static field value, the third time that field enters the same path.
     */
    private static StringBuilder appendFileSeparator(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(4);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(4, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(4, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 5 receives a decoded string between the second and third field values.
     */
    private static StringBuilder appendSeparatorAfterFolder(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(5);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(5, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(5, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 6 receives the field value for the second time in the path.
     */
    private static StringBuilder appendFolder(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(6);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(6, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(6, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 7 receives the first decoded string after the seed.
     */
    private static StringBuilder appendSeparator(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(7);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(7, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(7, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 8 runs first in the chain, appending the field value to the seeded builder.
     */
    private static StringBuilder appendRoot(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(8);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(8, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(8, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * The result is a primitive boolean and the site type is (Object)boolean, so the target's
     * result is adapted by asType in bootstrap, not boxed by the caller.
     */
    private static boolean exists(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(9);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(9, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "a046ae", booleanFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(9, null, le);
            }
        }
        try {
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    private static MethodType booleanFromObjectType() {
        return MethodType.methodType(boolean.class, new Class[]{Object.class});
    }

    /**
     * The throws IOException clause is what allows createUser to catch IOException, because the
     * exception escapes through pass, which the compiler cannot see through.
     */
    private static boolean createNewFile(Object receiver) throws IOException {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(10);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(10, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "19bm31p", booleanFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(10, null, le);
            }
        }
        try {
            // Any exception from the target, including IOException, leaves this method unchanged
            // through pass.
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * The id "tf3ops" is shared with reportError in slot 21 and reportSaveError in slot 39, so all
     * three error paths go to the same resolved method.
     */
    private static void printError(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(11);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(11, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "tf3ops", voidFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(11, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * A void result with one Object parameter; used by slots 11, 21 and 39.
     */
    private static MethodType voidFromObjectType() {
        return MethodType.methodType(void.class, new Class[]{Object.class});
    }

    /**
     * Slot 12, with the id "175ih06" that getUser also uses in slot 30; the result is cast to
     * User, matching userFromObjectType.
     */
    private static User newUser(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(12);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(12, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "175ih06", userFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(12, null, le);
            }
        }
        try {
            return (User) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    private static MethodType userFromObjectType() {
        return MethodType.methodType(User.class, new Class[]{Object.class});
    }

    /**
     * Slots 13, 31 and 48 all link the id "1o7mbfq" with the (Object)YamlConfiguration type, one
     * slot per public method.
     */
    private static YamlConfiguration loadConfiguration(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(13);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(13, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1o7mbfq", yamlFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(13, null, le);
            }
        }
        try {
            return (YamlConfiguration) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    private static MethodType yamlFromObjectType() {
        return MethodType.methodType(YamlConfiguration.class, new Class[]{Object.class});
    }

    /**
     * The id "1agvj0g" is used by six slots (14, 15, 18, 32, 33 and 36), each taking the
     * configuration, a key and a value.
     */
    private static void setDisplayName(Object receiver, Object first, Object second) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(14);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(14, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1agvj0g", voidFromThreeType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(14, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Three Object parameters and no result, the shape of the six configuration calls.
     */
    private static MethodType voidFromThreeType() {
        return MethodType.methodType(void.class, new Class[]{Object.class, Object.class, Object.class});
    }

    private static void setFlag(Object receiver, Object first, Object second) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(15);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(15, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1agvj0g", voidFromThreeType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(15, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * The parameter is primitive and the type is (boolean)Boolean, so invokeExact(b) matches
     * without any boxing by the caller; slot 34 links the same id for saveUsers.
     */
    private static Boolean boxBoolean(boolean b) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(16);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(16, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1tm261d", booleanBoxType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(16, null, le);
            }
        }
        try {
            return (Boolean) ((CallSite) cached.get()).getTarget().invokeExact(b);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    private static MethodType booleanBoxType() {
        return MethodType.methodType(Boolean.class, new Class[]{boolean.class});
    }

    /**
     * Slot 17 shares the id "1i1d5a0" with readFlag in slot 35.
     */
    private static boolean isFlagEnabled(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(17);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(17, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1i1d5a0", booleanFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(17, null, le);
            }
        }
        try {
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 18 is the third configuration call in createUser and receives the string from
     * getPassword.
     */
    private static void setPassword(Object receiver, Object first, Object second) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(18);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(18, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1agvj0g", voidFromThreeType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(18, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 19 shares the id "fu3u76" with getPasswordOf in slot 37.
     */
    private static String getPassword(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(19);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(19, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "fu3u76", stringFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(19, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 20 shares the id "1nb38kh" with saveConfigurationFile in slot 38; both declare
     * IOException so their callers can catch it.
     */
    private static void saveConfiguration(Object receiver, Object argument) throws IOException {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(20);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(20, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1nb38kh", voidFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(20, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Two Object parameters and no result; used by slots 20, 38 and 51.
     */
    private static MethodType voidFromTwoType() {
        return MethodType.methodType(void.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Slot 21 handles only the save failure in createUser; the create failure goes through slot
     * 11.
     */
    private static void reportError(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(21);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(21, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "tf3ops", voidFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(21, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * The Object return type means the File[] cast happens in the callers; slot 40 links the same
     * id "1k4ce1j" for loadUsers.
     */
    private static Object listFiles(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(22);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(22, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1k4ce1j", objectFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(22, null, le);
            }
        }
        try {
            return (Object) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * One Object in and one Object out, so any result type passes link's type check and is only
     * checked by the callers' cast.
     */
    private static MethodType objectFromObjectType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class});
    }

    /**
     * Slot 23 uses the same id as toText, turning the builder from saveUsers into its directory
     * path.
     */
    private static String toPathText(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(23);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(23, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "12br5iu", stringFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(23, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 24 appends the final decoded string to the saveUsers directory path.
     */
    private static StringBuilder appendSeparatorB(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(24);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(24, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(24, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 25 appends the field value for the second time in the saveUsers path.
     */
    private static StringBuilder appendDirectory(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(25);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(25, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(25, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 26 appends the decoded string that sits between the two field values.
     */
    private static StringBuilder appendSeparatorA(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(26);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(26, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(26, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 27 runs first in the saveUsers chain, appending the field value to the seeded builder.
     */
    private static StringBuilder appendBase(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(27);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(27, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(27, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 28 shares the id "1bp6kih" with replaceNameLoad in slot 46, both shaped
     * (Object,Object,Object)String.
     */
    private static String replaceName(Object receiver, Object first, Object second) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(28);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(28, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringFromThreeType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(28, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Three Object parameters and a String result, used only by the two name-derivation helpers.
     */
    private static MethodType stringFromThreeType() {
        return MethodType.methodType(String.class, new Class[]{Object.class, Object.class, Object.class});
    }

    /**
     * Slot 29 shares the id "1s851lu" with getFileNameLoad in slot 47; its result is the first
     * argument of replaceName.
     */
    private static String getFileName(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(29);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(29, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1s851lu", stringFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(29, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 30 shares its id with newUser, so looking a user up in saveUsers goes through the same
     * resolved method as creating one in createUser.
     */
    private static User getUser(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(30);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(30, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "175ih06", userFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(30, null, le);
            }
        }
        try {
            return (User) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 31 reads the configuration of each listed file in saveUsers.
     */
    private static YamlConfiguration readConfiguration(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(31);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(31, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1o7mbfq", yamlFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(31, null, le);
            }
        }
        try {
            return (YamlConfiguration) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 32 receives the derived user name as its value.
     */
    private static void setDisplayNameFrom(Object receiver, Object first, Object second) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(32);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(32, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1agvj0g", voidFromThreeType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(32, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 33 receives the Boolean from boxFlag.
     */
    private static void setFlagFrom(Object receiver, Object first, Object second) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(33);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(33, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1agvj0g", voidFromThreeType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(33, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 34 links the same id and type as boxBoolean in slot 16.
     */
    private static Boolean boxFlag(boolean value) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(34);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(34, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1tm261d", booleanBoxType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(34, null, le);
            }
        }
        try {
            return (Boolean) ((CallSite) cached.get()).getTarget().invokeExact(value);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 35 reads the primitive boolean from the User that getUser returned in saveUsers.
     */
    private static boolean readFlag(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(35);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(35, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1i1d5a0", booleanFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(35, null, le);
            }
        }
        try {
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 36 receives the string from getPasswordOf.
     */
    private static void setPasswordFrom(Object receiver, Object first, Object second) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(36);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(36, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1agvj0g", voidFromThreeType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(36, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 37 reads the string from the same User that slot 35 reads.
     */
    private static String getPasswordOf(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(37);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(37, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "fu3u76", stringFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(37, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Declared with IOException so that the per-file catch in saveUsers compiles.
     */
    private static void saveConfigurationFile(Object receiver, Object argument) throws IOException {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(38);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(38, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1nb38kh", voidFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(38, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 39 handles save failures in saveUsers, one call per failing file.
     */
    private static void reportSaveError(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(39);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(39, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "tf3ops", voidFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(39, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 40 lists the loadUsers directory; an Object result, cast to File[] by the caller.
     */
    private static Object listUserFiles(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(40);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(40, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1k4ce1j", objectFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(40, null, le);
            }
        }
        try {
            return (Object) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 41 turns the loadUsers builder into its path string, with the same id as slots 0 and
     * 23.
     */
    private static String toPathString(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(41);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(41, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "12br5iu", stringFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(41, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 42 appends the final decoded string of the loadUsers path.
     */
    private static StringBuilder appendSeparatorLoadB(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(42);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(42, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(42, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 43 appends the field value for the second time in the loadUsers path.
     */
    private static StringBuilder appendDirectoryLoad(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(43);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(43, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(43, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 44 appends the decoded string between the two field values.
     */
    private static StringBuilder appendSeparatorLoadA(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(44);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(44, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(44, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 45 runs first in the loadUsers chain, right after the builder is seeded.
     */
    private static StringBuilder appendBaseLoad(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(45);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(45, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "9p3n2u", builderFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(45, null, le);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 46, the loadUsers counterpart of replaceName, taking the file name, a decoded string
     * and an empty string.
     */
    private static String replaceNameLoad(Object receiver, Object first, Object second) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(46);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(46, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringFromThreeType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(46, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 47 provides the file name that the user name is derived from in loadUsers.
     */
    private static String getFileNameLoad(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(47);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(47, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1s851lu", stringFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(47, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 48 loads each listed file once per loop pass.
     */
    private static YamlConfiguration loadConfigurationFile(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(48);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(48, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1o7mbfq", yamlFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(48, null, le);
            }
        }
        try {
            return (YamlConfiguration) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Slot 49 uses the id "1m42dml" with the (Object,Object)boolean type; it is the only slot with
     * that shape.
     */
    private static boolean readFlagValue(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(49);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(49, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "1m42dml", booleanFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(49, null, le);
            }
        }
        try {
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Two Object parameters and a primitive boolean result, used only by slot 49.
     */
    private static MethodType booleanFromTwoType() {
        return MethodType.methodType(boolean.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Slot 50 uses the id "v0nunu" and takes the configuration and a decoded key; its String
     * result goes unchecked to setUserPassword.
     */
    private static String readPasswordValue(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(50);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(50, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(50, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * Two Object parameters and a String result, used only by slot 50.
     */
    private static MethodType stringFromTwoType() {
        return MethodType.methodType(String.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Slot 51 uses the id "rd24rl" and receives the User and the string read in slot 50.
     */
    private static void setUserPassword(Object receiver, Object argument) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(51);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(51, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "rd24rl", voidFromTwoType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(51, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * The boolean parameter stays primitive through invokeExact, matching
     * voidFromObjectBooleanType; slot 52 uses the id "ukmb9p".
     */
    private static void setUserFlag(Object receiver, boolean value) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(52);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(52, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "ukmb9p", voidFromObjectBooleanType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(52, null, le);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    /**
     * An Object and a primitive boolean with no result, used only by slot 52.
     */
    private static MethodType voidFromObjectBooleanType() {
        return MethodType.methodType(void.class, new Class[]{Object.class, boolean.class});
    }

    /**
     * Slot 53 is the last of the 54 cells; its String result becomes the map key in loadUsers.
     */
    private static String toKey(Object receiver) {
        CallSiteCache cached = (CallSiteCache) CallSiteCache.cells.get(53);
        if (cached == null) {
            try {
                cached = CallSiteCache.store(53, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "153jem5", stringFromObjectType()), null);
            } catch (LinkageError le) {
                cached = CallSiteCache.store(53, null, le);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw CallSiteCache.pass(t);
        }
    }

    // Lazily links each call site once and remembers the result or the linkage failure per slot.
    private final static class CallSiteCache {
        /**
         * One cell per helper slot, 0 through 53; a slot number outside that range makes get or
         * compareAndSet throw IndexOutOfBoundsException.
         */
        final static AtomicReferenceArray cells = new AtomicReferenceArray(54);
        /**
         * Holds either a linked CallSite or, in slot 1, the bootstrap MethodHandle.
         */
        final private Object value;
        /**
         * Set when linking failed; in every store call in this class exactly one of value and
         * error is non-null.
         */
        final private LinkageError error;

        CallSiteCache(Object val, LinkageError err) {
            value = val;
            error = err;
        }

        /**
         * compareAndSet lets only the first writer fill a cell; a thread that loses the race gets
         * the winner's entry back from the second read, and the site it linked is dropped.
         */
        static CallSiteCache store(final int cell, Object value, LinkageError failure) {
            cells.compareAndSet(cell, null, new CallSiteCache(value, failure));
            return (CallSiteCache) cells.get(cell);
        }

        /**
         * A stored failure is rethrown as the same LinkageError instance on each call, so a failed
         * slot fails the same way every time and never retries linking.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * args is passed as Lookup, site name and MethodType, so args[2] is the type the caller
         * expects. The result must be a CallSite whose target type equals it exactly, which holds
         * for bootstrap because it applies asType(type).
         */
        static Object link(MethodHandle bootstrap, Object... args) {
            try {
                Object r = bootstrap.invokeWithArguments(args);
                // A null or non-CallSite result ends in BootstrapMethodError, because this
                // ClassCastException is caught by the catch for Throwable below.
                if (!(r instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) r).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return r;
            } catch (Error e) {
                // Errors, including the WrongMethodTypeException's neighbour BootstrapMethodError
                // from bootstrap, pass through unwrapped; only non-Error throwables are wrapped
                // below.
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap handle with at least two parameters whose first is
         * MethodHandles.Lookup, calls it with args, and passes the result through an identity
         * handle for the class in args[2], so a value that cannot be converted to that class makes
         * invoke throw.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Turns a reflective exception into a LinkageError that CallSiteCache can store and
         * rethrow: a cause that is already a LinkageError is returned as is, and otherwise the
         * error type follows the exception type, with IncompatibleClassChangeError as the default.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError t = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) t = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) t = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) t = new NoSuchFieldError(e.getMessage());
            // Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError carrying
            // its message, with the original exception set as the cause.
            t.initCause(e.getCause() == null ? e : e.getCause());
            return t;
        }

        /**
         * T is erased, so the cast is not checked and t is thrown as it is, even when it is a
         * checked exception; the RuntimeException return type only lets callers write throw
         * pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
