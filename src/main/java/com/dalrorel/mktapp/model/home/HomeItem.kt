/*
 * Home entry with type, text and an action defaulting to nothing.
 */
package com.dalrorel.mktapp.model.home

data class HomeItem(
    val type: Int = 0,
    val text: String,
    val action: () -> Unit = {}
)
