/*
 * Static helpers around a shared list of selected ids, which loadIds fills from an ApiClient
 * status response. getRecords and the two join methods turn those ids into ParamMap records
 * through ProductManager. buildPayloadList turns the records whose flag field equals 1 into ten
 * randomly composed strings, and hasNoFlagged checks the same field. The loaded flag lets loadIds
 * skip a repeat request until a caller forces a reload.
 */
package verify;

import android.app.Activity;
import android.text.TextUtils;

import app.api.ApiClient;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import ui.presenter.BasePresenter;
import util.StringUtils;
import bus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerifyHelper extends BasePresenter {

    /**
     * Set true only after a response is parsed without exception, and reset to false when a
     * request actually starts.
     */
    public static boolean loaded;

    /**
     * A copy-on-write list lets the network callback clear and refill the ids while other code
     * iterates them.
     */
    public static List<Integer> selectedIds = new CopyOnWriteArrayList<>();

    /**
     * Returns an empty list when there are no selected records or none has the flag field equal to
     * 1. Otherwise it returns exactly ten entries.
     */
    public static List<String> buildPayloadList() {
        List<String> list = new ArrayList<>();
        MediaQueue queue = getRecords();
        if (queue.size() < 1) {
            return list;
        }
        MediaQueue records = new MediaQueue();
        for (int ii = 0, len = queue.size(); ii < len; ii++) {
            ParamMap item = queue.getItem(ii);
            if (item == null) {
                continue;
            }
            if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
                records.add(item);
            }
        }
        if (records.size() < 1) {
            return list;
        }
        Random random = new Random();
        // Each entry joins a decoded prefix, a randomCode value, a string field from one randomly
        // chosen flagged record, one of ten decoded codes and the record's display name. A coin
        // flip picks which of two fields to use, and each field has its own suffix.
        for (int idx = 0; idx < 10; idx++) {
            StringBuilder sb = new StringBuilder();
            sb.append(PairDecoder.decodePair("", ""));
            sb.append(randomCode());
            ParamMap item = null;
            int albumOffset = random.nextInt(records.size());
            // records holds at least one item here, so nextInt(size) always lands inside the range
            // and this check always passes.
            if (albumOffset >= 0 && albumOffset < records.size()) {
                item = records.getItem(albumOffset);
            }
            sb.append(PairDecoder.decodePair("", ""));
            if (random.nextInt(2) == 0) {
                if (item != null) {
                    sb.append(item.getString(PairDecoder.decodePair("", "")));
                }
                sb.append(PairDecoder.decodePair("", ""));
            } else {
                if (item != null) {
                    sb.append(item.getString(PairDecoder.decodePair("", "")));
                }
                sb.append(PairDecoder.decodePair("", ""));
            }
            String[] codes = {PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")};
            sb.append(codes[random.nextInt(10)]);
            sb.append(PairDecoder.decodePair("", ""));
            if (item != null) {
                sb.append(ProductManager.getInstance().getDisplayName(item));
            }
            list.add(sb.toString());
        }
        return list;
    }

    /**
     * Joins one string field of each selected record with a decoded separator. The first-item test
     * uses the index, so if the record at index 0 is null, the next value is added with a leading
     * separator.
     */
    public static String joinSelectedValues() {
        String result = "";
        MediaQueue records = ProductManager.getInstance().getItemsByIds(selectedIds);
        for (int i = 0, len = records.size(); i < len; i++) {
            ParamMap paramMap = records.getItem(i);
            if (paramMap == null) continue;

            String ids = paramMap.getString(PairDecoder.decodePair("", ""));
            if (i == 0) {
                result = ids;
            } else {
                result += PairDecoder.decodePair("", "") + ids;
            }
        }
        return result;
    }

    /**
     * Same joining as joinSelectedValues, applied to a different field of each record.
     */
    public static String joinSelectedPayload() {
        String result = "";
        MediaQueue records = ProductManager.getInstance().getItemsByIds(selectedIds);
        for (int i = 0, len = records.size(); i < len; i++) {
            ParamMap paramMap = records.getItem(i);
            if (paramMap == null) continue;

            String ids = paramMap.getString(PairDecoder.decodePair("", ""));
            if (i == 0) {
                result = ids;
            } else {
                result += PairDecoder.decodePair("", "") + ids;
            }
        }
        return result;
    }

    /**
     * Builds a decoded prefix, one of five decoded codes, a digit, a decoded separator, then four
     * more digits, which gives five random digits grouped one then four.
     */
    public static String randomCode() {
        String[] codes = {PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")};
        Random random = new Random();
        int firstIndex = random.nextInt(5);
        int digit1 = random.nextInt(10);
        int digit2 = random.nextInt(10);
        int digit3 = random.nextInt(10);
        int digit4 = random.nextInt(10);
        int digit5 = random.nextInt(10);
        return PairDecoder.decodePair("", "") + codes[firstIndex] + digit1 + PairDecoder.decodePair("", "") + digit2 + digit3 + digit4 + digit5;
    }

    /**
     * Returns at once when ids are already loaded, unless completed is true. Otherwise it clears
     * loaded and requests the id string through ApiClient.checkStatus.
     */
    public static void loadIds(final Activity activity, boolean completed) {
        if (loaded && !completed) {
            return;
        }
        loaded = false;
        ApiClient client = new ApiClient();
        client.checkStatus(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String data = (String) result;
                    // The list is emptied before parsing, so an empty response leaves no selection
                    // but still marks the data as loaded.
                    selectedIds.clear();
                    if (TextUtils.isEmpty(data)) {
                    } else if (data != null && data.contains(PairDecoder.decodePair("", ""))) {
                        String[] parts = data.split(PairDecoder.decodePair("", ""));
                        if (parts.length > 0) {
                            for (int i = 0; i < parts.length; i++) {
                                String part = parts[i];
                                if (StringUtils.matchesPattern(part)) {
                                    selectedIds.add(Integer.valueOf(part));
                                }
                            }
                        }
                    } else {
                        selectedIds.add(Integer.valueOf(data));
                    }
                    loaded = true;
                    // The event is posted as sticky, so subscribers that register later still
                    // receive the loaded notice.
                    RxBus.getInstance().postSticky(PairDecoder.decodePair("", ""), true);
                } catch (Exception e) {
                }
            }

            // Failures are ignored, so loaded stays false and the next loadIds call tries again.
            @Override
            public void onFailure(String code, String paramString) {
            }
        });
    }

    /**
     * Returns false when there are no selected records or when one has the flag field equal to 1.
     * It returns true only when records exist and none has that flag.
     */
    public static boolean hasNoFlagged() {
        boolean hasNoIgonred = false;
        MediaQueue queue = getRecords();
        if (queue.size() < 1) {
            return hasNoIgonred;
        }
        for (int ii = 0, len = queue.size(); ii < len; ii++) {
            ParamMap item = queue.getItem(ii);
            if (item == null)
                continue;
            if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
                return hasNoIgonred;
            }
        }
        return true;
    }

    public static ArrayList<Integer> getSelectedIds() {
        return ProductManager.getInstance().mergeIds(selectedIds);
    }

    /**
     * buildPayloadList and hasNoFlagged both read through this, so they reflect the latest
     * selection that loadIds stored.
     */
    public static MediaQueue getRecords() {
        return ProductManager.getInstance().getItemsByIds(selectedIds);
    }

}
