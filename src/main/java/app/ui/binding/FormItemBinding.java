/*
 * Holds typed references to the views of the form_item layout, whose root is a RelativeLayout with
 * a question text, a check option, text and number inputs, a tips area, a toolbar and an upload
 * area. The inflate overloads build the layout and pass its root to bind. bind looks up all
 * eighteen child ids and either returns a binding with every field set or throws naming the first
 * id it could not find. Once built, the fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
public final class FormItemBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot. bind fills it by casting the view it is
   * given, so it is the very object the caller passed in.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxAnswer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RelativeLayout layoutCheckOption;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView mediaIcon;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final AppCompatEditText textAnswer;

  @NonNull
  public final RelativeLayout textLayout;

  @NonNull
  public final AppCompatEditText textNumber;

  @NonNull
  public final RelativeLayout tipLayout;

  @NonNull
  public final ImageView tipMedia;

  @NonNull
  public final View tipsLine;

  @NonNull
  public final AppCompatEditText tipsText;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final TextView toolbarText;

  @NonNull
  public final Button uploadBtn;

  @NonNull
  public final RelativeLayout uploadLayout;

  @NonNull
  public final TextView uploadText;

  /**
   * Only stores its arguments. bind is the path that ensures each one was found in the layout, so
   * calling this directly skips that check.
   */
  public FormItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkboxAnswer,
      @NonNull TextView errorText, @NonNull RelativeLayout layoutCheckOption,
      @NonNull TextView labelText, @NonNull ImageView mediaIcon, @NonNull TextView questionText,
      @NonNull AppCompatEditText textAnswer, @NonNull RelativeLayout textLayout,
      @NonNull AppCompatEditText textNumber, @NonNull RelativeLayout tipLayout,
      @NonNull ImageView tipMedia, @NonNull View tipsLine, @NonNull AppCompatEditText tipsText,
      @NonNull RelativeLayout toolbarLayout, @NonNull TextView toolbarText, @NonNull Button uploadBtn,
      @NonNull RelativeLayout uploadLayout, @NonNull TextView uploadText) {
    this.rootView = rootView;
    this.checkboxAnswer = checkboxAnswer;
    this.errorText = errorText;
    this.layoutCheckOption = layoutCheckOption;
    this.labelText = labelText;
    this.mediaIcon = mediaIcon;
    this.questionText = questionText;
    this.textAnswer = textAnswer;
    this.textLayout = textLayout;
    this.textNumber = textNumber;
    this.tipLayout = tipLayout;
    this.tipMedia = tipMedia;
    this.tipsLine = tipsLine;
    this.tipsText = tipsText;
    this.toolbarLayout = toolbarLayout;
    this.toolbarText = toolbarText;
    this.uploadBtn = uploadBtn;
    this.uploadLayout = uploadLayout;
    this.uploadText = uploadText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached. The caller must add getRoot to a view tree itself.
   */
  @NonNull
  public static FormItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater builds layout params for the
    // root from the parent without adding it. Attaching is done separately below, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.form_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the view that was not found. The return at the end of the block means the code after
    // it runs only after a break.
    missingId: {
      id = R.id.checkboxAnswer;
      // findChildViewById returns null when no view under rootView carries the id, and that is the
      // only case that takes a break. With both checkboxAnswer and errorText absent, only
      // checkboxAnswer is named.
      CheckBox checkboxAnswer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAnswer == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.layoutCheckOption;
      RelativeLayout layoutCheckOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckOption == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.mediaIcon;
      ImageView mediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.textAnswer;
      AppCompatEditText textAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textAnswer == null) {
        break missingId;
      }

      id = R.id.textLayout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.textNumber;
      AppCompatEditText textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      RelativeLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tipMedia;
      ImageView tipMedia = ViewBindings.findChildViewById(rootView, id);
      if (tipMedia == null) {
        break missingId;
      }

      id = R.id.tipsLine;
      View tipsLine = ViewBindings.findChildViewById(rootView, id);
      if (tipsLine == null) {
        break missingId;
      }

      id = R.id.tipsText;
      AppCompatEditText tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarText;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      id = R.id.uploadBtn;
      Button uploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadBtn == null) {
        break missingId;
      }

      id = R.id.uploadLayout;
      RelativeLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.uploadText;
      TextView uploadText = ViewBindings.findChildViewById(rootView, id);
      if (uploadText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. It comes after all lookups, so
      // a missing child is reported before a wrong root type could surface as a
      // ClassCastException.
      return new FormItemBinding((RelativeLayout) rootView, checkboxAnswer, errorText,
          layoutCheckOption, labelText, mediaIcon, questionText, textAnswer, textLayout, textNumber,
          tipLayout, tipMedia, tipsLine, tipsText, toolbarLayout, toolbarText, uploadBtn, uploadLayout,
          uploadText);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the view. For example, it ends in id/errorText when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
