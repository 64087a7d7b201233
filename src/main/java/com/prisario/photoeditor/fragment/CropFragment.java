package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.view.crop.CropImageView;

/**
 * The crop page of the photo editor: the photo in a CropImageView whose crop box the user drags.
 * Another page (rotate/flip) hands its transformed bitmap in through applyBitmap; the crop is read
 * back with getCroppedImage.
 */
public class CropFragment extends Fragment {

    private CropImageView cropImageView;
    private Bitmap bitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cropImageView = new CropImageView(inflater.getContext());
        if (bitmap != null) {
            cropImageView.setImageBitmap(bitmap);
        }
        return cropImageView;
    }

    /** Shows bitmap as the photo to crop (kept until the view exists). */
    public void applyBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (cropImageView != null) {
            cropImageView.setImageBitmap(bitmap);
        }
    }

    /** The part of the photo inside the crop box, or null with no photo yet. */
    public Bitmap getCroppedImage() {
        return cropImageView == null || bitmap == null ? null : cropImageView.getCroppedImage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cropImageView = null;
    }
}
