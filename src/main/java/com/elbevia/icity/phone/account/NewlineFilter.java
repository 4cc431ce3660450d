/*
 * Strips line breaks from text entered into the page's edit field, following the InputFilter
 * contract: returning null keeps the input as typed, and anything else replaces it.
 */
package com.elbevia.icity.phone.account;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Text Filter for the EditText of introduction <br/>
 * 个人简介编辑框的文本过滤器，限制换行输入
 *
 * @see InputFilter
 */
class NewlineFilter implements InputFilter {

    final ProfileEditPage owner;

    NewlineFilter(ProfileEditPage owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (TextUtils.indexOf(source, '\n', start, end) < 0) {
            return null;
        }
        SpannableStringBuilder filtered = new SpannableStringBuilder(source, start, end);
        // Walking from the end keeps the indexes of characters not yet visited valid after each
        // delete; for example, typing "a", a line break and "b" inserts just "ab".
        for (int i = filtered.length() - 1; i >= 0; i--) {
            if (filtered.charAt(i) == '\n') {
                filtered.delete(i, i + 1);
            }
        }
        return filtered;
    }
}
