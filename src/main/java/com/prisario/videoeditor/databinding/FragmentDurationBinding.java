/*
 * Binds the fragment_duration layout: a NestedScrollView root holding a RadioGroupPlus and ten
 * RadioButton views with ids radio_2 through radio_9. Both forms of inflate inflate the layout
 * detached and pass the root to bind. bind resolves eleven children by id in a fixed order and
 * throws a NullPointerException naming the first one that is missing. The root is exposed twice,
 * through getRoot and through the public field scrollRoot, and both refer to the same object.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.RadioGroupPlus;

import photo.music.video.maker.slideshow.R;

public final class FragmentDurationBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final NestedScrollView scrollRoot;

    @NonNull
    public final RadioButton radio2;

    @NonNull
    public final RadioButton radio25;

    @NonNull
    public final RadioButton radio3;

    @NonNull
    public final RadioButton radio35;

    @NonNull
    public final RadioButton radio4;

    @NonNull
    public final RadioButton radio5;

    @NonNull
    public final RadioButton radio6;

    @NonNull
    public final RadioButton radio7;

    @NonNull
    public final RadioButton radio8;

    @NonNull
    public final RadioButton radio9;

    @NonNull
    public final RadioGroupPlus radioGroup;

    /**
     * Parameter order is not the field order: scrollRoot comes last, after radioGroup, and bind
     * passes its arguments in this order. The ten RadioButton parameters share a type, so a
     * swapped pair would still compile.
     */
    private FragmentDurationBinding(@NonNull NestedScrollView root,
                                    @NonNull RadioButton radio2,
                                    @NonNull RadioButton radio25,
                                    @NonNull RadioButton radio3,
                                    @NonNull RadioButton radio35,
                                    @NonNull RadioButton radio4,
                                    @NonNull RadioButton radio5,
                                    @NonNull RadioButton radio6,
                                    @NonNull RadioButton radio7,
                                    @NonNull RadioButton radio8,
                                    @NonNull RadioButton radio9,
                                    @NonNull RadioGroupPlus radioGroup,
                                    @NonNull NestedScrollView scrollRoot) {
        this.root = root;
        this.radio2 = radio2;
        this.radio25 = radio25;
        this.radio3 = radio3;
        this.radio35 = radio35;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.radio6 = radio6;
        this.radio7 = radio7;
        this.radio8 = radio8;
        this.radio9 = radio9;
        this.radioGroup = radioGroup;
        this.scrollRoot = scrollRoot;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static FragmentDurationBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent, so the root gets no layout parameters from a container
        // and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDurationBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToRoot) {
        View rootView = inflater.inflate(R.layout.fragment_duration, parent, false);
        // attachToRoot true requires a non-null parent; the view is added here because the
        // inflater was told not to attach it.
        if (attachToRoot) { parent.addView(rootView); }
        return bind(rootView);
    }

    @NonNull
    public static FragmentDurationBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it identifies the view that was
        // not found.
        int id;
        // Breaking out of this block reports the id of the first missing view
        missingId: {
            // Lookups run radio_2, radio_2_5 and so on through radio_9, then radio_group; if both
            // radio_3 and radio_group were missing, only radio_3 would be reported. A view of
            // another class found under an id throws ClassCastException at the assignment instead.
            id = R.id.radio_2;
            RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
            if (radio2 == null) break missingId;

            id = R.id.radio_2_5;
            RadioButton radio25 = ViewBindings.findChildViewById(rootView, id);
            if (radio25 == null) break missingId;

            id = R.id.radio_3;
            RadioButton radio3 = ViewBindings.findChildViewById(rootView, id);
            if (radio3 == null) break missingId;

            id = R.id.radio_3_5;
            RadioButton radio35 = ViewBindings.findChildViewById(rootView, id);
            if (radio35 == null) break missingId;

            id = R.id.radio_4;
            RadioButton radio4 = ViewBindings.findChildViewById(rootView, id);
            if (radio4 == null) break missingId;

            id = R.id.radio_5;
            RadioButton radio5 = ViewBindings.findChildViewById(rootView, id);
            if (radio5 == null) break missingId;

            id = R.id.radio_6;
            RadioButton radio6 = ViewBindings.findChildViewById(rootView, id);
            if (radio6 == null) break missingId;

            id = R.id.radio_7;
            RadioButton radio7 = ViewBindings.findChildViewById(rootView, id);
            if (radio7 == null) break missingId;

            id = R.id.radio_8;
            RadioButton radio8 = ViewBindings.findChildViewById(rootView, id);
            if (radio8 == null) break missingId;

            id = R.id.radio_9;
            RadioButton radio9 = ViewBindings.findChildViewById(rootView, id);
            if (radio9 == null) break missingId;

            id = R.id.radio_group;
            RadioGroupPlus radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) break missingId;

            // scrollRoot is rootView itself rather than a looked-up child, so it needs no null
            // check; the cast fails if the layout root is not a NestedScrollView.
            NestedScrollView scrollRoot = (NestedScrollView) rootView;

            return new FragmentDurationBinding((NestedScrollView) rootView, radio2, radio25, radio3, radio35, radio4, radio5, radio6, radio7, radio8, radio9, radioGroup, scrollRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name from getResourceName, such as one ending in
        // id/radio_group.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
