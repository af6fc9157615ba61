/*
 * Holds an account's optional image value, phone and password.
 */
package com.dalrorel.mktapp.model.account

data class SYJYAccount(
    val image: Int?,
    val phone: String,
    val password: String
)
