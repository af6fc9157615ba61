/*
 * Shows the opinion form, and tapping submit only shows a success tip. Confirming the tip closes
 * the activity, and cancelling it leaves the form open.
 */
package com.dalrorel.mktapp.ui.activity

import android.os.Bundle
import android.view.View
import base.BaseActivity
import app.listener.ConfirmCallback
import com.dalrorel.mktapp.R
import app.ui.binding.FragmentOpinionBinding

class SYJYGiveOpinionActivity : BaseActivity() {
    val binding by lazy {
        FragmentOpinionBinding.inflate(layoutInflater)
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_opinion
    }

    override fun initLayoutView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding!!.root)
        binding?.submitBtn?.setOnClickListener { onSubmitClick(it) }
    }

    override fun initViewData() {}
    /**
     * Nothing from the form is read or sent here; the handler only shows the tip.
     */
    fun onSubmitClick(view: View) {
        showTips(getString(R.string.commit_success), object : ConfirmCallback {
            override fun onConfirm() {
                finish()
            }

            override fun onCancel() {

            }
        })
    }
}
