/*
 * Shows a report screen: onCreate reads the subject string from the launching intent, shows it
 * above a text box and wires the send button, and sendReport later reads the subject and
 * reportText fields that onCreate set. A blank report only raises a short toast. A non-blank one
 * goes out as an e-mail send intent through an app chooser. Up navigation just finishes the
 * screen.
 */
package com.dratador.harayanagkinhindi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

/**
 * Report screen: shows the subject it is handed and sends the report the user writes by e-mail.
 * Callers put the subject under R.string.sub, theme_str_extra, extra_title or question_type; these
 * keys hold one text, so reading one of them reads them all.
 */
public class t_b_Activity extends AppCompatActivity {
    /**
     * Null when the caller put no string under the R.string.sub key, because getStringExtra
     * returns null for a missing extra; the subject view then shows nothing and the e-mail gets a
     * null subject.
     */
    private String subject;
    private EditText reportText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_t_b);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.readers_report_title);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), haryana_t_landing::applyInsets);

        // Only the key named by R.string.sub is read, so a caller must use a key holding the same
        // text for its subject to appear.
        subject = getIntent().getStringExtra(getString(R.string.sub));
        TextView subjectView = findViewById(R.id.report_subject);
        subjectView.setText(subject);
        reportText = findViewById(R.id.report_text);
        findViewById(R.id.report_send).setOnClickListener(this::sendReport);
    }

    private void sendReport(View view) {
        // Trimming makes a report of only spaces or newlines count as empty, so it gets the toast
        // instead of an empty e-mail.
        String text = reportText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.readers_empty_report, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle e-mail messages.
        emailIntent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of recipients; here it is the single address from the
        // email_id resource.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_id)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true tells the support action bar that up navigation was handled here.
        return true;
    }
}
