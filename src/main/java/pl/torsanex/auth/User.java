/*
 * Holds a player's account flag, login flag and password. The constructor sets all three to
 * defaults and then calls loadAccount with the player name. Each getter and setter goes through
 * ReflectiveAccess with a numeric key, one key per field, shared by that field's getter and
 * setter. loadAccount is linked lazily through cell 0 of this class's own CallSiteCache, with the
 * bootstrap handle in cell 1.
 */
package pl.torsanex.auth;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class User {
	
	private boolean hasAccount;
	private boolean logged;
	private String password;
	
	public User(String playerName) {
		
		hasAccount = false;
		logged = false;
		// The defaults are assigned before loadAccount runs; loadAccount receives only the name,
		// not this instance.
		password = User$User.decodeText("");
		loadAccount(playerName);
	}
	
	public String getPassword() {
		// Uses the same key as setPassword.
		return (String) ReflectiveAccess.readField(this, 332905164);
	}
	
	public boolean isLogged() {
		// Cast to Boolean and then unboxed, so a null result would throw NullPointerException.
		return (Boolean) ReflectiveAccess.readField(this, -161170733);
	}
	
	public void setLogged(boolean state) {
		
		try {
			ReflectiveAccess.writeField(this, -161170733, state);
		} catch (Throwable thrown) {
			// Any throwable from the write, checked or not, leaves unchanged through rethrow.
			throw rethrow(thrown);
		}
	}
	
	public void setPassword(String pass) {
		try {
			ReflectiveAccess.writeField(this, 332905164, pass);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	public void setHasAccount(boolean hasAccount) {

		try {
			 // Uses the same key as isHasAccount.
			 ReflectiveAccess.writeField(this, 515029714, hasAccount);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	public boolean isHasAccount() {
		// Unboxed like isLogged, so a null read throws NullPointerException.
		return (Boolean) ReflectiveAccess.readField(this, 515029714);
	}
	
    // Resolves a call site by a base-32 method id into a constant call site
    private static Object bootstrap(Object lookup, Object id, Object type) {
        try {
            // Same scheme as the command class: the base-32 id gives a Method through
            // ReflectiveAccess, adapted to the requested type and fixed in a ConstantCallSite.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectiveAccess.findMethod(Integer.valueOf((String) id, 32)))
                    .asType((MethodType) type));
        } catch (IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
	/**
	 * Cell 0. The parameter stays Object so invokeExact matches voidOneArgType exactly.
	 */
	private static void loadAccount(Object playerName) {
        CallSiteCache specSignature = CallSiteCache.cells.get(0);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(0, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "19lpnlp", voidOneArgType()), null);
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(0, null, e);
            }
        }
        try {
            ((CallSite) specSignature.get()).getTarget().invokeExact(playerName);
        } catch (Throwable e) {
            throw CallSiteCache.pass(e);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteCache specSignature = CallSiteCache.cells.get(1);
        if (specSignature == null) {
            try {
                specSignature = CallSiteCache.keep(
                        1, MethodHandles.lookup().findStatic(User.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                specSignature = CallSiteCache.keep(1, null, CallSiteCache.failure(e));
            } catch (LinkageError e) {
                specSignature = CallSiteCache.keep(1, null, e);
            }
        }
        return (MethodHandle) specSignature.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType voidOneArgType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }
    
    // One lazily linked call site (or its linkage error) per cell
    private static final class CallSiteCache {
        /**
         * Two slots: 0 for loadAccount and 1 for the bootstrap handle.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(2);
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * The first entry stored wins; a thread that loses a race returns the stored entry.
         */
        static CallSiteCache keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteCache(value, error));
            return cells.get(index);
        }

        /**
         * A cached linkage error is rethrown on every later call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Requires a CallSite whose target type equals args[2]; non-Error throwables become
         * BootstrapMethodError.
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
         * Keeps a LinkageError cause; otherwise maps the reflective exception to its LinkageError
         * subtype.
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
            generic.initCause(cause.getCause() == null ? cause : cause.getCause());
            return generic;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }

}
