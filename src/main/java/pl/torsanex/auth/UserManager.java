/*
 * Returns one User object per name, creating it on first request, from a HashMap that is stored
 * and read through ReflectiveAccess under a fixed integer id. Before each map access the name is
 * passed through containsSite, putSite or getSite. Each of these links a call site on first use:
 * it fetches the shared bootstrap handle, runs it with a lookup, the base-32 name and a
 * (Object)String type, and caches the resulting CallSite, or the LinkageError that linking raised,
 * in its own AtomicReferenceArray slot. Later calls reuse that slot, so a failed link is rethrown
 * on every call rather than retried.
 */
package pl.torsanex.auth;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class UserManager {

    public static Map<String, User> users;

    static {
        // The map is stored under the same id that getUser reads, so it exists before any lookup
        // runs.
        ReflectiveAccess.setStaticField(2015541958, new HashMap());
    }

    /**
     * The map key is the string returned by a linked call site, while the User is built from the
     * raw name. A later call returns the same instance only when the call site produces an equal
     * key.
     */
    public static User getUser(String str) {
        // The presence check and the insert are separate map calls, each with its own converted
        // key.
        if (!((Map) ReflectiveAccess.readStaticField(2015541958)).containsKey(containsSite(str))) {
            ((Map) ReflectiveAccess.readStaticField(2015541958)).put(putSite(str), new User(str));
        }

        return (User) ((Map) ReflectiveAccess.readStaticField(2015541958)).get(getSite(str));
    }

    // Resolves the method whose id is given in base 32 and binds it as a constant call site.
    private static Object bootstrap(Object lookup, Object name, Object type) {
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectiveAccess.findMethod(Integer.valueOf((String) name, 32).intValue())).asType((MethodType) type));
        } catch (IllegalAccessException ex) {
            throw new BootstrapMethodError(ex);
        }
    }

    private static String containsSite(Object str) {
        // Slot 0 belongs to this call site alone.
        CallSiteLinker link = CallSiteLinker.cells.get(0);
        if (link == null) {
            try {
                // The arguments reach bootstrap in the order lookup, name, type, matching its
                // three Object parameters.
                link = CallSiteLinker.keep(0, CallSiteLinker.linkSite(bootstrapHandle(), MethodHandles.lookup(), "153jem5", siteType()), null);
            } catch (LinkageError ex) {
                // Caching the error makes each later call rethrow it without linking again.
                link = CallSiteLinker.keep(0, null, ex);
            }
        }

        try {
            // invokeExact needs the exact type (Object)String, so the argument stays typed as
            // Object and the result is cast to String.
            return (String) ((CallSite) link.get()).getTarget().invokeExact(str);
        } catch (Throwable ex) {
            throw CallSiteLinker.rethrow(ex);
        }
    }

    /**
     * Slot 1 holds the bootstrap handle that all three call sites share.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker link = CallSiteLinker.cells.get(1);
        if (link == null) {
            try {
                // findStatic matches bootstrapType exactly, so that descriptor must stay in step
                // with the bootstrap signature.
                link = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(UserManager.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                link = CallSiteLinker.keep(1, null, CallSiteLinker.toLinkageError(ex));
            } catch (LinkageError ex) {
                link = CallSiteLinker.keep(1, null, ex);
            }
        }

        return (MethodHandle) link.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class});
    }

    private static MethodType siteType() {
        return MethodType.methodType(String.class, new Class[]{Object.class});
    }

    /**
     * This uses the same name and type as containsSite but keeps its own slot, 2.
     */
    private static String putSite(Object str) {
        CallSiteLinker link = CallSiteLinker.cells.get(2);
        if (link == null) {
            try {
                link = CallSiteLinker.keep(2, CallSiteLinker.linkSite(bootstrapHandle(), MethodHandles.lookup(), "153jem5", siteType()), null);
            } catch (LinkageError ex) {
                link = CallSiteLinker.keep(2, null, ex);
            }
        }

        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(str);
        } catch (Throwable ex) {
            throw CallSiteLinker.rethrow(ex);
        }
    }

    private static String getSite(Object str) {
        // Slot 3 is the last of the four cells.
        CallSiteLinker link = CallSiteLinker.cells.get(3);
        if (link == null) {
            try {
                link = CallSiteLinker.keep(3, CallSiteLinker.linkSite(bootstrapHandle(), MethodHandles.lookup(), "153jem5", siteType()), null);
            } catch (LinkageError ex) {
                link = CallSiteLinker.keep(3, null, ex);
            }
        }

        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(str);
        } catch (Throwable ex) {
            throw CallSiteLinker.rethrow(ex);
        }
    }

    /**
     * Each instance holds either a linked value or the LinkageError raised while linking it.
     */
    private static final class CallSiteLinker {
        final static AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(4);
        final Object value;
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinker keep(int index, Object value, LinkageError error) {
            // If two threads race, the first compareAndSet wins. Both then read and use the
            // winner's entry.
            cells.compareAndSet(index, null, new CallSiteLinker(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }

            return value;
        }

        static Object linkSite(MethodHandle bootstrap, Object... args) {
            try {
                Object value = bootstrap.invokeWithArguments(args);

                // The catch below wraps this exception in BootstrapMethodError.
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }

                // args holds lookup, name and type, so args[2] is the requested type. The
                // bootstrap must return a target of exactly that type, or invokeExact would fail
                // later.
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return value;
            } catch (Error er) {
                throw er;
            } catch (Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        static Object linkConstant(MethodHandle bootstrap, Object... args) {
            try {
                // The bootstrap must take a Lookup first and at least two parameters. The identity
                // handle then casts the result to the class in args[2].
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return (MethodHandles.identity((Class) args[2])).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error er) {
                throw er;
            } catch (Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        /**
         * The later instanceof checks overwrite the default. For example, a NoSuchMethodException
         * becomes a NoSuchMethodError, and any other exception becomes an
         * IncompatibleClassChangeError.
         */
        static LinkageError toLinkageError(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }

            LinkageError er = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                er = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                er = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                er = new NoSuchFieldError(ex.getMessage());
            }

            // The error's cause is the original cause when one exists, and the exception itself
            // otherwise.
            er.initCause(ex.getCause() == null ? ex : ex.getCause());
            return er;
        }

        /**
         * T is inferred as an unchecked type at each call site, so checked throwables escape
         * without being declared. The RuntimeException return type lets callers write throw.
         */
        static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
            throw (T) ex;
        }
    }
}
