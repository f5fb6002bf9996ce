/*
 * Gates a player's actions on a per-user boolean looked up by player name. Move, command, block
 * place and break, chat, damage and item-drop events are cancelled while the per-event logged
 * check returns false, and most denials send a message. Join sends a register or a login prompt
 * plus a notice, chosen by a second boolean, and quit passes false to a setter on the user. Each
 * outside call goes through a private static helper that links a ConstantCallSite from
 * bootstrapConstantSite on first use and keeps it in its own CallSiteCache cell.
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

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Building an instance registers it with the server's plugin manager, so constructing one is
 * enough to start receiving the events below, and constructing a second registers every handler a
 * second time.
 */
public class AuthListener implements Listener {
   /**
    * Assigned once in the constructor; the handlers never name this field and read configuration
    * only through ReflectiveAccess.readField(this, ...).
    */
   private JavaPlugin plugin;

   /**
    * The object read with the numeric field id goes to pluginServer, whose Server supplies the
    * plugin manager; the same read, cast to JavaPlugin, is passed as the owner of the
    * registration.
    */
   public AuthListener(JavaPlugin plugin) {
      this.plugin = plugin;
      // Registration happens before the constructor returns, so the handlers can be called as soon
      // as it finishes; Bukkit picks each @EventHandler method by the event type of its single
      // parameter.
      pluginServer(ReflectiveAccess.readField(this, 1932901037)).getPluginManager()
              .registerEvents(this, (JavaPlugin) ReflectiveAccess.readField(this, 1932901037));
   }

   /**
    * Does nothing for a user whose moveUserLogged check is true; for other users a change in any
    * compared value resets the destination, cancels the event and sends a prompt chosen by
    * moveUserRegistered.
    */
   @EventHandler
   public void onMove(PlayerMoveEvent event) {
      Location fromLocation = moveFrom(event);
      Location toLocation = moveTo(event);
      Player player = movePlayer(event);
      // The User is looked up by player name, while the map read further down is keyed by the
      // player's UUID.
      User loginUser = moveUser(player.getName());
      // The logged check runs on every move event, before any coordinate is read, so logged users
      // never reach the comparison below.
      if (!moveUserLogged(loginUser)) {
         // Coordinates are compared as ints and worlds with !=, which is reference identity, not
         // equals. Each pair of helpers links one id string, so the same method is applied to both
         // Locations. Example: if both yield x 10, y 64, z -3 and the same World object, the whole
         // condition is false and the event passes unchanged.
         if (moveFromX(fromLocation) != moveToX(toLocation)
                 || moveFromY(fromLocation) != moveToY(toLocation)
                 || moveFromZ(fromLocation) != moveToZ(toLocation)
                 || moveFromWorld(fromLocation) != moveToWorld(toLocation)) {
            // moveResetLocation links the same id string as moveFrom, so the new destination is
            // obtained from the event the same way fromLocation was, before the cancel flag is
            // set.
            moveSetTo(event, moveResetLocation(event));
            // Every qualifying move both resets and cancels, and the messages below are sent on
            // each such event, not once per join.
            moveCancel(event, true);
            // moveUserRegistered picks the branch: false gives the register notice and message,
            // true the login message and notice.
            if (!moveUserRegistered(loginUser)) {
               // Built inside out: the FileConfiguration and a State.text value go to
               // moveRegisterNotifyText, that String with another State.text value and the map
               // entry for the player's UUID goes to moveRegisterNotifyReplace, and
               // moveRegisterNotifyColor's result is handed to moveRegisterNotify with the player
               // and the constant 20. A UUID with no entry makes get return null, and that null is
               // what the replace helper receives.
               moveRegisterNotify(player,
                       moveRegisterNotifyColor(moveRegisterNotifyReplace(moveRegisterNotifyText(moveRegisterNotifyConfig(ReflectiveAccess.readField(this, 1932901037)),
                       State.text("")),
                       State.text(""),
                       ((Map) ReflectiveAccess.readStaticField(-476333383)).get(player.getUniqueId()))), 20);
               // Same chain with its own helpers and cells, sent as a chat message after the
               // notice call has returned.
               player.sendMessage(moveRegisterMessageColor(moveRegisterMessageReplace(moveRegisterMessageText(moveRegisterMessageConfig(ReflectiveAccess.readField(this, 1932901037)),
                       State.text("")),
                       State.text(""),
                       ((Map) ReflectiveAccess.readStaticField(-476333383)).get(player.getUniqueId()))));
            } else {
               // The login message has no replace step: the configured text goes straight to the
               // color helper, so no map value is used.
               player.sendMessage(moveLoginMessageColor(moveLoginMessageText(moveLoginMessageConfig(ReflectiveAccess.readField(this, 1932901037)),
                       State.text(""))));
               // The login notice still goes through the three-argument replace with the player's
               // map entry, unlike the login message sent just before it.
               moveLoginNotify(player,
                       moveLoginNotifyColor(moveLoginNotifyReplace(moveLoginNotifyText(moveLoginNotifyConfig(ReflectiveAccess.readField(this, 1932901037)),
                       State.text("")),
                       State.text(""),
                       ((Map) ReflectiveAccess.readStaticField(-476333383)).get(player.getUniqueId()))), 20);
            }
         }

      }
   }

