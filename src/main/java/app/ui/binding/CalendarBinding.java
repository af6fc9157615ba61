/*
 * Wraps the fragment_calendar layout, exposing its confirm button and MaterialCalendarView.
 * Callers inflate a new tree or bind an existing view; bind requires both ids beneath a
 * LinearLayout root and throws otherwise, so a binding it returns never has a missing field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class CalendarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final MaterialCalendarView syjyCalendarData;

  public CalendarBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton, @NonNull MaterialCalendarView syjyCalendarData) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.syjyCalendarData = syjyCalendarData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with null parent and attachToParent false, leaving the new root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, not the parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // confirm_button is tried first; if only syjy_calendar_data is missing, id has already moved
      // to it and the exception names syjy_calendar_data.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.syjy_calendar_data;
      MaterialCalendarView syjyCalendarData = ViewBindings.findChildViewById(rootView, id);
      if (syjyCalendarData == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other view type fails with
      // ClassCastException.
      return new CalendarBinding((LinearLayout) rootView, confirmButton, syjyCalendarData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
