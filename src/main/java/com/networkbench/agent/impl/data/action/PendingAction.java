/*
 * Holds one named action from start to end, with ActionStats collecting its requests, and
 * serializes it as a single harvest row. setEndTime fixes the raw duration; asJsonArray then
 * builds the payload, copies counts from the stats, adds FAILED and SLOW bits, collapses the flags
 * to one value and writes a positional array. Phone info and payload are filled only for flagged
 * actions, and extra fields are appended when extended data is enabled.
 */
package com.networkbench.agent.impl.data.action;

import android.text.TextUtils;

import com.networkbench.agent.impl.data.ActionDetail;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PendingAction extends HarvestableArray {
   /**
    * Set to 0 in the constructor and written first in every row.
    */
   private int type;
   /**
    * Built in asJsonArray and sent only when the action is flagged.
    */
   private String payload;
   /**
    * Copied from stats and used as the divisor of the failure rate.
    */
   private int requestCount;
   public ActionStats stats;
   public long startTime;
   public long endTime;
   /**
    * Zero means buildRow measures relative to startTime.
    */
   public long baseTime;
   /**
    * endTime minus startTime, and 0 until setEndTime runs.
    */
   private long duration;
   /**
    * Bitmask of ActionFlag values, collapsed to a single value by resolveFlag.
    */
   private int flags;
   private int successCount;
   private int errorCount;
   public Map<String, Object> attributes;
   private String label;
   /**
    * Copied from stats and used as the numerator of the failure rate.
    */
   private int totalCount;
   public String actionName;
   /**
    * Captured when the action is created, not when it is serialized.
    */
   private String sessionId;

   /**
    * An end of -1 means still running; the stats start with the same start, end and name.
    */
   public PendingAction(long start, int end, String name) {
      this.attributes = new ConcurrentHashMap<>();
      this.label = "";
      this.successCount = 0;
      this.errorCount = 0;
      this.sessionId = AgentConfig2.getInstance().getSessionId();
      this.startTime = start;
      this.endTime = (long)end;
      this.actionName = name;
      this.stats = new ActionStats(start, (long)end, name);
      this.type = 0;
   }

   private JsonObject buildPayloadObject() {
      JsonObject object = new JsonObject();
      object.add(PairDecoder.decodePair("", ""), new JsonArray());
      object.add(PairDecoder.decodePair("", ""), new JsonArray());
      object.add(PairDecoder.decodePair("", ""), this.buildRow(this));
      return object;
   }

   private long getBaseTime() {
      return this.baseTime != 0L ? this.baseTime : this.startTime;
   }

   /**
    * Integer percentage: totalCount 3 over requestCount 4 gives 75, flagged when the threshold is
    * 75 or less. The zero check keeps the division safe.
    */
   private void checkFailureRate() {
      if (this.requestCount > 0) {
         AgentConfig2.logger.log(PairDecoder.decodePair("", "") + Harvest.getActionFailureThreshold());
         if (this.totalCount * 100 / this.requestCount >= Harvest.getActionFailureThreshold()) {
            this.flags |= UserAction.ActionFlag.FAILED.getValue();
         }
      }

   }

   private String getPayloadIfFlagged() {
      return this.isFlagged() ? this.payload : "";
   }

   private String getPhoneInfoIfFlagged() {
      return this.isFlagged() ? AgentUtils.getPhoneInfo(AgentConfig2.getInstance().getContext(), false) : "";
   }

   private boolean isFlagged() {
      return (this.flags & UserAction.ActionFlag.FAILED.getValue()) != 0 || (this.flags & UserAction.ActionFlag.ERROR.getValue()) != 0 || (this.flags & UserAction.ActionFlag.SLOW.getValue()) != 0;
   }

   // Collapses the flag bits to the single most important flag.
   private int resolveFlag() {
      if (this.flags == UserAction.ActionFlag.NORMAL.getValue()) {
         return this.flags;
      } else if ((this.flags & UserAction.ActionFlag.FAILED.getValue()) != 0) {
         return this.flags = UserAction.ActionFlag.FAILED.getValue();
      } else if ((this.flags & UserAction.ActionFlag.ERROR.getValue()) != 0) {
         return this.flags = UserAction.ActionFlag.ERROR.getValue();
      } else {
         return (this.flags & UserAction.ActionFlag.SLOW.getValue()) != 0 ? (this.flags = UserAction.ActionFlag.SLOW.getValue()) : this.flags;
      }
   }

   /**
    * Prefers the span to the latest stats end: start 1000 and max end 2500 give 1500, reported
    * over a raw duration of 1200; a negative or shorter span falls back to the raw duration.
    */
   private long computeDuration() {
      long measured = this.stats.computeMaxEnd() - this.startTime;
      AgentConfig2.logger.log(PairDecoder.decodePair("", "") + measured + PairDecoder.decodePair("", "") + this.endTime + PairDecoder.decodePair("", "") + this.duration + PairDecoder.decodePair("", "") + this.startTime);
      return measured >= 0L && measured >= this.duration ? measured : this.duration;
   }

   public void setLabel(String label) {
      if (!TextUtils.isEmpty(label)) {
         this.label = label;
      }

   }

   @Override
   public JsonArray asJsonArray() {
      JsonArray array = new JsonArray();
      if (this.stats != null) {
         // Counts are read after stats.reset(), and the payload is built from the stats in that
         // state.
         this.stats.reset();
         this.payload = this.buildPayloadObject().toString();
         this.requestCount = this.stats.requestCount;
         this.totalCount = this.stats.totalCount;
         this.successCount = this.stats.successCount;
         this.errorCount = this.stats.errorCount;
      }

      AgentConfig2.logger.d(PairDecoder.decodePair("", "") + this.requestCount + PairDecoder.decodePair("", "") + this.payload);
      // Both flag checks must run before resolveFlag collapses the bits at the flag position.
      this.checkFailureRate();
      long actionDuration = this.computeDuration();
      this.markSlowIfOver(actionDuration);
      // Fixed order: type, name, measured duration, raw duration, flag, request count, total
      // count, phone info, payload.
      array.add(new JsonPrimitive(this.type));
      array.add(new JsonPrimitive(this.actionName));
      array.add(new JsonPrimitive(actionDuration));
      array.add(new JsonPrimitive(this.duration));
      array.add(new JsonPrimitive(this.resolveFlag()));
      array.add(new JsonPrimitive(this.requestCount));
      array.add(new JsonPrimitive(this.totalCount));
      array.add(new JsonPrimitive(this.getPhoneInfoIfFlagged()));
      array.add(new JsonPrimitive(this.getPayloadIfFlagged()));
      // Adds success and error counts, stats detail, a JSON object with the unprefixed name, label
      // and attributes, an empty field and the action detail.
      if (AgentConfig2.getInstance().isExtendedDataEnabled()) {
         array.add(new JsonPrimitive(this.successCount));
         array.add(new JsonPrimitive(this.errorCount));
         JsonObject object;
         if (this.stats != null) {
            object = new JsonObject();
            object.add(PairDecoder.decodePair("", ""), this.stats.detailRows);
            array.add(new JsonPrimitive(object.toString()));
         } else {
            array.add(new JsonPrimitive(""));
         }

         object = new JsonObject();
         object.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.stripPrefix(this.actionName)));
         object.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.label));
         object.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentUtils.toJson(this.attributes).toString()));
         array.add(new JsonPrimitive(object.toString()));
         array.add(new JsonPrimitive(""));
         if (AgentConfig2.getInstance().isExtendedDataEnabled()) {
            ActionDetail detail = new ActionDetail(AgentConfig2.getInstance(), this.sessionId, this.endTime);
            array.add(new JsonPrimitive(detail.asJsonObject().toString()));
         }
      }

      return array;
   }

   /**
    * Splits once at the first separator and returns what follows; a name without it is returned
    * unchanged.
    */
   public String stripPrefix(String trackedAction) {
      if (TextUtils.isEmpty(trackedAction)) {
         return trackedAction;
      } else {
         String[] parts = trackedAction.split(PairDecoder.decodePair("", ""), 2);
         return parts != null && parts.length == 2 ? parts[1] : trackedAction;
      }
   }

   private void markSlowIfOver(long duration) {
      AgentConfig2.logger.log(PairDecoder.decodePair("", "") + Harvest.getInstance().getConfiguration().getSlowUserActionThreshold());
      // Strictly greater, so a duration equal to the threshold is not slow.
      if (duration > Harvest.getInstance().getConfiguration().getSlowUserActionThreshold()) {
         this.flags |= UserAction.ActionFlag.SLOW.getValue();
      }

   }

   public void setEndTime(long val) {
      this.endTime = val;
      // The stats get the same end time, so their rows agree with this action's duration.
      this.stats.setEndTime(val);
      this.duration = this.endTime - this.startTime;
   }

   private long toRelativeTime(long time) {
      return time == -1L ? time : time - this.startTime;
   }

   public void setBaseTime(long time) {
      this.baseTime = time;
   }

   /**
    * Third field is the end time relative to the base time, e.g. start 1000, no base time and end
    * 1800 give 800; a null action gives an empty row.
    */
   public JsonArray buildRow(PendingAction action) {
      JsonArray row = new JsonArray();
      if (action == null) {
         return row;
      } else {
         row.add(new JsonPrimitive(0));
         row.add(new JsonPrimitive(0));
         row.add(new JsonPrimitive(action.endTime - this.getBaseTime()));
         row.add(new JsonPrimitive(action.actionName));
         row.add(new JsonPrimitive(0));
         row.add(new JsonPrimitive(1));
         row.add(this.buildPair(2L, PairDecoder.decodePair("", "")));
         row.add(new JsonObject());
         row.add(this.stats.buildPayload((ActionEvent)null));
         row.add(new JsonArray());
         row.add(new JsonPrimitive(0));
         return row;
      }
   }

   public long getDuration() {
      return this.duration;
   }

   public JsonArray buildPair(long index, String value) {
      JsonArray pair = new JsonArray();
      pair.add(new JsonPrimitive(index));
      // Null values become empty strings so the pair always has two elements.
      pair.add(new JsonPrimitive(value == null ? "" : value));
      return pair;
   }

   public long getStartTime() {
      return this.startTime;
   }
}
