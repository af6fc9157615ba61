/*
 * Holds a response's required code, optional data string and reassignable message.
 */
package com.dalrorel.mktapp.model.response

data class SYJYResponse (
    val data: String? = null,
    val code: Int,
    var message: String? = null, //返回信息
)
