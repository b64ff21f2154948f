/*
 * Exposes every control of the rich text editor toolbar layout: a horizontal scroll view plus
 * twenty-nine buttons, eighteen typed as RichEditorToolbarToggleButton and eleven as
 * RichEditorToolbarButton. inflate creates the tree and calls bind, which resolves each view by id
 * and passes them all to the constructor. The scroll view is resolved first, then the buttons in
 * alphabetical order of their id suffixes. All fields are final, so a binding points at one view
 * tree for its whole lifetime.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.richeditortoolbar.RichEditorToolbarButton;
import asp.lockmail.customs.richeditortoolbar.RichEditorToolbarToggleButton;

public final class RichEditorToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as the platform HorizontalScrollView, so the layout element with this id must be that
   * class or a subclass of it.
   */
  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  /**
   * The three alignment controls are the first button lookups, checked center, left, right, and
   * all are typed as toggle buttons.
   */
  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignCenter;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignLeft;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignRight;

  /**
   * This field is typed as the plain RichEditorToolbarButton, so its layout element must be that
   * class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarAudio;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarBold;

  /**
   * Headings one to six are six distinct ids and six fields, and bind looks each one up separately
   * in numeric order.
   */
  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading1;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading2;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading3;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading4;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading5;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading6;

  /**
   * Image, audio, video and youtube are all typed as plain buttons, unlike the formatting toggles
   * declared around them.
   */
  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarImage;

  /**
   * Indent and outdent are both plain buttons. Because lookups run in alphabetical order, they are
   * not adjacent in bind.
   */
  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarIndent;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarItalic;

  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarLink;

  /**
   * The ordered and unordered list toggles are far apart in lookup order, since one sorts under o
   * and the other under u.
   */
  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarOrderedList;

  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarOutdent;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarQuote;

  /**
   * Redo and undo are plain buttons too.
   */
  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarRedo;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarStrikethrough;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarSubscript;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarSuperscript;

  /**
   * Both colour controls are plain buttons, and bind looks up textBackgroundColor before
   * textColor.
   */
  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarTextBackgroundColor;

  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarTextColor;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarUnderline;

  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarUndo;

  @NonNull
  public final RichEditorToolbarToggleButton imageButtonRichEditorToolbarUnorderedList;

  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarVideo;

  @NonNull
  public final RichEditorToolbarButton imageButtonRichEditorToolbarYoutube;

  /**
   * Every argument is positional and many share a type. The eighteen toggle parameters are
   * interchangeable to the compiler, as are the eleven plain ones, so a swapped pair compiles yet
   * wires the wrong view. bind passes them in exactly this order, which matches the field order.
   */
  public RichEditorToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignCenter,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignLeft,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignRight,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarAudio,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarBold,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading1,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading2,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading3,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading4,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading5,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading6,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarImage,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarIndent,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarItalic,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarLink,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarOrderedList,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarOutdent,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarQuote,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarRedo,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarStrikethrough,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarSubscript,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarSuperscript,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarTextBackgroundColor,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarTextColor,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarUnderline,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarUndo,
      @NonNull RichEditorToolbarToggleButton imageButtonRichEditorToolbarUnorderedList,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarVideo,
      @NonNull RichEditorToolbarButton imageButtonRichEditorToolbarYoutube) {
    // These lines only assign. The constructor checks nothing, so a caller using it directly must
    // supply the right views itself.
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.imageButtonRichEditorToolbarAlignCenter = imageButtonRichEditorToolbarAlignCenter;
    this.imageButtonRichEditorToolbarAlignLeft = imageButtonRichEditorToolbarAlignLeft;
    this.imageButtonRichEditorToolbarAlignRight = imageButtonRichEditorToolbarAlignRight;
    this.imageButtonRichEditorToolbarAudio = imageButtonRichEditorToolbarAudio;
    this.imageButtonRichEditorToolbarBold = imageButtonRichEditorToolbarBold;
    this.imageButtonRichEditorToolbarHeading1 = imageButtonRichEditorToolbarHeading1;
    this.imageButtonRichEditorToolbarHeading2 = imageButtonRichEditorToolbarHeading2;
    this.imageButtonRichEditorToolbarHeading3 = imageButtonRichEditorToolbarHeading3;
    this.imageButtonRichEditorToolbarHeading4 = imageButtonRichEditorToolbarHeading4;
    this.imageButtonRichEditorToolbarHeading5 = imageButtonRichEditorToolbarHeading5;
    this.imageButtonRichEditorToolbarHeading6 = imageButtonRichEditorToolbarHeading6;
    this.imageButtonRichEditorToolbarImage = imageButtonRichEditorToolbarImage;
    this.imageButtonRichEditorToolbarIndent = imageButtonRichEditorToolbarIndent;
    this.imageButtonRichEditorToolbarItalic = imageButtonRichEditorToolbarItalic;
    this.imageButtonRichEditorToolbarLink = imageButtonRichEditorToolbarLink;
    this.imageButtonRichEditorToolbarOrderedList = imageButtonRichEditorToolbarOrderedList;
    this.imageButtonRichEditorToolbarOutdent = imageButtonRichEditorToolbarOutdent;
    this.imageButtonRichEditorToolbarQuote = imageButtonRichEditorToolbarQuote;
    this.imageButtonRichEditorToolbarRedo = imageButtonRichEditorToolbarRedo;
    this.imageButtonRichEditorToolbarStrikethrough = imageButtonRichEditorToolbarStrikethrough;
    this.imageButtonRichEditorToolbarSubscript = imageButtonRichEditorToolbarSubscript;
    this.imageButtonRichEditorToolbarSuperscript = imageButtonRichEditorToolbarSuperscript;
    this.imageButtonRichEditorToolbarTextBackgroundColor = imageButtonRichEditorToolbarTextBackgroundColor;
    this.imageButtonRichEditorToolbarTextColor = imageButtonRichEditorToolbarTextColor;
    this.imageButtonRichEditorToolbarUnderline = imageButtonRichEditorToolbarUnderline;
    this.imageButtonRichEditorToolbarUndo = imageButtonRichEditorToolbarUndo;
    this.imageButtonRichEditorToolbarUnorderedList = imageButtonRichEditorToolbarUnorderedList;
    this.imageButtonRichEditorToolbarVideo = imageButtonRichEditorToolbarVideo;
    this.imageButtonRichEditorToolbarYoutube = imageButtonRichEditorToolbarYoutube;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, which inflate has already attached to parent
    // when asked.
    return rootView;
  }

  @NonNull
  public static RichEditorToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate's return value the toolbar's own root, which is the view
    // bind casts. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_rich_editor_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichEditorToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break from any lookup skips the constructor call and lands on the exception code after the
    // block, where id still names the view that was not found.
    missingId: {
      // This is searched first, so a missing scroll view is reported ahead of any missing button.
      id = R.id.horizontalScrollView_richEditorToolbar;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      // From here on, each result is assigned to a typed local, so a view of an unexpected class
      // fails with ClassCastException before its null check runs.
      id = R.id.imageButton_richEditorToolbar_alignCenter;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarAlignCenter == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_alignLeft;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarAlignLeft == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_alignRight;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarAlignRight == null) {
        break missingId;
      }

      // Audio falls between the alignment toggles and bold only by alphabetical position. It is
      // the first lookup typed as a plain button.
      id = R.id.imageButton_richEditorToolbar_audio;
      RichEditorToolbarButton imageButtonRichEditorToolbarAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarAudio == null) {
        break missingId;
      }

      // If both bold and italic were absent, bold would be the one reported, because it is checked
      // first.
      id = R.id.imageButton_richEditorToolbar_bold;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarBold = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarBold == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_heading1;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading1 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarHeading1 == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_heading2;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarHeading2 == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_heading3;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading3 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarHeading3 == null) {
        break missingId;
      }

      // If a layout dropped heading4 alone, headings one to three would be found, then the chain
      // would break here; the views already found are discarded and the exception is thrown.
      id = R.id.imageButton_richEditorToolbar_heading4;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading4 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarHeading4 == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_heading5;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading5 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarHeading5 == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_heading6;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarHeading6 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarHeading6 == null) {
        break missingId;
      }

      // Image, indent and italic follow in alphabetical order, so the types here run plain, plain,
      // toggle.
      id = R.id.imageButton_richEditorToolbar_image;
      RichEditorToolbarButton imageButtonRichEditorToolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarImage == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_indent;
      RichEditorToolbarButton imageButtonRichEditorToolbarIndent = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarIndent == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_italic;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarItalic = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarItalic == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_link;
      RichEditorToolbarButton imageButtonRichEditorToolbarLink = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarLink == null) {
        break missingId;
      }

      // orderedList is checked just before outdent because "or" sorts before "ou".
      id = R.id.imageButton_richEditorToolbar_orderedList;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarOrderedList = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarOrderedList == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_outdent;
      RichEditorToolbarButton imageButtonRichEditorToolbarOutdent = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarOutdent == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_quote;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarQuote = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarQuote == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_redo;
      RichEditorToolbarButton imageButtonRichEditorToolbarRedo = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarRedo == null) {
        break missingId;
      }

      // Strikethrough, subscript and superscript are three consecutive toggle lookups.
      id = R.id.imageButton_richEditorToolbar_strikethrough;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarStrikethrough = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarStrikethrough == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_subscript;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarSubscript = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarSubscript == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_superscript;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarSuperscript = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarSuperscript == null) {
        break missingId;
      }

      // textBackgroundColor is looked up before textColor, so when both are missing the background
      // colour id is the one named in the exception.
      id = R.id.imageButton_richEditorToolbar_textBackgroundColor;
      RichEditorToolbarButton imageButtonRichEditorToolbarTextBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarTextBackgroundColor == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_textColor;
      RichEditorToolbarButton imageButtonRichEditorToolbarTextColor = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarTextColor == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_underline;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarUnderline = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarUnderline == null) {
        break missingId;
      }

      // Undo is checked between underline and unorderedList, following the alphabetical order of
      // the id suffixes.
      id = R.id.imageButton_richEditorToolbar_undo;
      RichEditorToolbarButton imageButtonRichEditorToolbarUndo = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarUndo == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_unorderedList;
      RichEditorToolbarToggleButton imageButtonRichEditorToolbarUnorderedList = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarUnorderedList == null) {
        break missingId;
      }

      id = R.id.imageButton_richEditorToolbar_video;
      RichEditorToolbarButton imageButtonRichEditorToolbarVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarVideo == null) {
        break missingId;
      }

      // Youtube is the twenty-ninth and last button lookup. Reaching the constructor means all
      // thirty lookups succeeded.
      id = R.id.imageButton_richEditorToolbar_youtube;
      RichEditorToolbarButton imageButtonRichEditorToolbarYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRichEditorToolbarYoutube == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. The other
      // arguments follow the constructor's parameter order exactly.
      return new RichEditorToolbarBinding((ConstraintLayout) rootView, horizontalScrollView,
          imageButtonRichEditorToolbarAlignCenter, imageButtonRichEditorToolbarAlignLeft,
          imageButtonRichEditorToolbarAlignRight, imageButtonRichEditorToolbarAudio,
          imageButtonRichEditorToolbarBold, imageButtonRichEditorToolbarHeading1,
          imageButtonRichEditorToolbarHeading2, imageButtonRichEditorToolbarHeading3,
          imageButtonRichEditorToolbarHeading4, imageButtonRichEditorToolbarHeading5,
          imageButtonRichEditorToolbarHeading6, imageButtonRichEditorToolbarImage,
          imageButtonRichEditorToolbarIndent, imageButtonRichEditorToolbarItalic,
          imageButtonRichEditorToolbarLink, imageButtonRichEditorToolbarOrderedList,
          imageButtonRichEditorToolbarOutdent, imageButtonRichEditorToolbarQuote,
          imageButtonRichEditorToolbarRedo, imageButtonRichEditorToolbarStrikethrough,
          imageButtonRichEditorToolbarSubscript, imageButtonRichEditorToolbarSuperscript,
          imageButtonRichEditorToolbarTextBackgroundColor, imageButtonRichEditorToolbarTextColor,
          imageButtonRichEditorToolbarUnderline, imageButtonRichEditorToolbarUndo,
          imageButtonRichEditorToolbarUnorderedList, imageButtonRichEditorToolbarVideo,
          imageButtonRichEditorToolbarYoutube);
    }
    // getResourceName turns the failed id into a package:id/entry string, e.g. one ending in
    // id/imageButton_richEditorToolbar_heading4 when only heading4 is absent, and that string is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
