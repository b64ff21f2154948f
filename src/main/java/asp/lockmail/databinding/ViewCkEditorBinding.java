/*
 * Wraps the view_ck_editor layout, exposing one WebView beneath a ConstraintLayout root. inflate
 * creates the tree and hands it to bind. bind confirms the WebView is present and returns the
 * binding, or throws with the WebView id's resource name.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ViewCkEditorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView webViewCkEditorView;

  public ViewCkEditorBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webViewCkEditorView) {
    this.rootView = rootView;
    this.webViewCkEditorView = webViewCkEditorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCkEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is left to the branch below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_ck_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCkEditorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a missing view always reports R.id.webView_ckEditorView. A
      // view with that id that is not a WebView throws at the assignment instead.
      id = R.id.webView_ckEditorView;
      WebView webViewCkEditorView = ViewBindings.findChildViewById(rootView, id);
      if (webViewCkEditorView == null) {
        break missingId;
      }

      // The given root must be a ConstraintLayout for this cast.
      return new ViewCkEditorBinding((ConstraintLayout) rootView, webViewCkEditorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
