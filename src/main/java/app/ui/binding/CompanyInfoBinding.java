/*
 * Maps the fragment_company_info layout to a header and a RecyclerView held as listView. Inflation
 * always goes through bind, which resolves both ids under the root and throws NullPointerException
 * at the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.ui.view.SYJYCustomHeader;

public final class CompanyInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SYJYCustomHeader header;

  @NonNull
  public final RecyclerView listView;

  public CompanyInfoBinding(@NonNull LinearLayout rootView, @NonNull SYJYCustomHeader header, @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.header = header;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the returned root belongs to no container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_company_info, parent, false);
    // parent is optional only while attachToParent is false; attaching with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The view id is list_view while the field is listView; a layout that has header but lacks
      // list_view fails with a message ending id/list_view.
      id = R.id.header;
      SYJYCustomHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root cast still needs a LinearLayout.
      return new CompanyInfoBinding((LinearLayout) rootView, header, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
