/*
 * Pairs each attribute int array with index constants naming positions in it; for example,
 * ProgressButton_text = 2 selects the third entry of ProgressButton. Each array lists its values
 * in ascending order, and its index constants run from zero to its length minus one. Inserting or
 * removing an entry therefore means renumbering every index after it.
 */
package resources;

public final class StyleableResources {

    public static final int CircleGroup_circleGroupFilled = 0;

    public static final int CircleGroup_circleGroupTint = 1;

    /**
     * Two entries: index 0 is circleGroupFilled and index 1 is circleGroupTint.
     */
    public static final int[] CircleGroup = new int[]{2130968760, 2130968761};

    public static final int ContentView_description = 0;

    public static final int ContentView_descriptionStyle = 1;

    public static final int ContentView_drawable = 2;

    public static final int ContentView_drawable_width_percent = 3;

    public static final int ContentView_tint = 4;

    public static final int ContentView_title = 5;

    public static final int ContentView_titleStyle = 6;

    /**
     * Seven entries for indices 0 through 6; for example, ContentView_tint = 4 selects 2130969688.
     */
    public static final int[] ContentView = new int[]{2130968899, 2130968900, 2130968927, 2130968937, 2130969688, 2130969690, 2130969701};

    public static final int PasscodeView_passcodeViewBiometryButtonBackground = 0;

    public static final int PasscodeView_passcodeViewButtonBackground = 1;

    public static final int PasscodeView_passcodeViewButtonTextColor = 2;

    public static final int PasscodeView_passcodeViewCirclesColor = 3;

    public static final int PasscodeView_passcodeViewDeleteButtonBackground = 4;

    public static final int PasscodeView_passcodeViewDeleteButtonText = 5;

    public static final int PasscodeView_passcodeViewHeaderText = 6;

    public static final int PasscodeView_passcodeViewHeaderTextColor = 7;

    public static final int PasscodeView_passcodeViewResetAccountText = 8;

    public static final int PasscodeView_passcodeViewResetAccountVisible = 9;

    public static final int PasscodeView_passcodeViewShowBiometry = 10;

    public static final int PasscodeView_passcodeViewTint = 11;

    public static final int PasscodeView_passcodeViewWrongPinTextColor = 12;

    /**
     * Thirteen entries matching indices 0 through 12; PasscodeView_passcodeViewWrongPinTextColor =
     * 12 takes the last one, 2130969398.
     */
    public static final int[] PasscodeView = new int[]{2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398};

    public static final int PasswordStrengthIndicatorView_passwordStrengthIndicatorView_defaultMessage = 0;

    public static final int PasswordStrengthIndicatorView_passwordStrengthIndicatorView_progressBackgroundTint = 1;

    public static final int PasswordStrengthIndicatorView_passwordStrengthIndicatorView_tint = 2;

    /**
     * Three entries, for defaultMessage (0), progressBackgroundTint (1) and tint (2).
     */
    public static final int[] PasswordStrengthIndicatorView = new int[]{2130969399, 2130969400, 2130969401};

    public static final int PinPad_pinPadBiometryButtonBackground = 0;

    public static final int PinPad_pinPadButtonBackground = 1;

    public static final int PinPad_pinPadDeleteButtonBackground = 2;

    public static final int PinPad_pinPadDeleteButtonText = 3;

    public static final int PinPad_pinPadShowBiometry = 4;

    public static final int PinPad_pinPadTextColor = 5;

    public static final int PinPad_pinPadTint = 6;

    /**
     * Seven entries for indices 0 through 6, ending with the one PinPad_pinPadTint selects.
     */
    public static final int[] PinPad = new int[]{2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421};

    public static final int ProgressButton_buttonColor = 0;

    public static final int ProgressButton_progressBarColor = 1;

    public static final int ProgressButton_text = 2;

    public static final int ProgressButton_textColor = 3;

    /**
     * Four entries; ProgressButton_buttonColor = 0 selects 2130968704 and ProgressButton_textColor
     * = 3 selects 2130969656.
     */
    public static final int[] ProgressButton = new int[]{2130968704, 2130969455, 2130969617, 2130969656};

}
