/*
 * Reads the device's cell list from TelephonyManager and converts matching entries into
 * CounterRecord objects, whose generic counter fields carry cell identity and signal values: mcc
 * in successCount, mnc in failureCount, cell id in timeoutCount, pci in errorCount, earfcn in
 * cancelCount and two parsed LTE signal values in retryCount and skipCount. One instance is built
 * through SingletonHolder with the agent's context. A static flag, SDK level 17 and a permission
 * check gate both collection methods. collectCells filters by class simple name, caps unregistered
 * cells and sorts, while findCellByNames returns the first registered cell in name order.
 */
package com.networkbench.agent.impl.plugin.records;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NBSAndroidAgentImpl;
import com.networkbench.agent.impl.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CellInfoCollector
{
    private static final AgentLogger log = LoggerFactory.getAgentLog();

    private Context context;

    private TelephonyManager telephony;

    /**
     * Static, so setEnabled affects the single shared instance and is read on every collection
     * call.
     */
    private static boolean enabled = true;

    public static CellInfoCollector getInstance()
    {
        return CellInfoCollector.SingletonHolder.instance;
    }

    private boolean isEnabled()
    {
        // Level 17 is the API level that added getAllCellInfo.
        return enabled && isSdkAtLeast(17) && NBSAndroidAgentImpl.checkPermission(context, PairDecoder.decodePair("", ""));
    }

    private CellInfoCollector(Context con)
    {
        telephony = (TelephonyManager) con.getSystemService(PairDecoder.decodePair("", ""));
        context = con;
    }

    public static void setEnabled(boolean enable)
    {

        enabled = enable;
    }

    private boolean isSdkAtLeast(int level)
    {
        return Build.VERSION.SDK_INT >= level;
    }

    public List<CounterRecord> collectCells(JSONArray typeNames, int number)
    {
        List<CounterRecord> results = new ArrayList<CounterRecord>();

        // A failed enable check, a null cell list or an empty typeNames array all give an empty
        // list.
        if (!isEnabled())
            return results;

        int count = 0;

        List<CellInfo> cells = getCellInfos();

        log.info(PairDecoder.decodePair("", "") + typeNames + PairDecoder.decodePair("", "") + number);

        if (cells == null)
            return results;

        for (CellInfo ci : cells)
        {
            if (!matchesAnyTypeName(ci, typeNames))
            {
                log.e(PairDecoder.decodePair("", "") + (ci != null ? ci.getClass().getSimpleName() : PairDecoder.decodePair("", "")));
                continue;
            }
            if (ci.isRegistered())
            {
                count++;
            }
            // Registered cells are always added; an unregistered one is added only while the list
            // is shorter than number plus the registered cells counted so far. With number 2 and
            // cells unregistered, unregistered, unregistered, registered, the first two are added,
            // the third is skipped at size 2, and the registered one makes three.
            if (count + number > results.size() || ci.isRegistered())
                results.add(toCellBean(ci));
        }

        sortByPriority(results);
        return results;
    }

    public CounterRecord findCellByNames(List<String> typeNames)
    {
        try
        {
            if (isEnabled())
            {
                log.info(PairDecoder.decodePair("", ""));
                List<CellInfo> cells = getCellInfos();
                if (cells == null)
                    return null;
                // Names are tried in order, so with CellInfoLte before CellInfoGsm a registered
                // LTE cell wins over any GSM one; unregistered cells never match, and any
                // Throwable, such as from a null typeNames, yields null.
                for (String name : typeNames)
                {
                    for (CellInfo ci : cells)
                    {
                        if (matchesRegisteredType(ci, name))
                            return toCellBean(ci);
                    }
                }
            }
        } catch (Throwable ex)
        {
        }

        return null;
    }

    private boolean matchesTypeName(CellInfo info, String typeName)
    {
        if (info == null)
            return false;
        // Compares the exact simple class name, so a subclass with another name does not match.
        if (!info.getClass().getSimpleName().equals(typeName))
            return false;
        return true;
    }

    public void sortByPriority(List<CounterRecord> results)
    {
        if (results.size() <= 0)
            return;

        // larger non-zero retryCount first
        Collections.sort(results, new Comparator<CounterRecord>()
        {
            @Override
            public int compare(CounterRecord o1, CounterRecord o2)
            {
                // Equal values tie, 0 sorts after every non-zero value, and otherwise the larger
                // value comes first: retryCount values 0, -110, -90 end up as -90, -110, 0.
                if (o1.retryCount == o2.retryCount)
                    return 0;
                if (o1.retryCount == 0 || o2.retryCount == 0)
                    return o1.retryCount == 0 ? 1 : -1;
                if (o1.retryCount <= o2.retryCount)
                    return 1;
                return -1;
            }
        });
    }

    private CounterRecord toCellBean(CellInfo sig)
    {
        CounterRecord bean = new CounterRecord();
        // total holds the operator code and count the current network type; the subclass checks
        // below each fill the identity fields for their kind.
        bean.enabled = sig.isRegistered();
        bean.total = telephony.getNetworkOperator();
        bean.count = NetworkUtils.getNetworkType(context);
        if (sig instanceof android.telephony.CellInfoLte)
            fillLte(bean, (android.telephony.CellInfoLte) sig);
        if (sig instanceof android.telephony.CellInfoGsm)
            fillGsm(bean, (android.telephony.CellInfoGsm) sig);
        if (sig instanceof android.telephony.CellInfoCdma)
            fillCdma(bean, (android.telephony.CellInfoCdma) sig);
        // CellInfoWcdma arrived in API 18, so the level is checked before the instanceof.
        if(isSdkAtLeast(18) && sig instanceof android.telephony.CellInfoWcdma)
            fillWcdma(bean, (CellInfoWcdma) sig);
        normalizeFields(bean);
        return bean;
    }

    private void normalizeFields(CounterRecord bean)
    {
        // Unregistered cells lose the operator code, and Android's Integer.MAX_VALUE placeholder
        // for unknown values becomes 0 in the seven identity and signal fields.
        if (!bean.enabled)
            bean.total = "";
        bean.successCount = sanitizeInt(bean.successCount);
        bean.failureCount = sanitizeInt(bean.failureCount);
        bean.timeoutCount = sanitizeInt(bean.timeoutCount);
        bean.errorCount = sanitizeInt(bean.errorCount);
        bean.cancelCount = sanitizeInt(bean.cancelCount);
        bean.retryCount = sanitizeInt(bean.retryCount);
        bean.skipCount = sanitizeInt(bean.skipCount);
    }

    private boolean matchesRegisteredType(CellInfo info, String typeName)
    {
        if (TextUtils.isEmpty(typeName))
            return false;
        if (!info.isRegistered())
            return false;
        return matchesTypeName(info, typeName);
    }

    private boolean matchesAnyTypeName(CellInfo info, JSONArray typeNames)
    {
        if (typeNames.length() <= 0 || info == null)
            return false;
        for (int i = 0; i < typeNames.length(); i++)
        {
            String tn = String.valueOf(typeNames.opt(i));
            if (info.getClass().getSimpleName().equals(tn))
                return true;
        }
        return false;
    }

    public void fillLte(CounterRecord bean, android.telephony.CellInfoLte sig)
    {
        bean.successCount = sig.getCellIdentity().getMcc();
        bean.failureCount = sig.getCellIdentity().getMnc();
        bean.timeoutCount = sig.getCellIdentity().getCi();
        bean.errorCount = sig.getCellIdentity().getPci();
        // getEarfcn exists only from API 24; on older devices cancelCount keeps its prior value.
        if (Build.VERSION.SDK_INT >= 24)
            bean.cancelCount = sig.getCellIdentity().getEarfcn();
        // The signal strength's toString text is parsed into named ints and two of them are taken,
        // each 0 when absent.
        Map<String, Integer> signals = parseSignalStrength(sig.getCellSignalStrength().toString());
        bean.retryCount = getSignalValue(signals, PairDecoder.decodePair("", ""));
        bean.skipCount = getSignalValue(signals, PairDecoder.decodePair("", ""));
    }

    private void fillGsm(CounterRecord bean, android.telephony.CellInfoGsm sig)
    {
        // GSM and WCDMA cells fill only mcc, mnc and cell id.
        bean.successCount = sig.getCellIdentity().getMcc();
        bean.failureCount = sig.getCellIdentity().getMnc();
        bean.timeoutCount = sig.getCellIdentity().getCid();
    }

    private void fillCdma(CounterRecord bean, android.telephony.CellInfoCdma sig)
    {
    }

    private void fillWcdma(CounterRecord bean, android.telephony.CellInfoWcdma sig)
    {
        bean.successCount = sig.getCellIdentity().getMcc();
        bean.failureCount = sig.getCellIdentity().getMnc();
        bean.timeoutCount = sig.getCellIdentity().getCid();
    }

    private int getSignalValue(Map<String, Integer> signals, String name)
    {
        if (!signals.containsKey(name))
            return 0;
        return signals.get(name);
    }

    private int sanitizeInt(int v)
    {
        return Integer.MAX_VALUE == v ? 0 : v;
    }

    private Map<String, Integer> parseSignalStrength(String ss)
    {
        Map<String, Integer> vals = new HashMap<String, Integer>();
        try
        {
            // Splits on single spaces; a token containing the separator must split into exactly
            // two parts or it is logged and skipped, and a non-numeric value throws, ending the
            // parse but keeping entries already read.
            String[] items = ss.split(" ");
            for (String item : items)
            {
                if (item.contains(PairDecoder.decodePair("", "")))
                {
                    String[] kv = item.split(PairDecoder.decodePair("", ""));
                    if (kv.length != 2)
                    {
                        log.d(PairDecoder.decodePair("", "") + item);
                    } else
                    {
                        vals.put(kv[0], Integer.valueOf(kv[1]));
                    }
                }
            }
        } catch (Throwable ex)
        {
            log.d(PairDecoder.decodePair("", "") + ex.getMessage());
        }
        return vals;
    }

    private List<CellInfo> getCellInfos()
    {
        // getAllCellInfo can return null, which both callers check for.
        return telephony.getAllCellInfo();
    }


    public static class SingletonHolder
    {

        /**
         * Created when the holder class first initializes, on the first getInstance call, so the
         * agent context must be available by then.
         */
        public static CellInfoCollector instance = new CellInfoCollector(AgentConfig2.getInstance().getContext());

        private SingletonHolder()
        {
        }
    }
}
