/*
 * Binds the add_type_fragment layout to a header and a SYJYMenuRecyclerView named list. The
 * inflate overloads produce the view tree and defer to bind, which needs both ids to resolve under
 * the root and the root to be a LinearLayout, otherwise it throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.ui.view.SYJYCustomHeader;
import com.dalrorel.mktapp.ui.view.SYJYMenuRecyclerView;

public final class AddTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SYJYCustomHeader header;

  @NonNull
  public final SYJYMenuRecyclerView list;

  public AddTypeBinding(@NonNull LinearLayout rootView, @NonNull SYJYCustomHeader header, @NonNull SYJYMenuRecyclerView list) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is this layout's own root, which bind then
    // casts; attaching to parent happens separately.
    View root = inflater.inflate(R.layout.add_type_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // header is checked before list, so a layout missing both reports header.
      id = R.id.header;
      SYJYCustomHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      SYJYMenuRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException rather than the
      // missing-view error.
      return new AddTypeBinding((LinearLayout) rootView, header, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
