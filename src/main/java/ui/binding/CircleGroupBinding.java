/*
 * Holds typed references to a linear root layout and the six circle views found inside it, so
 * callers reach them without repeated id lookups. The static inflate method inflates the circle
 * group layout, optionally adds it to a parent, and hands the result to bind. bind looks up each
 * circle by id in a fixed order and builds the binding. If any circle is missing, bind throws a
 * NullPointerException naming the first id not found, so bind only returns a binding with all six
 * views set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.circle.CircleView;
import resources.IdResources;
import resources.LayoutResources;

/**
 * View binding for the circle group layout with six circle views.
 */
public final class CircleGroupBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to the layout type; getRoot returns it.
     */
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final CircleView circle1;

    @NonNull
    public final CircleView circle2;

    @NonNull
    public final CircleView circle3;

    @NonNull
    public final CircleView circle4;

    @NonNull
    public final CircleView circle5;

    @NonNull
    public final CircleView circle6;

    public CircleGroupBinding(
            @NonNull LinearLayoutCompat root,
            @NonNull CircleView circle1,
            @NonNull CircleView circle2,
            @NonNull CircleView circle3,
            @NonNull CircleView circle4,
            @NonNull CircleView circle5,
            @NonNull CircleView circle6
    ) {
        this.root = root;
        this.circle1 = circle1;
        this.circle2 = circle2;
        this.circle3 = circle3;
        this.circle4 = circle4;
        this.circle5 = circle5;
        this.circle6 = circle6;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static CircleGroupBinding bind(@NonNull View view) {

        // Tracks the id currently being looked up so the failure message below can name exactly
        // the circle that was missing.
        int id;
        CircleView circle1;
        CircleView circle2;
        CircleView circle3;
        CircleView circle4;
        CircleView circle5;
        CircleView circle6;

        id = IdResources.circleView_circleGroup_1;
        circle1 = ViewBindings.findChildViewById(view, id);
        // Each lookup is nested in the previous one's null check, so the search stops at the first
        // missing circle and later ids are never tried.
        if (circle1 != null) {

            id = IdResources.circleView_circleGroup_2;
            circle2 = ViewBindings.findChildViewById(view, id);
            if (circle2 != null) {

                id = IdResources.circleView_circleGroup_3;
                circle3 = ViewBindings.findChildViewById(view, id);
                if (circle3 != null) {

                    id = IdResources.circleView_circleGroup_4;
                    circle4 = ViewBindings.findChildViewById(view, id);
                    if (circle4 != null) {

                        id = IdResources.circleView_circleGroup_5;
                        circle5 = ViewBindings.findChildViewById(view, id);
                        if (circle5 != null) {

                            id = IdResources.circleView_circleGroup_6;
                            circle6 = ViewBindings.findChildViewById(view, id);
                            if (circle6 != null) {

                                // The cast throws ClassCastException if the bound view is not a
                                // LinearLayoutCompat.
                                return new CircleGroupBinding(
                                        (LinearLayoutCompat) view,
                                        circle1,
                                        circle2,
                                        circle3,
                                        circle4,
                                        circle5,
                                        circle6
                                );
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if circles one and two exist but
        // three does not, id still holds the third circle's id here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CircleGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent only supplies layout params; parent must be non-null
        // whenever attachToParent is true, because addView is called on it below.
        View view = inflater.inflate(LayoutResources.layout_circle_group, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return CircleGroupBinding.bind(view);
    }

}
