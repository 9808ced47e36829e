// Replacement of MySDK's option dialog (stubs/): a title, a message and two option buttons.
package com.talrator.mysdk.core.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views exist once show() has run; the caller fills them in.
 */
public class CustomOptionDialog extends Dialog {
    public TextView titleTextView;
    public TextView msgTextView;
    public Button positiveButton;
    public Button negativeButton;

    public CustomOptionDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTextView = new TextView(getContext());
        msgTextView = new TextView(getContext());
        positiveButton = new Button(getContext());
        negativeButton = new Button(getContext());
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(positiveButton);
        buttons.addView(negativeButton);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleTextView);
        content.addView(msgTextView);
        content.addView(buttons);
        setContentView(content);
    }
}
