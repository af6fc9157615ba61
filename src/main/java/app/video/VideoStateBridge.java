/*
 * Lets a video component receive Activity results and a listener for user state changes.
 */
package app.video;

import android.content.Intent;

import com.tencent.tbs.video.interfaces.IUserStateChangedListener;

public interface VideoStateBridge {

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void setStateListener(IUserStateChangedListener listener);

}
