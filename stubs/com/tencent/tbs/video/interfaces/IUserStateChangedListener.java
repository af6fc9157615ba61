/*
 * Stand-in for the X5 video player interfaces (com.tencent.tbs), which are not served: the listener a video
 * bridge is given for the player's user state.
 */
package com.tencent.tbs.video.interfaces;

public interface IUserStateChangedListener {
}
