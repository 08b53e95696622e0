/*
 * Binds R.layout.notification_big into an object with typed fields for its RelativeLayout root,
 * the backgroundImage and bicon ImageViews and the hofText and messageTextBottom TextViews.
 * inflate produces the tree and passes it to bind, which resolves each child by id once so later
 * code can update the views through these fields. A missing child stops binding with a
 * NullPointerException that names its resource id.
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

public final class NotificationBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView bicon;

  @NonNull
  public final TextView hofText;

  @NonNull
  public final TextView messageTextBottom;

  @NonNull
  public final RelativeLayout notificationLayoutBig;

  private NotificationBigBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView bicon, @NonNull TextView hofText,
      @NonNull TextView messageTextBottom, @NonNull RelativeLayout notificationLayoutBig) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.bicon = bicon;
    this.hofText = hofText;
    this.messageTextBottom = messageTextBottom;
    this.notificationLayoutBig = notificationLayoutBig;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params during inflation; the root is
    // attached by the explicit addView below, which throws if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.notification_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBigBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order backgroundImage, bicon, hofText, messageTextBottom; id is
    // set before each lookup so the break reports the first absent one, e.g. a layout lacking
    // bicon and hofText reports bicon.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bicon;
      ImageView bicon = rootView.findViewById(id);
      if (bicon == null) {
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

      // notificationLayoutBig is the root itself, cast rather than found, so it equals getRoot();
      // the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout notificationLayoutBig = (RelativeLayout) rootView;

      return new NotificationBigBinding((RelativeLayout) rootView, backgroundImage, bicon, hofText,
          messageTextBottom, notificationLayoutBig);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
