/*
 * Toggles whether RegisterActivity's repeat-password field shows its characters when its checkbox
 * changes, then puts the cursor back at the end of the text.
 */
package com.synoren.activity.account;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.widget.CompoundButton;

class RepeatPwdVisibilityListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RegisterActivity registerActivity;

    RepeatPwdVisibilityListener(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean checked) {
        // Checked uses the visible-password variation; unchecked restores the text class combined
        // with the password variation, which masks the characters again.
        if (checked) {
            registerActivity.pwdRepeatInput.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else {
            registerActivity.pwdRepeatInput.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
        registerActivity.pwdRepeatInput.postInvalidate();
        // Changing the input type can move the cursor, so the selection is reset to the text
        // length and typing continues at the end.
        CharSequence text = registerActivity.pwdRepeatInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
