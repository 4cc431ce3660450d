/*
 * Returns the trimmed text in place of whatever passes through the filter, ignoring the range
 * arguments and existing content; RegisterPage sets it on its row labels.
 */
package com.elbevia.icity.phone.account;

import android.text.InputFilter;
import android.text.Spanned;

class TrimInputFilter implements InputFilter {
    final RegisterPage page;

    TrimInputFilter(RegisterPage page) {
        this.page = page;
    }

    public CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4) {
        return paramCharSequence.toString().trim();
    }
}
