/*
 * Re-exports the styleable arrays of three accessibility preference views and the picker view from
 * the generated R class. Each field refers to the same array as its R counterpart, so an index
 * into it matches R's own styleable index constants.
 */
package resources;

import asp.lockmail.R;

/**
 * Styleable attribute arrays of the preference and picker views in asp.lockmail.customs; each
 * index the views read is the position of that attribute in src/main/res/values/attrs.xml.
 */
public final class ResourceIds {

    public static final int[] SwitchPreferenceAccessibility = R.styleable.SwitchPreferenceAccessibility;

    public static final int[] PreferenceCategoryAccessibility = R.styleable.PreferenceCategoryAccessibility;

    public static final int[] PickerView = R.styleable.PickerView;

    public static final int[] PreferenceAccessibility = R.styleable.PreferenceAccessibility;

    /**
     * Private, so this constants holder is never instantiated.
     */
    private ResourceIds() {
    }
}
