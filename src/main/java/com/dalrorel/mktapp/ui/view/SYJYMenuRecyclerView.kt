/*
 * List whose rows carry a hidden menu (a delete button): a long press on a row opens its menu, and
 * only one menu is open at a time. closeMenu hides the open one.
 */
package com.dalrorel.mktapp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SYJYMenuRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var openMenu: View? = null

    fun openMenu(menu: View) {
        closeMenu()
        menu.visibility = View.VISIBLE
        openMenu = menu
    }

    fun closeMenu() {
        openMenu?.visibility = View.GONE
        openMenu = null
    }
}
