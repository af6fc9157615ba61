/*
 * Builds a fixed three-row list in which each row opens a web page, with the page title and URL
 * taken from string resources. For builds whose flavor name contains "hw", it also changes the
 * header title. The rows are built in loadItems during onCreateView and given to a
 * HomeItemAdapter, and the bottom bar is hidden on every resume.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.HomeItemAdapter
import com.base.common.BuildConfig_ as AppBuildConfig
import app.channel.NavigationUtils
import app.ui.binding.CompanyInfoBinding
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.home.HomeItem

class CompanyInfoFragment : BasePageFragment() {
    private var adapter: HomeItemAdapter? = null

    private val binding by lazy {
        CompanyInfoBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 获取渠道名，包含 hw 时修改标题
        val flavor = AppBuildConfig.getFLAVOR()
        // Only the header text differs for these flavors; the list rows are the same for every
        // build.
        if (flavor.contains("hw")) {
            val huaweiTitle = getString(R.string.syjy_my_setting_title5_hw)
            binding.header.setTitle(huaweiTitle)
        }

        loadItems()
        return binding.root
    }

    private fun loadItems() {
        val items = ArrayList<HomeItem>()

        // title is one variable reassigned for each row. The click lambdas re-read their own
        // string resource instead of using title, because a captured var would hold the last value
        // by the time any row is clicked.
        var title = getString(R.string.syjy_company_info_title1)
        // 添加各个列表条目
        items.add(
            HomeItem(
                0, title
            ) {
                // callback must be attached when a row is tapped, or the !! throws. The last
                // argument is "1", "3" and "2" for the three rows in order and is passed on
                // unchanged.
                NavigationUtils.openWeb(
                    callback!!, getString(R.string.syjy_company_info_title1),
                    getString(R.string.url_company_source_business_scope), "1")
            })

        title = getString(R.string.syjy_company_info_title2)
        items.add(
            HomeItem(
                0, title
            ) {
                NavigationUtils.openWeb(
                    callback!!, getString(R.string.syjy_company_info_title2),
                    getString(R.string.url_company_source_licence), "3")
            })

        title = getString(R.string.syjy_company_info_title3)
        items.add(
            HomeItem(
                0, title
            ) {
                NavigationUtils.openWeb(
                    callback!!, getString(R.string.syjy_company_info_title3),
                    getString(R.string.url_company_source_info), "2")
            })


        // 设置适配器
        adapter = HomeItemAdapter(items)
        // A new adapter with a new list is created each time onCreateView runs.
        binding.listView.setAdapter(adapter)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_company_info
    }

    override fun onResume() {
        super.onResume()
        getCallback()?.setBottomBarVisible(false)
    }

    override fun initViews() {
    }

    override fun initData() {
    }


}
