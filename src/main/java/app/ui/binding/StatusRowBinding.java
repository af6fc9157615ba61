/*
 * Holds typed references to a row whose root is a LinearLayout with a name text, an arrow image, a
 * position text and a search icon. It has no inflate method, so callers inflate elsewhere and pass
 * the root to bind. bind returns a filled binding or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;

/**
 * Binding for a layout resource.
 * Contains UI elements as class properties.
 */
public final class StatusRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView posText;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Parameters come in the order rootView, nameText, arrow, posText, searchIcon, which differs
   * from the order the fields are declared in. Callers must follow the parameter order.
   */
  public StatusRowBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
      @NonNull ImageView arrow, @NonNull TextView posText, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.nameText = nameText;
    this.posText = posText;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The text views are found by the ids name_text and pos_text, while the images use the ids
      // arrow and searchIcon.
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.pos_text;
      TextView posText = ViewBindings.findChildViewById(rootView, id);
      if (posText == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, and is reached only when all four lookups
      // succeeded.
      return new StatusRowBinding((LinearLayout) rootView, nameText, arrow, posText, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
