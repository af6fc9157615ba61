/*
 * Holds typed references to the views of a card whose root is a LinearLayout with an avatar, a
 * header wrapper, name, position and time texts, a tips text and a toolbar. Unlike most bindings
 * here it has no inflate method, so the caller must inflate the layout elsewhere and pass its root
 * to bind. bind either returns a fully populated binding or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;

/**
 * Binding for a layout resource.
 * Contains UI elements as class properties.
 */
public final class ProfileCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout headerWrap;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView posText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Stores its arguments as given; bind is what ensures each one came from the card layout.
   */
  public ProfileCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull RelativeLayout headerWrap, @NonNull TextView nameText, @NonNull TextView posText,
      @NonNull TextView timeText, @NonNull TextView tipsText, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.headerWrap = headerWrap;
    this.nameText = nameText;
    this.posText = posText;
    this.timeText = timeText;
    this.tipsText = tipsText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.headerWrap;
      RelativeLayout headerWrap = ViewBindings.findChildViewById(rootView, id);
      if (headerWrap == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.posText;
      TextView posText = ViewBindings.findChildViewById(rootView, id);
      if (posText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The tipsText field is filled from the view with id cardTipsText, so here the field name
      // and the layout id differ.
      id = R.id.cardTipsText;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a LinearLayout, and it runs only after all
      // seven children were found.
      return new ProfileCardBinding((LinearLayout) rootView, avatar, headerWrap, nameText, posText,
          timeText, tipsText, toolbar);
    }
    // id still holds the value set by the lookup that failed, so the message names that view. For
    // example, it ends in id/timeText when only timeText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
