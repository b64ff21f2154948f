/*
 * Re-exports four styleable arrays of the generated R class as constants of this package. Each
 * field refers to the same array object as its R counterpart, not a copy.
 */
package res;

import asp.lockmail.R;

/**
 * Styleable attribute arrays of the custom views in asp.lockmail.customs; each index the views
 * read is the position of that attribute in src/main/res/values/attrs.xml.
 */
public final class ResourceIds {

    public static final int[] EmailCompletionView = R.styleable.EmailCompletionView;

    public static final int[] EditTextPreferenceAccessibility = R.styleable.EditTextPreferenceAccessibility;

    public static final int[] ListPreferenceAccessibility = R.styleable.ListPreferenceAccessibility;

    public static final int[] EmptyView = R.styleable.EmptyView;

    /**
     * Private, so the class is never instantiated and only its static fields are used.
     */
    private ResourceIds() {
    }
}
