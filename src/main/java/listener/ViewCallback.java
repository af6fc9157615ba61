/*
 * Contract that lets a caller push loading progress, loaded data and results into a view, check
 * whether it is still active, and ask it to redraw.
 */
package listener;

import app.ui.DecimalRounder;

import java.util.ArrayList;

import solar.reading.pretend.site.UsualNor;

public interface ViewCallback {
  void onDataLoaded(DecimalRounder target);
  void onProgress(int target);
  void onItemsLoaded(ArrayList<UsualNor> target);
  void onStart(int tagVerbose);
  void onSelected(int idx);

  boolean isActive();
  void onResult(String t, String d, String c, String n);

  void invalidate();

}
