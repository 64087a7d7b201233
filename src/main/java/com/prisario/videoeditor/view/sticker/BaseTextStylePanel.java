/*
 * Builds the text-style page for a sticker editor and applies its controls to the StickerView's
 * current text sticker. The controls are format, alignment and underline/bold/italic icons, plus
 * seek bars for size, shadow, shadow radius, letter spacing and line spacing. The constructor
 * inflates and wires the views first, then reads the sticker into them, so the controls start out
 * showing its state. Icon clicks pass through onClick into applyStyleChange, which edits the
 * sticker, redraws the view and re-reads the sticker so the icon selection follows the new values.
 * Seek bar listeners write their progress straight into the sticker, and refresh and
 * updateSizeProgress let outside code push sticker changes back into the controls.
 */
package com.prisario.videoeditor.view.sticker;

import android.content.res.ColorStateList;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.sticker.pager.StickerPagerItem;

import photo.music.video.maker.slideshow.R;

import utils.ColorStateUtil;

public abstract class BaseTextStylePanel extends StickerPagerItem implements View.OnClickListener {
    private ImageView formatNormalIcon, formatLargeLargeIcon, formatLargeSmallIcon, formatSmallSmallIcon;
    private ImageView alignLeftIcon, alignCenterIcon, alignRightIcon;
    private ImageView underlineIcon, normalIcon, boldIcon, italicIcon;
    private SeekBar sizeSeekBar, shadowSeekBar, shadowDegreeSeekBar, wordSpacingSeekBar, rowSpacingSeekBar;
    private TextView sizeValueText, shadowValueText, shadowDegreeValueText, wordSpacingValueText, rowSpacingValueText;
    /**
     * Source of the sticker being edited: most handlers fetch getCurrentTextSticker() at the
     * moment they run instead of caching it, so they act on whichever text sticker is current
     * then.
     */
    private StickerView stickerView;

    public BaseTextStylePanel(BaseActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        // initViews must run first, because updateStateFromSticker dereferences the icon, bar and
        // label fields it assigns, which are null before it runs.
        initViews();
        updateStateFromSticker();
    }

    /**
     * Copies the current text sticker's state into the controls; with no current text sticker
     * nothing is touched, so the controls keep what they showed before.
     */
    private void updateStateFromSticker() {
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker sticker = stickerView.getCurrentTextSticker();

            // Format codes map to icons as 0 default, 1 large-large, 3 large-small and 2
            // small-small, the same codes onClick writes; any other code leaves all four
            // selections as they were.
            int formatIndex = sticker.getTextFormat();
            if (formatIndex == 0) {
                formatNormalIcon.setSelected(true);
                formatLargeLargeIcon.setSelected(false);
                formatLargeSmallIcon.setSelected(false);
                formatSmallSmallIcon.setSelected(false);
            } else if (formatIndex == 1) {
                formatNormalIcon.setSelected(false);
                formatLargeLargeIcon.setSelected(true);
                formatLargeSmallIcon.setSelected(false);
                formatSmallSmallIcon.setSelected(false);
            } else if (formatIndex == 3) {
                formatNormalIcon.setSelected(false);
                formatLargeLargeIcon.setSelected(false);
                formatLargeSmallIcon.setSelected(true);
                formatSmallSmallIcon.setSelected(false);
            } else if (formatIndex == 2) {
                formatNormalIcon.setSelected(false);
                formatLargeLargeIcon.setSelected(false);
                formatLargeSmallIcon.setSelected(false);
                formatSmallSmallIcon.setSelected(true);
            }

            // ALIGN_NORMAL, ALIGN_CENTER and ALIGN_OPPOSITE select the left, center and right
            // icons; a null or other alignment leaves all three unchanged.
            Layout.Alignment alignment = sticker.getAlignment();
            if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                alignLeftIcon.setSelected(true);
                alignCenterIcon.setSelected(false);
                alignRightIcon.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                alignLeftIcon.setSelected(false);
                alignCenterIcon.setSelected(true);
                alignRightIcon.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                alignLeftIcon.setSelected(false);
                alignCenterIcon.setSelected(false);
                alignRightIcon.setSelected(true);
            }

