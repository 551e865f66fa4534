/*
 * Screen for sharing a document internally: it reads a document id from the launching intent and
 * wires a presenter, requester and router together. It collects recipients, subject and
 * description from three text fields. The send button checks that recipients are present, shows
 * progress and calls share on the presenter's interactor with a list split on commas. The
 * presenter answers through the view methods here, which toggle the progress bar and buttons or
 * show alerts for invalid fields, forbidden recipients, errors and success.
 */
package com.obmebex.mobile.internal_share.internal_share_module;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;

import app.categories.AppApplication;
import app.gui.GuiHelper;
import app.prisavo.PrisaVoActions;
import app.prisavo.PrisaVoRequester;
import app.prisavo.PrisaVoPresenter;
import app.prisavo.PrisaVoView;
import app.ui2.BaseToolbarActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.obmebex.mobile.R;
import shape.PrisaVoRouter;

import java.util.Arrays;
import java.util.List;

/**
 * Share by email presentational activity
 */
public class PrisaVoActivity extends BaseToolbarActivity implements PrisaVoView {

    /**
     * Assigned in onCreate and detached in onDestroy.
     */
    public PrisaVoPresenter presenter;

    /**
     * These views are looked up in onCreate. showProgress and hideProgress expect them to be set.
     */
    public Button sendButton;
    public Button cancelButton;
    public TextInputEditText recipientsField;
    public TextInputEditText subjectField;
    public TextInputEditText descriptionField;
    public ProgressBar progressBar;

