package app.config;

/**
 * 回调接口
 */
public interface ReportCallback<T> {
	/**
	 * 请求成功方法
	 * 
	 * @param response 响应结果
	 */
	public void onSuccess(T response);
	/**
	 * 请求失败方法
	 */
	public void onFailure(String clazz, String msg) ;
}
