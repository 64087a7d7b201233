/*
 * Draws a text sticker made of a background drawable and four StaticLayouts painted bottom to top:
 * shadow, border outline, mask and main text. The background is either a GradientDrawable that is
 * resized around the text, or a bubble image tinted through a MULTIPLY colour filter whose text
 * area is the padded rectangle textRect. The styling setters change the four TextPaints and the
 * colour fields. Layouts are only rebuilt by resizeText, so draw, drawSave and the bitmap shader
 * setters need it to have run after the text, spacing, case format or alignment change.
 * setTextConfig applies a whole preset in order, and getOptions and setOptions snapshot and
 * restore most of the state.
 */
package com.prisario.videoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.Dimension;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.utils.ColorDataManager;
import com.prisario.videoeditor.utils.StickerResources;
import com.prisario.videoeditor.utils.TextStyleUtils;

import app.util2.StringUtils;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.ScreenUtils;
import fontlib.FontManager;
import photo.music.video.maker.slideshow.R;

/**
 * Sticker implementation that draws a text with {@link StaticLayout}.
 * It also handles auto resizing the text to fit the sticker size.
 */
public class TextSticker extends Sticker {
    /**
     * Starting value of zoomValue; this class only stores and returns it.
     */
    public static final float DEFAULT_ZOOM_VALUE = 20;
    /**
     * Appended to the text in resizeText when it still overflows the text area at the minimum
     * size.
     */
    private static final String mEllipsis = "…";
    /**
     * Pixel inset used on every side when the background is a GradientDrawable sized to the text,
     * and by setDrawable(Drawable).
     */
    private static int textPadding = 16;
    /**
     * Layout of TextStyleUtils.blurText(text) in the mask paint; drawn only when blurColorIndex is
     * 0 or more.
     */
    private StaticLayout maskStaticLayout;
    /**
     * Stroke-style layout drawn under the main text as an outline; skipped while borderColorRatio
     * is 0.
     */
    private StaticLayout borderStaticLayout;
    /**
     * Layout painted first, carrying the paint's shadow layer set by setShadowLayer().
     */
    private StaticLayout shadowStaticLayout;
    /**
     * Stored and returned only; nothing in this class reads it.
     */
    private int curX;
    private TextConfig textConfig;
    /**
     * When non-empty it takes priority over the preset's preview icon in getTextConfigPath.
     */
    private String textConfigPath;
    /**
     * Copy of textPaint with its own colour, used only for the mask layout.
     */
    private TextPaint maskTextPaint;
    /**
     * Stroke-style copy of textPaint, so the same glyphs are drawn as outlines.
     */
    private TextPaint borderTextPaint;
    /**
     * Copy of textPaint that carries the shadow layer.
     */
    private TextPaint shadowTextPaint;
    // 样式2行文本对应的字号：32，单行为24，3行为48
    private float maxTextSizePixels3Line;
    /**
     * Starting size in resizeText for backgrounds 1, 4, 12 and 13.
     */
    private float maxTextSizePixels2Line;
    /**
     * Base line-spacing multiplier; mLineSpacing / 100 is added to it, so mLineSpacing 50 gives a
     * multiplier of 1.5.
     */
    private float lineSpacingMultiplier = 1.0f;
    /**
     * Extra pixels between lines, passed to every StaticLayout unchanged.
     */
    private float lineSpacingExtra = 0.0f;
    private float zoomValue = DEFAULT_ZOOM_VALUE;
    /**
     * Resource id of the current bubble; it picks the paddings and the starting text size, and
     * getOptions carries it.
     */
    private int drawableId;
    /**
     * Case mode passed to TextStyleUtils.changeCase before layout; setTextConfig only ever sets 0
     * to 3.
     */
    private int textFormat;
    /**
     * Stored and returned only.
     */
    private float oldZoomValue;
    private int mLetterSpacing; // 字间距
    private int mLineSpacing; // 行间距
    private int multipleColorIndex = -1; // 多色彩指针 -1没有
    /**
     * Mask layout is drawn only while this is 0 or more; -1 turns it off.
     */
    private int blurColorIndex = -1;
    private boolean hasUnderline; // 底线
    private FontEntity fontEntity;//字体，存储语言，路径等信息
    private ColorEntity textColorEntity = new ColorEntity(0, Color.WHITE); //字体颜色
    /**
     * Text opacity from 0 to 100, turned into a paint alpha as ratio * 255 / 100, so 60 gives 153.
     */
    private int textColorRatio = 100;
    /**
     * Last non-zero text ratio, so a slider set to 0 can be brought back to its previous value.
     */
    private int textColorRatioShow = 100;
    private int mShadowLayerRadius = 50, mShadowLayer = 50; // 阴影
    /**
     * Shadow opacity from 0 to 100; setShadowLayer() turns it into the shadow colour's alpha.
     */
    private int shadowColorRatio = 100;
    /**
     * Last non-zero shadow ratio, kept the same way as textColorRatioShow.
     */
    private int shadowColorRatioShow = 100;
    /**
     * While false, setShadowLayer() gives the shadow colour alpha 0, hiding the shadow without
     * clearing its colour.
     */
    private boolean shadowEnable = false;

    private ColorEntity bgColorEntity = new ColorEntity(0, Color.TRANSPARENT); //外层背景颜色
    private int bgColorRatio = 100; // 外层背景是否透明的比例100 完全不透明 0 完全透明 50半透明
    private int bgColorRatioShow = 100;
    private ColorEntity borderColorEntity = new ColorEntity(0, Color.TRANSPARENT); // 字体的描边颜色
    /**
     * The constructor turns the default 50 into a 3px stroke (× 6 / 100), while
     * setBorderColorRatio uses × 8 / 100, so 50 there gives 4px.
     */
    private int borderColorRatio = 50; // 描边宽度的比例 0~100
    private ColorEntity shadowColorEntity = new ColorEntity(0, Color.TRANSPARENT); //阴影颜色
    /**
     * Lower bound in pixels for the shrink loop in resizeText.
     */
    private float minTextSizePixels;
    /**
     * Starting size in pixels for single-line bubbles and for the GradientDrawable path.
     */
    private float maxTextSizePixels;
    /**
     * Alignment of every layout built in resizeText; measuring in getTextHeightPixels ignores it.
     */
    private Layout.Alignment alignment;
    /**
     * Main text with rainbow colour spans when multipleColorIndex is 0 or more; rebuilt on every
     * resizeText.
     */
    private SpannableString spannableString;

    // 画板的宽高
    private final Rect realBounds;
    /**
     * Area inside the background paddings where the text is laid out and centred; its width is the
     * layout width on the image path.
     */
    private Rect textRect;
    /**
     * Main text paint; most setters change it together with its three copies so that all layers
     * keep the same glyph metrics.
     */
    private TextPaint textPaint;
    // sticker背景图
    private Drawable drawable;
    // 保存输入文本
    private String text;
    /**
     * Main text layout; null until resizeText runs, and draw, drawSave and the shader setters read
     * it.
     */
    private StaticLayout staticLayout;
    /**
     * Used to convert sp and dp, load drawables, fonts and shader bitmaps, and read the screen
     * width.
     */
    private final Context context;
    // 是否正在输入
    private boolean isInputing;

