/*
 * Gathers typed references to the views of the R.layout.fragment_bug_report layout: the text
 * fields, two PickerView instances, an AttachmentGroup, a switch, a progress bar and the rows and
 * separators around them. inflate builds the layout and passes its root to bind. bind looks up
 * eighteen children by id in a fixed order and then constructs the holder, so every field is
 * non-null once an instance exists. If a lookup fails, bind stops at the first missing id and
 * throws, naming that id. getRoot returns the ConstraintLayout that bind received.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.AttachmentGroup;
import asp.lockmail.customs.PickerView;

public final class FragmentBugReportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AttachmentGroup attachmentGroup;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText editTextBugReportDescription;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final EditText editTextBugReportSubject;

  @NonNull
  public final LinearLayout advancedSettingsLayout;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout pickerViewsLayout;

  @NonNull
  public final PickerView componentPicker;

  @NonNull
  public final PickerView severityPicker;

  @NonNull
  public final ProgressBar progressBarBugReport;

  @NonNull
  public final RelativeLayout emailRow;

  @NonNull
  public final RelativeLayout subjectRow;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchCompat advancedSwitch;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView subjectLabel;

  @NonNull
  public final View emailSeparator;

  @NonNull
  public final View subjectSeparator;

  public FragmentBugReportBinding(@NonNull ConstraintLayout root,
      @NonNull AttachmentGroup attachmentGroup, @NonNull ConstraintLayout contentLayout,
      @NonNull EditText editTextBugReportDescription, @NonNull EditText emailField,
      @NonNull EditText editTextBugReportSubject, @NonNull LinearLayout advancedSettingsLayout,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout pickerViewsLayout,
      @NonNull PickerView componentPicker, @NonNull PickerView severityPicker,
      @NonNull ProgressBar progressBarBugReport, @NonNull RelativeLayout emailRow,
      @NonNull RelativeLayout subjectRow, @NonNull NestedScrollView scrollView,
      @NonNull SwitchCompat advancedSwitch, @NonNull TextView emailLabel,
      @NonNull TextView subjectLabel, @NonNull View emailSeparator,
      @NonNull View subjectSeparator) {
    this.root = root;
    this.attachmentGroup = attachmentGroup;
    this.contentLayout = contentLayout;
    this.editTextBugReportDescription = editTextBugReportDescription;
    this.emailField = emailField;
    this.editTextBugReportSubject = editTextBugReportSubject;
    this.advancedSettingsLayout = advancedSettingsLayout;
    this.contentContainer = contentContainer;
    this.pickerViewsLayout = pickerViewsLayout;
    this.componentPicker = componentPicker;
    this.severityPicker = severityPicker;
    this.progressBarBugReport = progressBarBugReport;
    this.emailRow = emailRow;
    this.subjectRow = subjectRow;
    this.scrollView = scrollView;
    this.advancedSwitch = advancedSwitch;
    this.emailLabel = emailLabel;
    this.subjectLabel = subjectLabel;
    this.emailSeparator = emailSeparator;
    this.subjectSeparator = subjectSeparator;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers get the concrete root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout params. The view is then
    // added by hand only when attachToParent is true, which makes a non-null parent a precondition
    // in that case.
    View root = inflater.inflate(R.layout.fragment_bug_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBugReportBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failed lookup. Each step writes id before
    // searching, so after a break, id is exactly the id that was not found. For example, if the
    // subject field and the severity picker are both missing, the error names
    // editText_bugReport_subject, because it is checked first.
    missingId: {
      id = R.id.attachmentGroup_bugReport;
      // The generic lookup infers AttachmentGroup from the assignment. If the layout has a view
      // with this id but of another class, the failure is a ClassCastException at this line, not
      // the missing-view exception.
      AttachmentGroup attachmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGroup == null) {
        break missingId;
      }

      // The id and the field name differ here. Matching is by the resource id alone, and the view
      // found must be a ConstraintLayout for the assignment to succeed.
      id = R.id.constraintLayout_createEmail_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.editText_bugReport_description;
      EditText editTextBugReportDescription = ViewBindings.findChildViewById(rootView, id);
      if (editTextBugReportDescription == null) {
        break missingId;
      }

      id = R.id.editText_bugReport_email;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.editText_bugReport_subject;
      EditText editTextBugReportSubject = ViewBindings.findChildViewById(rootView, id);
      if (editTextBugReportSubject == null) {
        break missingId;
      }

      id = R.id.linearLayout_advancedSettings;
      LinearLayout advancedSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_bugReport_contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout_bugReport_pickerViews;
      LinearLayout pickerViewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickerViewsLayout == null) {
        break missingId;
      }

      id = R.id.pickerView_bugReport_component;
      // Two PickerView lookups in a row are told apart only by their ids, so renaming one id in
      // the layout without updating it here makes bind throw for that picker.
      PickerView componentPicker = ViewBindings.findChildViewById(rootView, id);
      if (componentPicker == null) {
        break missingId;
      }

      id = R.id.pickerView_bugReport_severity;
      PickerView severityPicker = ViewBindings.findChildViewById(rootView, id);
      if (severityPicker == null) {
        break missingId;
      }

      id = R.id.progressBar_bugReport;
      ProgressBar progressBarBugReport = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBugReport == null) {
        break missingId;
      }

      id = R.id.relativeLayout_bugReport_email;
      RelativeLayout emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.relativeLayout_bugReport_subject;
      RelativeLayout subjectRow = ViewBindings.findChildViewById(rootView, id);
      if (subjectRow == null) {
        break missingId;
      }

      id = R.id.scrollView_bugReport;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switch_bugReport_advanced;
      SwitchCompat advancedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (advancedSwitch == null) {
        break missingId;
      }

      id = R.id.textView_bugReport_email;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.textView_bugReport_subject;
      TextView subjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = R.id.view_bugReport_emailSeparator;
      // Typed as plain View, so any view class carrying this id is accepted. Both separators are
      // still required, and a missing one ends the lookup like any other.
      View emailSeparator = ViewBindings.findChildViewById(rootView, id);
      if (emailSeparator == null) {
        break missingId;
      }

      id = R.id.view_bugReport_subjectSeparator;
      View subjectSeparator = ViewBindings.findChildViewById(rootView, id);
      if (subjectSeparator == null) {
        break missingId;
      }

      // All eighteen lookups succeeded. The arguments are positional and several share a type
      // (three EditText, three LinearLayout, two PickerView, two RelativeLayout, two TextView, two
      // View), so swapping two of them still compiles but wires the wrong views. The cast requires
      // the root to be a ConstraintLayout.
      return new FragmentBugReportBinding((ConstraintLayout) rootView, attachmentGroup,
          contentLayout, editTextBugReportDescription, emailField, editTextBugReportSubject, advancedSettingsLayout,
          contentContainer, pickerViewsLayout, componentPicker, severityPicker, progressBarBugReport,
          emailRow, subjectRow, scrollView, advancedSwitch, emailLabel, subjectLabel,
          emailSeparator, subjectSeparator);
    }
    // Turns the int left in id into its package:type/entry resource name, so the
    // NullPointerException message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
