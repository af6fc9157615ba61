/*
 * Holds the root and four children of the add_tag layout under the fields b, c, d and e, typed as
 * declared. inflate creates the layout detached and hands it to bind, which resolves the four ids
 * in turn and builds the binding only when every one is found, casting the root to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.ui.view.SYJYCustomHeader;
import com.dalrorel.mktapp.ui.view.SYJYMenuRecyclerView;

public final class AddTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final TextView c;

  @NonNull
  public final SYJYMenuRecyclerView d;

  @NonNull
  public final SYJYCustomHeader e;

  public AddTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout b, @NonNull TextView c, @NonNull SYJYMenuRecyclerView d, @NonNull SYJYCustomHeader e) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root's layout_ attributes then
    // have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_tag, parent, false);
    // Adding the view here rather than through inflate keeps the return value the layout root; a
    // null parent with attachToParent true fails at this call with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTagBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Order is b, c, d, e: with both c and e absent, id still holds R.id.c at the break, so c is
      // the one named.
      id = R.id.b;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.c;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.d;
      SYJYMenuRecyclerView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.e;
      SYJYCustomHeader e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      // Every argument is non-null at this point, matching the @NonNull fields.
      return new AddTagBinding((LinearLayout) rootView, b, c, d, e);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
