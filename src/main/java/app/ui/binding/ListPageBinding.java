/*
 * Holds typed references to the views of the list_page layout, whose root is a LinearLayout with a
 * header layout and text, two images and two RecyclerViews. The inflate overloads build the layout
 * and pass its root to bind. bind checks six child ids in order and returns a binding with all of
 * them set, or throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;

/**
 * Binding for a layout resource.
 * Contains UI elements as class properties.
 */
public final class ListPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView imgCard;

  /**
   * listView and rView are both RecyclerViews. They are told apart only by their ids, listView and
   * rView, which bind looks up separately.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView rView;

  @NonNull
  public final ImageView tipClose;

  public ListPageBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout headerLayout,
      @NonNull TextView headerText, @NonNull ImageView imgCard, @NonNull RecyclerView listView,
      @NonNull RecyclerView rView, @NonNull ImageView tipClose) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
    this.imgCard = imgCard;
    this.listView = listView;
    this.rView = rView;
    this.tipClose = tipClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root is detached and has no layout
    // params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the list_page root itself. addView then
    // attaches it only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.imgCard;
      ImageView imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.listView;
      // The result is assigned straight to a RecyclerView. A view with this id but of another type
      // would fail that implicit cast with a ClassCastException instead of taking the break.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rView;
      RecyclerView rView = ViewBindings.findChildViewById(rootView, id);
      if (rView == null) {
        break missingId;
      }

      id = R.id.tipClose;
      ImageView tipClose = ViewBindings.findChildViewById(rootView, id);
      if (tipClose == null) {
        break missingId;
      }

      return new ListPageBinding((LinearLayout) rootView, headerLayout, headerText, imgCard,
          listView, rView, tipClose);
    }
    // Reached only through a break, with id still holding the failed lookup's id. For example,
    // with both imgCard and tipClose missing, imgCard is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
