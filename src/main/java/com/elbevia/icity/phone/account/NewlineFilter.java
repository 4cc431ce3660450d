package com.elbevia.icity.phone.account;

import android.text.InputFilter;
import android.text.Spanned;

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
        // Removes every newline from the inserted text, including pasted text. The replaced range
        // is still accepted, but without its line breaks.
        return source.toString().replaceAll("\n", "");
    }
}
