/*
 * Gives typed handles to the fragment_plan layout: three ImageViews, a LinearLayout, a
 * RecyclerView and a TextView. Whether the views come from inflate or an existing tree, bind
 * checks all six ids in declaration order and builds the binding only if each resolves, casting
 * the root to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;

public final class FragmentPlanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnAddPlan;

  @NonNull
  public final ImageView btnNotice;

  @NonNull
  public final ImageView ivToggleLayout;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final TextView tvEmptyTip;

  public FragmentPlanBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAddPlan, @NonNull ImageView btnNotice, @NonNull ImageView ivToggleLayout, @NonNull LinearLayout layoutEmpty, @NonNull RecyclerView rvPlans, @NonNull TextView tvEmptyTip) {
    this.rootView = rootView;
    this.btnAddPlan = btnAddPlan;
    this.btnNotice = btnNotice;
    this.ivToggleLayout = ivToggleLayout;
    this.layoutEmpty = layoutEmpty;
    this.rvPlans = rvPlans;
    this.tvEmptyTip = tvEmptyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and layout_ attributes on the root are
    // not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return this layout's root; attachToParent is
    // applied afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so if layout_empty and rv_plans are both absent, the
      // break leaves id at layout_empty and that name is the one thrown.
      id = R.id.btn_add_plan;
      ImageView btnAddPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPlan == null) {
        break missingId;
      }

      id = R.id.btn_notice;
      ImageView btnNotice = ViewBindings.findChildViewById(rootView, id);
      if (btnNotice == null) {
        break missingId;
      }

      id = R.id.iv_toggle_layout;
      ImageView ivToggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleLayout == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      // The generic lookup takes its type from this variable, so a view of another class under
      // layout_empty throws ClassCastException here rather than yielding null.
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_plans;
      RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvPlans == null) {
        break missingId;
      }

      id = R.id.tv_empty_tip;
      TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      // Every argument is non-null here, as the @NonNull fields require.
      return new FragmentPlanBinding((LinearLayout) rootView, btnAddPlan, btnNotice, ivToggleLayout, layoutEmpty, rvPlans, tvEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
