/*
 * Tracks user interactions with views, menu items and named actions, keeping all its state in
 * static fields shared by the whole process. Listener hooks call recordViewAction, recordAction or
 * recordTimedAction, which derive an action name, replace the page data snapshot and either start
 * an asynchronous trace or queue a timed UserAction. endAsyncAction closes the current trace,
 * moves any extra attributes onto a new UserAction and may enqueue it; finishTimedAction stamps
 * the end of the queued timed action, and flushPendingAction hands the queue head to the harvest
 * serializer. Named actions opened by startAction sit in the actions map, collect network events
 * through recordEvent, and finishAction reports them when short enough.
 */
package com.networkbench.agent.impl.data.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.asyncaction.AsyncAction;
import com.networkbench.agent.impl.asyncaction.AsyncActionManager;
import com.networkbench.agent.impl.asyncaction.TraceAsyncAction;
import com.networkbench.agent.impl.asyncaction.queue.ActionQueue;
import com.networkbench.agent.impl.crash.ThreadStackCollector;
import com.networkbench.agent.impl.data.page.BasePageData;
import com.networkbench.agent.impl.data.page.DefaultPageData;
import com.networkbench.agent.impl.data.type.SlowStartState;
import com.networkbench.agent.impl.data.type.UnitType;
import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonUtils;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.StringUtils;
import com.networkbench.agent.impl.util.TaggedLog;

