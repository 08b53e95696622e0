/*
 * Binds R.layout.notification_above_12 into an object with typed fields for its RelativeLayout
 * root, the backgroundImage and sicon ImageViews and the hofText and messageTextBottom TextViews.
 * inflate creates the tree detached and hands it to bind, which checks each required child in turn
 * and either builds the binding or throws a NullPointerException naming the first id it could not
 * find. Fields and lookup order match NotificationBinding; only the inflated layout resource
 * differs.
 */
package com.tornevex.HouseOfFun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevex.HouseOfFun.R;

public final class NotificationAbove12Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView hofText;

  @NonNull
  public final TextView messageTextBottom;

  @NonNull
  public final RelativeLayout notificationLayout;

  @NonNull
  public final ImageView sicon;

  private NotificationAbove12Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull TextView hofText,
      @NonNull TextView messageTextBottom, @NonNull RelativeLayout notificationLayout,
      @NonNull ImageView sicon) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.hofText = hofText;
    this.messageTextBottom = messageTextBottom;
    this.notificationLayout = notificationLayout;
    this.sicon = sicon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationAbove12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationAbove12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps parent's layout params without attaching
    // twice; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.notification_above_12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationAbove12Binding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss; because id is reassigned before each findViewById, the
    // message names that view, e.g. a layout lacking both hofText and sicon reports hofText.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.hofText;
      TextView hofText = rootView.findViewById(id);
      if (hofText == null) {
        break missingId;
      }

      id = R.id.messageTextBottom;
      TextView messageTextBottom = rootView.findViewById(id);
      if (messageTextBottom == null) {
        break missingId;
      }

      // notificationLayout is the root cast rather than a found child, so it is the same object as
      // rootView; a root that is not a RelativeLayout throws ClassCastException here, before sicon
      // is checked.
      RelativeLayout notificationLayout = (RelativeLayout) rootView;

      id = R.id.sicon;
      ImageView sicon = rootView.findViewById(id);
      if (sicon == null) {
        break missingId;
      }

      return new NotificationAbove12Binding((RelativeLayout) rootView, backgroundImage, hofText,
          messageTextBottom, notificationLayout, sicon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