   /**
    * Loads the User, calls joinTrack when the UUID map lacks the player, and prompts only when
    * joinUserLogged is false.
    */
   @EventHandler
   public void onJoin(PlayerJoinEvent event) {
      Player player = joinPlayer(event);
      // joinLoadUser and joinUser link the same id string as moveUser; the first call's User is
      // dropped and the second call's User is the one checked.
      joinLoadUser(player.getName());
      User user = joinUser(player.getName());
      // readStaticField(-476333383) is cast to a raw Map keyed by UUID; joinTrack is called only
      // when the map has no entry for this UUID, so a rejoining player whose entry is still
      // present skips it.
      if (!((Map) ReflectiveAccess.readStaticField(-476333383)).containsKey(player.getUniqueId())) {
         joinTrack(player.getUniqueId());
      }

      // The UUID check above has already run by the time an already logged user returns here
      // without any prompt.
      if (joinUserLogged(user)) {
         return;
      }

      // Register branch sends the chat message before the notice; the login branch also sends
      // message first, but its message skips the replace step.
      if (!joinUserRegistered(user)) {
         // Chain of joinRegisterMessageConfig, Text, Replace and Color, with the player's UUID map
         // entry as the third replace argument.
         player.sendMessage(joinRegisterMessageColor(joinRegisterMessageReplace(joinRegisterMessageText(joinRegisterMessageConfig(ReflectiveAccess.readField(this, 1932901037)),
                 State.text("")),
                 State.text(""),
                 ((Map) ReflectiveAccess.readStaticField(-476333383)).get(player.getUniqueId()))));
         // The notice goes to joinRegisterNotify with the player and the constant 20, after the
         // chat message above.
         joinRegisterNotify(player,
                 joinRegisterNotifyColor(joinRegisterNotifyReplace(joinRegisterNotifyText(joinRegisterNotifyConfig(ReflectiveAccess.readField(this, 1932901037)),
                 State.text("")),
                 State.text(""),
                 ((Map) ReflectiveAccess.readStaticField(-476333383)).get(player.getUniqueId()))), 20);
      } else {
         // Login message for a registered user: config text colored directly, without a map
         // lookup.
         player.sendMessage(joinLoginMessageColor(joinLoginMessageText(joinLoginMessageConfig(ReflectiveAccess.readField(this, 1932901037)),
                 State.text(""))));
         // The login notice uses the replace helper with the UUID map entry, unlike the login
         // message above.
         joinLoginNotify(player,
                 joinLoginNotifyColor(joinLoginNotifyReplace(joinLoginNotifyText(joinLoginNotifyConfig(ReflectiveAccess.readField(this, 1932901037)),
                 State.text("")),
                 State.text(""),
                 ((Map) ReflectiveAccess.readStaticField(-476333383)).get(player.getUniqueId()))), 20);
      }
   }

   /**
    * Cancels a command only when all five tests hold: the logged check is false and none of the
    * four match helpers returns true for its State.text pattern. The && chain short-circuits, so
    * for a logged user no message is read and no match runs. Example: not logged, first match
    * false, second true, so the condition fails at the second test and the command goes through.
    */
   @EventHandler
   public void onCommand(PlayerCommandPreprocessEvent event) {
      Player player = commandPlayer(event);
      // The four message getters link one id string and so do the four match helpers, so each test
      // applies the same match method to the same event value with a different pattern.
      if (!commandUserLogged(commandUser(player.getName()))
              && !commandMatchesFirst(commandMessageFirst(event), State.text(""))
              && !commandMatchesSecond(commandMessageSecond(event), State.text(""))
              && !commandMatchesThird(commandMessageThird(event), State.text(""))
              && !commandMatchesFourth(commandMessageFourth(event), State.text(""))) {
         // Nothing is sent for an allowed command; a denied one is cancelled first, then the deny
         // text is sent.
         commandCancel(event, true);
         // Deny text comes from commandDenyConfig and commandDenyText with a State.text value,
         // colored, with no replace step.
         player.sendMessage(commandDenyColor(commandDenyText(commandDenyConfig(ReflectiveAccess.readField(this, 1932901037)),
                 State.text(""))));
      }

   }

   /**
    * Cancels block placement for a user whose logged check is false.
    */
   @EventHandler
   public void onPlace(BlockPlaceEvent event) {
      // placePlayer links its own id string, unlike the player getters of the move, join, command,
      // chat, drop and quit handlers, which share one.
      Player player = placePlayer(event);
      User user = placeUser(player.getName());
      if (!placeUserLogged(user)) {
         placeCancel(event, true);
         // The deny text is LoginText.text passed straight through placeDenyColor, with no
         // configuration lookup.
         player.sendMessage(placeDenyColor(LoginText.text("")));
      }

   }

   /**
    * Cancels block breaking for a user whose logged check is false, mirroring onPlace.
    */
   @EventHandler
   public void onBreak(BlockBreakEvent event) {
      // breakPlayer also links an id string of its own, different from both placePlayer's and the
      // shared player getter's.
      Player player = breakPlayer(event);
      User user = breakUser(player.getName());
      if (!breakUserLogged(user)) {
         breakCancel(event, true);
         // Like onPlace, the deny text skips configuration and is LoginText.text colored.
         player.sendMessage(breakDenyColor(LoginText.text("")));
      }

   }

