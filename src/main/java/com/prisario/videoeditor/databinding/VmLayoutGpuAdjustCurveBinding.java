/*
 * Binds the views of the vm_layout_gpu_adjust_curve layout to typed fields. The inflate overloads
 * build the layout without attaching it, add it to a parent only when asked, and pass the root to
 * bind. bind finds seven children by id in a fixed order and constructs the instance only when
 * every one is found; otherwise it throws, naming the first missing id. The blue, green and red
 * buttons use one ColorAdjustButton class and the white button another, from a separate package.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.photoeditor.view.editor.curve.ColorAdjustButton;
import com.prisario.videoeditor.view.editor.curve.CurveView;

import photo.music.video.maker.slideshow.R;

/**
 * {@link VmLayoutGpuAdjustCurveBinding} for {@link R.layout#vm_layout_gpu_adjust_curve} 
 */
public final class VmLayoutGpuAdjustCurveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ColorAdjustButton blueButton;

    @NonNull
    public final ColorAdjustButton greenButton;

    @NonNull
    public final ColorAdjustButton redButton;

    /**
     * Declared with the videoeditor ColorAdjustButton class, unlike the other three color buttons,
     * which use the photoeditor one; the view under btn_color_white must be of this class.
     */
    @NonNull
    public final com.prisario.videoeditor.view.editor.curve.ColorAdjustButton whiteButton;

    @NonNull
    public final AppCompatImageView curveResetButton;

    @NonNull
    public final CurveView curveView;

    @NonNull
    public final LinearLayout colorAdjustLayout;

    private VmLayoutGpuAdjustCurveBinding(@NonNull ConstraintLayout root,
            @NonNull ColorAdjustButton blueButton, @NonNull ColorAdjustButton greenButton,
            @NonNull ColorAdjustButton redButton,
            @NonNull com.prisario.videoeditor.view.editor.curve.ColorAdjustButton whiteButton,
            @NonNull AppCompatImageView curveResetButton, @NonNull CurveView curveView,
            @NonNull LinearLayout colorAdjustLayout) {
        this.root = root;
        this.blueButton = blueButton;
        this.greenButton = greenButton;
        this.redButton = redButton;
        this.whiteButton = whiteButton;
        this.curveResetButton = curveResetButton;
        this.curveView = curveView;
        this.colorAdjustLayout = colorAdjustLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VmLayoutGpuAdjustCurveBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout attributes produce no LayoutParams and the view
        // is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VmLayoutGpuAdjustCurveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, so bind gets the layout root rather than the parent, while
        // parent still supplies LayoutParams; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.vm_layout_gpu_adjust_curve, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VmLayoutGpuAdjustCurveBinding bind(@NonNull View rootView) {
        // Records the id of each lookup so a missing view can be reported by name.
        int id;
        // A failed lookup breaks to the throw with id naming that view. For example, if all three
        // colored buttons are found but btn_color_white is not, the message names btn_color_white
        // and the later ids are not checked.
        missingId: {
            id = R.id.btn_color_blue;
            // The assignment checks the found view's class, so a view of another class under this
            // id throws ClassCastException rather than reaching the missing-view path.
            ColorAdjustButton blueButton = ViewBindings.findChildViewById(rootView, id);
            if (blueButton == null) {
                break missingId;
            }

            id = R.id.btn_color_green;
            ColorAdjustButton greenButton = ViewBindings.findChildViewById(rootView, id);
            if (greenButton == null) {
                break missingId;
            }

            id = R.id.btn_color_red;
            ColorAdjustButton redButton = ViewBindings.findChildViewById(rootView, id);
            if (redButton == null) {
                break missingId;
            }

            id = R.id.btn_color_white;
            // Fully qualified because the simple name ColorAdjustButton already refers to the
            // photoeditor class in this file.
            com.prisario.videoeditor.view.editor.curve.ColorAdjustButton whiteButton =
                    ViewBindings.findChildViewById(rootView, id);
            if (whiteButton == null) {
                break missingId;
            }

            id = R.id.btn_curve_reset;
            AppCompatImageView curveResetButton = ViewBindings.findChildViewById(rootView, id);
            if (curveResetButton == null) {
                break missingId;
            }

            id = R.id.curveView;
            CurveView curveView = ViewBindings.findChildViewById(rootView, id);
            if (curveView == null) {
                break missingId;
            }

            id = R.id.layout_color_adjust;
            LinearLayout colorAdjustLayout = ViewBindings.findChildViewById(rootView, id);
            if (colorAdjustLayout == null) {
                break missingId;
            }

            // Casts rootView to ConstraintLayout; a different root class throws ClassCastException
            // here.
            return new VmLayoutGpuAdjustCurveBinding((ConstraintLayout) rootView, blueButton,
                    greenButton, redButton, whiteButton, curveResetButton, curveView,
                    colorAdjustLayout);
        }
        // Builds the message from the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
