package com.networkbench.agent.impl.data.action;

import com.networkbench.agent.impl.data.b.HarvestArrayData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.com.google.gson.JsonArray;

import app.crypto.PairDecoder;

public class ActionDataSerializer extends HarvestArrayData {
   public ActionDataSerializer() {
      this.header = PairDecoder.decodePair("", "");
      this.arrayName = PairDecoder.decodePair("", "");
   }

   // a copy holds the same actions
   public ActionDataSerializer(ActionDataSerializer other) {
      this();
      this.arrays.addAll(other.arrays);
   }

   @Override
   public JsonArray asJsonArray() {
      return toJsonArray();
   }

   // Actions lasting 18 seconds or more are dropped; the oldest entry makes room when the limit is reached.
   public void addAction(UserAction event) {
      try {
         if (event.getDuration() < 18000L) {
            if (super.arrays.size() >= Harvest.getInstance().getConfiguration().getUserActions()) {
               super.arrays.remove(0);
            }

            super.arrays.add(event);
         }
      } catch (Throwable e) {
         AgentLog.error(PairDecoder.decodePair("", "") + e);
      }
   }
}
