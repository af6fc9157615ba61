/*
 * Binds the seven children of the home_add_item layout: a Button, an EditText, a
 * MaterialCalendarView, three TextViews and a Spinner. inflate builds a detached tree and passes
 * it to bind, which resolves every id in the order the fields are declared and constructs the
 * binding only when all are present; the root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class HomeAddItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button syjySaveButton;

  @NonNull
  public final EditText syjyTaskContent;

  @NonNull
  public final MaterialCalendarView syjyTaskDate;

  @NonNull
  public final TextView syjyTaskDays;

  @NonNull
  public final TextView syjyTaskEndTime;

  @NonNull
  public final TextView syjyTaskStartTime;

  @NonNull
  public final Spinner syjyTaskTagInput;

  public HomeAddItemBinding(@NonNull LinearLayout rootView, @NonNull Button syjySaveButton, @NonNull EditText syjyTaskContent, @NonNull MaterialCalendarView syjyTaskDate, @NonNull TextView syjyTaskDays, @NonNull TextView syjyTaskEndTime, @NonNull TextView syjyTaskStartTime, @NonNull Spinner syjyTaskTagInput) {
    this.rootView = rootView;
    this.syjySaveButton = syjySaveButton;
    this.syjyTaskContent = syjyTaskContent;
    this.syjyTaskDate = syjyTaskDate;
    this.syjyTaskDays = syjyTaskDays;
    this.syjyTaskEndTime = syjyTaskEndTime;
    this.syjyTaskStartTime = syjyTaskStartTime;
    this.syjyTaskTagInput = syjyTaskTagInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back with no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root for bind; when
    // attachToParent is true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.home_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAddItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Order is save button, content, date, days, end time, start time, tag input. The id
      // variable is set before each lookup and read after the labelled block, which is how the
      // error names the id that failed.
      id = R.id.syjy_save_button;
      Button syjySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (syjySaveButton == null) {
        break missingId;
      }

      id = R.id.syjy_task_content;
      EditText syjyTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (syjyTaskContent == null) {
        break missingId;
      }

      id = R.id.syjy_task_date;
      // The date is held by a MaterialCalendarView, not a TextView; the generic lookup casts to
      // the variable's type, so another view class under syjy_task_date throws ClassCastException.
      MaterialCalendarView syjyTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (syjyTaskDate == null) {
        break missingId;
      }

      id = R.id.syjy_task_days;
      TextView syjyTaskDays = ViewBindings.findChildViewById(rootView, id);
      if (syjyTaskDays == null) {
        break missingId;
      }

      id = R.id.syjy_task_end_time;
      TextView syjyTaskEndTime = ViewBindings.findChildViewById(rootView, id);
      if (syjyTaskEndTime == null) {
        break missingId;
      }

      // Start time is looked up after end time, so with both missing the message names
      // syjy_task_end_time.
      id = R.id.syjy_task_start_time;
      TextView syjyTaskStartTime = ViewBindings.findChildViewById(rootView, id);
      if (syjyTaskStartTime == null) {
        break missingId;
      }

      id = R.id.syjy_task_tag_input;
      Spinner syjyTaskTagInput = ViewBindings.findChildViewById(rootView, id);
      if (syjyTaskTagInput == null) {
        break missingId;
      }

      // Argument order must match the constructor, where end time also comes before start time.
      return new HomeAddItemBinding((LinearLayout) rootView, syjySaveButton, syjyTaskContent, syjyTaskDate, syjyTaskDays, syjyTaskEndTime, syjyTaskStartTime, syjyTaskTagInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
