/*
 * Starts the login, password, main, user-info and web screens with explicit intents and passes
 * arguments as string-keyed extras. openForgetPassword and openMain accept any Context and do not
 * ask for a result. The other three take an Activity because they use startActivityForResult, so
 * the caller's onActivityResult gets request code 1005 from login and 1000 from both user info and
 * web.
 */
package app.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalrorel.mktapp.ui.activity.SYJYForgetPasswordActivity
import com.dalrorel.mktapp.ui.activity.SYJYLoginActivity
import com.dalrorel.mktapp.ui.activity.SYJYMainActivity
import com.dalrorel.mktapp.ui.activity.SYJYUserInfoActivity
import com.dalrorel.mktapp.ui.activity.SYJYWebActivity

object NavigationUtils {
	/**
	 * 打开忘记密码界面
	 * @param context
	 */
	@JvmStatic
	fun openForgetPassword(context: Context) {
		val intent = Intent()
		intent.setClass(context, SYJYForgetPasswordActivity::class.java)
		context.startActivity(intent)
	}

	/**
	 * 打开登录界面
	 * @param context
	 * @param initPage 初始页面
	 * @param fromPage 来源页面
	 */
	@JvmStatic
	fun openLogin(context: Activity, initPage: Int, fromPage: String) {
		val intent = Intent()
		intent.setClass(context, SYJYLoginActivity::class.java)
		intent.putExtra("INIT_PAGE", initPage)
		intent.putExtra("FROM_PAGE", fromPage)
		context.startActivityForResult(intent, 1005)
	}

	@JvmStatic
	fun openMain(context: Context) {
		val intent = Intent()
		intent.setClass(context, SYJYMainActivity::class.java)
		context.startActivity(intent)
	}

	@JvmStatic
	fun openUserInfo(
		context: Activity,
		mobile: String?,
		pass: String?,
		updateCustomerUuid: String?,
	) {
		val intent = Intent()
		intent.setClass(context, SYJYUserInfoActivity::class.java)
		intent.putExtra("mobile", mobile)
		intent.putExtra("pass", pass)
		intent.putExtra("updateCustomerUuid", updateCustomerUuid)
		// User info and web share request code 1000, so a result handler cannot tell them apart by
		// the code alone.
		context.startActivityForResult(intent, 1000)
	}

	@JvmStatic
	fun openWeb(context: Activity, title: String?, id: String?, key: String?) {
		val intent = Intent()
		intent.setClass(context, SYJYWebActivity::class.java)
		intent.putExtra("title", title)
		intent.putExtra("id", id)
		intent.putExtra("key", key)
		context.startActivityForResult(intent, 1000)
	}
}
