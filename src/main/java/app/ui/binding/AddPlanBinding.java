/*
 * Gives typed access to the three text fields and the header in the ai_add_plan layout. Either
 * inflate overload ends in bind, which looks up each view by id and casts the root to
 * LinearLayout; a binding returned by bind has every field non-null, and a layout lacking any of
 * the four ids throws instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.ui.view.SYJYCustomHeader;

public final class AddPlanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etDate;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final SYJYCustomHeader header;

  public AddPlanBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent, @NonNull EditText etDate, @NonNull EditText etTitle, @NonNull SYJYCustomHeader header) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.etDate = etDate;
    this.etTitle = etTitle;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attach false leaves the inflated root outside any container; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the return value is the layout root itself rather than
    // the parent; parent only supplies layout params, and attaching is done below. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.ai_add_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPlanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run et_content, et_date, et_title, header; id keeps the last one tried, so if
      // et_date is absent the message ends with id/et_date even when later ones are missing too.
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_date;
      EditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.header;
      SYJYCustomHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new AddPlanBinding((LinearLayout) rootView, etContent, etDate, etTitle, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
