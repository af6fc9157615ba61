/*
 * Holds typed references to the views of the toolbar_form layout, whose root is a LinearLayout
 * with an action button and its layout, a toggle image, two edit texts and a search area with an
 * image. The inflate overloads build the layout and pass its root to bind. bind looks up seven
 * child ids in a fixed order and either returns a binding with all fields set or throws naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;

/**
 * Binding for a layout resource.
 * Contains UI elements as class properties.
 */
public final class ToolbarFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final RelativeLayout actionsLayout;

  @NonNull
  public final ImageView actoinToggle;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ImageView searchMedia;

  @NonNull
  public final AppCompatEditText searchText;

  /**
   * Stores the views exactly as passed. Only bind checks that they exist, so direct callers must
   * supply views from this layout themselves.
   */
  public ToolbarFormBinding(@NonNull LinearLayout rootView, @NonNull Button actionBtn,
      @NonNull RelativeLayout actionsLayout, @NonNull ImageView actoinToggle,
      @NonNull AppCompatEditText searchInput, @NonNull LinearLayout searchLayout,
      @NonNull ImageView searchMedia, @NonNull AppCompatEditText searchText) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.actionsLayout = actionsLayout;
    this.actoinToggle = actoinToggle;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.searchMedia = searchMedia;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached by the explicit addView
    // below, so bind always gets the toolbar_form root and never the parent. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.toolbar_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.actionBtn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      // The actionsLayout field is filled from the view whose id is toolbarLayout, so a layout
      // edit must keep that id on the RelativeLayout meant here.
      id = R.id.toolbarLayout;
      RelativeLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.actoinToggle;
      ImageView actoinToggle = ViewBindings.findChildViewById(rootView, id);
      if (actoinToggle == null) {
        break missingId;
      }

      id = R.id.searchInput;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchMedia;
      ImageView searchMedia = ViewBindings.findChildViewById(rootView, id);
      if (searchMedia == null) {
        break missingId;
      }

      id = R.id.searchText;
      AppCompatEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, and it is reached only when all seven lookups
      // succeeded.
      return new ToolbarFormBinding((LinearLayout) rootView, actionBtn, actionsLayout, actoinToggle,
          searchInput, searchLayout, searchMedia, searchText);
    }
    // Resolving the id to its resource name makes the exception message readable. For instance, it
    // ends in id/searchMedia when that image is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
