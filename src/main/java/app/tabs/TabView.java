/*
 * Declares what a tab element exposes to its container: its View, title, badge count, visibility,
 * selection with optional animation, hiding, and its position and index.
 */
package app.tabs;

import android.view.View;
import android.view.animation.Animation;

public interface TabView {

  public View getView();
  public void setTitle(String title);
  public void setBadge(int count);
  public void setVisibility(int visibility);
  public void setSelected(int position, boolean animate);
  public void startAnimation(Animation anim);
  public void hide();

  public int getPosition();
  public void setTabIndex(int index);

}
