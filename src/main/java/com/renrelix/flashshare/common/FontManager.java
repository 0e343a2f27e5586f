package com.renrelix.flashshare.common;

import android.graphics.Typeface;
import android.widget.TextView;

import com.renrelix.flashshare.application.MyApplication;

/**
 * The Class FontManager.
 */
public class FontManager {

    /**
     * The instance.
     */
    private static volatile FontManager instance = null;

    /**
     * The regular typeface.
     */
    private Typeface regularTypeface;

    /**
     * The bold typeface.
     */
    private Typeface boldTypeface;


    private Typeface mediumTypeface;

    private Typeface semiBoldTypeface;

    private Typeface aldrichTypeface;

    /**
     * Instantiates a new font manager.
     */
    private FontManager() {
        regularTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Poppins.ttf");
        boldTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Poppins-Bold.ttf");
        Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Poppins-Light.ttf");
        mediumTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Poppins-Medium.ttf");
        semiBoldTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Poppins-SemiBold.ttf");
        aldrichTypeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/Aldrich-Regular.ttf");
    }

    /**
     * Returh font manager instance.
     *
     * @return font manager instance
     */
    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    /**
     * Return regular type face
     *
     * @return regular type face
     */
    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    /**
     * Return bold type face
     *
     * @return bold type face
     */
    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    /**
     * Return Medium type face
     *
     * @return Medium type face
     */
    public Typeface getMediumTypeface() {
        return mediumTypeface;
    }

    /**
     * Return SemiBold type face
     *
     * @return SemiBold type face
     */
    public Typeface getSemiBoldTypeface() {
        return semiBoldTypeface;
    }

    /**
     * MethodUtils :Apply Aldrich font type.
     *
     * @param textViews textView list
     */
    public void applyAldrich(final TextView... textViews) {
        for (final TextView textView : textViews) {
            textView.setTypeface(aldrichTypeface);
        }
    }

    /**
     * MethodUtils :Apply regular font type.
     *
     * @param textViews textView list
     */
    public void applyRegular(final TextView... textViews) {
        for (final TextView textView : textViews) {
            textView.setTypeface(regularTypeface);
        }
    }

    /**
     * MethodUtils :Apply bold  font type.
     *
     * @param textViews textView list
     */
    public void applyBold(final TextView... textViews) {
        for (final TextView textView : textViews) {
            textView.setTypeface(boldTypeface);
        }
    }

    /**
     * MethodUtils :Apply Medium font type.
     *
     * @param textViews textView list
     */
    public void applyMedium(final TextView... textViews) {
        for (final TextView textView : textViews) {
            textView.setTypeface(mediumTypeface);
        }
    }

    /**
     * MethodUtils :Apply SemiBold font type.
     *
     * @param textViews textView list
     */
    public void applySemiBold(final TextView... textViews) {
        for (final TextView textView : textViews) {
            textView.setTypeface(semiBoldTypeface);
        }
    }
}