   /**
    * Bukkit may fire this event off the main server thread, so these helpers can link their cells
    * while other threads link theirs; CallSiteCache.keep makes the first stored entry win for each
    * index.
    */
   @EventHandler
   public void onChat(AsyncPlayerChatEvent event) {
      Player player = chatPlayer(event);
      User user = chatUser(player.getName());
      if (!chatUserLogged(user)) {
         chatCancel(event, true);
         // Unlike place and break, chat denial reads the FileConfiguration and passes a
         // LoginText.text value to chatDenyText before coloring.
         player.sendMessage(chatDenyColor(chatDenyText(chatDenyConfig(ReflectiveAccess.readField(this, 1932901037)),
                 LoginText.text(""))));
      }

   }

   /**
    * Only the damaged entity is tested; damage to a player whose logged check is false is
    * cancelled without any message.
    */
   @EventHandler
   public void onDamage(EntityDamageEvent event) {
      Entity entity = damageEntity(event);
      // Only players go through the login check
      if (!(entity instanceof Player)) {
         return;
      }
      // After the instanceof test above this cast cannot fail.
      Player player = (Player) entity;
      User user = damageUser(player.getName());
      if (!damageUserLogged(user)) {
         damageCancel(event, true);
      }

   }

   /**
    * Cancels item drops for a user whose logged check is false.
    */
   @EventHandler
   public void onDrop(PlayerDropItemEvent event) {
      Player player = dropPlayer(event);
      User user = dropUser(player.getName());
      if (!dropUserLogged(user)) {
         dropCancel(event, true);
         // The deny text is State.text passed through dropDenyColor, with no configuration lookup.
         player.sendMessage(dropDenyColor(State.text("")));
      }

   }

   /**
    * Nested calls run innermost first: quitPlayer, getName, quitUser, then quitSetLogged with
    * false; nothing is cancelled and nothing is sent.
    */
   @EventHandler
   public void onQuit(PlayerQuitEvent event) {
      quitSetLogged(quitUser(quitPlayer(event).getName()), false);
   }

   // Bootstrap: the name holds a method id in base 32, the site is bound to that method
   private static Object bootstrapConstantSite(Object lookup, Object name, Object type) {
      try {
         return new ConstantCallSite(((MethodHandles.Lookup) lookup)
                 .unreflect(ReflectiveAccess.findMethod(Integer.valueOf((String) name, 32).intValue())).asType((MethodType) type));
      } catch (IllegalAccessException e) {
         throw new BootstrapMethodError(e);
      }
   }

   /**
    * Template for each helper below: read the cell, link on a miss, then call the target with
    * invokeExact. invokeExact needs the call's static type to equal the site type: instance1 is
    * declared Object and the result is cast to Server, giving (Object)Server, which is
    * serverType(). Declaring the parameter as JavaPlugin or dropping the cast would throw
    * WrongMethodTypeException at run time.
    */
   private static Server pluginServer(Object instance1) {
      // Cell 0 belongs to this helper alone; a non-null cell means linking has already been tried,
      // with success or failure.
      CallSiteCache site = CallSiteCache.cells.get(0);
      if (site == null) {
         try {
            // MethodHandles.lookup() is called inside AuthListener, so unreflect in the bootstrap
            // runs with this class's access; site then checks the returned target has exactly
            // serverType().
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "g1fl4s", serverType());
            site = CallSiteCache.keep(0, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(0, null, error);
         }
      }

      try {
         // site.get() throws the stored LinkageError if linking failed; otherwise the cast to
         // CallSite holds because only CallSite objects get past CallSiteCache.site.
         return (Server) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         // Whatever the target throws, checked or not, leaves unchanged through pass; nothing is
         // wrapped at call time.
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 1 caches the MethodHandle for bootstrapConstantSite itself, which each helper's first
    * link needs; here the cell holds a MethodHandle, not a CallSite.
    */
   private static MethodHandle bootstrapHandle() {
      CallSiteCache site = CallSiteCache.cells.get(1);
      if (site == null) {
         try {
            // findStatic matches by name and bootstrapType(), so renaming bootstrapConstantSite or
            // changing its parameter types makes this throw NoSuchMethodException.
            Object callSite = MethodHandles.lookup().findStatic(AuthListener.class, "bootstrapConstantSite", bootstrapType());
            site = CallSiteCache.keep(1, callSite, null);
         } catch (ReflectiveOperationException reflective) {
            // failure turns the reflective exception into the matching LinkageError, so the cell
            // never holds a checked exception.
            site = CallSiteCache.keep(1, null, CallSiteCache.failure(reflective));
         } catch (LinkageError error) {
            site = CallSiteCache.keep(1, null, error);
         }
      }

      // If this cell holds an error, get throws it here, and the calling helper's catch stores
      // that same error in its own cell.
      return (MethodHandle) site.get();
   }

   /**
    * Three Object parameters and an Object result, the exact shape of bootstrapConstantSite;
    * invokeWithArguments in site passes the Lookup, String and MethodType as these Objects.
    */
   private static MethodType bootstrapType() {
      return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class});
   }

