/*
 * Keeps login state in the private SharedPreferences file "YJGT_SP" behind a lazily created
 * singleton, and holds the current name and password in memory. getSharedInstance must be called
 * first, because it sets mPrefs on every call. While mPrefs is null, readers fall back to
 * defaults, but putBoolean and putString assert it non-null with !!. saveLogin and clear write the
 * flags that the read-only is* properties expose.
 */
package app.channel

import android.content.Context
import android.content.SharedPreferences
import app.MainApplication
import com.google.gson.Gson
import com.dalrorel.mktapp.model.account.SYJYAccount

class SessionManager private constructor() {
	var mPrefs: SharedPreferences? = null
	var lG_NAME: String = ""
	var lG_PASS: String = ""

	fun getBoolean(field: String): Boolean {
		return mPrefs?.getBoolean(field, false) ?: false
	}

	fun getBooleanOrDefault(field: String, defaultValue: Boolean): Boolean {
		return mPrefs?.getBoolean(field, defaultValue) ?: defaultValue
	}


	val account: SYJYAccount?
		get() {
			val json = getString("LOGIN_ACCOUNT")
			val gson = Gson()
			// Parses the JSON that saveLogin stores under LOGIN_ACCOUNT; clear overwrites it with
			// an empty string.
			return gson.fromJson(json, SYJYAccount::class.java)
		}

	fun getString(field: String): String {
		val prefs = mPrefs ?: return ""
		return prefs.getString(field, "").toString()
	}

	fun getStringOrDefault(field: String, defaultValue: String?): String {
		val prefs = mPrefs ?: return ""
		return prefs.getString(field, defaultValue).toString()
	}

	fun clear() {
		lG_NAME = ""
		lG_PASS = ""
		putString("LOGIN_ACCOUNT", "")
		putBoolean("userHasBlack", false)
		putBoolean("LOGIN_STATUS", false)
	}

	fun saveLogin(mobile: String, pass: String, remember: Boolean, hasBlank: String) {
		lG_NAME = mobile
		lG_PASS = pass
		putString("LOGIN_NAME", mobile)
		if (remember) {
			// When remember is false, the password is kept only in lG_PASS for this process, and
			// both stored copies get an empty string.
			putString("LOGIN_PASS", pass)
		} else {
			putString("LOGIN_PASS", "")
		}
		putBoolean("LOGIN_STATUS", true)

		val account = SYJYAccount(null, mobile, if (remember) pass else "")
		val gson = Gson()
		val json: String = gson.toJson(account)
		putString("LOGIN_ACCOUNT", json)
		// 标记黑名单用户
		if ("1" == hasBlank) {
			putBoolean("userHasBlack", true)
		}
	}

	fun putBoolean(field: String, value: Boolean) {
		// apply() writes to disk asynchronously but updates the in-memory map at once, so a read
		// right after the call sees the new value.
		mPrefs!!.edit().putBoolean(field, value).apply()
	}

	fun putString(field: String, value: String) {
		mPrefs!!.edit().putString(field, value).apply()
	}

	val isUserAlreadyInBside: Boolean
		get() = getBooleanOrDefault("userAlreadyInBside", false)
	val isUserHasBlack: Boolean
		get() = getBooleanOrDefault("userHasBlack", false)
	val isLoggedIn: Boolean
		get() = getBooleanOrDefault("LOGIN_STATUS", false)
	val isVpnAllowed: Boolean
		get() = getBooleanOrDefault("userAllowVPN", false)

	companion object {
		private var instance: SessionManager? = null
		fun getInstance(): SessionManager? {
			return instance
		}

		fun setInstance(sessionManager: SessionManager?) {
			instance = sessionManager
		}

		@Synchronized
		fun getSharedInstance(): SessionManager? {
			if (getInstance() == null) {
				setInstance(SessionManager())
			}
			val context = MainApplication.getApp()!!.applicationContext
			getInstance()!!.mPrefs = context.getSharedPreferences("YJGT_SP", Context.MODE_PRIVATE)
			return getInstance()
		}
	}
}
