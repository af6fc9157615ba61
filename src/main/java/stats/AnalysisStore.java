/*
 * Buffers statistic records in memory and appends them, one JSON object per line, to analysis.log
 * in the app files directory. save and flush both synchronize on the class, so records saved
 * during a flush wait until the flush ends.
 */
package stats;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计记录: save 先放进待写列表, flush 把它们逐行写进应用目录下的记录文件
 */
public class AnalysisStore {

    public static final List<Record> pending = new ArrayList<>();

    public static class Record {
        public int appId;
        public String packageName;
        public long startTime;
        public String type;
        public int pid;
        public int decoder;
        public int errorCode;
    }

    public static synchronized void save(Context context, Record record) {
        // Null records are dropped without an error.
        if (record != null) {
            pending.add(record);
        }
    }

    public static synchronized void flush(Context context) throws Exception {
        if (pending.isEmpty()) {
            return;
        }
        // The file is opened in append mode, so lines from earlier flushes are kept.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "analysis.log"), true)) {
            for (Record record : pending) {
                JSONObject jo = new JSONObject();
                jo.put("appid", record.appId);
                jo.put("package", record.packageName);
                jo.put("start", record.startTime);
                jo.put("type", record.type);
                jo.put("pid", record.pid);
                jo.put("decoder", record.decoder);
                jo.put("error", record.errorCode);
                writer.write(jo.toString() + "\n");
            }
        }
        // The buffer is cleared only after every record has been written. If a write throws, all
        // records stay pending and are written again by the next flush.
        pending.clear();
    }
}
