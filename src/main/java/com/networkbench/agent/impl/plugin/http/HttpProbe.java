/*
 * Runs one HTTP fetch against a URL and keeps its measurements in public fields that callers read
 * after probe() returns. probe() takes the host from the URL and resolves it: a host that
 * AgentUtils.isIpAddress accepts is copied into ip, and any other goes to HostLookup, whose
 * callback fills ip, cname, timestamp and possibly error. It then opens an HttpURLConnection with
 * 30-second timeouts, captures the header map, reads a 200 body up to maxBytes, and records
 * elapsed time and a PingUtils result. toString joins the fields into one labelled line.
 */
package com.networkbench.agent.impl.plugin.http;

import android.text.TextUtils;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.plugin.dns.lookup.HostLookup;
import com.networkbench.agent.impl.plugin.dns.lookup.LookupOptions;
import com.networkbench.agent.impl.plugin.dns.lookup.record.DnsRecord;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.PingUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpProbe
{
    public static AgentLogger log = LoggerFactory.getAgentLog();

    /**
     * Wall-clock time from the start of probe(), including host parsing and lookup, to disconnect;
     * stays 0 when the connection cannot be opened.
     */
    public long elapsedMs;

    private String url;
    public int maxBytes;

    public String error;
    public int bodySize;
    /**
     * Starts as an empty map so it can be queried even when connect fails; replaced by the
     * connection's own map once connected.
     */
    public Map<String,List<String>> headerFields = new HashMap<String, List<String>>();
    /**
     * Timestamp of the lookup result that supplied ip; stays 0 for IP literals or when no A record
     * arrives.
     */
    public long timestamp;

    public String cname;

    public String ip;

    public String host;

    public int pingMs;

    /**
     * maxS is megabytes: 5 gives 5 * 1024 * 1024 = 5,242,880 bytes, and values of 2048 or more
     * overflow int. Text fields start empty rather than null.
     */
    public HttpProbe(String url, int maxS)
    {
        this.url = url;
        this.maxBytes = maxS * 1024 * 1024;
        AgentLog.e(PairDecoder.decodePair("", "") + this.maxBytes);
        error = "";
        cname = "";
        ip = "";
        host = "";
        pingMs = 0;
    }

    private void resolveAddresses() throws Exception
    {
        // An empty host, as left by a URL that failed to parse, skips resolution entirely.
        if(!TextUtils.isEmpty(host)){
            if(AgentUtils.isIpAddress(host)){
                ip = host;
                return;
            }
            HostLookup.lookup(host, new LookupOptions(), new HostLookup.LookupCallback()
            {
                @Override
                public void onResult(HostLookup.HttpResult result)
                {
                    if (result == null)
                        return;
                    error = result.error;
                    final DnsRecord[] records = result.records;
                    if (records == null)
                        return;
                    for (DnsRecord rec : records)
                    {
                        log.info(PairDecoder.decodePair("", "") + rec.type + PairDecoder.decodePair("", "") + rec.value);
                        // Only the first A record is kept, together with its result's timestamp;
                        // each CNAME record overwrites cname, so the last one wins.
                        if (rec.type == DnsRecord.TYPE_A)
                        {
                            if (TextUtils.isEmpty(ip))
                            {
                                ip = rec.value;
                                timestamp = result.timestamp;
                            }
                        }
                        if (rec.type == DnsRecord.TYPE_CNAME)
                        {
                            cname = rec.value;
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns an empty host on a malformed URL; openConnection then throws MalformedURLException,
     * an IOException that probe() catches into error.
     */
    private String extractHost()
    {
        try
        {
            URL urlobj = new URL(url);
            return urlobj.getHost();
        } catch (Exception ex)
        {
            log.e(PairDecoder.decodePair("", "") + ex.getMessage());
        }
        return "";
    }

    public void probe() throws Exception
    {
        try
        {
            final long startMs = System.currentTimeMillis();
                host = extractHost();
                resolveAddresses();
                // Opening happens before the inner try, so a failure here skips disconnect, timing
                // and ping, leaving elapsedMs and pingMs at 0.
                HttpURLConnection conn = openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);

                try
                {
                    conn.connect();

                    try
                    {
                        headerFields = conn.getHeaderFields();
                    } catch (Throwable ex)
                    {
                        AgentLog.e(PairDecoder.decodePair("", ""));
                    }
                    // Only status 200 reads the body; other codes below 400 leave bodySize at 0
                    // and error untouched, while 400 and above put the code into error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        final InputStream bis = new BufferedInputStream(conn.getInputStream());
                        bodySize = readBody(bis);
                    } else if (conn.getResponseCode() >= 400)
                    {
                        error = PairDecoder.decodePair("", "") + conn.getResponseCode();
                    }
                } finally
                {
                    conn.disconnect();
                    elapsedMs = System.currentTimeMillis() - startMs;
                    pingMs = PingUtils.ping(host);
                }

        } catch (IOException ex)
        {
            // An IOException message replaces any error set earlier by the lookup or status check.
            error = ex.getMessage();
        }
    }

    private void readHeaders(HttpURLConnection conn)
    {
        Map<String, List<String>> headers = conn.getHeaderFields();
    }

    // counts body bytes, stopping once maxBytes is reached
    private int readBody(InputStream ins) throws IOException
    {
        ByteArrayOutputStream outs = new ByteArrayOutputStream();
        int cnt = 0;
        byte[] buf = new byte[1024];
        // Whole reads of up to 1 KB are buffered in memory, so the result can pass maxBytes by up
        // to 1023 bytes, and a non-positive maxBytes stops after the first read. The stream is
        // closed only when the loop ends normally.
        do
        {
            cnt = ins.read(buf);

            if (cnt != -1)
                outs.write(buf, 0, cnt);
            else
                break;
        } while (outs.size() < maxBytes);
        ins.close();
        return outs.size();
    }

    /**
     * Each call opens a new connection; a scheme that does not yield an HttpURLConnection fails
     * the cast with ClassCastException, which probe() does not catch.
     */
    private HttpURLConnection openConnection() throws IOException
    {
        URL urlobj = new URL(url);

        return (HttpURLConnection) urlobj.openConnection();
    }

    @Override
    public String toString()
    {
        // Values follow a fixed order: url, error, elapsedMs, cname, ip, host, timestamp,
        // bodySize, maxBytes, each after its label.
        StringBuilder sb = new StringBuilder();
        sb.append(PairDecoder.decodePair("", "")).append(url)
                .append(PairDecoder.decodePair("", "")).append(error)
                .append(PairDecoder.decodePair("", "")).append(elapsedMs).append(PairDecoder.decodePair("", ""))
                .append(cname).append(PairDecoder.decodePair("", "")).append(ip)
                .append(PairDecoder.decodePair("", "")).append(host)
                .append(PairDecoder.decodePair("", "")).append(timestamp)
                .append(PairDecoder.decodePair("", "")).append(bodySize)
                .append(PairDecoder.decodePair("", "")).append(maxBytes);

        return sb.toString();
    }
}
