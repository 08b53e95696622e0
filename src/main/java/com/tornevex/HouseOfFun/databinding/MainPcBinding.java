/*
 * Binds R.layout.main_pc, whose root is a MainLayout holding a GLSurface with id OpenGL_View, into
 * an object exposing both as fields. inflate creates the tree and delegates to bind, which does
 * the single id lookup and fails with a NullPointerException naming the id if the GLSurface is
 * absent.
 */
package com.tornevex.HouseOfFun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevex.HouseOfFun.GLSurface;
import com.tornevex.HouseOfFun.MainLayout;
import com.tornevex.HouseOfFun.R;

public final class MainPcBinding implements ViewBinding {
  @NonNull
  private final MainLayout rootView;

  @NonNull
  public final GLSurface OpenGLView;

  @NonNull
  public final MainLayout mainLayout;

  private MainPcBinding(@NonNull MainLayout rootView, @NonNull GLSurface OpenGLView,
      @NonNull MainLayout mainLayout) {
    this.rootView = rootView;
    this.OpenGLView = OpenGLView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public MainLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is only used for layout params during inflation; the root is added separately and
    // only when attachToParent is true, and a null parent with true throws at addView.
    View root = inflater.inflate(R.layout.main_pc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.OpenGL_View;
      GLSurface OpenGLView = rootView.findViewById(id);
      if (OpenGLView == null) {
        break missingId;
      }

      // mainLayout is not looked up by id: it is the root itself, so mainLayout and getRoot()
      // return the same object, and a root of another type throws ClassCastException here.
      MainLayout mainLayout = (MainLayout) rootView;

      return new MainPcBinding((MainLayout) rootView, OpenGLView, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
