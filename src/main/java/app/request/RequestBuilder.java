package app.request;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prisario.videoeditor.view.guide.model.GuideScreen;

import java.util.ArrayList;
import java.util.List;

import guidecore.GuideController;

/**
 * Builds a guide (guidecore.Guide) over an activity or a fragment's activity: a label (the guide
 * is shown once per label) and its pages; build() returns the guide unshown, show() builds and
 * shows it.
 */
public class RequestBuilder {
    private final Activity activity;
    private final Fragment fragment;
    private String label;
    private final List<GuideScreen> pages = new ArrayList<>();

    public RequestBuilder(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RequestBuilder(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public RequestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public RequestBuilder addPage(GuideScreen page) {
        pages.add(page);
        return this;
    }

    public RequestBuilder addGuidePage(GuideScreen page) {
        return addPage(page);
    }

    public GuideController build() {
        Activity host = activity != null ? activity : fragment.requireActivity();
        return new GuideController(host, label, pages);
    }

    public GuideController show() {
        GuideController controller = build();
        controller.show();
        return controller;
    }
}
