/*
 * Runs an external command through ProcessBuilder against a target and stores all of its stdout
 * and stderr lines. The getters then parse those stored lines on demand into hop entries,
 * latencies, summary statistics and an error message. execute must be called first. Several
 * getters read outputLines without a null check, and execute swallows every failure, so a failed
 * start can leave the lists null. hopCount, set from execute's count, is the expected number of
 * entries used for padding and for the packets-received check.
 */
package com.networkbench.agent.impl.plugin.ping;

import android.text.TextUtils;

import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LogcatLogger;
import com.networkbench.agent.impl.plugin.dns.StatsCalculator;
import com.networkbench.agent.impl.util.AgentException;
import com.networkbench.com.google.gson.JsonArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.PairDecoder;

public class PingResult {
    private static final String STATS_PATTERN = PairDecoder.decodePair("", "");
    private static final String HOST_IP_PATTERN = PairDecoder.decodePair("", "");
    public static final AgentLogger LOG = new LogcatLogger(PairDecoder.decodePair("", ""));
    public int hopCount;
    public List<String> outputLines;
    public List<String> errorLines;

    /**
     * Every Throwable, including a failure to start the process, is logged and swallowed, so no
     * exception reaches the caller. hopCount is set before anything can fail.
     */
    public void execute(String uri, Map<String, String> params, int count) throws IOException {
        try {
            hopCount = count;
            List<String> cmd = buildCommand(uri, params);
            ProcessBuilder process = new ProcessBuilder(cmd);
            Process pid = process.start();
            BufferedReader output = new BufferedReader(new InputStreamReader(pid.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(pid.getErrorStream()));

            try {
                // Stdout is drained to its end before stderr is read.
                outputLines = readLines(output);
                errorLines = readLines(error);
            } finally {
                output.close();
                error.close();
            }

            AgentLog.debug(PairDecoder.decodePair("", "") + outputLines.size());
            AgentLog.debug(PairDecoder.decodePair("", "") + errorLines.size());

            try {
                pid.destroy();
            } catch (Throwable throwable) {
                AgentLog.error(PairDecoder.decodePair("", "") + throwable.getMessage());
                AgentLog.debug(PairDecoder.decodePair("", "") + throwable.getMessage());
            }

        } catch (Throwable e) {
            AgentLog.debug(PairDecoder.decodePair("", "") + e.getMessage());
        }

    }

    private List<String> readLines(BufferedReader input) throws IOException {
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = input.readLine()) != null) {
            lines.add(line);
        }

