/*
 * Models one custom error event and turns it into JSON for harvest. Callers fill a
 * CrashEvent.Builder with a message, stack entries, a level and a type. build() then runs the
 * private constructor, which captures the build id, device id, runtime metrics and creation time.
 * asJsonObject later writes these fields under decoded keys, and adds metrics, device id, uuid and
 * action details only when full reporting is enabled. getKey joins the sequence and the timestamp
 * into the key under which the event is stored.
 */
package com.networkbench.agent.impl.crash.cache;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.crash.ErrorEventReporter;
import com.networkbench.agent.impl.crash.NBSErrorEventType;
import com.networkbench.agent.impl.data.ActionDetail;
import com.networkbench.agent.impl.data.AnomalousData;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonElement;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CrashEvent extends HarvestableObject {

	public static final String TAG = PairDecoder.decodePair("", "");
	public static final int TYPE_CUSTOM = 2;
	/**
	 * setMessage cuts longer messages to this many characters.
	 */
	public static int maxMessageLength = 1024;

	/**
	 * 128 * 1024 = 131072 characters; setExtra replaces longer extra JSON with the builder's
	 * placeholder object.
	 */
	public static int maxExtraLength = 128 * 1024;
	/**
	 * addThrowable passes this to AgentUtils.getStackTrace as the depth limit for each throwable.
	 */
	public static int maxStackDepth = 100;

	private int type = CrashEvent.TYPE_CUSTOM;

	private String name;
	private JsonArray stacks;
	private String reason;
	private long timestamp;
	private String sessionId = AgentConfig2.getInstance().getSessionId();
	private long eventTime;
	private int severity;

	private String buildId;
	private String deviceId;
	private JsonArray runtimeMetrics = new JsonArray();

	private JsonArray extras = new JsonArray();
	private Map extraData;
	private long createdTime;

	private String uuid;

	/**
	 * Takes the builder's random salt (0 to 9999); together with timestamp it forms getKey.
	 */
	public int sequence;

	/**
	 * Uses a new Gson to turn the map into a JSON tree; setExtra serializes the result to measure
	 * and store it.
	 */
	public static JsonElement toJsonElement(Map<String, Object> map) {
		Gson gson = new Gson();
		JsonElement element = gson.toJsonTree(map);
		return element;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public JsonArray getStacks() {
		return stacks;
	}

	@Override
	public JsonObject asJsonObject() {
		JsonObject jo = new JsonObject();

		// eventTime is not assigned in this class, so it stays 0 and this branch runs. Example: a
		// timestamp of 1500000000123 ms becomes 1500000000 s before adjustSeconds.
		if (eventTime <= 0) {
			jo.add(PairDecoder.decodePair("", ""),
			       new JsonPrimitive(AgentConfig2.getInstance().adjustSeconds(TimeUnit.SECONDS.convert(timestamp, TimeUnit.MILLISECONDS))));
		} else {
			jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentConfig2.getInstance().adjustSeconds(eventTime)));
		}

		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(severity));

		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(type));

		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(name));

		jo.add(PairDecoder.decodePair("", ""), stacks);

		// An empty array is written under this key for every event.
		jo.add(PairDecoder.decodePair("", ""), new JsonArray());

		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(buildId));

		if (AgentConfig2.getInstance().isFullReportEnabled()) {
			jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(""));
		}

		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(reason));

		if (AgentConfig2.getInstance().isFullReportEnabled()) {
			// If AgentUtils.getRuntimeMetrics gave null, an empty array is written instead.
			jo.add(PairDecoder.decodePair("", ""), runtimeMetrics == null ? new JsonArray() : runtimeMetrics);
			jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(deviceId));
			jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(uuid));

			// Action details come from the agent's action data at serialization time and from this
			// event's creation time, and are embedded as a JSON string.
			ActionDetail actionDetail = new ActionDetail(AgentConfig2.getInstance(), AgentConfig2.getInstance().getActionData(), createdTime);
			jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(actionDetail.asJsonObject().toString()));
		}

		return jo;
	}

	/**
	 * Private, so events are created only through Builder.build. The reason parameter receives the
	 * builder's extra JSON, not its message.
	 */
	private CrashEvent(String name, JsonArray stacks, String reason, int severity, int type, int sequence, String uuid, Map extraData, JsonArray images) {
		this.name = name;
		this.stacks = stacks;
		this.reason = reason;
		this.timestamp = System.currentTimeMillis();
		this.severity = severity;
		this.type = type;
		this.buildId = NBSAgent.getBuildId();
		this.deviceId = AgentUtils.getDeviceId(AgentConfig2.getInstance().getContext(), false);
		// Metrics are sampled once here; refreshRuntimeMetrics can sample them again before
		// sending.
		this.refreshRuntimeMetrics();
		this.sequence = sequence;
		this.uuid = uuid;
		this.extraData = extraData;
		this.extras = images;
		this.createdTime = System.currentTimeMillis();
	}

	public void refreshRuntimeMetrics() {
		this.runtimeMetrics = AgentUtils.getRuntimeMetrics();
	}

	/**
	 * Joins the two values with no separator; for example, sequence 42 and timestamp 1000 give
	 * "421000". PrefsStore uses this as the entry key.
	 */
	public String getKey() {
		return String.valueOf(sequence) + String.valueOf(timestamp);
	}

	/**
	 * Thread id and name are captured when the builder is created, so they name the creating
	 * thread unless fromAnomalousData overrides them.
	 */
	public static class Builder {

		private String message = "";
		private JsonArray stacks = new JsonArray();
		private String extraJson = "";
		private int type = 0;
		private int level;
		/**
		 * A random value from 0 to 9999 that becomes the event's sequence.
		 */
		public int salt = AgentUtils.getRandom().nextInt(10000);
		private long threadId = Thread.currentThread().getId();
		private String threadName = Thread.currentThread().getName();
		private String eventId;
		private JsonArray images;

		public Builder() {
		}

		/**
		 * Builds the small replacement object that setExtra uses when the extra data is too long.
		 */
		private JsonObject toJsonObject() {
			JsonObject jo = new JsonObject();
			jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(PairDecoder.decodePair("", "")));
			return jo;
		}

		/**
		 * Appends [thread id, thread name or "", stack text up to maxStackDepth]. A null throwable
		 * or any failure leaves stacks unchanged.
		 */
		public Builder addThrowable(Throwable t) {
			if (t == null)
				return this;

			try {
				JsonArray stackTrace = new JsonArray();
				stackTrace.add(new JsonPrimitive(threadId));
				stackTrace.add(new JsonPrimitive(threadName != null ? threadName : ""));
				stackTrace.add(new JsonPrimitive(AgentUtils.getStackTrace(CrashEvent.maxStackDepth, t).toString()));

				stacks.add(stackTrace);
			} catch (Throwable e) {
				// nop
			}
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		/**
		 * Creates an event id from the current time, records it with ErrorEventReporter as a
		 * custom error and keeps it as the uuid. It must run before build for the uuid to be set.
		 */
		public Builder reportNow () {
			this.eventId = AgentConfig2.getInstance().createEventId(System.currentTimeMillis());
			ErrorEventReporter.getInstance().recordEvent(NBSErrorEventType.customError, eventId);
			return this;
		}

		/**
		 * Replaces the whole array, dropping entries that addThrowable or addEntry added earlier.
		 */
		public Builder setStacks(JsonArray stack) {
			stacks = stack;
			return this;
		}

		public Builder setLevel(int level) {
			this.level = level;
			return this;
		}

		/**
		 * Adds [0, details or "", title]; the first slot is 0 where addThrowable puts a thread id.
		 * A null title adds nothing.
		 */
		public Builder addEntry(String title, String details) {
			if (title == null)
				return this;

			try {
				JsonArray entry = new JsonArray();
				entry.add(new JsonPrimitive(0));
				entry.add(new JsonPrimitive(details != null ? details : ""));
				entry.add(new JsonPrimitive(title));

				stacks.add(entry);
			} catch (Throwable t) {
				// nop
			}

			return this;
		}

		public Builder setMessage(String message) {
			if (message == null)
				return this;

			// For example, a 1500-character message keeps its first 1024 characters.
			if (message.length() > CrashEvent.maxMessageLength) {
				this.message = message.substring(0, CrashEvent.maxMessageLength);
			} else {
				this.message = message;
			}

			return this;
		}

		/*
		 * Protect against setExtra on null...
		 */
		public Builder setExtra(Map<String, Object> extraData) {
			if (extraData == null)
				return this;

			// The limit is measured on the serialized JSON text, in characters.
			extraJson = toJsonElement(extraData).toString();

			if (extraJson.length() > CrashEvent.maxExtraLength) {
				extraJson = toJsonObject().toString();
			}
			return this;
		}

		public CrashEvent build() {
			// The builder's extra JSON becomes the reason, while the event's extraData comes from
			// AgentConfig2.
			return new CrashEvent(this.message, this.stacks, this.extraJson, this.level, this.type, salt, eventId, AgentConfig2.getInstance().getExtraData(), images);
		}
		
		public Builder fromAnomalousData(AnomalousData data){
			// The decoded separator, the data type and the throwable are appended to any existing
			// message without the cut that setMessage applies.
			this.message += PairDecoder.decodePair("", "")+data.type+data.getThrowable();
			this.threadId = data.getThreadId();
			this.threadName = data.getThreadName();
			this.images = data.getImageUuid();
			// Order matters: setStacks replaces earlier entries, and reportNow sets the uuid that
			// build will use.
			setStacks(data.getAllStacktrace()).setExtra(null).setType(TYPE_CUSTOM).reportNow();
			return this;
		}

	}

}
