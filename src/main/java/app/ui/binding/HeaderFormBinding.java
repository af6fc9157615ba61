package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.ui.view.SYJYCustomHeader;

public final class HeaderFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btncancel;

  @NonNull
  public final SYJYCustomHeader header;

  @NonNull
  public final AppCompatEditText cbaccount;

  @NonNull
  public final LinearLayout permissionManager;

  @NonNull
  public final AppCompatEditText cbpassword;

  @NonNull
  public final TextView rvPermissions;

  @NonNull
  public final View view;

  @NonNull
  public final RelativeLayout rvPermission;

  public HeaderFormBinding(@NonNull LinearLayout rootView, @NonNull Button btncancel,
      @NonNull SYJYCustomHeader header, @NonNull AppCompatEditText cbaccount,
      @NonNull LinearLayout permissionManager, @NonNull AppCompatEditText cbpassword,
      @NonNull TextView rvPermissions, @NonNull View view, @NonNull RelativeLayout rvPermission) {
    this.rootView = rootView;
    this.btncancel = btncancel;
    this.header = header;
    this.cbaccount = cbaccount;
    this.permissionManager = permissionManager;
    this.cbpassword = cbpassword;
    this.rvPermissions = rvPermissions;
    this.view = view;
    this.rvPermission = rvPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderFormBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btncancel;
      Button btncancel = ViewBindings.findChildViewById(rootView, id);
      if (btncancel == null) {
        break missingId;
      }

      id = R.id.header;
      SYJYCustomHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.cbaccount;
      AppCompatEditText cbaccount = ViewBindings.findChildViewById(rootView, id);
      if (cbaccount == null) {
        break missingId;
      }

      id = R.id.permission_manager;
      LinearLayout permissionManager = ViewBindings.findChildViewById(rootView, id);
      if (permissionManager == null) {
        break missingId;
      }

      id = R.id.cbpassword;
      AppCompatEditText cbpassword = ViewBindings.findChildViewById(rootView, id);
      if (cbpassword == null) {
        break missingId;
      }

      id = R.id.rvPermissions;
      TextView rvPermissions = ViewBindings.findChildViewById(rootView, id);
      if (rvPermissions == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.rvPermission;
      RelativeLayout rvPermission = ViewBindings.findChildViewById(rootView, id);
      if (rvPermission == null) {
        break missingId;
      }

      return new HeaderFormBinding((LinearLayout) rootView, btncancel, header, cbaccount,
          permissionManager, cbpassword, rvPermissions, view, rvPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