   /**
    * One Object argument returning Server, the type pluginServer's invokeExact call produces.
    */
   private static MethodType serverType() {
      return MethodType.methodType(Server.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 2; its id string is shared with moveResetLocation in cell 16, yet each keeps its own
    * cell and links on its own first use.
    */
   private static Location moveFrom(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(2);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "fahiqr", locationType());
            site = CallSiteCache.keep(2, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(2, null, error);
         }
      }

      try {
         return (Location) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Used by moveFrom, moveTo and moveResetLocation; their invokeExact calls pass one Object and
    * cast to Location to match it.
    */
   private static MethodType locationType() {
      return MethodType.methodType(Location.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 3; a different id string from moveFrom, giving the second Location compared in onMove.
    */
   private static Location moveTo(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(3);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1mu9ggf", locationType());
            site = CallSiteCache.keep(3, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(3, null, error);
         }
      }

      try {
         return (Location) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 4; its id string is shared with the join, command, chat, drop and quit player getters.
    */
   private static Player movePlayer(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(4);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "vn3ioi", playerType());
            site = CallSiteCache.keep(4, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(4, null, error);
         }
      }

      try {
         return (Player) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Shared by all seven player getters, including placePlayer and breakPlayer, which link other
    * id strings with this same type.
    */
   private static MethodType playerType() {
      return MethodType.methodType(Player.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 5; receives the player name as an Object, and its id string recurs in each handler's
    * User lookup.
    */
   private static User moveUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(5);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(5, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(5, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * (Object)User; the User cast in each lookup helper must stay, or the invokeExact call type no
    * longer matches.
    */
   private static MethodType loginUserType() {
      return MethodType.methodType(User.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 6; the join, command, place, break, chat, damage and drop logged checks link this id
    * string too, each in its own cell.
    */
   private static boolean moveUserLogged(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(6);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", isloggedType());
            site = CallSiteCache.keep(6, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(6, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Also used by moveUserRegistered and joinUserRegistered, which link a different id string with
    * this same type; the invokeExact results are cast to primitive boolean to match it.
    */
   private static MethodType isloggedType() {
      return MethodType.methodType(boolean.class, new Class<?>[]{Object.class});
   }

   /**
    * Cells 7 and 8 link one id string, so the X values of both Locations come from the same
    * method.
    */
   private static int moveFromX(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(7);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "ffgfpi", blockintType());
            site = CallSiteCache.keep(7, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(7, null, error);
         }
      }

      try {
         return (int) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * (Object)int for the six coordinate helpers; the cast must stay primitive int, because casting
    * to Integer would change the call type and fail invokeExact.
    */
   private static MethodType blockintType() {
      return MethodType.methodType(int.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 8; same target as moveFromX, applied to the destination Location.
    */
   private static int moveToX(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(8);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "ffgfpi", blockintType());
            site = CallSiteCache.keep(8, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(8, null, error);
         }
      }

      try {
         return (int) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cells 9 and 10 share the Y id string.
    */
   private static int moveFromY(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(9);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "fjkl85", blockintType());
            site = CallSiteCache.keep(9, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(9, null, error);
         }
      }

      try {
         return (int) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 10; pairs with moveFromY in the onMove comparison.
    */
   private static int moveToY(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(10);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "fjkl85", blockintType());
            site = CallSiteCache.keep(10, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(10, null, error);
         }
      }

      try {
         return (int) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cells 11 and 12 share the Z id string.
    */
   private static int moveFromZ(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(11);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "enpqqs", blockintType());
            site = CallSiteCache.keep(11, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(11, null, error);
         }
      }

      try {
         return (int) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 12; last coordinate compared before the World test.
    */
   private static int moveToZ(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(12);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "enpqqs", blockintType());
            site = CallSiteCache.keep(12, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(12, null, error);
         }
      }

      try {
         return (int) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cells 13 and 14 share one id string; onMove compares the two results with !=, so two distinct
    * World objects count as a change even if equal.
    */
   private static World moveFromWorld(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(13);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "kvur33", blockworldType());
            site = CallSiteCache.keep(13, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(13, null, error);
         }
      }

      try {
         return (World) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * (Object)World, used only by the two World helpers.
    */
   private static MethodType blockworldType() {
      return MethodType.methodType(World.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 14; the World read from the destination Location.
    */
   private static World moveToWorld(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(14);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "kvur33", blockworldType());
            site = CallSiteCache.keep(14, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(14, null, error);
         }
      }

      try {
         return (World) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 15; the call is a statement with no cast, so its symbolic return type is void, matching
    * voidPairType with both arguments declared Object.
    */
   private static void moveSetTo(Object instance1, Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(15);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1uja2ho", voidPairType());
            site = CallSiteCache.keep(15, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(15, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Two Object parameters and void, the type moveSetTo's invokeExact produces.
    */
   private static MethodType voidPairType() {
      return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class});
   }

   /**
    * Cell 16; same id string and type as moveFrom, read after the coordinate checks.
    */
   private static Location moveResetLocation(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(16);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "fahiqr", locationType());
            site = CallSiteCache.keep(16, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(16, null, error);
         }
      }

      try {
         return (Location) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 17; arg1 stays a primitive boolean so the call type is (Object, boolean)void. Every
    * cancel helper in this class links this id string.
    */
   private static void moveCancel(Object instance1, boolean arg1) {
      CallSiteCache site = CallSiteCache.cells.get(17);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1cigups", voidBooleanType());
            site = CallSiteCache.keep(17, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(17, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Also used by quitSetLogged, which links a different id string with the same shape.
    */
   private static MethodType voidBooleanType() {
      return MethodType.methodType(void.class, new Class<?>[]{Object.class, boolean.class});
   }

   /**
    * Cell 18; onMove calls it only for a user whose logged check is false and whose position
    * values changed.
    */
   private static boolean moveUserRegistered(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(18);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1i1d5a0", isloggedType());
            site = CallSiteCache.keep(18, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(18, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 19; the third argument stays a primitive int, matching voidclassintType, and all four
    * notify helpers link this id string.
    */
   private static void moveRegisterNotify(Object instance1, Object arg1, int arg2) {
      CallSiteCache site = CallSiteCache.cells.get(19);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "8l2asc", voidclassintType());
            site = CallSiteCache.keep(19, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(19, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * (Object, Object, int)void for the four notify helpers.
    */
   private static MethodType voidclassintType() {
      return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class, int.class});
   }

   /**
    * Cell 20; every Color helper in this class links this id string, each in its own cell.
    */
   private static String moveRegisterNotifyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(20);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(20, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(20, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * (Object)String, also used by the four command message getters, which link a different id
    * string.
    */
   private static MethodType stringType() {
      return MethodType.methodType(String.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 21; all six replace helpers share this id string, and the third argument is the UUID
    * map's value, which may be null.
    */
   private static String moveRegisterNotifyReplace(Object arg1, Object arg2, Object arg3) {
      CallSiteCache site = CallSiteCache.cells.get(21);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringTripleType());
            site = CallSiteCache.keep(21, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(21, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2, arg3);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Three Objects returning String, the type of the replace helpers.
    */
   private static MethodType stringTripleType() {
      return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object.class, Object.class});
   }

   /**
    * Cell 22; takes the FileConfiguration and a State.text value, and every Text helper links this
    * id string.
    */
   private static String moveRegisterNotifyText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(22);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(22, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(22, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Two Objects returning String, the type of every Text helper.
    */
   private static MethodType stringPairType() {
      return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object.class});
   }

   /**
    * Cell 23; gets the object read with ReflectiveAccess.readField(this, 1932901037) and yields a
    * FileConfiguration. Every Config helper links this id string, and it runs again for each
    * message built rather than being held in a field.
    */
   private static FileConfiguration moveRegisterNotifyConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(23);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(23, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(23, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * (Object)FileConfiguration for every Config helper.
    */
   private static MethodType FileConfigurationType() {
      return MethodType.methodType(FileConfiguration.class, new Class<?>[]{Object.class});
   }

   /**
    * Cells 24 to 27 link the same targets as the notice chain, so the register notice and message
    * differ only in their State.text arguments and where the String goes.
    */
   private static String moveRegisterMessageColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(24);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(24, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(24, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 25; gets the same map entry as the notice chain's replace.
    */
   private static String moveRegisterMessageReplace(Object arg1, Object arg2, Object arg3) {
      CallSiteCache site = CallSiteCache.cells.get(25);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringTripleType());
            site = CallSiteCache.keep(25, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(25, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2, arg3);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 26; Text step of the register chat message.
    */
   private static String moveRegisterMessageText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(26);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(26, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(26, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 27; config read for the register chat message.
    */
   private static FileConfiguration moveRegisterMessageConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(27);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(27, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(27, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 28; in the login message chain it takes the Text result directly, as that chain has no
    * replace helper.
    */
   private static String moveLoginMessageColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(28);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(28, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(28, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 29; its String goes straight to moveLoginMessageColor.
    */
   private static String moveLoginMessageText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(29);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(29, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(29, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 30; config read for the login chat message.
    */
   private static FileConfiguration moveLoginMessageConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(30);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(30, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(30, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 31; sends the login notice with the constant 20, through the same target as
    * moveRegisterNotify.
    */
   private static void moveLoginNotify(Object instance1, Object arg1, int arg2) {
      CallSiteCache site = CallSiteCache.cells.get(31);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "8l2asc", voidclassintType());
            site = CallSiteCache.keep(31, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(31, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 32; colors the replaced login notice text.
    */
   private static String moveLoginNotifyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(32);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(32, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(32, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 33; the only replace step on onMove's login branch.
    */
   private static String moveLoginNotifyReplace(Object arg1, Object arg2, Object arg3) {
      CallSiteCache site = CallSiteCache.cells.get(33);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringTripleType());
            site = CallSiteCache.keep(33, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(33, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2, arg3);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 34; Text step of the login notice.
    */
   private static String moveLoginNotifyText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(34);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(34, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(34, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 35; config read for the login notice.
    */
   private static FileConfiguration moveLoginNotifyConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(35);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(35, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(35, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 36; same target as movePlayer, applied to the join event.
    */
   private static Player joinPlayer(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(36);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "vn3ioi", playerType());
            site = CallSiteCache.keep(36, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(36, null, error);
         }
      }

      try {
         return (Player) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 37; onJoin ignores the returned User and calls joinUser on the same name next.
    */
   private static User joinLoadUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(37);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(37, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(37, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 38; the User that onJoin's checks read.
    */
   private static User joinUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(38);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(38, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(38, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 39; (Object)void, given the player's UUID only when the map lacks it.
    */
   private static void joinTrack(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(39);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1ueucti", voidType());
            site = CallSiteCache.keep(39, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(39, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * One Object parameter and void, used only by joinTrack.
    */
   private static MethodType voidType() {
      return MethodType.methodType(void.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 40; a true result ends onJoin before any prompt.
    */
   private static boolean joinUserLogged(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(40);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", isloggedType());
            site = CallSiteCache.keep(40, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(40, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 41; same target as moveUserRegistered.
    */
   private static boolean joinUserRegistered(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(41);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1i1d5a0", isloggedType());
            site = CallSiteCache.keep(41, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(41, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 42; colors the register message on join.
    */
   private static String joinRegisterMessageColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(42);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(42, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(42, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 43; gets the map entry for the joining player's UUID, present after the joinTrack check
    * unless the target leaves the map unchanged.
    */
   private static String joinRegisterMessageReplace(Object arg1, Object arg2, Object arg3) {
      CallSiteCache site = CallSiteCache.cells.get(43);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringTripleType());
            site = CallSiteCache.keep(43, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(43, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2, arg3);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 44; Text step of the join register message.
    */
   private static String joinRegisterMessageText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(44);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(44, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(44, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 45; config read for the join register message.
    */
   private static FileConfiguration joinRegisterMessageConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(45);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(45, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(45, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 46; register notice on join, with the constant 20.
    */
   private static void joinRegisterNotify(Object instance1, Object arg1, int arg2) {
      CallSiteCache site = CallSiteCache.cells.get(46);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "8l2asc", voidclassintType());
            site = CallSiteCache.keep(46, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(46, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 47; colors the join register notice.
    */
   private static String joinRegisterNotifyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(47);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(47, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(47, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 48; replace step of the join register notice.
    */
   private static String joinRegisterNotifyReplace(Object arg1, Object arg2, Object arg3) {
      CallSiteCache site = CallSiteCache.cells.get(48);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringTripleType());
            site = CallSiteCache.keep(48, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(48, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2, arg3);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 49; Text step of the join register notice.
    */
   private static String joinRegisterNotifyText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(49);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(49, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(49, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 50; config read for the join register notice.
    */
   private static FileConfiguration joinRegisterNotifyConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(50);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(50, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(50, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 51; colors the join login message directly from its Text step.
    */
   private static String joinLoginMessageColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(51);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(51, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(51, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 52; Text step of the join login message.
    */
   private static String joinLoginMessageText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(52);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(52, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(52, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 53; config read for the join login message.
    */
   private static FileConfiguration joinLoginMessageConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(53);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(53, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(53, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 54; login notice on join, with the constant 20.
    */
   private static void joinLoginNotify(Object instance1, Object arg1, int arg2) {
      CallSiteCache site = CallSiteCache.cells.get(54);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "8l2asc", voidclassintType());
            site = CallSiteCache.keep(54, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(54, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 55; colors the join login notice.
    */
   private static String joinLoginNotifyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(55);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(55, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(55, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 56; replace step of the join login notice, with the UUID map entry.
    */
   private static String joinLoginNotifyReplace(Object arg1, Object arg2, Object arg3) {
      CallSiteCache site = CallSiteCache.cells.get(56);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1bp6kih", stringTripleType());
            site = CallSiteCache.keep(56, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(56, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2, arg3);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 57; Text step of the join login notice.
    */
   private static String joinLoginNotifyText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(57);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(57, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(57, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 58; config read for the join login notice.
    */
   private static FileConfiguration joinLoginNotifyConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(58);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(58, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(58, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 59; same target as movePlayer, applied to the command event.
    */
   private static Player commandPlayer(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(59);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "vn3ioi", playerType());
            site = CallSiteCache.keep(59, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(59, null, error);
         }
      }

      try {
         return (Player) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 60; receives commandUser's result directly, as onCommand keeps no User variable.
    */
   private static boolean commandUserLogged(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(60);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", isloggedType());
            site = CallSiteCache.keep(60, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(60, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 61; its User goes straight into commandUserLogged.
    */
   private static User commandUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(61);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(61, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(61, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 62; (Object, Object)boolean, with instance1 the value read from the event and arg1 the
    * State.text pattern.
    */
   private static boolean commandMatchesFirst(Object instance1, Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(62);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "q1mij9", booleanPairType());
            site = CallSiteCache.keep(62, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(62, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Two Objects returning primitive boolean, the type of the four match helpers.
    */
   private static MethodType booleanPairType() {
      return MethodType.methodType(boolean.class, new Class<?>[]{Object.class, Object.class});
   }

   /**
    * Cell 63; the four message getters share an id string, so each is a separate call on the same
    * event, and it runs only if the earlier tests let the && chain go on.
    */
   private static String commandMessageFirst(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(63);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "15ol1v1", stringType());
            site = CallSiteCache.keep(63, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(63, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 64; second pattern test, reached only when the first match returned false.
    */
   private static boolean commandMatchesSecond(Object instance1, Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(64);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "q1mij9", booleanPairType());
            site = CallSiteCache.keep(64, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(64, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 65; read again from the event, not reused from the first getter.
    */
   private static String commandMessageSecond(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(65);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "15ol1v1", stringType());
            site = CallSiteCache.keep(65, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(65, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 66; third pattern test.
    */
   private static boolean commandMatchesThird(Object instance1, Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(66);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "q1mij9", booleanPairType());
            site = CallSiteCache.keep(66, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(66, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 67; message read for the third test.
    */
   private static String commandMessageThird(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(67);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "15ol1v1", stringType());
            site = CallSiteCache.keep(67, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(67, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 68; last test, and a false result here cancels the command.
    */
   private static boolean commandMatchesFourth(Object instance1, Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(68);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "q1mij9", booleanPairType());
            site = CallSiteCache.keep(68, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(68, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 69; message read for the last test.
    */
   private static String commandMessageFourth(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(69);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "15ol1v1", stringType());
            site = CallSiteCache.keep(69, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(69, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 70; same cancel target as the other handlers, passed true.
    */
   private static void commandCancel(Object instance1, boolean arg1) {
      CallSiteCache site = CallSiteCache.cells.get(70);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1cigups", voidBooleanType());
            site = CallSiteCache.keep(70, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(70, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 71; colors the command deny text.
    */
   private static String commandDenyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(71);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(71, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(71, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 72; Text step of the command deny message.
    */
   private static String commandDenyText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(72);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(72, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(72, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 73; config read for the command deny message.
    */
   private static FileConfiguration commandDenyConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(73);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(73, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(73, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 74; links its own id string with playerType, unlike the shared player getter.
    */
   private static Player placePlayer(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(74);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1js4dod", playerType());
            site = CallSiteCache.keep(74, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(74, null, error);
         }
      }

      try {
         return (Player) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 75; same target as moveUserLogged.
    */
   private static boolean placeUserLogged(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(75);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", isloggedType());
            site = CallSiteCache.keep(75, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(75, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 76; User for the placing player, by name.
    */
   private static User placeUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(76);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(76, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(76, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 77; same cancel target as the other handlers.
    */
   private static void placeCancel(Object instance1, boolean arg1) {
      CallSiteCache site = CallSiteCache.cells.get(77);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1cigups", voidBooleanType());
            site = CallSiteCache.keep(77, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(77, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 78; receives LoginText.text output directly.
    */
   private static String placeDenyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(78);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(78, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(78, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 79; another id string of its own with playerType.
    */
   private static Player breakPlayer(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(79);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "14j996u", playerType());
            site = CallSiteCache.keep(79, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(79, null, error);
         }
      }

      try {
         return (Player) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 80; same target as moveUserLogged.
    */
   private static boolean breakUserLogged(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(80);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", isloggedType());
            site = CallSiteCache.keep(80, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(80, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 81; User for the breaking player, by name.
    */
   private static User breakUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(81);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(81, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(81, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 82; same cancel target as the other handlers.
    */
   private static void breakCancel(Object instance1, boolean arg1) {
      CallSiteCache site = CallSiteCache.cells.get(82);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1cigups", voidBooleanType());
            site = CallSiteCache.keep(82, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(82, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 83; receives LoginText.text output directly.
    */
   private static String breakDenyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(83);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(83, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(83, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 84; shared player getter target, applied to the chat event.
    */
   private static Player chatPlayer(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(84);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "vn3ioi", playerType());
            site = CallSiteCache.keep(84, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(84, null, error);
         }
      }

      try {
         return (Player) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 85; may be linked from a thread other than the main one, as chat can fire
    * asynchronously.
    */
   private static boolean chatUserLogged(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(85);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", isloggedType());
            site = CallSiteCache.keep(85, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(85, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 86; User for the chatting player, by name.
    */
   private static User chatUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(86);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(86, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(86, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 87; same cancel target as the other handlers.
    */
   private static void chatCancel(Object instance1, boolean arg1) {
      CallSiteCache site = CallSiteCache.cells.get(87);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1cigups", voidBooleanType());
            site = CallSiteCache.keep(87, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(87, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 88; colors the chat deny text.
    */
   private static String chatDenyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(88);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(88, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(88, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 89; gets the FileConfiguration and a LoginText.text value.
    */
   private static String chatDenyText(Object arg1, Object arg2) {
      CallSiteCache site = CallSiteCache.cells.get(89);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "v0nunu", stringPairType());
            site = CallSiteCache.keep(89, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(89, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1, arg2);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 90; config read for the chat deny message.
    */
   private static FileConfiguration chatDenyConfig(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(90);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "u16cdo", FileConfigurationType());
            site = CallSiteCache.keep(90, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(90, null, error);
         }
      }

      try {
         return (FileConfiguration) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 91; same target as moveUserLogged.
    */
   private static boolean damageUserLogged(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(91);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", isloggedType());
            site = CallSiteCache.keep(91, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(91, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 92; reached only after onDamage has confirmed a Player.
    */
   private static User damageUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(92);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(92, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(92, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 93; returns an Entity so onDamage can test for Player itself, and a non-player ends the
    * handler before any User lookup.
    */
   private static Entity damageEntity(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(93);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "h53olp", entityType());
            site = CallSiteCache.keep(93, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(93, null, error);
         }
      }

      try {
         return (Entity) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * (Object)Entity, used only by damageEntity.
    */
   private static MethodType entityType() {
      return MethodType.methodType(Entity.class, new Class<?>[]{Object.class});
   }

   /**
    * Cell 94; same cancel target as the other handlers.
    */
   private static void damageCancel(Object instance1, boolean arg1) {
      CallSiteCache site = CallSiteCache.cells.get(94);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1cigups", voidBooleanType());
            site = CallSiteCache.keep(94, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(94, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 95; shared player getter target, applied to the drop event.
    */
   private static Player dropPlayer(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(95);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "vn3ioi", playerType());
            site = CallSiteCache.keep(95, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(95, null, error);
         }
      }

      try {
         return (Player) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 96; same target as moveUserLogged.
    */
   private static boolean dropUserLogged(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(96);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1khlj4s", isloggedType());
            site = CallSiteCache.keep(96, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(96, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 97; User for the dropping player, by name.
    */
   private static User dropUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(97);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(97, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(97, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 98; same cancel target as the other handlers.
    */
   private static void dropCancel(Object instance1, boolean arg1) {
      CallSiteCache site = CallSiteCache.cells.get(98);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1cigups", voidBooleanType());
            site = CallSiteCache.keep(98, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(98, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 99; receives State.text output directly.
    */
   private static String dropDenyColor(Object arg1) {
      CallSiteCache site = CallSiteCache.cells.get(99);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1k6rj1p", stringType());
            site = CallSiteCache.keep(99, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(99, null, error);
         }
      }

      try {
         return (String) ((CallSite) site.get()).getTarget().invokeExact(arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 100; the only helper passed false, and its id string differs from the cancel helpers'
    * despite the same type.
    */
   private static void quitSetLogged(Object instance1, boolean arg1) {
      CallSiteCache site = CallSiteCache.cells.get(100);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "16okden", voidBooleanType());
            site = CallSiteCache.keep(100, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(100, null, error);
         }
      }

      try {
         ((CallSite) site.get()).getTarget().invokeExact(instance1, arg1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 101; User for the quitting player, by name.
    */
   private static User quitUser(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(101);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "175ih06", loginUserType());
            site = CallSiteCache.keep(101, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(101, null, error);
         }
      }

      try {
         return (User) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   /**
    * Cell 102, the highest index in use.
    */
   private static Player quitPlayer(Object instance1) {
      CallSiteCache site = CallSiteCache.cells.get(102);
      if (site == null) {
         try {
            Object callSite = CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "vn3ioi", playerType());
            site = CallSiteCache.keep(102, callSite, null);
         } catch (LinkageError error) {
            site = CallSiteCache.keep(102, null, error);
         }
      }

      try {
         return (Player) ((CallSite) site.get()).getTarget().invokeExact(instance1);
      } catch (Throwable th) {
         throw CallSiteCache.pass(th);
      }
   }

   // One cell per call site: holds the linked value, or the error raised while linking it
   private static final class CallSiteCache {
      /**
       * 103 cells, one for each index 0 to 102 the helpers use; a new helper needs an unused index
       * and, beyond 102, a larger length, or get throws IndexOutOfBoundsException. A null entry
       * means the index has not been linked yet.
       */
      static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(103);
      /**
       * A CallSite for most cells, the bootstrap MethodHandle for cell 1, and null when error is
       * set.
       */
      final Object value;
      /**
       * Non-null marks a failed link, and get throws it instead of returning value.
       */
      final LinkageError error;

      CallSiteCache(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet only fills an empty cell, so when two threads link the same index the first
       * store wins and both return that entry. A thread whose own link succeeded can therefore
       * receive another thread's error entry, and the reverse.
       */
      static CallSiteCache keep(int index, Object value, LinkageError error) {
         cells.compareAndSet(index, null, new CallSiteCache(value, error));
         return cells.get(index);
      }

      /**
       * The same error object is thrown on every call, so its stack trace points at the first
       * failed link, not at the current caller.
       */
      Object get() {
         if (error != null) {
            throw error;
         }
         return value;
      }

      /**
       * args holds the Lookup, the id String and the expected MethodType, in that order, and
       * args[2] is the type the target must have; invokeWithArguments spreads them over the
       * bootstrap's three parameters.
       */
      static Object site(MethodHandle handle, Object... args) {
         try {
            Object callSite = handle.invokeWithArguments(args);
            // This ClassCastException and the WrongMethodTypeException below are not Errors, so
            // the catch further down wraps them in BootstrapMethodError, which the helper then
            // stores in its cell.
            if (!(callSite instanceof CallSite)) {
               throw new ClassCastException();
            }
            // MethodType.equals compares return and parameter types exactly; bootstrapConstantSite
            // applies asType with args[2], so a normal link passes this test.
            if (!((CallSite) callSite).getTarget().type().equals(args[2])) {
               throw new WrongMethodTypeException();
            }
            return callSite;
         } catch (Error error) {
            throw error;
         } catch (Throwable th) {
            throw new BootstrapMethodError(th);
         }
      }

      static Object constant(MethodHandle handle, Object... args) {
         try {
            if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
         } catch (Error error) {
            throw error;
         } catch (Throwable th) {
            throw new BootstrapMethodError(th);
         }
      }

      /**
       * Turns a ReflectiveOperationException into a LinkageError for bootstrapHandle's cell. A
       * LinkageError cause is returned as it is; otherwise the default
       * IncompatibleClassChangeError is replaced for the three named subtypes, which are unrelated
       * classes, so at most one test matches. Example: a NoSuchMethodException with no cause
       * becomes a NoSuchMethodError with its message and that exception as cause.
       */
      static LinkageError failure(ReflectiveOperationException error) {
         if (error.getCause() instanceof LinkageError) {
            return (LinkageError) error.getCause();
         }

         LinkageError linkage = new IncompatibleClassChangeError(error.getMessage());
         if (error instanceof IllegalAccessException) {
            linkage = new IllegalAccessError(error.getMessage());
         }
         if (error instanceof NoSuchMethodException) {
            linkage = new NoSuchMethodError(error.getMessage());
         }
         if (error instanceof NoSuchFieldException) {
            linkage = new NoSuchFieldError(error.getMessage());
         }

         // When the exception has a cause, that cause is attached instead of the exception itself,
         // so the exception does not appear in the chain.
         linkage.initCause(error.getCause() == null ? error : error.getCause());
         return linkage;
      }

      /**
       * Never returns: the cast to P is erased, so th is thrown as is, checked or not. With no
       * bound to infer from, Java infers P as RuntimeException, and callers write throw pass(th)
       * so the compiler sees the catch block end without the helper declaring checked exceptions.
       */
      static <P extends Throwable> RuntimeException pass(Throwable th) throws P {
         throw (P) th;
      }
   }
}
