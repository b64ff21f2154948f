package androidx.databinding;

/**
 * The binding component type that the data-binding compiler writes for an app: this app's two
 * data-binding layouts use no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
