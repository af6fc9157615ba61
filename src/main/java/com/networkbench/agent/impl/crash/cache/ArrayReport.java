/*
 * Wraps a prebuilt JSON array in a harvestable report. asJsonObject writes a fixed decoded label,
 * the send interval, the adjusted current time, the device data and the array itself, each under a
 * decoded key.
 */
package com.networkbench.agent.impl.crash.cache;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

public class ArrayReport extends HarvestableObject {

	public JsonArray array;
	public int interval;
	private static final int DEFAULT_INTERVAL = 60;

	public ArrayReport(JsonArray array) {
		this.array = array;
		// The interval starts at 60 and can only change later through the public field.
		this.interval = DEFAULT_INTERVAL;
	}

	@Override
	public JsonObject asJsonObject() {
		JsonObject jo = new JsonObject();

		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(PairDecoder.decodePair("", "")));
		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(interval));
		// Time is read at serialization, not at construction, so each call to asJsonObject carries
		// a fresh value.
		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentConfig2.getInstance().adjustTime(System.currentTimeMillis())));
		jo.add(PairDecoder.decodePair("", ""), NBSAgent.getDeviceData().asJson());
		jo.add(PairDecoder.decodePair("", ""), array);

		return jo;
	}

}
