/*
 * Holds typed references to the views of the order_form layout, whose root is a LinearLayout with
 * a SYJYCustomHeader, a submit button, a Spinner, two edit texts and a unit text. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks up six child ids in a fixed
 * order and returns a binding with every field set, or throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.ui.view.SYJYCustomHeader;

/**
 * Binding for a layout resource.
 * Contains UI elements as class properties.
 */
public final class OrderFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind requires the view with id ccallHeader to be a SYJYCustomHeader; a view of another type
   * fails the implicit cast in the lookup.
   */
  @NonNull
  public final SYJYCustomHeader ccallHeader;

  @NonNull
  public final Button ccallSubmitBtn;

  @NonNull
  public final Spinner ccallTypeSelect;

  @NonNull
  public final AppCompatEditText distAmtInput;

  @NonNull
  public final TextView distUnitText;

  @NonNull
  public final AppCompatEditText remarkInput;

  public OrderFormBinding(@NonNull LinearLayout rootView, @NonNull SYJYCustomHeader ccallHeader,
      @NonNull Button ccallSubmitBtn, @NonNull Spinner ccallTypeSelect,
      @NonNull AppCompatEditText distAmtInput, @NonNull TextView distUnitText,
      @NonNull AppCompatEditText remarkInput) {
    this.rootView = rootView;
    this.ccallHeader = ccallHeader;
    this.ccallSubmitBtn = ccallSubmitBtn;
    this.ccallTypeSelect = ccallTypeSelect;
    this.distAmtInput = distAmtInput;
    this.distUnitText = distUnitText;
    this.remarkInput = remarkInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params. Attaching is done by addView below,
    // so bind receives the order_form root rather than the parent. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.order_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ccallHeader;
      SYJYCustomHeader ccallHeader = ViewBindings.findChildViewById(rootView, id);
      if (ccallHeader == null) {
        break missingId;
      }

      id = R.id.ccallSubmitBtn;
      Button ccallSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (ccallSubmitBtn == null) {
        break missingId;
      }

      id = R.id.ccallTypeSelect;
      Spinner ccallTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (ccallTypeSelect == null) {
        break missingId;
      }

      id = R.id.distAmtInput;
      AppCompatEditText distAmtInput = ViewBindings.findChildViewById(rootView, id);
      if (distAmtInput == null) {
        break missingId;
      }

      id = R.id.distUnitText;
      TextView distUnitText = ViewBindings.findChildViewById(rootView, id);
      if (distUnitText == null) {
        break missingId;
      }

      id = R.id.remarkInput;
      AppCompatEditText remarkInput = ViewBindings.findChildViewById(rootView, id);
      if (remarkInput == null) {
        break missingId;
      }

      // The LinearLayout cast applies to the view passed to bind, and it runs only after all six
      // children were found.
      return new OrderFormBinding((LinearLayout) rootView, ccallHeader, ccallSubmitBtn,
          ccallTypeSelect, distAmtInput, distUnitText, remarkInput);
    }
    // With distAmtInput absent, for example, the message ends in id/distAmtInput, because id was
    // set just before that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
