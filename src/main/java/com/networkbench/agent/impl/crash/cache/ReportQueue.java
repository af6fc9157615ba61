/*
 * Holds crash events waiting for harvest and serializes them as one report. A single instance
 * keeps two concurrent queues. While suspended, enqueue puts events in pending; otherwise it adds
 * them to queue and saves them through PrefsStore under the event key. flushPending feeds pending
 * events back through enqueue, and clearQueue removes the queued events from storage before
 * emptying the queue.
 */
package com.networkbench.agent.impl.crash.cache;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportQueue extends HarvestableObject {

	public static int maxQueueSize = 100;

	// while suspended, new events are held in pending instead of queue
	public boolean suspended = false;

	public Queue<CrashEvent> queue = new ConcurrentLinkedQueue<CrashEvent>();
	public Queue<CrashEvent> pending = new ConcurrentLinkedQueue<CrashEvent>();

	private static final int DEFAULT_INTERVAL = 60;
	public int interval = DEFAULT_INTERVAL;
	private static Object lock = new Object();


	private ReportQueue() {
		
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * Serializes each queued event with asJson, in queue order.
	 */
	private synchronized JsonArray toJsonArray() {
		JsonArray ja = new JsonArray();
		for (CrashEvent e : queue) {
			ja.add(e.asJson());
		}
		return ja;
	}

	@Override
	public JsonObject asJsonObject() {
		JsonObject jo = new JsonObject();
		
		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(PairDecoder.decodePair("", "")));
		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(interval));
		jo.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentConfig2.getInstance().adjustTime(System.currentTimeMillis())));
		jo.add(PairDecoder.decodePair("", ""), NBSAgent.getDeviceData().asJson());
		jo.add(PairDecoder.decodePair("", ""), toJsonArray());
		return jo;
	}

	/**
	 * Synchronized together with flushPending and clearQueue, so each event is routed and stored
	 * as one step.
	 */
	public synchronized void enqueue(CrashEvent e) {
		if (e == null) {
			AgentLog.log(PairDecoder.decodePair("", "")+e);
			return;
		}
		if (suspended) {
			pending.add(e);
		} else {
			this.queue.add(e);
			PrefsStore.saveCrash(e.getKey(), e.toJsonString());
		}
	}

	public synchronized void clearQueue() {
		// Storage keys are removed first, because removal walks this same queue to compute them.
		PrefsStore.removeEvents(this.queue);
		this.queue.clear();
	}

	/**
	 * Callers must clear suspended first; while it is true, each polled event goes back into
	 * pending and the loop does not end.
	 */
	public synchronized void flushPending() {
		while (pending.size() > 0) {
			enqueue(pending.poll());
		}
	}

	/**
	 * Not synchronized; each event takes the lock separately inside enqueue.
	 */
	public void enqueueAll(Queue<CrashEvent> events) {
		for (CrashEvent e : events) {
			enqueue(e);
		}
	}

	public static ReportQueue getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Holder idiom: the instance is created when getInstance first runs, and class initialization
	 * happens once, so every caller gets the same object.
	 */
	public static class SingletonHolder {
		public static final ReportQueue instance = new ReportQueue();

		private SingletonHolder() {
		}
	}

	public Queue<CrashEvent> getQueue() {
		return this.queue;
	}

	public int queueSize() {
		return queue.size();
	}

	public Queue<CrashEvent> getPending() {
		return pending;
	}

}
