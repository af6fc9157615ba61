/*
 * Shows a feedback form whose submit button displays a loading state, waits two seconds without
 * sending anything, then shows a success dialog. Dismissing that dialog calls callback.onDismissed
 * to close the page.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.listener.ConfirmCallback
import app.ui.binding.OpinionFormBinding
import com.dalrorel.mktapp.R

// 意见箱Fragment
class GiveOpinionFragment : BasePageFragment() {
    private val binding by lazy { // viewBinding
        OpinionFormBinding.inflate(layoutInflater)
    }

    private val submitHandler = Handler(Looper.getMainLooper())

    /**
     * submitHandler binds to the main looper, so the delayed step runs on the UI thread.
     */
    private fun onSubmitClick(v: View) {
        callback?.showLoading()
        // 模拟更新数据
        submitHandler.postDelayed(this::onSubmitDelayed, 2000)
    }

    /**
     * Hides the loading indicator before showing the dialog so both are never visible together.
     */
    private fun onSubmitDelayed() {
        callback?.hideLoading()
        callback?.showDialog(getString(R.string.commit_success), object : ConfirmCallback{
            override fun onDismiss() {
                callback?.onDismissed()
            }

            override fun onCancel() {}
        })
    }

    override fun initViews() {}
    override fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_opinion
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.submitButton.setOnClickListener{ v->onSubmitClick(v) } // 提交事件
        return binding.root
    }

    override fun onDestroyView() {
        submitHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Swipe-back stays disabled while this page is showing.
        callback?.setSwipeBack(false)
    }
}