            underlineIcon.setSelected(sticker.getUnderline());
            // Normal is selected only when the sticker is neither bold nor italic; for example,
            // bold on and italic off selects bold alone. Underline does not affect it.
            normalIcon.setSelected(!sticker.getIsBold() && !sticker.getItalic());
            boldIcon.setSelected(sticker.getIsBold());
            italicIcon.setSelected(sticker.getItalic());

            // The zoom value is truncated to an int for both bar and label, so 57.8 shows as 57;
            // the bar clamps to its own range while the label shows the raw number.
            sizeSeekBar.setProgress((int) sticker.getZoomValue());
            sizeValueText.setText(String.valueOf((int) sticker.getZoomValue()));

            // setProgress can call the listeners from initViews with fromUser false; the shadow
            // and spacing listeners do not check that flag, so these lines can also write the same
            // values back into the sticker and redraw it.
            shadowSeekBar.setProgress(sticker.getShadowLayer());
            shadowValueText.setText("" + sticker.getShadowLayer());

            shadowDegreeSeekBar.setProgress(sticker.getShadowLayerRadius());
            shadowDegreeValueText.setText("" + sticker.getShadowLayerRadius());

            wordSpacingSeekBar.setProgress(sticker.getLetterSpacing());
            wordSpacingValueText.setText("" + sticker.getLetterSpacing());