    /**
     * Disables both buttons while the bar shows, so neither another send nor cancel can be tapped
     * until hideProgress restores them.
     */
    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        cancelButton.setEnabled(false);
        sendButton.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        cancelButton.setEnabled(true);
        sendButton.setEnabled(true);
    }

    /**
     * Joins the names with ", ", so [Subject, Description] reads "Subject, Description". A null or
     * empty list shows no alert.
     */
    @Override
    public void showInvalidFields(List<String> invalidFields) {
        if (invalidFields != null && invalidFields.size() > 0) {
            String allFields = invalidFields.get(0);
            if (invalidFields.size() > 1) {
                for (int i = 1; i < invalidFields.size(); i++) {
                    allFields = allFields.concat(", " + invalidFields.get(i));
                }
            }
            String message = getResources().getString(R.string.invalid_fields_error_message,
                    allFields);

            GuiHelper.showSimpleAlert(this,
                    getResources().getString(R.string.share_email_error_title_invalid_fields),
                    message);
        }
    }

    /**
     * Codes 2, 3 and 400 each have their own message, and any other code shows the unknown-error
     * text. The send button itself raises 400 when recipients are empty.
     */
    @Override
    public void showError(int errorCode) {
        String message = getResources().getString(R.string.share_email_unknown_error);
        switch (errorCode) {
            case 2:
                message = getResources().getString(R.string.share_email_error_company_not_allowed);
                break;
            case 3:
                message = getResources().getString(R.string.share_email_error_sending_document);
                break;
            case 400:
                message = getResources().getString(R.string.share_email_required);
                break;
        }
        GuiHelper.showSimpleAlert(this,
                getResources().getString(R.string.share_email_error_title), message);
    }

    @Override
    public void showSuccess() {
        // The dialog's click handler calls onBackPressed, so confirming the success leaves the
        // screen.
        GuiHelper.showAlertDialog(this,
                getResources().getString(R.string.share_email_success_title),
                getResources().getString(R.string.share_email_success_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                }, true
        );
    }

    @Override
    public void showForbiddenRecipients(List<String> invalidRecipients) {
        // Uses the same ", " join as showInvalidFields, with the forbidden-recipients title and
        // message.
        if (invalidRecipients != null && invalidRecipients.size() > 0) {
            String allFields = invalidRecipients.get(0);
            if (invalidRecipients.size() > 1) {
                for (int i = 1; i < invalidRecipients.size(); i++) {
                    allFields = allFields.concat(", " + invalidRecipients.get(i));
                }
            }
            String message = getResources().getString(R.string.invalid_recipients_error_message,
                    allFields);

            GuiHelper.showSimpleAlert(this, getResources().getString(
                    R.string.share_email_error_title_bad_recipients), message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the screen up on entry; the back animation set next slides it down.
        overridePendingTransition(R.anim.activity_slide_up, R.anim.no_anim);
        setBackPressedAnimations(0, R.anim.activity_slide_down);

        setActionBarLayout(R.layout.custom_action_bar_white);
        setContentView(R.layout.share_internal_form);

        Intent intent = getIntent();
        String docId = null;

        if (intent != null) {
            // A missing extra leaves docId null, and the presenter is built with that null.
            docId = intent.getStringExtra("docid");
        }


        // The presenter gets the requester and router, and the requester gets the presenter back.
        // This local shadows the field, so the field is assigned explicitly below.
        PrisaVoPresenter presenter = new PrisaVoPresenter(docId);
        PrisaVoRequester interactor = new PrisaVoRequester();
        PrisaVoRouter router = new PrisaVoRouter();
        presenter.setInteractor(interactor);
        presenter.setRouter(router);
        interactor.setPresenter(presenter);
        this.presenter = presenter;
        presenter.attachView(this);

        initActionBar();
        setTitleOnActionBar(getResources().getString(R.string.share_internal_title));

        recipientsField = (TextInputEditText) findViewById(R.id.txt_recipients);
        subjectField = (TextInputEditText) findViewById(R.id.txt_subject);
        descriptionField = (TextInputEditText) findViewById(R.id.txt_description);
        progressBar = (ProgressBar) findViewById(R.id.share_progress);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the tapped button's window before anything is checked.
                IBinder windowToken = v.getWindowToken();
                InputMethodManager inputMethodManager = (InputMethodManager) AppApplication
                        .instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);

                // Empty recipients show the code-400 message without reaching the presenter.
                if (recipientsField.getText() == null ||
                        recipientsField.getText().toString().isEmpty()) {
                    showError(400);
                } else {
                    if (PrisaVoActivity.this.presenter != null) {
                        if (recipientsField == null || recipientsField.getText() == null ||
                                subjectField == null || subjectField.getText() == null ||
                                descriptionField == null || descriptionField.getText()== null) {
                            Log.e("AppLog", "Error trying to sendInternally. Some of the text views " +
                                    "were null");
                        } else {
                            PrisaVoPresenter sharePresenter = PrisaVoActivity.this.presenter;
                            String recipients = recipientsField.getText().toString();
                            String subject = subjectField.getText().toString();
                            String description = descriptionField.getText().toString();
                            // Progress is shown only if the presenter has a view, and share is
                            // called only if it also has an interactor input. Without an input,
                            // progress stays on and the buttons stay disabled.
                            if (sharePresenter.getView() != null) {
                                sharePresenter.getView().showProgress();
                                // Spaces are removed and the text is split on commas: "a, b"
                                // becomes [a, b]. split drops trailing empty strings, so "a,"
                                // gives [a], but ",a" gives an empty first entry.
                                if (sharePresenter.getInteractorInput() != null) {
                                    // Recipients are comma separated, spaces are ignored
                                    List<String> recipientList = Arrays.asList(
                                            recipients.replaceAll(" ", "").split(","));
                                    ((PrisaVoActions) sharePresenter.getInteractorInput())
                                            .share(sharePresenter.shareId, recipientList,
                                                    subject, description);
                                }
                            }
                        }
                    } else {
                        Log.e("AppLog", "Error trying to sendInternally. presenter is  null");
                    }
                }
            }
        });
        // Cancel hides the keyboard the same way, then leaves through onBackPressed, as the
        // success dialog does.
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IBinder windowToken = v.getWindowToken();
                InputMethodManager inputMethodManager = (InputMethodManager) AppApplication
                        .instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaches the view from the presenter before the superclass teardown runs.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
