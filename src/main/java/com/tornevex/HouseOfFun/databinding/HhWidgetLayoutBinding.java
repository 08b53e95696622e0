/*
 * Wraps the R.layout.hh_widget_layout view tree in an object holding typed references to its
 * RelativeLayout root, the happyHour TextView and the widgetButton Button. Both inflate overloads
 * end in bind, which looks each child up by id once, so callers reach the views through fields
 * instead of repeated findViewById calls.
 */
package com.tornevex.HouseOfFun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevex.HouseOfFun.R;

public final class HhWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView happyHour;

  @NonNull
  public final Button widgetButton;

  private HhWidgetLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView happyHour,
      @NonNull Button widgetButton) {
    this.rootView = rootView;
    this.happyHour = happyHour;
    this.widgetButton = widgetButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HhWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HhWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards, so parent only supplies layout params
    // here; passing attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.hh_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HhWidgetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block reports the first view
    // that was not found.
    missingId: {
      id = R.id.happyHour;
      TextView happyHour = rootView.findViewById(id);
      if (happyHour == null) {
        break missingId;
      }

      id = R.id.widgetButton;
      Button widgetButton = rootView.findViewById(id);
      if (widgetButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when both
      // children exist.
      return new HhWidgetLayoutBinding((RelativeLayout) rootView, happyHour, widgetButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
