/*
 * Toggles whether RegisterActivity's password field shows its characters when its visibility
 * checkbox changes, then keeps the cursor at the end of the text.
 */
package com.synoren.activity.account;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.widget.CompoundButton;

class NewPwdVisibilityListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RegisterActivity registerActivity;

    NewPwdVisibilityListener(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean checked) {
        // Checked uses the visible-password variation; unchecked restores the text class combined
        // with the password variation, so the characters are masked again.
        if (checked) {
            registerActivity.pwdInput.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else {
            registerActivity.pwdInput.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
        registerActivity.pwdInput.postInvalidate();
        // Changing the input type can move the cursor, so the selection is reset to the text
        // length and typing continues at the end.
        CharSequence text = registerActivity.pwdInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