    /**
     * Builds the paints and the background. No layout is built, so resizeText must run before the
     * first draw.
     */
    public TextSticker(@NonNull final Context context, final int drawableId) {
        super();
        this.context = context;
        this.drawableId = drawableId;
        if (this.drawableId == 0) {
            // An id of 0 falls back to the plain background, which setStickerBackgroundDrawable
            // turns into a transparent GradientDrawable.
            this.drawableId = R.mipmap.sticker_background0;
        }
        // Both rects are final or set up here because setDrawable writes into them in place.
        this.realBounds = new Rect();
        this.textRect = new Rect();

        // Paint.ANTI_ALIAS_FLAG（抗锯齿标记）
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // Shrinking may go down to sp 0; callers can raise this with setMinTextSize.
        minTextSizePixels = DensityUtils.sp2px(context, 0);
        maxTextSizePixels = DensityUtils.sp2px(context, 24);
        maxTextSizePixels2Line = DensityUtils.sp2px(context, 32);
        maxTextSizePixels3Line = DensityUtils.sp2px(context, 48);
        // 默认水平对齐
        alignment = Layout.Alignment.ALIGN_CENTER; // default alignment
        // Placeholder size only; resizeText or setMaxTextSize set the real size.
        textPaint.setTextSize(minTextSizePixels); // default text size
        textPaint.setTypeface(Typeface.create(StickerResources.fontPaths[0], Typeface.NORMAL));
        // The three helper paints are copied after the typeface and anti-alias flag are set, so
        // they start with the same font and flags.
        maskTextPaint = new TextPaint(textPaint);
        maskTextPaint.setColor(0xFFFF2FCA);

        borderTextPaint = new TextPaint(textPaint);
        borderTextPaint.setStyle(Paint.Style.STROKE);
        // Uses the default ratio of 50 and the transparent default border colour, so no outline
        // shows until a colour is chosen.
        borderTextPaint.setStrokeWidth(borderColorRatio * 6 / 100.0f);
        borderTextPaint.setColor(borderColorEntity.getColor0());

        shadowTextPaint = new TextPaint(textPaint);
        // Applies the default blur and offset; the shadow colour is transparent and shadowEnable
        // is false, so its alpha is 0.
        setShadowLayer();

        // Must come before setTextColorEntity because a gradient text colour spans getWidth() ×
        // getHeight(), which read the drawable.
        setStickerBackgroundDrawable(this.drawableId);
        setTextColorEntity(textColorEntity);
    }

    /**
     * 自动设置阴影
     */
    private void changeShadowByBackDrawable() {
        // Turns the shadow on with opaque black at full strength; setShadowColorRatio then
        // reapplies the shadow layer with that colour.
        shadowEnable = true;
        shadowColorEntity = new ColorEntity(0, 0xff000000);
        setShadowColorRatio(100);
    }

    /**
     * @param bitmap 设置多色彩着色器
     */
    private TextSticker setMultipleColorShader(Bitmap bitmap) {
        Matrix m = new Matrix();
        // Scales the bitmap to the layout's shorter side: a 400×100 layout with a 200×200 bitmap
        // gives s = 100 / 200 = 0.5, so the bitmap covers 100×100. CLAMP repeats edge pixels
        // beyond that.
        float s = staticLayout.getWidth() > staticLayout.getHeight() ? staticLayout.getHeight() * 1.0f / (bitmap.getHeight()) : staticLayout.getWidth() * 1.0f / bitmap.getWidth();
        m.setScale(s, s);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        textPaint.setShader(shader);
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        final Matrix matrix;

        // With no flip the sticker's own matrix is used directly; otherwise a copy is mirrored so
        // the shared matrix is not changed.
        if (!isFlippedHorizontally() && !isFlippedVertically()) {
            matrix = getMatrix();
        } else {
            matrix = new Matrix();
            matrix.set(getMatrix());
            // preScale with -1 about the centre mirrors the sticker in place rather than around
            // the origin.
            matrix.preScale(
                    isFlippedHorizontally() ? -1 : 1,
                    isFlippedVertically() ? -1 : 1,
                    getWidth() / 2f,
                    getHeight() / 2f);
        }

        // 将画布相关信息根据变换矩阵进行相应的变化
        canvas.concat(matrix);
        // The background fills realBounds, which is the drawable's intrinsic size set in
        // setDrawable.
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        // Background and text each get their own save/concat pair, so the text translation below
        // does not move the background.
        canvas.restore();
        canvas.save();
        canvas.concat(matrix);
        // 文本在区域内垂直居中
        if (textRect.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - staticLayout.getHeight() / 2);
        } else {
            canvas.translate(
                    textRect.left,
                    textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
        }
        // Drawing order gives the stacking: shadow, then outline, then mask, with the main text on
        // top.
        shadowStaticLayout.draw(canvas);
        if (borderColorRatio != 0) {
            borderStaticLayout.draw(canvas);
        }
        if (blurColorIndex >= 0) {
            maskStaticLayout.draw(canvas);
        }
        staticLayout.draw(canvas);

        // restore the saved transformation for next iteration
        canvas.restore();
    }

    // 保存图片时用
    public void drawSave(@NonNull Canvas canvas) {
        // 按比例缩放画布
        final float widthScale = getCurrentScale();
        final float heightScale = widthScale;
        canvas.scale(widthScale, heightScale);
        canvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Same two-stage background then text drawing as draw, without the transform concat.
        canvas.save();
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }

        canvas.restore();
        canvas.save();
        // Same vertical centring rule as in draw, in unscaled sticker units.
        if (textRect.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - staticLayout.getHeight() / 2);
        } else {
            canvas.translate(
                    textRect.left,
                    textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
        }

        // Same layer order as draw, so an export matches the screen.
        shadowStaticLayout.draw(canvas);
        if (borderColorRatio != 0) {
            borderStaticLayout.draw(canvas);
        }
        if (blurColorIndex >= 0) {
            maskStaticLayout.draw(canvas);
        }
        staticLayout.draw(canvas);
        // restore the saved transformation for next iteration
        canvas.restore();
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public ColorEntity getBgColorEntity() {
        return bgColorEntity;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public int getBgColorRatioShow() {
        return bgColorRatioShow;
    }

    public ColorEntity getBorderColorEntity() {
        return borderColorEntity;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    public int getCurX() {
        return this.curX;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    @Override
    public int getHeight() {
        // Intrinsic size; for a GradientDrawable this is the size last given to setSize, which
        // resizeText updates to fit the text.
        return drawable.getIntrinsicHeight();
    }

    public int getInputHeight() {
        // While typing, the reported size shrinks to 70 percent, so a 200px-tall background
        // reports 140.
        float s = isInputing ? 0.7f : 1;
        return (int) (drawable.getIntrinsicHeight() * s);
    }

    public int getInputingWidth() {
        float s = isInputing ? 0.7f : 1;
        return (int) (drawable.getIntrinsicWidth() * s);
    }

    public boolean getIsBold() {
        // Bold is stored only as the paint's fake-bold flag, which setBold sets on all four
        // paints.
        return textPaint.isFakeBoldText();
    }

    public boolean getItalic() {
        // Italic is stored only as the skew; setItalic uses -0.25 or 0, so any non-zero skew
        // counts as italic.
        return textPaint.getTextSkewX() != 0;
    }

    public int getLetterSpacing() {
        return mLetterSpacing;
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    public float getMinTextSizePixels() {
        return minTextSizePixels;
    }

    public int getMultipleColorIndex() {
        return multipleColorIndex;
    }

    public float getOldZoomValue() {
        return oldZoomValue;
    }

    /**
     * 获取当前的样式参数
     */
    public TextStickerOptions.TextOptions getOptions() {
        // Each field goes into the option slot that setOptions reads it back from, and the slot
        // names do not describe the value (drawableId goes through setFontSize, textColorRatio
        // through setStrokeWidth). Keep both methods in step. The paints are copied so later edits
        // here do not change the snapshot.
        TextStickerOptions.TextOptions options = new TextStickerOptions.TextOptions();
        options.setText(text);
        options.setFontSize(drawableId);
        options.setMainPaint(new TextPaint(textPaint));
        options.setShadowPaint(new TextPaint(maskTextPaint));
        options.setUnderlinePaint(new TextPaint(borderTextPaint));
        options.setBoldPaint(new TextPaint(shadowTextPaint));
        options.setTextConfig(textConfig);
        options.setTextFormat(multipleColorIndex);
        options.setShadowLayer(blurColorIndex);
        options.setFont(fontEntity);
        options.setTextColor(textColorEntity);//text的颜色
        options.setStrokeWidth(textColorRatio);//text的透明度
        options.setShadowColor(bgColorEntity);
        options.setLetterSpacing(bgColorRatio);//背景的透明度
        options.setStrokeColor(borderColorEntity);
        options.setLineSpacing(borderColorRatio);
        options.setBackgroundColor(shadowColorEntity);
        options.setTextStyle(shadowColorRatio);//阴影透明度
        options.setBorderWidth(mShadowLayerRadius);
        options.setOutlineWidth(mShadowLayer);
        options.setShadowRadius(mLetterSpacing);
        options.setShadowOffset(mLineSpacing);
        options.setMaxWidth(textFormat);
        options.setAlignment(alignment);
        options.setShadowEnabled(hasUnderline);
        return options;
    }

    public ColorEntity getShadowColorEntity() {
        return shadowColorEntity;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public int getShadowColorRatioShow() {
        return shadowColorRatioShow;
    }

    public int getShadowLayer() {
        return mShadowLayer;
    }

    public int getShadowLayerRadius() {
        return mShadowLayerRadius;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public ColorEntity getTextColorEntity() {
        return textColorEntity;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public int getTextColorRatioShow() {
        return textColorRatioShow;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    public String getTextConfigPath() {
        // An explicitly set path wins; otherwise the preset's preview icon is used, and with no
        // preset the empty or null path itself is returned.
        if (!StringUtils.isEmpty(textConfigPath)) {
            return textConfigPath;
        }
        return textConfig != null ? textConfig.getPreviewIcon() : textConfigPath;
    }

    public int getTextFormat() {
        return textFormat;
    }

    /*
     *文本在布局中的高度
     */
    protected int getTextHeightPixels(@NonNull CharSequence text, int width, float textSize) {
        // Sets the size on all four paints as a side effect, so after the shrink loop they hold
        // the last size tried. resizeText sets them again afterwards.
        textPaint.setTextSize(textSize);
        maskTextPaint.setTextSize(textSize);
        borderTextPaint.setTextSize(textSize);
        shadowTextPaint.setTextSize(textSize);
        // Built only to read its height; alignment does not change height, so ALIGN_NORMAL is
        // used.
        StaticLayout sl =
                new StaticLayout(
                        text,
                        textPaint,
                        width,
                        Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier + mLineSpacing / 100.f,
                        lineSpacingExtra,
                        true);
        return sl.getHeight();
    }

    public boolean getUnderline() {
        return hasUnderline;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public float getZoomValue() {
        return zoomValue;
    }

    public boolean isColorText() {
        // True for a plain colour without rainbow spans or for a gradient shader; false for bitmap
        // shaders, or for no shader while multipleColorIndex is 0 or more.
        Shader shader = textPaint.getShader();
        if (shader == null) {
            return multipleColorIndex < 0;
        } else if (shader instanceof LinearGradient) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInputing() {
        return isInputing;
    }

    public boolean isShadowEnable() {
        return shadowEnable;
    }

    @Override
    public void release() {
        super.release();
        // Drops the background; getWidth, getHeight and draw read it, so the sticker cannot be
        // drawn after release.
        if (drawable != null) {
            drawable = null;
        }
    }

    /**
     * @return 动态设置文本大小以适合 sticker
     */
    @NonNull
    public TextSticker resizeText() {
        // Bubble-less path: the text keeps its maximum size and the background is resized around
        // it, not the other way round.
        if (drawable instanceof GradientDrawable) {
            CharSequence text2 = TextStyleUtils.changeCase(textFormat, text);
            textPaint.setTextSize(maxTextSizePixels);
            maskTextPaint.setTextSize(maxTextSizePixels);
            borderTextPaint.setTextSize(maxTextSizePixels);
            shadowTextPaint.setTextSize(maxTextSizePixels);
            // The width is the widest line clamped to 80 percent of the screen: 900px of text on a
            // 1080px screen gives min(900, 864) = 864, and the text wraps there.
            int w =
                    Math.min(
                            (int) TextStyleUtils.measureMaxLineWidth(textPaint, text2.toString()),
                            (int) (ScreenUtils.getScreenWidth(context) * 0.8f));
            spannableString = new SpannableString(text2);
            if (multipleColorIndex >= 0) {
                // Rainbow spans get the text opacity as alpha, e.g. a ratio of 60 gives 60 * 255 /
                // 100 = 153.
                TextStyleUtils.applyRainbowColors(spannableString, textColorRatio * 255 / 100);
            }

            // All four layouts share the width, alignment and spacing so that their glyphs line up
            // when stacked.
            staticLayout =
                    new StaticLayout(
                            spannableString,
                            textPaint,
                            w,
                            alignment,
                            lineSpacingMultiplier + mLineSpacing / 100.f,
                            lineSpacingExtra,
                            true);
            // The mask is laid out from the blurred form of the same text, so it follows the same
            // line breaks only if blurText keeps the characters.
            maskStaticLayout =
                    new StaticLayout(
                            TextStyleUtils.blurText(text2),
                            maskTextPaint,
                            w,
                            alignment,
                            lineSpacingMultiplier + mLineSpacing / 100.f,
                            lineSpacingExtra,
                            true);
            borderStaticLayout =
                    new StaticLayout(
                            text2,
                            borderTextPaint,
                            w,
                            alignment,
                            lineSpacingMultiplier + mLineSpacing / 100.f,
                            lineSpacingExtra,
                            true);
            shadowStaticLayout =
                    new StaticLayout(
                            text2,
                            shadowTextPaint,
                            w,
                            alignment,
                            lineSpacingMultiplier + mLineSpacing / 100.f,
                            lineSpacingExtra,
                            true);

            // Layout width equals w; the drawable gets textPadding on each side, so a 864×120
            // layout gives an 896×152 background.
            int realAreaWidth = staticLayout.getWidth();
            int realAreaHeight = staticLayout.getHeight();
            ((GradientDrawable) drawable)
                    .setSize(realAreaWidth + textPadding * 2, realAreaHeight + textPadding * 2);

            // Recomputes realBounds and textRect from the new intrinsic size, with the text area
            // inset by the same padding.
            setDrawable(drawable, textPadding, textPadding, textPadding, textPadding);
            return this;
        }

        // Image bubble path: the background keeps its size and the text shrinks to fit textRect.
        int realAreaHeight = textRect.height();
        int realAreaWidth = textRect.width();

        CharSequence text2 = TextStyleUtils.changeCase(textFormat, text);
        // An empty or zero text area leaves the previous layouts as they are, which may still be
        // null.
        if (text2 == null
                || text2.length() < 0
                || realAreaHeight <= 0
                || realAreaWidth <= 0) {
            return this;
        }

        final float maxTextSizeBig = maxTextSizePixels;
        if (maxTextSizeBig <= 0.f) {
            return this;
        }

        // Bubble 2 starts at the three-line size and bubbles 1, 4, 12 and 13 at the two-line size,
        // so text on taller bubbles starts larger.
        float targetTextSizePixels = maxTextSizeBig;
        if (drawableId == R.mipmap.sticker_background2) {
            targetTextSizePixels = maxTextSizePixels3Line;
        } else if (drawableId == R.mipmap.sticker_background1
                || drawableId == R.mipmap.sticker_background4
                || drawableId == R.mipmap.sticker_background12
                || drawableId == R.mipmap.sticker_background13) {
            targetTextSizePixels = maxTextSizePixels2Line;
        }

        int textHeightPixels = getTextHeightPixels(text2, realAreaWidth, targetTextSizePixels);
        // Steps down 2px at a time until the wrapped height fits or the minimum is reached; a
        // start of 96px and a fit at 80px takes 8 rounds. Math.max stops the last step from going
        // below the minimum.
        while (textHeightPixels > realAreaHeight && targetTextSizePixels > minTextSizePixels) {
            targetTextSizePixels =
                    Math.max(
                            targetTextSizePixels - 2, minTextSizePixels); // reduce by 2px on each iteration
            textHeightPixels = getTextHeightPixels(text2, realAreaWidth, targetTextSizePixels);
        }

        // 字的高度超出了区域
        if (targetTextSizePixels == minTextSizePixels && textHeightPixels > realAreaHeight) {
            // 从最小字号 minTextSizePixels 仍然超出
            TextPaint textPaint = new TextPaint(this.textPaint);
            textPaint.setTextSize(targetTextSizePixels);
            // includepad is false here, unlike the final layouts, so the line positions used for
            // cutting leave out the font's extra top and bottom padding.
            StaticLayout staticLayout =
                    new StaticLayout(
                            text2,
                            textPaint,
                            realAreaWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            lineSpacingMultiplier + mLineSpacing / 100.f,
                            lineSpacingExtra,
                            false);

            // Get the end of the line at the last line that stickerView is visible
            // This is done to find the breakpoint to insert the ellipses character...
            if (staticLayout.getLineCount() > 0) {
                int lastLine = staticLayout.getLineForVertical(realAreaHeight) - 1;
                if (lastLine >= 0) {
                    int start = staticLayout.getLineStart(lastLine);
                    int end = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    float ellipseWidth = textPaint.measureText(mEllipsis);

                    // Trim characters off until we have enough room to draw the ellipsis
                    while (realAreaWidth < lineWidth + ellipseWidth) {
                        lineWidth = textPaint.measureText(text2.subSequence(start, end).toString());
                        end--;
                    }
                    // Only text2 is trimmed, so all layouts below share it and the text field
                    // keeps the full input.
                    text2 = text2.subSequence(0, end) + mEllipsis;
                }
            }
        }

        // All four paints end on the chosen size, undoing the trial sizes left by
        // getTextHeightPixels.
        textPaint.setTextSize(targetTextSizePixels);
        maskTextPaint.setTextSize(targetTextSizePixels);
        borderTextPaint.setTextSize(targetTextSizePixels);
        shadowTextPaint.setTextSize(targetTextSizePixels);

        spannableString = new SpannableString(text2);
        if (multipleColorIndex >= 0) {
            TextStyleUtils.applyRainbowColors(spannableString, textColorRatio * 255 / 100);
        }

        // Final layouts use the full textRect width, so alignment works within the bubble's text
        // area.
        staticLayout =
                new StaticLayout(
                        spannableString,
                        textPaint,
                        textRect.width(),
                        alignment,
                        lineSpacingMultiplier + mLineSpacing / 100.f,
                        lineSpacingExtra,
                        true);
        maskStaticLayout =
                new StaticLayout(
                        TextStyleUtils.blurText(text2),
                        maskTextPaint,
                        textRect.width(),
                        alignment,
                        lineSpacingMultiplier + mLineSpacing / 100.f,
                        lineSpacingExtra,
                        true);

        // Built from text2 like the main layout. It therefore reflects any ellipsis added
        // above, and it carries no multi-colour spans.
        borderStaticLayout =
                new StaticLayout(
                        text2,
                        borderTextPaint,
                        textRect.width(),
                        alignment,
                        lineSpacingMultiplier + mLineSpacing / 100.f,
                        lineSpacingExtra,
                        true);

        shadowStaticLayout =
                new StaticLayout(
                        text2,
                        shadowTextPaint,
                        textRect.width(),
                        alignment,
                        lineSpacingMultiplier + mLineSpacing / 100.f,
                        lineSpacingExtra,
                        true);

        return this;
    }

    /**
     * 背景透明比例 0~100  0完全透明 100完全不透明
     */
    public void setBackgroundColorRatio(@IntRange(from = 0, to = 100) int backGroundRatio) {
        // The ratio becomes an alpha fraction, so 50 gives 0.5 on the background colour. A
        // GradientDrawable changes its fill; an image is multiplied by that colour.
        this.bgColorRatio = backGroundRatio;
        if (drawable instanceof GradientDrawable) {
            // 外层是颜色时调节的是外层的透明度
            ((GradientDrawable) drawable)
                    .setColor(
                            TextStyleUtils.withAlpha(
                                    backGroundRatio / 100.0f, bgColorEntity.getColor0()));
        } else {
            // 背景是图片时通过颜色过滤调节
            drawable.setColorFilter(
                    TextStyleUtils.withAlpha(backGroundRatio / 100.0f, bgColorEntity.getColor0()),
                    PorterDuff.Mode.MULTIPLY);
        }
        // A ratio of 0 does not overwrite the remembered value, so the slider can return to the
        // last visible setting.
        if (backGroundRatio != 0) {
            this.bgColorRatioShow = backGroundRatio;
        }
    }

    /**
     * 设置背景颜色
     */
    public void setBgColorEntity(ColorEntity bgColorEntity) {
        // The stored bgColorRatio is applied to the new colour, so changing colour keeps the
        // current transparency.
        this.bgColorEntity = bgColorEntity;
        if (drawable instanceof GradientDrawable) {
            // 外层是颜色时修改颜色，是图片时使用颜色过滤
            ((GradientDrawable) drawable)
                    .setColor(
                            TextStyleUtils.withAlpha(
                                    bgColorRatio / 100.0f, bgColorEntity.getColor0()));
        } else {
            drawable.setColorFilter(
                    TextStyleUtils.withAlpha(bgColorRatio / 100.0f, bgColorEntity.getColor0()),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    public void setBgColorRatioShow(int bgColorRatioShow) {
        this.bgColorRatioShow = bgColorRatioShow;
    }

    /**
     * @param bitmap 设置位图着色器
     */
    public TextSticker setBitmapShader(Bitmap bitmap) {
        // Same scaling rule as setMultipleColorShader, but REPEAT tiles the bitmap across the
        // whole text instead of stretching its edges.
        Matrix m = new Matrix();
        float s = staticLayout.getWidth() > staticLayout.getHeight() ? staticLayout.getHeight() * 1.0f / (bitmap.getHeight()) : staticLayout.getWidth() * 1.0f / bitmap.getWidth();
        m.setScale(s, s);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shader.setLocalMatrix(m);
        textPaint.setShader(shader);
        return this;
    }

    /**
     * 设置加粗
     */
    public TextSticker setBold(boolean boo) {
        // All four paints change together because fake bold widens glyphs, and the outline, mask
        // and shadow must keep the main text's metrics.
        textPaint.setFakeBoldText(boo);
        maskTextPaint.setFakeBoldText(boo);
        borderTextPaint.setFakeBoldText(boo);
        shadowTextPaint.setFakeBoldText(boo);
        return this;
    }

    @NonNull
    public TextSticker setBorderColorEntity(ColorEntity borderColorEntity) {
        this.borderColorEntity = borderColorEntity;
        // A gradient outline is used only when the second colour is set and the text is not fully
        // transparent; otherwise a solid colour is used and any old shader is cleared.
        if (borderColorEntity.getColor1() != Color.TRANSPARENT && textColorRatio != 0) {
            borderTextPaint.setColor(Color.WHITE);
            // The gradient runs from the sticker's top-left to its bottom-right corner and MIRROR
            // reflects it beyond, so it depends on the current background size.
            borderTextPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
                    this.borderColorEntity.getColor0(), this.borderColorEntity.getColor1(), Shader.TileMode.MIRROR));
            borderTextPaint.setColor(this.borderColorEntity.getColor0());
        } else {
            borderTextPaint.setShader(null);
            borderTextPaint.setColor(this.borderColorEntity.getColor0());
        }
        return this;
    }

    public TextSticker setBorderColorRatio(@IntRange(from = 0, to = 100) int borderColorRatio) {
        this.borderColorRatio = borderColorRatio;
        // Stroke width in pixels is ratio * 8 / 100, so 100 gives 8px and 0 gives a hairline,
        // which draw then skips.
        borderTextPaint.setStrokeWidth(borderColorRatio * 8 / 100.0f);
        return this;
    }

    public void setCurX(int pos) {
        this.curX = pos;
    }

    public TextSticker setFontEntity(FontEntity fontEntity) {
        // 本地字体从asset加载，其余从解压目录加载
        Typeface typeface = fontEntity.getLanguage().equals("Local") ? (fontEntity.getFontPath().equals("NORMAL") ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.createFromAsset(context.getAssets(), fontEntity.getFontPath())) : Typeface.createFromFile(fontEntity.getUnzipPath().concat("/font"));
        return setTypeface(typeface, fontEntity);
    }

    public void setInputing(boolean inputing) {
        isInputing = inputing;
    }

    public void setItalic(boolean boo) {
        if (boo) {
            // A fixed skew of -0.25 on all four paints; getItalic only checks for non-zero.
            textPaint.setTextSkewX(-0.25f);
            maskTextPaint.setTextSkewX(-0.25f);
            borderTextPaint.setTextSkewX(-0.25f);
            shadowTextPaint.setTextSkewX(-0.25f);
        } else {
            textPaint.setTextSkewX(0);
            maskTextPaint.setTextSkewX(0);
            borderTextPaint.setTextSkewX(0);
            shadowTextPaint.setTextSkewX(0);
        }
    }

    /**
     * 字体间距
     */
    public TextSticker setLetterSpacing(@IntRange(from = 0L, to = 100L) int letterSpacing) {
        this.mLetterSpacing = letterSpacing;
        // Spacing is in ems, so 20 becomes 0.2 em.
        textPaint.setLetterSpacing(mLetterSpacing / 100.0f);
        maskTextPaint.setLetterSpacing(mLetterSpacing / 100.0f);
        borderTextPaint.setLetterSpacing(mLetterSpacing / 100.0f);
        shadowTextPaint.setLetterSpacing(mLetterSpacing / 100.0f);
        return this;
    }

    /**
     * 行间距
     */
    public TextSticker setLineSpacing(@IntRange(from = 0L, to = 100L) int lineSpacing) {
        // Only stored; the next resizeText adds it to the line-spacing multiplier.
        this.mLineSpacing = lineSpacing;
        return this;
    }

    /**
     * 设置最大的文本大小
     */
    @NonNull
    public TextSticker setMaxTextSize(@Dimension(unit = Dimension.SP) float size) {
        // All four paints take the size at once so that text set before the next resizeText stays
        // aligned; maxTextSizePixels is then read back from the main paint.
        textPaint.setTextSize(DensityUtils.sp2px(context, size));
        maskTextPaint.setTextSize(DensityUtils.sp2px(context, size));
        borderTextPaint.setTextSize(DensityUtils.sp2px(context, size));
        shadowTextPaint.setTextSize(DensityUtils.sp2px(context, size));
        maxTextSizePixels = textPaint.getTextSize();
        return this;
    }

    /**
     * 设置最小的文本大小
     */
    @NonNull
    public TextSticker setMinTextSize(float size) {
        // Only converts and stores; it takes effect at the next resizeText.
        minTextSizePixels = DensityUtils.sp2px(context, size);
        return this;
    }

    public void setOldZoomValue(float zoomValue) {
        this.oldZoomValue = zoomValue;
    }

    public void setOptions(TextStickerOptions.TextOptions textOptions) {
        text = textOptions.getText();
        // Must come before the colour fields are read, because setting the background resets
        // bgColorEntity and bgColorRatio, which the lines below overwrite.
        setStickerBackgroundDrawable(textOptions.getFontSize());
        // The paints are copied from the snapshot, so they bring back size, typeface, shader,
        // shadow layer and flags without going through the setters.
        textPaint = new TextPaint(textOptions.getMainPaint());
        maskTextPaint = new TextPaint(textOptions.getShadowPaint());
        borderTextPaint = new TextPaint(textOptions.getUnderlinePaint());
        shadowTextPaint = new TextPaint(textOptions.getBoldPaint());
        textConfig = textOptions.getTextConfig();
        multipleColorIndex = textOptions.getTextFormat();
        blurColorIndex = textOptions.getShadowLayer();
        fontEntity = textOptions.getFont();
        textColorEntity = textOptions.getTextColor();
        textColorRatio = textOptions.getStrokeWidth();
        bgColorEntity = textOptions.getShadowColor();
        bgColorRatio = textOptions.getLetterSpacing();
        // Reapplies the restored background colour and ratio to the drawable, in the same way as
        // setBgColorEntity.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(
                    TextStyleUtils.withAlpha(bgColorRatio / 100.0f, bgColorEntity.getColor0()));
        } else {
            drawable.setColorFilter(
                    TextStyleUtils.withAlpha(bgColorRatio / 100.0f, bgColorEntity.getColor0()),
                    PorterDuff.Mode.MULTIPLY);
        }
        borderColorEntity = textOptions.getStrokeColor();
        borderColorRatio = textOptions.getLineSpacing();
        shadowColorEntity = textOptions.getBackgroundColor();
        shadowColorRatio = textOptions.getTextStyle();
        mShadowLayerRadius = textOptions.getBorderWidth();
        mShadowLayer = textOptions.getOutlineWidth();
        mLetterSpacing = textOptions.getShadowRadius();
        mLineSpacing = textOptions.getShadowOffset();
        textFormat = textOptions.getMaxWidth();
        alignment = textOptions.getAlignment();
        hasUnderline = textOptions.isShadowEnabled();
        // Rebuilds every layout so that the restored text, format, spacing and alignment take
        // effect at once.
        resizeText();
    }

    /**
     * 阴影颜色
     */
    public TextSticker setShadowColorEntity(ColorEntity shadowColorEntity) {
        this.shadowColorEntity = shadowColorEntity;
        shadowEnable = true;
        // An entity equal to ColorEntity(0, 0x00000000) counts as "no shadow" and turns the shadow
        // off.
        if (shadowColorEntity.equals(new ColorEntity(0, 0x00000000))) {
            shadowEnable = false;
        }
        setShadowLayer();
        return this;
    }

    public TextSticker setShadowColorRatio(@IntRange(from = 0L, to = 100L) int shadowColorRatio) {
        this.shadowColorRatio = shadowColorRatio;
        // Sets both the paint alpha and, through setShadowLayer(), the shadow colour alpha from
        // the same ratio.
        shadowTextPaint.setAlpha(shadowColorRatio * 255 / 100);
        setShadowLayer();
        if (shadowColorRatio != 0) {
            this.shadowColorRatioShow = shadowColorRatio;
        }
        return this;
    }

    public void setShadowColorRatioShow(int shadowColorRatioShow) {
        this.shadowColorRatioShow = shadowColorRatioShow;
    }

    public void setShadowEnable(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    /**
     * 阴影偏移
     */
    public TextSticker setShadowLayer(
            @IntRange(from = 0L, to = 100L) int shadowLayer) {
        this.mShadowLayer = shadowLayer;
        // Offset changes take effect only through setShadowLayer(), which recomputes the whole
        // layer.
        setShadowLayer();
        return this;
    }

    /**
     * 阴影模糊程度
     */
    public TextSticker setShadowLayerRadius(
            @IntRange(from = 0L, to = 100L) int shadowLayerRadius) {
        this.mShadowLayerRadius = shadowLayerRadius;
        setShadowLayer();
        return this;
    }

    /**
     * 设置贴纸背景及对应的文字边距
     */
    public TextSticker setStickerBackgroundDrawable(int drawableId) {
        this.drawableId = drawableId;
        // The plain background and an id of 0 become a transparent 150×50 dp GradientDrawable,
        // which resizeText later resizes around the text.
        if (drawableId == R.mipmap.sticker_background0
                || drawableId == 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setSize(
                    DensityUtils.dp2px(context, 150), DensityUtils.dp2px(context, 50));
            drawable = gradientDrawable;
        } else {
            // mutate() gives this sticker its own drawable state, so its colour filter does not
            // tint other users of the same resource.
            this.drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        }

        int left;
        int right;
        int bottom;
        int top;
        // Default 12 dp on every side, used for any id that the switch does not list.
        left = right = DensityUtils.dp2px(context, 12.0f);
        bottom = top = DensityUtils.dp2px(context, 12.0f);
        switch (this.drawableId) {
            case R.mipmap.sticker_background0:
                left = right = DensityUtils.dp2px(context, 4.0f);
                bottom = top = DensityUtils.dp2px(context, 4.0f);
                break;
            case R.mipmap.sticker_background1:
                left = DensityUtils.dp2px(context, 18.0f);
                right = DensityUtils.dp2px(context, 12.0f);
                bottom = top = DensityUtils.dp2px(context, 44.0f);
                break;
            case R.mipmap.sticker_background2:
                left = right = DensityUtils.dp2px(context, 16.0f);
                bottom = top = DensityUtils.dp2px(context, 32.0f);
                break;
            case R.mipmap.sticker_background3:
                left = right = DensityUtils.dp2px(context, 12.0f);
                bottom = DensityUtils.dp2px(context, 66.0f);
                top = DensityUtils.dp2px(context, 48.0f);
                break;
            case R.mipmap.sticker_background4:
                left = right = DensityUtils.dp2px(context, 12.0f);
                bottom = top = DensityUtils.dp2px(context, 50.0f);
                break;
            case R.mipmap.sticker_background5:
                left = DensityUtils.dp2px(context, 24.0f);
                right = DensityUtils.dp2px(context, 12.0f);
                bottom = DensityUtils.dp2px(context, 56.0f);
                top = bottom;
                break;
            case R.mipmap.sticker_background6:
                left = DensityUtils.dp2px(context, 12.0f);
                right = DensityUtils.dp2px(context, 20.0f);
                top = DensityUtils.dp2px(context, 56.0f);
                bottom = DensityUtils.dp2px(context, 64.0f);
                break;
            case R.mipmap.sticker_background7:
                left = DensityUtils.dp2px(context, 16.0f);
                right = DensityUtils.dp2px(context, 18.0f);
                bottom = top = DensityUtils.dp2px(context, 44.0f);
                break;
            case R.mipmap.sticker_background8:
                left = DensityUtils.dp2px(context, 32.0f);
                right = left;
                bottom = top = DensityUtils.dp2px(context, 56.0f);
                break;
            case R.mipmap.sticker_background9:
                left = DensityUtils.dp2px(context, 12.0f);
                right = DensityUtils.dp2px(context, 12.0f);
                top = DensityUtils.dp2px(context, 72.0f);
                bottom = DensityUtils.dp2px(context, 54.0f);
                break;
            case R.mipmap.sticker_background10:
                left = DensityUtils.dp2px(context, 20.0f);
                right = left;
                top = DensityUtils.dp2px(context, 54.0f);
                bottom = DensityUtils.dp2px(context, 41.0f);
                break;
            case R.mipmap.sticker_background11:
                left = DensityUtils.dp2px(context, 28.0f);
                right = DensityUtils.dp2px(context, 20.0f);
                bottom = top = DensityUtils.dp2px(context, 48.0f);
                break;
            case R.mipmap.sticker_background14:
                left = right = DensityUtils.dp2px(context, 12.0f);
                bottom = top = DensityUtils.dp2px(context, 60.0f);
                break;
            case R.mipmap.sticker_background12:
                left = DensityUtils.dp2px(context, 16.0f);
                right = left;
                top = DensityUtils.dp2px(context, 32.0f);
                bottom = DensityUtils.dp2px(context, 56.0f);
                break;
            case R.mipmap.sticker_background13:
                left = DensityUtils.dp2px(context, 24.0f);
                right = left;
                top = DensityUtils.dp2px(context, 50.0f);
                bottom = DensityUtils.dp2px(context, 48.0f);
                break;
        }

        // Each background change resets the background colour: transparent with ratio 0 for the
        // plain background, and white at 100 for images, since multiplying by opaque white leaves
        // the image unchanged.
        if (drawable instanceof GradientDrawable) {
            // 无泡泡时默认的背景色是透明的
            bgColorEntity = new ColorEntity(0, 0);
            bgColorRatio = 0;
            ((GradientDrawable) drawable)
                    .setColor(
                            TextStyleUtils.withAlpha(
                                    bgColorRatio / 100.0f, bgColorEntity.getColor0()));
        } else {
            bgColorEntity = new ColorEntity(0, 0xFFFFFFFF);
            bgColorRatio = 100;
            drawable.setColorFilter(
                    TextStyleUtils.withAlpha(bgColorRatio / 100.0f, bgColorEntity.getColor0()),
                    PorterDuff.Mode.MULTIPLY);
        }

        // Order of arguments is left, right, top, bottom, which setDrawable turns into textRect.
        setDrawable(drawable, left, right, top, bottom);
        return this;
    }

    /**
     * 设置文字
     */
    @NonNull
    public TextSticker setText(@Nullable String text) {
        // Only stored; the layouts keep the old text until resizeText runs.
        this.text = text;
        return this;
    }

    /**
     * 设置文字对齐方式
     */
    @NonNull
    public TextSticker setTextAlign(@NonNull Layout.Alignment alignment) {
        // Only stored; the next resizeText applies it.
        this.alignment = alignment;
        return this;
    }

    /**
     * 设置文字的颜色
     */
    @NonNull
    public TextSticker setTextColorEntity(ColorEntity textColorEntity) {
        this.textColorEntity = textColorEntity;
        // A transparent second colour means a single colour; otherwise a diagonal gradient across
        // the sticker replaces the solid colour.
        if (this.textColorEntity.getColor1() != Color.TRANSPARENT) {
            textPaint.setShader(
                    new LinearGradient(
                            0,
                            0,
                            getWidth(),
                            getHeight(),
                            this.textColorEntity.getColor0(),
                            this.textColorEntity.getColor1(),
                            Shader.TileMode.MIRROR));
        } else {
            // Only the solid branch reapplies the text opacity; a gradient shader keeps the
            // paint's current alpha.
            textPaint.setShader(null);
            textPaint.setColor(this.textColorEntity.getColor0());
            textPaint.setAlpha(textColorRatio * 255 / 100);
        }
        // Choosing a colour turns off the rainbow spans.
        multipleColorIndex = -1;
        return this;
    }

    public TextSticker setTextColorRatio(@IntRange(from = 0L, to = 100L) int textColorRatio) {
        this.textColorRatio = textColorRatio;
        if (textColorRatio != 0) {
            this.textColorRatioShow = textColorRatio;
        }
        // The shadow ratio follows the text opacity, so fading the text also fades its shadow; a
        // later setShadowColorRatio can set it apart.
        shadowColorRatio = textColorRatio;
        // The ratio becomes an alpha on all four paints, e.g. 40 gives 40 * 255 / 100 = 102.
        textPaint.setAlpha(textColorRatio * 255 / 100);
        maskTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        borderTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        shadowTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        setShadowLayer();
        return this;
    }

    public void setTextConfig(TextConfig textConfig) {
        this.textConfig = textConfig;
        // A null preset is stored, but the current styling stays as it is.
        if (this.textConfig == null) {
            return;
        }
        textConfigPath = this.textConfig.getPreviewIcon();
        int bubbleIndex = this.textConfig.getBubbleIndex();
        if (bubbleIndex != 0) {
            // Index 0 keeps the current background. Otherwise the new background is applied and
            // resizeText builds the layouts that the bitmap shader setters below read for their
            // scale.
            setStickerBackgroundDrawable(StickerResources.getStickerBackgroundIds()[bubbleIndex]).resizeText();
        }

        String typefaceThumb = this.textConfig.getTypefaceThumb();
        FontEntity entity = FontManager.getInstance().getFont(typefaceThumb);
        // The font comes from FontManager by the preset's thumbnail name.
        setFontEntity(entity);

        int textBitmapShaderIndex = this.textConfig.getTextBitmapShaderIndex();
        int textMultipleColorShaderIndex = this.textConfig.getTextMultipleColorShaderIndex();
        int textGradientColorIndex = this.textConfig.getTextGradientColorIndex();
        // Each shader step sets textPaint's shader, so when more than one index is set the last
        // applied one wins.
        if (textBitmapShaderIndex >= 0) {
            setBitmapShader(
                    BitmapFactory.decodeResource(
                            context.getResources(),
                            StickerResources.textShaderIds[textBitmapShaderIndex]));
        }
        if (textMultipleColorShaderIndex >= 0) {
            setMultipleColorShader(
                    BitmapFactory.decodeResource(
                            context.getResources(),
                            StickerResources.textMultiColorShaderIds[
                                    textMultipleColorShaderIndex]));
        }
        if (textGradientColorIndex >= 0) {
            setTextColorEntity(
                    ColorDataManager.getInstance(context)
                            .getColors(ColorType.GRADIENT_COLOR)
                            .get(textGradientColorIndex));
        }
        // With no shader index set, any shader left from an earlier preset is cleared.
        if (textBitmapShaderIndex < 0
                && textMultipleColorShaderIndex < 0
                && textGradientColorIndex < 0) {
            textPaint.setShader(null);
        }

        // Set after the gradient step because setTextColorEntity resets multipleColorIndex to -1.
        multipleColorIndex = this.textConfig.getTextMultipleColorIndex();
        blurColorIndex = this.textConfig.getTextBlurColorIndex();
        int textColorIndex = this.textConfig.getTextColorIndex();
        if (textColorIndex >= 0) {
            try {
                // If fetching the colour fails, the error is printed and the colour from the
                // earlier steps stays.
                setTextColorEntity(
                        ColorDataManager.getInstance(context)
                                .getColors(ColorType.COLOR)
                                .get(textColorIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This also sets shadowColorRatio, so the preset's own shadow ratio is applied later, at
        // 1179, to override it.
        setTextColorRatio(this.textConfig.getTextColorRatio());
        int bgColorEntityIndex = this.textConfig.getBgColorEntityIndex();
        // Colour before ratio: setBgColorEntity uses the old ratio, and setBackgroundColorRatio
        // then applies the preset's ratio to the new colour.
        setBgColorEntity(
                ColorDataManager.getInstance(context)
                        .getColors(ColorType.COLOR)
                        .get(bgColorEntityIndex));
        setBackgroundColorRatio(this.textConfig.getBgColorRatio());
        int borderColorEntityIndex = this.textConfig.getBorderColorEntityIndex();
        setBorderColorEntity(
                ColorDataManager.getInstance(context)
                        .getColors(ColorType.COLOR)
                        .get(borderColorEntityIndex));
        setBorderColorRatio(this.textConfig.getBorderColorRatio());
        int shadowColorEntityIndex = this.textConfig.getShadowColorEntityIndex();
        setShadowColorEntity(
                ColorDataManager.getInstance(context)
                        .getColors(ColorType.COLOR)
                        .get(shadowColorEntityIndex));
        setShadowColorRatio(this.textConfig.getShadowColorRatio());

        setShadowLayerRadius(this.textConfig.getShadowLayerRadius());
        setShadowLayer(this.textConfig.getShadowLayer());

        setLetterSpacing(this.textConfig.getLetterSpacing());
        setLineSpacing(this.textConfig.getLineSpacing());

        // Only values 0 to 3 are applied; any other index keeps the current case format.
        int textFormatIndex = this.textConfig.getTextFormatIndex();
        if (textFormatIndex == 0) {
            setTextFormat(0);
        } else if (textFormatIndex == 1) {
            setTextFormat(1);
        } else if (textFormatIndex == 2) {
            setTextFormat(2);
        } else if (textFormatIndex == 3) {
            setTextFormat(3);
        }

        // Only 0 to 2 are mapped (normal, centre, opposite); any other index keeps the current
        // alignment.
        int alignmentIndex = this.textConfig.getAlignmentIndex();
        if (alignmentIndex == 0) {
            setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        } else if (alignmentIndex == 1) {
            setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else if (alignmentIndex == 2) {
            setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }

        setUnderline(this.textConfig.isHasUnderline());
        setBold(this.textConfig.isBold());
        setItalic(this.textConfig.isItalic());
        // Final rebuild so that spacing, case format, alignment, underline, bold and italic all
        // show in the layouts.
        resizeText();
    }

    public void setTextConfigPath(String textConfigPath) {
        this.textConfigPath = textConfigPath;
    }

    public TextSticker setTextFormat(int textFormat) {
        // Only stored; resizeText passes it to TextStyleUtils.changeCase.
        this.textFormat = textFormat;
        return this;
    }

    /**
     * 设置字体
     */
    @NonNull
    public TextSticker setTypeface(@Nullable Typeface typeface, FontEntity fontEntity) {
        // fontEntity is stored even when typeface is null, so getFontEntity reports the font that
        // was asked for.
        this.fontEntity = fontEntity;
        textPaint.setTypeface(typeface);
        maskTextPaint.setTypeface(typeface);
        borderTextPaint.setTypeface(typeface);
        shadowTextPaint.setTypeface(typeface);

        return this;
    }

    /**
     * 设置下划线
     */
    public TextSticker setUnderline(boolean hasUnderline) {
        this.hasUnderline = hasUnderline;
        // All four paints are underlined so the outline and shadow follow the main underline.
        textPaint.setUnderlineText(hasUnderline);
        maskTextPaint.setUnderlineText(this.hasUnderline);
        borderTextPaint.setUnderlineText(this.hasUnderline);
        shadowTextPaint.setUnderlineText(this.hasUnderline);
        return this;
    }

    public void setZoomValue(float zoomValue) {
        this.zoomValue = zoomValue;
    }

    @NonNull
    @Override
    public TextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Only the main text paint changes; outline, mask and shadow keep their alpha, and
        // textColorRatio is not updated.
        textPaint.setAlpha(alpha);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TextSticker setDrawable(Drawable drawable) {
        // Applies the same textPadding on every side.
        return setDrawable(drawable, textPadding, textPadding, textPadding, textPadding);
    }

    private void setShadowLayer() {
//        mShadowLayerRadius: 雾化半径
//        mShadowLayer: 阴影偏差
        // 阴影模糊度不能为0
        shadowTextPaint.setShadowLayer(mShadowLayerRadius * 3 / 100f + 0.1f,
                mShadowLayer * 6 / 100f, mShadowLayer * 6 / 100f,
                ColorUtils.setAlphaComponent(shadowColorEntity.getColor0(),
                        shadowEnable ? shadowColorRatio * 255 / 100 : 0));
    }

    public TextSticker setDrawable(
            @NonNull Drawable drawable, int left, int right, int top, int bottom) {
        this.drawable = drawable;
        // Both rects are read from the new drawable's intrinsic size: a 300×200 drawable with
        // insets 18, 12, 44, 44 gives textRect (18, 44, 288, 156).
        realBounds.set(0, 0, getWidth(), getHeight());
        textRect.set(left, top, getWidth() - right, getHeight() - bottom);
        return this;
    }

    /**
     * 内部设置背景和对应边框的Rect
     */
    @NonNull
    public TextSticker setDrawable(@NonNull Drawable drawable, @Nullable Rect region) {
        this.drawable = drawable;
        realBounds.set(0, 0, getWidth(), getHeight());
        if (region == null) {
            // A null region makes the text area the whole sticker, so draw then uses the
            // full-height centring branch.
            textRect.set(0, 0, getWidth(), getHeight());
        } else {
            textRect.set(region.left, region.top, region.right, region.bottom);
        }
        return this;
    }
}
