/*
 * Four no-op hooks: two take a response object, and two take an integer code and a message.
 */
package app.network

import com.dalrorel.mktapp.model.response.SYJYResponse

/**
 * 账号接口的应答回调; 使用者只实现它关心的那几个
 * (requestLogin 的应答走 onResponse/onError, 其余走 onSuccess/onFailure)
 */
interface ResponseCallback {
    fun onSuccess(response: SYJYResponse) {}

    fun onResponse(response: SYJYResponse) {}

    fun onFailure(code: Int, msg: String) {}

    fun onError(code: Int, msg: String) {}
}
