// Replacement of the older SDK's real-name check dialog (stubs/). The government's check is a
// server that is not here; this does the check that can be done locally: a name, and an 18
// character ID card number with a real birth date and the right check digit.
package com.talrator.common.antiaddiction;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IDCheckDialog extends Dialog {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    private final IDCheckDialogCallback callback;
    private EditText nameField;
    private EditText idField;
    private TextView messageView;

    public IDCheckDialog(Activity activity, IDCheckDialogCallback callback) {
        super(activity);
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Real-name check");
        nameField = new EditText(getContext());
        nameField.setHint("Name");
        idField = new EditText(getContext());
        idField.setHint("ID card number");
        messageView = new TextView(getContext());
        Button confirm = new Button(getContext());
        confirm.setText("OK");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(nameField.getText().toString().trim(), idField.getText().toString().trim());
            }
        });
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(nameField);
        content.addView(idField);
        content.addView(messageView);
        content.addView(confirm);
        setContentView(content);
    }

    private void check(String name, String idNumber) {
        int age = ageOf(idNumber, Calendar.getInstance());
        if (name.isEmpty()) {
            messageView.setText("Please enter your name.");
        } else if (idNumber.isEmpty()) {
            messageView.setText("Please enter your ID card number.");
        } else if (age < 0) {
            messageView.setText("This is not a valid ID card number.");
        } else {
            new VerificationStorageManager(getContext()).setVerified(name, age);
            dismiss();
            callback.onCheckCompleted();
        }
    }

    /** The holder's age on the given day, or -1 when the number is not a valid ID card number. */
    static int ageOf(String idNumber, Calendar today) {
        if (!idNumber.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(idNumber.charAt(17)) != CHECK_DIGITS.charAt(sum % 11)) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(format.parse(idNumber.substring(6, 14)));
        } catch (ParseException e) {
            return -1;
        }
        if (birth.after(today)) {
            return -1;
        }
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
