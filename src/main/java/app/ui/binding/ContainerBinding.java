/*
 * Holds typed references to the container layout, a LinearLayout root with a FrameLayout content
 * box and a ViewStub. The inflate overloads build the layout and pass its root to bind. bind
 * returns a binding once both children are found, or throws naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;

/**
 * Binding for a layout resource.
 * Contains UI elements as class properties.
 */
public final class ContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentBox;

  /**
   * Holds the ViewStub itself. A ViewStub removes itself from the hierarchy when inflated, so
   * after that this field no longer refers to a view inside the layout.
   */
  @NonNull
  public final ViewStub stubTool;

  public ContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentBox,
      @NonNull ViewStub stubTool) {
    this.rootView = rootView;
    this.contentBox = contentBox;
    this.stubTool = stubTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.contentBox;
      FrameLayout contentBox = ViewBindings.findChildViewById(rootView, id);
      if (contentBox == null) {
        break missingId;
      }

      // findChildViewById must find the stub while it is still in the tree. So bind has to run
      // before stubTool is inflated; otherwise the lookup fails and bind throws.
      id = R.id.stubTool;
      ViewStub stubTool = ViewBindings.findChildViewById(rootView, id);
      if (stubTool == null) {
        break missingId;
      }

      return new ContainerBinding((LinearLayout) rootView, contentBox, stubTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