import app.crypto.PairDecoder;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ActionTracker {
   /**
    * Replaced on every startAsyncAction; until the first one runs it is null and endAsyncAction
    * returns early.
    */
   public static AsyncActionManager asyncManager;
   /**
    * Looked up once, from the class of the first non-MenuItem item passed to createViewFromObject,
    * then reused for every later item whatever its class.
    */
   private static Method textMethod;
   /**
    * Tag passed to every TaggedLog call in this class.
    */
   private static final String logTag = PairDecoder.decodePair("", "");
   /**
    * resolveListenerName puts this prefix before the class simple name when a view has neither
    * text nor an id.
    */
   private static final String classNamePrefix = PairDecoder.decodePair("", "");
   /**
    * resolveListenerName puts this prefix before the resource entry name or hex id.
    */
   private static final String idPrefix = PairDecoder.decodePair("", "");
   /**
    * Combined with the listener type to name an interaction whose view is null.
    */
   private static final String nullPrefix = PairDecoder.decodePair("", "");
   private static final AgentLogger logger = LoggerFactory.getLogger();
   /**
    * Leading part of composed action names; recordViewAction uses it only when no ancestor carries
    * a hierarchy tag.
    */
   public static String fallbackName = "";
   /**
    * Name of the action in progress; an empty value means none, and putExtraAttribute then drops
    * attributes.
    */
   public static String currentActionName = "";
   /**
    * Snapshot replaced by setPageData and serialized into each AsyncAction when it starts, so a
    * trace keeps the page data current at its start.
    */
   public static BasePageData pageData = new DefaultPageData();
   /**
    * Read once in the static initializer; when it is null createViewFromObject always returns
    * null.
    */
   private static Context context;
   private static AsyncAction currentAsyncAction;
   /**
    * Set by recordTimedAction even when tracking is disabled, and cleared only by
    * finishTimedAction once tracking is enabled.
    */
   public static boolean inListenerAction;
   /**
    * recordTimedAction adds an entry only when the queue is empty, so that path keeps at most one
    * timed action waiting.
    */
   public static ConcurrentLinkedQueue<UserAction> pendingUserActions;
   /**
    * Filled by putExtraAttribute while an action is named, then copied onto the next UserAction in
    * endAsyncAction and cleared.
    */
   private static Map<String, String> extraAttributes;
   /**
    * Open named actions keyed by the prefixed name produced in startAction, so finishAction must
    * normalise names the same way to find them.
    */
   public static ConcurrentHashMap<String, PendingAction> actions = new ConcurrentHashMap();

   public static String getCurrentActionName() {
      return currentActionName;
   }

   /**
    * Builds an identifier from the view id in hex, plus the tag text when the view has a tag; an
    * id of -1 gives "ffffffff", because Integer.toHexString prints the two's complement.
    */
   public static String buildViewId(View view) {
      if (view == null) {
         return null;
      } else {
         int id = view.getId();
         StringBuilder builder = new StringBuilder(PairDecoder.decodePair("", ""));
         builder.append(Integer.toHexString(id));
         Object tag = view.getTag();
         if (tag != null) {
            builder.append(PairDecoder.decodePair("", ""));
            builder.append(tag.toString());
         }

         return builder.toString();
      }
   }

   /**
    * Picks a name in priority order: a non-empty custom tag, then the resource entry name, then
    * the class path from the root. A null target throws, which recordViewAction catches, leaving
    * its name null.
    */
   public static String resolveActionName(View target) {
      if (target == null) {
         throw new NullPointerException(PairDecoder.decodePair("", ""));
      } else {
         String name = null;
         if (getCustomTag(target) != null && !TextUtils.isEmpty(getCustomTag(target).toString())) {
            if (getCustomTag(target) != null) {
               name = getCustomTag(target).toString();
            }
         } else {
            name = getResourceEntryName(target);
         }

         // The entry name is null for views without an id (-1), so such views are named by their
         // position in the hierarchy.
         if (TextUtils.isEmpty(name)) {
            name = getViewPath(target);
         }

         StringBuilder message = new StringBuilder(PairDecoder.decodePair("", ""));
         message.append(target.getId());
         message.append(PairDecoder.decodePair("", ""));
         message.append(name);
         logger.log(message.toString());
         return name;
      }
   }

   /**
    * Recurses up to the topmost ViewGroup and joins class simple names from the root down; a
    * Button in a LinearLayout in a FrameLayout gives FrameLayout, separator, LinearLayout,
    * separator, Button. The walk stops at a parent that is not a ViewGroup.
    */
   public static String getViewPath(View view) {
      if (view == null) {
         return "";
      } else {
         String simpleName = view.getClass().getSimpleName();
         String path;
         if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            StringBuilder builder = new StringBuilder(getViewPath((ViewGroup)view.getParent()));
            builder.append(PairDecoder.decodePair("", ""));
            builder.append(simpleName);
            path = builder.toString();
         } else {
            path = simpleName;
         }

         return path;
      }
   }

   /**
    * Returns the nearest tag stored under key 214748366 on the view or one of its ViewGroup
    * ancestors, or null if none has one.
    */
   public static String getTagFromHierarchy(View view) {
      if (view == null) {
         return null;
      } else {
         String tag = (String)view.getTag(214748366);
         String result;
         if (tag == null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            result = getTagFromHierarchy((ViewGroup)view.getParent());
         } else {
            result = tag;
         }

         return result;
      }
   }

   public static String getTextOf(View view) {
      return view != null && view instanceof TextView ? ((TextView)view).getText().toString() : "";
   }

   /**
    * A content description wins over TextView text; truncateText turns empty values into null, so
    * an empty description falls through to the text.
    */
   private static String getDescriptionOrText(View view) {
      if (view == null) {
         return null;
      } else {
         String description = truncateText(view.getContentDescription());
         String result = description;
         if (description == null) {
            if (view instanceof TextView) {
               result = truncateText(((TextView)view).getText());
            }
         }

         return result;
      }
   }

   /**
    * Returns null for a view without an id; otherwise it starts with a prefixed hex id and
    * replaces it with the resource entry name when a context exists and the lookup succeeds.
    */
   private static String getResourceEntryName(View view) {
      String name = null;
      if (view == null) {
         return null;
      } else {
         if (view.getId() != -1) {
            StringBuilder builder = new StringBuilder(PairDecoder.decodePair("", ""));
            builder.append(Integer.toHexString(view.getId()));
            name = builder.toString();
            if (AgentConfig2.getInstance().getContext() != null) {
               try {
                  name = AgentConfig2.getInstance().getContext().getResources().getResourceEntryName(view.getId());
               } catch (Throwable e) {
                  logger.e(PairDecoder.decodePair("", ""));
               }
            }
         }

         return name;
      }
   }

   @RequiresApi(
      api = 21
   )
   private static View resolveClickTarget(View view) {
      // A view carrying a custom name is kept as it is; otherwise FloatButtonUtils may redirect to
      // another view, and the original view is used when it finds none.
      if (getCustomTag(view) != null) {
         return view;
      } else {
         View target = FloatButtonUtils.findTargetView(view);
         return target != null ? target : view;
      }
   }

   private static String getFallbackActionName(View view) {
      String tag = getTagFromHierarchy(view);
      return !TextUtils.isEmpty(tag) ? tag : fallbackName;
   }

   // Returns the text cut to at most 50 characters, or null when there is none.
   private static String truncateText(CharSequence sequence) {
      String text;
      if (sequence != null && sequence.length() > 0) {
         text = sequence.toString();
         if (text.length() > 50) {
            text = text.substring(0, 50);
         }
      } else {
         text = null;
      }

      return text;
   }

   /**
    * Moves at most one pending timed action per call, taking the head of the queue.
    */
   public static void flushPendingAction() {
      if (pendingUserActions.size() > 0) {
         Harvest.getInstance().getHarvestData().getNbsEventActions().addAction(pendingUserActions.poll());
      }

   }

   /**
    * Captures the current name and page data when it starts; it overwrites currentAsyncAction, so
    * an earlier unfinished trace can no longer be ended here.
    */
   private static void startAsyncAction() {
      asyncManager = AsyncActionManager.getInstance();
      NBSTraceUnit unit = new NBSTraceUnit();
      unit.metricName = currentActionName;
      unit.unitType = UnitType.USER_ACTION;
      unit.shouldPushPop = true;
      currentAsyncAction = new AsyncAction(unit, pageData.asJsonObject());
      asyncManager.startAction(currentAsyncAction);
   }

   /**
    * Only direct children of a LinearLayout are searched, in order, and the first child that has a
    * description or text wins; deeper descendants are not examined.
    */
   public static String getChildText(View target) {
      String childText = null;
      if (target == null) {
         return null;
      } else if (!(target instanceof LinearLayout)) {
         return null;
      } else {
         LinearLayout layout = (LinearLayout)target;

         for(int index = 0; index < layout.getChildCount(); ++index) {
            childText = getDescriptionOrText(layout.getChildAt(index));
            if (childText != null) {
               break;
            }
         }

         return childText;
      }
   }

   /**
    * Does nothing unless action tracking is enabled and a trace has been started.
    */
   public static void endAsyncAction() {
      AgentLog.w(PairDecoder.decodePair("", ""));
      if (AgentConfig2.getInstance().isActionTrackingEnabled()) {
         if (asyncManager == null) {
            return;
         }

         if (currentAsyncAction == null) {
            logger.d(PairDecoder.decodePair("", ""));
            return;
         }

         // The trace is ended before the type check, so even a non-TraceAsyncAction trace is
         // closed, but it produces no UserAction.
         asyncManager.endAction(currentAsyncAction, System.currentTimeMillis());
         if (!(currentAsyncAction instanceof TraceAsyncAction)) {
            logger.d(PairDecoder.decodePair("", ""));
            return;
         }

         UserAction action = new UserAction(currentAsyncAction, currentActionName);
         action.attributes.putAll(extraAttributes);
         // Clearing after the copy keeps attributes from one action out of the next.
         extraAttributes.clear();
         if (!StringUtils.isBlank(currentActionName)) {
            TaggedLog.log(logTag, PairDecoder.decodePair("", ""));
            ActionQueue.instance.enqueue(action);
         } else {
            TaggedLog.log(logTag, PairDecoder.decodePair("", ""));
         }

         // Reached whether or not the action was enqueued; a blank name is dropped but still
         // resets state.
         currentActionName = "";
      }

   }

   /**
    * Falls back step by step: description or text, the first child text, then the prefixed
    * resource name; only a view with no id gets the prefixed class name, e.g. an unnamed ImageView
    * with id -1 yields the class prefix followed by ImageView.
    */
   private static String resolveListenerName(View view, SlowStartState.ListenerActionType type) {
      if (view == null) {
         return nullPrefix + type.toString();
      } else {
         String name = getDescriptionOrText(view);
         if (name == null) {
            name = getChildText(view);
         }

         if (name == null) {
            String entryName = getResourceEntryName(view);
            if (entryName == null) {
               name = classNamePrefix + view.getClass().getSimpleName();
            } else {
               name = idPrefix + entryName;
            }
         }

         return name;
      }
   }

   // Builds a placeholder view named after the item's text, for items that are not views themselves.
   public static View createViewFromObject(Object item) {
      View view = null;
      if (item != null) {
         if (context == null) {
            return null;
         }

         String text = null;
         if (item instanceof MenuItem) {
            text = item.toString();
         } else {
            try {
               // Cached once, so items of another class reuse this Method; an invoke that fails is
               // swallowed and leaves text null.
               if (textMethod == null) {
                  textMethod = item.getClass().getMethod(PairDecoder.decodePair("", ""));
               }

               if (textMethod != null) {
                  CharSequence sequence = (CharSequence)textMethod.invoke(item);
                  if (sequence != null) {
                     text = sequence.toString();
                  }
               }
            } catch (Throwable e) {
            }
         }

         if (text == null) {
            return null;
         }

         view = new View(context);
         NBSAppAgent.setViewId(view, text);
      }

      return view;
   }

   /**
    * The interaction is reported to Harvest whenever enabled is true, before the tracking check;
    * only the trace depends on tracking.
    */
   public static void recordAction(SlowStartState.ListenerActionType type, String name, boolean enabled) {
      if (enabled) {
         Harvest.addActionAndInteraction(PairDecoder.decodePair("", "") + type.name(), name, name);
         if (!AgentConfig2.getInstance().isActionTrackingEnabled()) {
            return;
         }

         StringBuilder builder = new StringBuilder(fallbackName);
         builder.append(PairDecoder.decodePair("", ""));
         builder.append(name);
         currentActionName = builder.toString();
         setPageData(type.name(), currentActionName, name, -1);
         startAsyncAction();
      }

   }

   public static void recordViewAction(SlowStartState.ListenerActionType listenerType, View target, boolean enabled, int position) {
      AgentLog.w(PairDecoder.decodePair("", ""));
      if (enabled) {
         // The interaction gets the listener-style name and the hex view id, separately from the
         // action name built below.
         Harvest.addActionAndInteraction(PairDecoder.decodePair("", "") + listenerType.name(), resolveListenerName(target, listenerType), buildViewId(target));
         if (!AgentConfig2.getInstance().isActionTrackingEnabled()) {
            return;
         }

         String actionName = null;
         if (target != null) {
            try {
               // actionName stays null when the target is null or naming throws, and StringBuilder
               // then appends the literal text null.
               actionName = resolveActionName(resolveClickTarget(target));
            } catch (Throwable e) {
            }
         }

         StringBuilder builder = new StringBuilder(getFallbackActionName(target));
         builder.append(PairDecoder.decodePair("", ""));
         builder.append(actionName);
         currentActionName = builder.toString();
         setPageData(listenerType.name(), currentActionName, getTextOf(target), position);
         startAsyncAction();
      }

   }

   /**
    * Opens a timed action that is closed by finishTimedAction; the queued UserAction gets end time
    * -1 until then, and a second call while one waits is not queued.
    */
   public static void recordTimedAction(SlowStartState.ListenerActionType type, String name, boolean enabled, int position, long startTime) {
      inListenerAction = true;
      if (enabled) {
         Harvest.addActionAndInteraction(PairDecoder.decodePair("", "") + type.name(), name, name);
         if (!AgentConfig2.getInstance().isActionTrackingEnabled()) {
            return;
         }

         currentActionName = name;
         setPageData(type.name(), currentActionName, name, position);
         if (pendingUserActions.isEmpty()) {
            UserAction action = new UserAction(startTime, -1L, name, true);
            pendingUserActions.offer(action);
         }
      }

   }

   /**
    * Only the queue head is updated, and only if both its start time and its name match.
    */
   public static void finishTimedAction(long startTime, long endTime, String name) {
      if (!AgentConfig2.getInstance().isActionTrackingEnabled()) {
         return;
      }

      UserAction pending = pendingUserActions.peek();
      if (pending != null && pending.getStartTime() == startTime && pending.name.equals(name)) {
         pending.setEndTime(endTime);
      } else {
         new UserAction(startTime, endTime, name, true);
      }

      currentActionName = "";
      inListenerAction = false;
   }

   /**
    * When page data is disabled the old snapshot stays, and the next trace reuses it.
    */
   public static void setPageData(String type, String actionName, String text, int position) {
      if (AgentConfig2.getInstance().isPageDataEnabled()) {
         StringBuilder message = new StringBuilder(PairDecoder.decodePair("", ""));
         message.append(type);
         message.append(PairDecoder.decodePair("", ""));
         message.append(actionName);
         message.append(PairDecoder.decodePair("", ""));
         message.append(text);
         message.append(PairDecoder.decodePair("", ""));
         message.append(position);
         TaggedLog.log(logTag, message.toString());
         pageData = new BasePageData(type, actionName, text, position);
      }

   }

   /**
    * Position -1 marks an action that is not tied to a list position.
    */
   public static void recordViewAction(SlowStartState.ListenerActionType listenerType, View target, boolean enabled) {
      recordViewAction(listenerType, target, enabled, -1);
   }

   /**
    * Ignored when no action is named, so attributes can only attach to an action in progress.
    */
   public static void putExtraAttribute(String key, String value) {
      if (!TextUtils.isEmpty(currentActionName)) {
         extraAttributes.put(key, value);
      }

   }

   // Custom action name stored on the view under a reserved tag key.
   private static Object getCustomTag(View target) {
      return target == null ? null : target.getTag(214748364);
   }

   /**
    * Shares the class lock with startAction and finishAction, so an event is not added while an
    * action is being removed; it stamps the current thread's id and name on the event and adds it
    * to every open action, so overlapping actions each count it.
    */
   public static synchronized void recordEvent(NetworkEvent event) {
      event.time = Thread.currentThread().getId();
      event.url = Thread.currentThread().getName();

      Iterator iterator = actions.values().iterator();

      while (iterator.hasNext()) {
         PendingAction action = (PendingAction) iterator.next();
         action.stats.events.add(event);
      }

   }

   /**
    * Normalises the name the same way as startAction, stops the clock, and reports the action only
    * if it lasted 18000 ms or less; it is removed from the map either way and returned even when
    * not reported. Any exception returns null.
    */
   public static synchronized PendingAction finishAction(String name) {
      try {
         if (TextUtils.isEmpty(name)) {
            return null;
         }

         if (!name.contains(PairDecoder.decodePair("", ""))) {
            name = PairDecoder.decodePair("", "") + name;
         }

         PendingAction action;
         if ((action = actions.get(name)) != null) {
            long now = System.currentTimeMillis();
            action.setEndTime(now);
            if (action.getDuration() <= 18000L) {
               logger.d(PairDecoder.decodePair("", ""));
               Harvest.getInstance().getHarvestData().getNbsEventActions().addArray(action);
            }

            actions.remove(name);
         }

         return action;
      } catch (Throwable e) {
         return null;
      }
   }

   public static synchronized void startAction(String name) {
      try {
         if (TextUtils.isEmpty(name)) {
            return;
         }

         if (!name.contains(PairDecoder.decodePair("", ""))) {
            name = PairDecoder.decodePair("", "") + name;
         }

         // Starting a name that is already open first finishes the old one, which is then reported
         // if short enough.
         if (actions.get(name) != null) {
            finishAction(name);
         }
         long now = System.currentTimeMillis();
         // End time -1 marks the action as still running until finishAction calls setEndTime.
         PendingAction action = new PendingAction(now, -1, name);
         actions.put(name, action);

      } catch (Throwable e) {
      }
   }

   static {
      // Runs at class load; a context that is not set by then is never picked up later.
      context = AgentConfig2.getInstance().getContext();
      currentAsyncAction = null;
      inListenerAction = false;
      pendingUserActions = new ConcurrentLinkedQueue<>();
      extraAttributes = new ThreadStackCollector.AttributeMap();
   }
}
