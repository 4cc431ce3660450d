/*
 * Works the register page's submit label: it greys while pressed, and on release it validates the
 * form and starts a RegisterTask. Each release must pass the page's acquire(800L), otherwise it is
 * ignored. Checks run in a fixed order and stop at the first problem, which sets a nonzero code
 * and a message shown for 1000 ms. Code 0 shows a progress message and starts the background
 * registration.
 */
package com.elbevia.icity.phone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elbevia.icity.phone.util.CommonUtils;

class SubmitTouchListener implements View.OnTouchListener {
    final RegisterPage page;
    private final TextView submitButton;

    SubmitTouchListener(RegisterPage page, TextView submitButton) {
        this.page = page;
        this.submitButton = submitButton;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        String str2;
        int i;
        String str3;
        String str4;
        String str5;
        String str6;
        // Every action returns true, so this view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        switch (paramMotionEvent.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                this.submitButton.setTextColor(RegisterPage.hintColor);
                break;
            case MotionEvent.ACTION_UP:
                this.submitButton.setTextColor(-1);
                if (this.page.acquire(800L)) {
                    String str1 = "";
                    str2 = "";
                    // 6 stays as the code for mismatched passwords, the only failure that sets no
                    // code of its own; any nonzero code shows its message.
                    i = 6;
                    // Values are trimmed, so a field holding only spaces counts as empty.
                    str3 = this.page.emailInput.getText().toString().trim();
                    str4 = this.page.nicknameInput.getText().toString().trim();
                    str5 = this.page.passwordInput.getText().toString().trim();
                    str6 = this.page.confirmPasswordInput.getText().toString().trim();
                    // Gender is sent as "0" for male and "1" for female.
                    if (this.page.isMale) {
                        str2 = "0";
                    } else {
                        str2 = "1";
                    }
                    if ((str3 != null) && (str3.length() >= 1)) {
                        if ((str4 != null) && (str4.length() >= 1)) {
                            if ((str5 != null) && (str5.length() >= 1)) {
                                if ((str6 != null) && (str6.length() >= 1)) {
                                    // Example: a valid email with a 5-character password gives
                                    // code 7, 23 characters gives code 8, and 6 to 22 characters
                                    // reach the confirmation comparison.
                                    if (!CommonUtils.isEmail(str3)) {
                                        i = 5;
                                        str1 = "用户名不是邮箱地址";
                                    } else {
                                        if (str5.length() < 6) {
                                            i = 7;
                                            str1 = "密码不能小于6位";
                                        } else if (str5.length() > 22) {
                                            i = 8;
                                            str1 = "密码不能大于22位";
                                        } else {
                                            if (!str6.equals(str5)) {
                                                str1 = "两次输入密码不一致";
                                            } else {
                                                str1 = "";
                                                i = 0;
                                            }
                                        }
                                    }
                                } else {
                                    i = 4;
                                    str1 = "确认密码不能为空";
                                }
                            } else {
                                i = 3;
                                str1 = "设置密码不能为空";
                            }
                        } else {
                            i = 2;
                            str1 = "昵称不能为空";
                        }
                    } else {
                        i = 1;
                        str1 = "用户名不能为空";
                    }
                    if (i != 0) {
                        this.page.activity.showMessage(str1, false);
                        this.page.activity.hideMessageLater(1000L);
                    } else {
                        this.page.activity.showMessage("正在提交", true);
                        // The result is cleared before the task runs; the task's background step
                        // then sets it from the server reply.
                        this.page.result = null;
                        // Arguments go in as email, password, nickname, gender, matching
                        // RegisterTask's constructor.
                        new RegisterTask(this, str3, str5, str4, str2).execute(new Void[0]);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press restores the white label without submitting.
                this.submitButton.setTextColor(-1);
                break;
        }
        return true;
    }
}
