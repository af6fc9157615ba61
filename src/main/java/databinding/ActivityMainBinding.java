/*
 * View binding for the syjy_activity_main layout: a DrawerLayout root holding a RecyclerView with
 * id menu_recycler. inflate builds the view tree and bind looks up the required child, failing
 * with the missing view's resource name if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final RecyclerView menuRecycler;

  public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull RecyclerView menuRecycler) {
    this.rootView = rootView;
    this.menuRecycler = menuRecycler;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards makes the returned root
    // the layout's own view; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.syjy_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block gives every lookup one shared error path after it; with a single required
    // view, reaching the code after the block means menu_recycler was not found.
    missingId: {
      id = R.id.menu_recycler;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches.
      RecyclerView menuRecycler = ViewBindings.findChildViewById(rootView, id);
      if (menuRecycler == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout, which throws ClassCastException for any other root type.
      return new ActivityMainBinding((DrawerLayout) rootView, menuRecycler);
    }
    // id still holds the id whose lookup failed, so the message names it, for example a name
    // ending in id/menu_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
