/*
 * Stores crash reports in one bounded deque with two quotas: reports whose message contains a
 * fixed keyword get extraCount slots, and all others get maxCount. add picks the quota with
 * matchesKeyword. Once that quota is used up, add evicts the oldest report of the same kind
 * through removeFromHead before offering the new one. The removal methods skip entries of the
 * other kind and then put them back in place. Every public method synchronizes on the instance.
 */
package com.networkbench.agent.impl.crash.queue;

import android.annotation.TargetApi;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

@TargetApi(9)
public class CrashReportQueue extends HarvestableArray {
    private static final AgentLogger log = LoggerFactory.getAgentLog();
    /**
     * Stays null when the configured maximum is negative, which makes every method below return
     * early or do nothing.
     */
    private LinkedBlockingDeque<CrashReport> queue;
    private int maxCount;

    // 已写入的条数（匹配关键字 / 不匹配关键字）以及匹配关键字的额外容量
    private int matchedCount, unmatchedCount, extraCount;

    /**
     * Capacity is the sum of both quotas; with a configured maximum of 0 and an extra capacity of
     * 10 the deque holds 999 + 10 = 1009 reports.
     */
    public CrashReportQueue() {
        maxCount = AgentConfig2.getInstance().getMaxCount();
        if (maxCount < 0) return;
        extraCount = AgentConfig2.getInstance().extraCapacity;
        if (maxCount == 0) {
            // 默认存储 999 条日志
            maxCount = 999;
        }

        queue = new LinkedBlockingDeque<CrashReport>(maxCount + extraCount);
    }

    /**
     * Null reports are dropped. Both counters only grow until clear, so once a quota is reached
     * every later report of that kind first evicts the oldest report of the same kind.
     */
    public synchronized void add(CrashReport msg) {
        if (msg == null || queue == null) {
            return;
        }
        String message = msg.getMessage();

        if (matchesKeyword(message)) {
            if (matchedCount < extraCount) {
                // 如果未超量，就直接写入
                queue.offer(msg);
                matchedCount += 1;
            } else {
                log.log(w7.a_2.a("", "") + matchedCount + w7.a_2.a("", ""));
                // 如果超量，就按规则丢弃
                removeFromHead(message);

                // 重新尝试写入
                queue.offer(msg);
            }
        } else {
            if (unmatchedCount < maxCount) {
                // 如果未超量，就直接写入
                queue.offer(msg);
                unmatchedCount += 1;
            } else {
                log.log(w7.a_2.a("", "") + unmatchedCount + w7.a_2.a("", ""));
                // 如果超量，就按规则丢弃
                removeFromHead(message);

                // 重新尝试写入
                queue.offer(msg);
            }
        }
    }

    /**
     * Reports are added at the tail, so the array lists them oldest first; a disabled queue yields
     * an empty array.
     */
    @Override
    public synchronized JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        if (queue == null) return array;

        for (CrashReport msg : queue) {
            array.add(msg.asJson());
        }

        return array;
    }

    /**
     * Polls from the tail at most size times, so it removes the newest report of the same kind as
     * msg, saving reports of the other kind passed on the way. Returns false when none was found,
     * after the whole queue was drained and restored.
     */
    public synchronized boolean removeFromTail(String msg) {
        if (queue == null) return false;

        List<CrashReport> exceptionLogs = new ArrayList<CrashReport>();
        int len = queue.size();
        boolean rm = false;
        if (matchesKeyword(msg)) {
            for (int i=0; i < len; i++) {
                CrashReport log = queue.pollLast();
                String logMessage = log.getMessage();
                if (matchesKeyword(logMessage)) {
                    rm = true;
                    break;
                } else {
                    exceptionLogs.add(log);
                }
            }
        } else {
            for (int i=0; i < len; i++) {
                CrashReport log = queue.pollLast();
                String logMessage = log.getMessage();
                if (matchesKeyword(logMessage)) {
                    exceptionLogs.add(log);
                } else {
                    rm = true;
                    break;
                }
            }
        }
        if (exceptionLogs.size() > 0) {
            // Items were saved newest first, so offering them from the end of the list rebuilds
            // their original order.
            for (int i=exceptionLogs.size()-1; i>=0; i--) {
                queue.offerLast(exceptionLogs.get(i));
            }
        }

        return rm;
    }

    /**
     * Resetting both counters restores the full quotas; the configured limits stay as they are.
     */
    public synchronized void clear(){
        if(queue != null){
            queue.clear();
            matchedCount = 0;
            unmatchedCount = 0;
        }
    }

    public synchronized boolean removeFromHead(String msg) {
        if (queue == null) return false;

        List<CrashReport> exceptionLogs = new ArrayList<CrashReport>();
        boolean rm = false;
        int len = queue.size();
        if (matchesKeyword(msg)) {
            for (int i=0; i < len; i++) {
                CrashReport entry = queue.pollFirst();
                String logMessage = entry.getMessage();
                if (matchesKeyword(logMessage)) {
                    log.log(w7.a_2.a("", "") + logMessage);
                    rm = true;
                    break;
                } else {
                    exceptionLogs.add(entry);
                }
            }
        } else {
            for (int i=0; i < len; i++) {
                CrashReport entry = queue.pollFirst();
                String logMessage = entry.getMessage();
                if (matchesKeyword(entry.getMessage())) {
                    exceptionLogs.add(entry);
                } else {
                    log.log(w7.a_2.a("", "") + logMessage);
                    rm = true;
                    break;
                }
            }
        }
        if (exceptionLogs.size() > 0) {
            for (int i=exceptionLogs.size()-1; i>=0; i--) {
                // Saved items were polled oldest first; pushing them back onto the head from last
                // to first puts them ahead of the rest in their old order.
                queue.offerFirst(exceptionLogs.get(i));
            }
        }
        return rm;
    }

    /**
     * This single test decides which quota a report counts against and which reports the removal
     * methods look for; null messages never match.
     */
    private boolean matchesKeyword(String msg) {
        if (msg == null) return false;
        if (msg.contains(w7.a_2.a("", ""))) return true;
        return false;
    }

    /**
     * Returns the newest report without removing it, or null when disabled or empty.
     */
    public synchronized CrashReport peekLast() {
        if (queue == null) return null;

        return queue.peekLast();
    }
}
