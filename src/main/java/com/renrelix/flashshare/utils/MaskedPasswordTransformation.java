/*
 * Replaces every character of a password field's text with a bullet while keeping its length, so
 * the field shows one dot per typed character.
 */
package com.renrelix.flashshare.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformation extends PasswordTransformationMethod {

    private class MaskedCharSequence implements CharSequence {

        private CharSequence text;

        public MaskedCharSequence(CharSequence text) {
            this.text = text;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wrapping the slice again keeps substrings masked too.
            return new MaskedCharSequence(text.subSequence(start, end));
        }

        @Override
        public char charAt(int index) {
            return '•';
        }
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Masks the whole source text; the view argument is not used.
        return new MaskedCharSequence(source);
    }
}
