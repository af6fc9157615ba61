/*
 * Holds string key/value parameters in a public HashMap and offers typed getters and putters that
 * turn null or empty keys and missing entries into defaults (false, 0 or an empty string) instead
 * of failing. Instances can be copied, merged, compared by content, logged, turned into JSON and
 * sent through an Android Parcel, where writeToParcel and the Parcel constructor must agree on the
 * same layout.
 */
package app.params;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.log2.Logger;
import app.crypto.PairDecoder;

public class ParamMap implements Parcelable {

	/**
	 * getMap hands out this same map, so callers that change the returned map change this
	 * instance.
	 */
	public Map<String, String> params = new HashMap<>();

	public ParamMap() {
	}

	/**
	 * Shallow copy into a fresh map, so later puts on either instance do not affect the other.
	 */
	public ParamMap copy() {
		ParamMap pm = new ParamMap();
		for (String k : params.keySet()) {
			pm.params.put(k, params.get(k));
		}
		return pm;
	}

	public ParamMap clear() {
		this.params.clear();
		return this;
	}

	public void logAll() {
		for (String k : params.keySet()) {
			String v = params.get(k);
			Log.e(PairDecoder.decodePair("", ""),
					PairDecoder.decodePair("", "") + k + PairDecoder.decodePair("", "") + v);
		}
	}

	/**
	 * Entries from o overwrite entries with the same key here, and a null o changes nothing;
	 * returns this for chaining.
	 */
	public ParamMap merge(final ParamMap o) {
		if (o != null) {
			for(String k : o.params.keySet()) {
				params.put(k, o.params.get(k));
			}
		}
		return ParamMap.this;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof ParamMap)) {
			return false;
		}
		final ParamMap o2 = (ParamMap) o;
		// Equal sizes plus every key of this map found in o2 with an equal value means both maps
		// hold exactly the same entries.
		if (o2.params.size() != this.params.size()) {
			return false;
		}
		for (String k : this.params.keySet()) {
			if (!o2.params.containsKey(k)) {
				return false;
			}
			String v1 = o2.params.get(k);
			String v2 = this.params.get(k);
			if (!v1.equals(v2)) {
				return false;
			}
		}
		return true;
	}

	public Boolean getBoolean(String key) {
		if (key == null) {
			return false;
		}
		if (key.length() < 1) {
			return false;
		}
		if (!params.containsKey(key)) {
			return false;
		}
		String v = params.get(key);
		if (v.length() < 1) {
			return false;
		}
		// Non-empty values rejected by this three-way string check give false; every other
		// non-empty value gives true.
		if (v.equals(PairDecoder.decodePair("", "")) && !v.equalsIgnoreCase(PairDecoder.decodePair("", ""))
				&& !v.equalsIgnoreCase(PairDecoder.decodePair("", ""))) {
			return false;
		}
		return true;
	}

	public Map<String, String> getMap() {
		return params;
	}

	public int size() {
		if (params == null) {
			return 0;
		}
		return params.size();
	}

	public int getInt(String key) {
		if (key == null) {
			return 0;
		}
		if (key.length() < 1) {
			return 0;
		}
		if (!params.containsKey(key)) {
			return 0;
		}
		String v = params.get(key);
		// Unparsable or overflowing text such as "12a" or "2147483648" is logged and yields 0, the
		// same result as a missing key.
		int r = 0;
		try {
			r = Integer.parseInt(v);
		} catch (NumberFormatException e) {
			Logger.exception(e);
		}
		return r;
	}

	public long getLong(String key) {
		if (key == null) {
			return 0L;
		}
		if (key.length() < 1) {
			return 0L;
		}
		if (!params.containsKey(key)) {
			return 0L;
		}
		String v = params.get(key);
		long r = 0L;
		try {
			r = Long.parseLong(v);
		} catch (NumberFormatException e) {
			Logger.exception(e);
		}
		return r;
	}

	public String getString(String key) {// 获取数据，若不存在数据则返回空字符串
		if (key == null) {
			return "";
		}
		if (key.length() < 1) {
			return "";
		}
		if (!params.containsKey(key)) {
			return "";
		}
		String v = params.get(key);
		if (v == null) {
			return "";
		}
		if (v.length() < 1) {
			return "";
		}
		// Surrounding whitespace is removed only on read; the stored value keeps it.
		return v.trim();
	}

	public boolean isNotEmpty() {
		if (this.size() >= 1) {
			return true;
		}
		return false;
	}

	public Boolean containsKey(String key) {// 是否存在指定的数据项
		if (key == null) {
			return false;
		}
		if (key.length() < 1) {
			return false;
		}
		return params.containsKey(key);
	}

	public Boolean putBoolean(String key, Boolean v) {// 存入或更新数据项的值
		if (key == null) {
			return false;
		}
		if (key.length() < 1) {
			return false;
		}
		// Booleans are stored as one of two decoded strings; the result is true only when the
		// stored text equals the literal compared below.
		params.put(key, v ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", ""));
		String _v = params.get(key);
		if (_v == null) {
			return false;
		}
		return _v.equals(PairDecoder.decodePair("", ""));
	}

	public int putInt(String key, int v) {
		if (key == null) {
			return 0;
		}
		if (key.length() < 1) {
			return 0;
		}
		// The int is stored as its decimal text, e.g. -5 becomes "-5", which getInt parses back.
		String _v = "" + v;
		params.put(key, _v);
		_v = params.get(key);
		if (!_v.equals("" + v)) {
			return 0;
		}
		return v;
	}

	public String putSpecialValue(String value) {
		// Stores the value under a fixed decoded key through putString, so the same null and empty
		// rules apply.
		return putString(PairDecoder.decodePair("", ""), value);
	}

	public String putString(String key, String value) {// 存入或更新数据项的值
		if (key == null) {
			return null;
		}
		if (key.length() < 1) {
			return null;
		}
		// A null value is stored as an empty string, so getString later returns "" rather than
		// null.
		if (value == null) {
			value = "";
		}
		if (value.length() < 0) {
			return "";
		}
		params.put(key, value);
		return params.get(key);
	}

	public String toJson() {
		JSONObject jn = new JSONObject();
		for (String k : params.keySet()) {
			try {
				String v = params.get(k);
				// Entries that JSONObject.put rejects are skipped silently, so the JSON can hold
				// fewer keys than the map.
				jn.put(k, v);
			} catch (Exception e) {
			}
		}
		Logger.info(PairDecoder.decodePair("", "") + jn.toString());
		return jn.toString();
	}

	// ---------------------------------------------------------------------------------------------------------------
	// parcelable
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes twice the entry count, then each key followed by its value; the Parcel
		// constructor halves the count and reads pairs in this order.
		dest.writeInt(this.params.size() * 2);
		for (String k : params.keySet()) {
			String v = params.get(k);
			dest.writeString(k);
			dest.writeString(v);
		}
	}

	public ParamMap(final Parcel src) {
		// Halving restores the entry count, e.g. 6 becomes 3 key/value pairs.
		int count = src.readInt() / 2;
		for (int i = 0; i < count; i++) {
			String k = src.readString();
			String v = src.readString();
			params.put(k, v);
		}
	}

	public static final Creator<ParamMap> CREATOR = new Creator<ParamMap>() {
		@Override
		public ParamMap createFromParcel(Parcel source) {
			return new ParamMap(source);
		}

		@Override
		public ParamMap[] newArray(int size) {
			return new ParamMap[size];
		}

	};
}