            rowSpacingSeekBar.setProgress(sticker.getLineSpacing());
            rowSpacingValueText.setText("" + sticker.getLineSpacing());
        }
    }

    private void initViews() {
        // contentView and activity come from StickerPagerItem; the layout is inflated with a null
        // parent, so the inflater attaches it to no container.
        contentView = activity.getLayoutInflater().inflate(R.layout.sticker_text_style_pager_item, null);

        formatNormalIcon = contentView.findViewById(R.id.iv_text_format_default);
        formatLargeLargeIcon = contentView.findViewById(R.id.iv_text_format_large_large);
        formatLargeSmallIcon = contentView.findViewById(R.id.iv_text_format_large_small);
        formatSmallSmallIcon = contentView.findViewById(R.id.iv_text_format_small_small);
        // Every icon shares this panel as its click listener, and onClick tells them apart by view
        // id.
        formatNormalIcon.setOnClickListener(this);
        formatLargeLargeIcon.setOnClickListener(this);
        formatLargeSmallIcon.setOnClickListener(this);
        formatSmallSmallIcon.setOnClickListener(this);

        alignLeftIcon = contentView.findViewById(R.id.iv_text_alignment_left);
        alignCenterIcon = contentView.findViewById(R.id.iv_text_alignment_center);
        alignRightIcon = contentView.findViewById(R.id.iv_text_alignment_right);
        alignLeftIcon.setOnClickListener(this);
        alignCenterIcon.setOnClickListener(this);
        alignRightIcon.setOnClickListener(this);

        underlineIcon = contentView.findViewById(R.id.iv_text_underline);
        normalIcon = contentView.findViewById(R.id.iv_text_normal);
        boldIcon = contentView.findViewById(R.id.iv_text_bold);
        italicIcon = contentView.findViewById(R.id.iv_text_italic);
        underlineIcon.setOnClickListener(this);
        normalIcon.setOnClickListener(this);
        boldIcon.setOnClickListener(this);
        italicIcon.setOnClickListener(this);

        sizeSeekBar = contentView.findViewById(R.id.seekBar_size);
        shadowSeekBar = contentView.findViewById(R.id.seekBar_shadow);
        shadowDegreeSeekBar = contentView.findViewById(R.id.seekBar_shadow_degree);
        wordSpacingSeekBar = contentView.findViewById(R.id.seekBar_word_spacing);
        rowSpacingSeekBar = contentView.findViewById(R.id.seekBar_row_spacing);
        sizeValueText = contentView.findViewById(R.id.tv_size_value);
        shadowValueText = contentView.findViewById(R.id.tv_shadow_size);
        shadowDegreeValueText = contentView.findViewById(R.id.tv_shadow_degree_size);
        wordSpacingValueText = contentView.findViewById(R.id.tv_word_spacing_size);
        rowSpacingValueText = contentView.findViewById(R.id.tv_row_spacing_size);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user resize the sticker, so setProgress calls from
                // updateStateFromSticker or updateSizeProgress do not zoom it again.
                if (fromUser) {

                    // Progress 0 is not passed to zoomCurrentTextSticker, so the sticker keeps its
                    // last non-zero size while the label still shows 0.
                    if (stickerView.getCurrentTextSticker() != null && progress > 0) {

                        stickerView.zoomCurrentTextSticker(progress);
                    }
                    sizeValueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // When a drag begins, a zoom value above 100 is capped to 100 (140 becomes 100),
                // matching the 100 cap updateSizeProgress puts on the label.
                TextSticker tempSticker = (TextSticker) stickerView.getCurrentSticker();
                if (tempSticker != null && tempSticker.getZoomValue() > 100) {
                    tempSticker.setZoomValue(100);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the size bar, this also runs for programmatic changes; the label is
                // updated even when no text sticker is current.
                if (stickerView.getCurrentTextSticker() != null) {
                    // setShadowLayer returns the sticker, so resizeText runs on the same object
                    // after the new value is stored, and invalidate then redraws the view.
                    stickerView.getCurrentTextSticker().setShadowLayer(progress).resizeText();
                    stickerView.invalidate();
                }
                shadowValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowDegreeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The shadow radius change only stores the value and redraws; unlike the other
                // bars it does not call resizeText.
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setShadowLayerRadius(progress);
                    stickerView.invalidate();
                }
                shadowDegreeValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        wordSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    // The word spacing bar drives the sticker's letter spacing; like the row
                    // spacing bar below, it resizes the text before redrawing.
                    stickerView.getCurrentTextSticker().setLetterSpacing(progress).resizeText();
                    stickerView.invalidate();
                }
                wordSpacingValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rowSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setLineSpacing(progress).resizeText();
                    stickerView.invalidate();
                }
                rowSpacingValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // All eleven icons share one tint list built from -1 and the theme color; the setSelected
        // calls elsewhere change the drawable state that list resolves against, so the tint
        // follows selection.
        int theme = ContextCompat.getColor(activity, R.color.activity_theme);
        ColorStateList list = ColorStateUtil.createSelectedColorList(-1, theme);// 内置选择色
        ImageViewCompat.setImageTintList(this.formatNormalIcon, list);
        ImageViewCompat.setImageTintList(this.formatLargeLargeIcon, list);
        ImageViewCompat.setImageTintList(this.formatLargeSmallIcon, list);
        ImageViewCompat.setImageTintList(this.formatSmallSmallIcon, list);
        ImageViewCompat.setImageTintList(this.alignLeftIcon, list);
        ImageViewCompat.setImageTintList(this.alignCenterIcon, list);
        ImageViewCompat.setImageTintList(this.alignRightIcon, list);
        ImageViewCompat.setImageTintList(this.underlineIcon, list);
        ImageViewCompat.setImageTintList(this.normalIcon, list);
        ImageViewCompat.setImageTintList(this.boldIcon, list);
        ImageViewCompat.setImageTintList(this.italicIcon, list);
    }

    /**
     * attach, detach and getView only delegate to StickerPagerItem.
     */
    @Override
    public void attach(ViewGroup container) {
        super.attach(container);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void refresh() {
        updateStateFromSticker();
    }

    /**
     * Enables both shadow bars only when the current text sticker has shadow enabled; with no
     * current text sticker the bars stay as they are.
     */
    public void updateShadowControls() {
        if (stickerView.getCurrentTextSticker() != null) {

            shadowSeekBar.setEnabled(stickerView.getCurrentTextSticker().isShadowEnable());
            shadowDegreeSeekBar.setEnabled(stickerView.getCurrentTextSticker().isShadowEnable());

            if (stickerView.getCurrentTextSticker().isShadowEnable()) {
                // Each bar gets a new drawable from the word spacing thumb's ConstantState rather
                // than one shared instance, because sharing it would make the bars overwrite each
                // other's bounds and state; disabled bars get normal_seekbar_thumb instead.
                shadowSeekBar.setThumb(wordSpacingSeekBar.getThumb().getConstantState().newDrawable());
                shadowDegreeSeekBar.setThumb(wordSpacingSeekBar.getThumb().getConstantState().newDrawable());
            } else {
                shadowSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.normal_seekbar_thumb));
                shadowDegreeSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.normal_seekbar_thumb));
            }
        }
    }

    /**
     * Pushes an outside size into the size bar and label, and does nothing before initViews has
     * run. The label is capped at 100, so 130 gives a label of 100 while the bar receives 130 and
     * clamps it to its own range.
     */
    public void updateSizeProgress(int sizeValue) {
        if (sizeSeekBar != null && sizeValueText != null) {
            sizeSeekBar.setProgress(sizeValue);
            sizeValueText.setText(String.valueOf(Math.min(sizeValue, 100)));
        }
    }

    /**
     * Runs the edit, redraws, then re-reads the sticker so the icons reflect the new values; the
     * edit must run first, or the resync would show the old state.
     */
    public void applyStyleChange(TextSticker targetSticker, Runnable styleUpdateTask) {
        styleUpdateTask.run();
        stickerView.invalidate();
        updateStateFromSticker();
    }

    @Override
    public void onClick(View v) {
        // Without a current text sticker, clicks are ignored and no icon changes.
        if (stickerView.getCurrentTextSticker() == null) {
            return;
        }
        final TextSticker targetSticker = stickerView.getCurrentTextSticker();
        int id = v.getId();

        if (id == R.id.iv_text_format_default) {
            // Format and alignment clicks on an already selected icon return early, so no resize
            // or redraw runs for an unchanged value.
            if (formatNormalIcon.isSelected()) return;
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setTextFormat(0).resizeText();
                }
            });
        } else if (id == R.id.iv_text_format_large_large) {
            if (formatLargeLargeIcon.isSelected()) return;
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setTextFormat(1).resizeText();
                }
            });
        } else if (id == R.id.iv_text_format_large_small) {
            if (formatLargeSmallIcon.isSelected()) return;
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    // Large-small writes code 3 and small-small writes 2, matching the mapping in
                    // updateStateFromSticker.
                    targetSticker.setTextFormat(3).resizeText();
                }
            });
        } else if (id == R.id.iv_text_format_small_small) {
            if (formatSmallSmallIcon.isSelected()) return;
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setTextFormat(2).resizeText();
                }
            });
        } else if (id == R.id.iv_text_alignment_left) {
            if (alignLeftIcon.isSelected()) return;
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL).resizeText();
                }
            });
        } else if (id == R.id.iv_text_alignment_center) {
            if (alignCenterIcon.isSelected()) return;
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER).resizeText();
                }
            });
        } else if (id == R.id.iv_text_alignment_right) {
            if (alignRightIcon.isSelected()) return;
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE).resizeText();
                }
            });
        } else if (id == R.id.iv_text_underline) {
            // Underline, bold and italic toggle their flag without calling resizeText; the redraw
            // and resync in applyStyleChange still run.
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setUnderline(!targetSticker.getUnderline());
                }
            });
        } else if (id == R.id.iv_text_normal) {
            // Normal clears bold and italic but leaves underline, and it runs even when its icon
            // is already selected.
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setBold(false);
                    targetSticker.setItalic(false);
                }
            });
        } else if (id == R.id.iv_text_bold) {
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    // Bold and italic toggle independently, so both can be on, which leaves normal
                    // unselected after the resync.
                    targetSticker.setBold(!targetSticker.getIsBold());
                }
            });
        } else if (id == R.id.iv_text_italic) {
            applyStyleChange(targetSticker, new Runnable() {
                @Override
                public void run() {
                    targetSticker.setItalic(!targetSticker.getItalic());
                }
            });
        }
    }
}
