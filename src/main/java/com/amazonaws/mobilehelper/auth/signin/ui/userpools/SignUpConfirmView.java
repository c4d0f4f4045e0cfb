package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The confirm-sign-up form: the user name and the confirmation code the pool issued.
 */
public class SignUpConfirmView extends LinearLayout {

    private final EditText userNameEditText;
    private final EditText confirmCodeEditText;

    public SignUpConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userNameEditText = new EditText(context);
        userNameEditText.setHint("User name");
        addView(userNameEditText);
        confirmCodeEditText = new EditText(context);
        confirmCodeEditText.setHint("Confirmation code");
        confirmCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(confirmCodeEditText);
    }

    public EditText getUserNameEditText() {
        return userNameEditText;
    }

    public EditText getConfirmCodeEditText() {
        return confirmCodeEditText;
    }
}