        return lines;
    }

    /**
     * Used when there is no output: hopCount 3 gives [-1,1,-1,-1], [-1,2,-1,-1] and [-1,3,-1,-1].
     */
    private JsonArray buildDefaultArray() {

        JsonArray hopArray = new JsonArray();
        for (int i = 0; i < hopCount; i++) {
            hopArray.add(newHop(i + 1).asJsonArray());
        }

        return hopArray;
    }

    private PingHop newHop(int index) {
        PingHop hop = new PingHop();
        hop.upperHop = index;

        return hop;
    }

    /**
     * Only the first output line is examined, and only when it starts with the expected prefix.
     * Otherwise, or when the capture is empty, the result is "".
     */
    public String getHostIp() {
        String hostIp = "";
        if (outputLines != null && outputLines.size() > 0) {
            String line = outputLines.get(0);
            if (line != null && line.toLowerCase().startsWith(PairDecoder.decodePair("", ""))) {
                Pattern pattern = Pattern.compile(HOST_IP_PATTERN);
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    hostIp = matcher.group(1);
                    if (TextUtils.isEmpty(hostIp)) {
                        return "";
                    }
                }
            }
        }
        return hostIp;
    }

    public int getHopCount() throws Throwable {

        return hopCount;
    }

    /**
     * Returns null when there is no output and an empty array when no line passes isHopLine. For
     * each hop line, the piece after the delimiter is stripped of a token and parsed. A piece that
     * does not parse throws NumberFormatException.
     */
    public double[] getLatencies() throws Throwable {
        if (outputLines.size() <= 0) {
            return null;
        }
        List<Double> latencyList = new ArrayList<>();
        for (String line : outputLines) {
            if (isHopLine(line) && line != null && !line.equals("")) {
                String[] values = line.split(PairDecoder.decodePair("", ""));
                latencyList.add(Double.valueOf(values[1].replace(PairDecoder.decodePair("", ""), "").trim()));
            }
        }

        double[] latencies = new double[latencyList.size()];
        int i = 0;
        for (Double value : latencyList) {
            latencies[i++] = value;
        }

        return latencies;
    }

    /**
     * lowerHop is taken from the line's first space-separated token, and upperHop from the text
     * after the delimiter up to the next space. Missing hop numbers are padded: with lastHopNumber
     * 2 and upperHop 5, gap 3 adds placeholders 3 and 4.
     */
    public JsonArray getHops() throws Throwable {
        int lastHopNumber = 0;
        JsonArray hopArray = new JsonArray();

        if (outputLines != null && outputLines.size() > 0) {
            for (String line : outputLines) {
                if (isHopLine(line) && line != null && !line.equals("")) {
                    PingHop hop = new PingHop();
                    hop.lowerHop = Integer.valueOf(line.split(" ")[0].trim());
                    hop.upperHop = Integer.valueOf(line.split(PairDecoder.decodePair("", ""))[1].split(" ")[0]);

                    // fill the skipped hops with empty entries
                    int gap = hop.upperHop - lastHopNumber;
                    for (int i = 1; i < gap; i++) {
                        hopArray.add(newHop(lastHopNumber + i).asJsonArray());
                    }
                    lastHopNumber = hop.upperHop;

                    hop.count = Integer.valueOf(line.split(PairDecoder.decodePair("", ""))[1].split(" ")[0]);
                    hop.latency = Float.valueOf(line.split(PairDecoder.decodePair("", ""))[1].replace(PairDecoder.decodePair("", ""), " ").trim());
                    hop.roundLatency();

                    hopArray.add(hop.asJsonArray());
                }
            }

            // Pads up to hopCount. For example, last hop 4 with hopCount 6 adds 5 and 6, and
            // nothing is added when the last hop is already at or past hopCount.
            for (int i = lastHopNumber + 1; i < getHopCount() + 1; i++) {
                hopArray.add(newHop(i).asJsonArray());
            }
            return hopArray;
        }
        return buildDefaultArray();
    }

    /**
     * Sums the per-line latencies into a float and returns 0 when getLatencies returns null.
     */
    public float getTotalLatency() throws Throwable {
        double[] latencies = getLatencies();
        float totalLatency = 0;
        if (latencies == null) {
            return totalLatency;
        }
        for (double latency : latencies) {
            totalLatency += latency;
        }

        return totalLatency;
    }

    /**
     * Uses the last line that passes isHopLine and returns the stripped piece after the delimiter,
     * or "" when there is no such line.
     */
    public String getAverageLatency() throws Throwable {
        if (outputLines.size() <= 0) {
            return "";
        }
        String lastLine = "";
        for (String line : outputLines) {
            if (isHopLine(line)) {
                lastLine = line;
            }
        }
        if (lastLine != null && !lastLine.equals("")) {
            String[] values = lastLine.split(PairDecoder.decodePair("", ""));
            return values[1].replace(PairDecoder.decodePair("", ""), "").trim();
        } else {
            return "";
        }
    }

    /**
     * A line counts as a hop line only when it contains all four markers.
     */
    private boolean isHopLine(String line) {
        return !TextUtils.isEmpty(line) &&
                line.contains(PairDecoder.decodePair("", ""))
                && line.contains(PairDecoder.decodePair("", ""))
                && line.contains(PairDecoder.decodePair("", ""))
                && line.contains(PairDecoder.decodePair("", ""));
    }


    /**
     * Reads the final output line. splitStats keeps the text after the first delimiter and splits
     * it again, giving min at index 0, avg at 1 and max at 2. When the last line lacks the marker,
     * a fixed fallback string is returned.
     */
    public String getAvgLatency() throws Throwable {

        if (!lastLineMatches()) {
            return PairDecoder.decodePair("", "");
        }
        String lastLine = getLine(outputLines.size() - 1);
        String[] values = splitStats(lastLine);
        return values[1];
    }

    public String getMinLatency() {
        if (!lastLineMatches()) {
            return PairDecoder.decodePair("", "");
        }
        String lastLine = getLine(outputLines.size() - 1);
        String[] values = splitStats(lastLine);
        return values[0].trim();
    }

    public String getMaxLatency() {
        if (!lastLineMatches()) {
            return PairDecoder.decodePair("", "");
        }
        String lastLine = getLine(outputLines.size() - 1);
        String[] values = splitStats(lastLine);
        return values[2];
    }

    /**
     * Computed with StatsCalculator from the per-line latencies rather than read from the summary
     * line. A fixed string is returned when there are none.
     */
    public String getStdDev() throws Throwable {


        double[] latencies = getLatencies();
        if (latencies != null && latencies.length > 0) {
            StatsCalculator calculator = new StatsCalculator();
            double stdDev = calculator.standardDeviation(latencies);
            return stdDev + "";
        } else
            return PairDecoder.decodePair("", "");

    }

    private String getLine(int lineNum) {
        return outputLines.get(lineNum);

    }

    private boolean lastLineMatches() {
        if (outputLines.size() == 0) {
            return false;
        }
        String lastLine = outputLines.get(outputLines.size() - 1);
        if (lastLine.contains(PairDecoder.decodePair("", ""))) {
            return true;
        }
        return false;
    }

    /**
     * Parses the second-to-last output line as the summary. It is split by the delimiter, and the
     * first space-separated token of the requested field is returned. An AgentException is thrown
     * when there is no output or when the summary markers are missing.
     */
    private String parseField(int field) throws AgentException {
        if (outputLines.size() == 0) {
            throw new AgentException(PairDecoder.decodePair("", ""));
        }
        if (!hasSummaryLine()) {
            throw new AgentException(PairDecoder.decodePair("", ""));
        }

        String[] paired = splitLastLine();
        String portion = paired[field];

        String[] split = portion.trim().split(" ");
        return split[0];
    }

    private String[] splitLastLine() {
        String summaryLine = getLine(outputLines.size() - 2);
        String[] paired = summaryLine.split(PairDecoder.decodePair("", ""));
        return paired;
    }

    private boolean hasSummaryLine() {
        String summaryLine = getLine(outputLines.size() - 2);

        return summaryLine.contains(PairDecoder.decodePair("", ""))
                && summaryLine.contains(PairDecoder.decodePair("", ""));
    }

    /**
     * Field 1 of the summary is parsed as an integer; a non-numeric token throws
     * NumberFormatException.
     */
    public int getPacketsReceived() throws Throwable {
        return Integer.valueOf(parseField(1));
    }


    /**
     * Field 2 of the summary with a token removed.
     */
    public String getMdev() throws Throwable {

        return parseField(2).replace(PairDecoder.decodePair("", ""), "");
    }

    private String[] splitStats(String stats) {
        stats = stats.split(PairDecoder.decodePair("", ""))[1];
        return stats.split(PairDecoder.decodePair("", ""));
    }

    /**
     * Builds the argument list: the program name first, then each map entry as two separate
     * arguments in the map's iteration order, then the target last. For example, one entry k→"10"
     * gives [program, k, "10", uri].
     */
    private List<String> buildCommand(String uri, Map<String, String> params) {
        List<String> command = new ArrayList<>();
        command.add(PairDecoder.decodePair("", ""));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            command.add(entry.getKey().toString());
            command.add(entry.getValue().toString());
            AgentLog.debug(PairDecoder.decodePair("", "") + entry.getKey().toString() + " " + entry.getValue().toString());
        }
        command.add(uri);
        return command;
    }

    private void resetLines(List<String> lines) {
    }

    /**
     * The first non-empty stderr line takes priority. Without stderr output, a positive hopCount
     * with zero packets received gives one fixed message, and any other mismatch between hopCount
     * and packets received gives another. A missing summary makes getPacketsReceived throw
     * AgentException, which propagates to the caller.
     */
    public String getErrorMessage() throws Throwable {
        if (errorLines != null) {
            for (String item : errorLines) {
                if (!TextUtils.isEmpty(item)) {
                    return item;
                }
            }
        }
        if ((errorLines == null || errorLines.size() == 0) && getHopCount() > 0 && getPacketsReceived() == 0) {
            return PairDecoder.decodePair("", "");
        }
        if (getHopCount() != getPacketsReceived()) {
            return PairDecoder.decodePair("", "");
        }
        return "";
    }
}
