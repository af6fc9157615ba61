/*
 * Returns the current display width in pixels from the context's resource metrics.
 */
package app.channel

import android.content.Context
import android.util.DisplayMetrics

object ScreenUtils {
	fun getScreenWidth(context: Context): Int {
		val displayMetrics: DisplayMetrics = context.getResources().getDisplayMetrics()
		return displayMetrics.widthPixels
	}
}
