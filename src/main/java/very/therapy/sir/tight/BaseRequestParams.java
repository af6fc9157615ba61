/*
 * Assembles the ordered string map of client fields sent with a request; subclasses contribute
 * their own entries by overriding addExtraParams.
 */
package very.therapy.sir.tight;

import com.base.common.BuildConfig_;

import app.crypto.PairDecoder;

import java.util.HashMap;
import java.util.LinkedHashMap;

import screen.ScreenUtil;

/**
 * 通用请求内容基类
 */
public class BaseRequestParams {

	/**
	 * 平台
	 */
	public String platform = PairDecoder.decodePair("", "");

	/**
	 * 设备类型
	 */
	public String deviceType = PairDecoder.decodePair("", "");
	/**
	 * App版本号
	 */
	public int appVerCode;

	/**
	 * App版本名称
	 */
	public String appVerName;
	
	/**
	 * 手机品牌型号
	 */
	public String phoneModel;

	public BaseRequestParams(){
		// Version and phone model are captured once at construction, not on each buildParams call.
		appVerCode = BuildConfig_.getVersionCode();
		appVerName = BuildConfig_.getVersionName();
        phoneModel = ScreenUtil.getInstance().getPhoneModel();
	}

	public HashMap<String, String> buildParams() {

		// A LinkedHashMap keeps insertion order, with the five common fields first and the extras
		// after them; an extra reusing a common key replaces its value but keeps its position.
		HashMap<String, String> requestParams = new LinkedHashMap<>();
		requestParams.put(PairDecoder.decodePair("", ""), platform);
		requestParams.put(PairDecoder.decodePair("", ""), deviceType);
        requestParams.put(PairDecoder.decodePair("", ""), String.valueOf(appVerCode));
		requestParams.put(PairDecoder.decodePair("", ""), appVerName);
		requestParams.put(PairDecoder.decodePair("", ""), phoneModel);
		addExtraParams(requestParams);
		return requestParams;
	}
	
	public void addExtraParams(HashMap<String, String> requestParam){}
}
