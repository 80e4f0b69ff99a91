/*
 * Connects the view fields of a SendEmailFragment to the views in a given root, matched by id, and
 * later clears those fields again. Construction performs the binding, and unbind undoes it.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.views.ChipAutoCompleteView.ContactsCompletionView;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

public class SendEmailFragment_ViewBinding implements Unbinder {
  private SendEmailFragment target;

  @UiThread
  public SendEmailFragment_ViewBinding(SendEmailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the expected class, and the
    // quoted field name is included in the error message to identify which binding failed.
    target.recipientAddress = Utils.findRequiredViewAsType(source, R.id.autocomplete_textview, "field 'recipientAddress'", ContactsCompletionView.class);
    target.senderEmailAddressEdt = Utils.findRequiredViewAsType(source, R.id.sender_email_address, "field 'senderEmailAddressEdt'", EditText.class);
    target.senderEmailPwdEdt = Utils.findRequiredViewAsType(source, R.id.sender_email_pwd, "field 'senderEmailPwdEdt'", ShowHidePasswordEditText.class);
    target.emailSubjectTxt = Utils.findRequiredViewAsType(source, R.id.email_subj_text, "field 'emailSubjectTxt'", EditText.class);
    target.emailBodyTxt = Utils.findRequiredViewAsType(source, R.id.send_email_body, "field 'emailBodyTxt'", EditText.class);
    target.reportNameTxt = Utils.findRequiredViewAsType(source, R.id.report_name_textView, "field 'reportNameTxt'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    target.sendEmailBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendEmailBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendEmailFragment target = this.target;
    // Clearing target before the fields makes a second unbind call fail with this exception rather
    // than silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipientAddress = null;
    target.senderEmailAddressEdt = null;
    target.senderEmailPwdEdt = null;
    target.emailSubjectTxt = null;
    target.emailBodyTxt = null;
    target.reportNameTxt = null;
    target.cancelBtn = null;
    target.sendEmailBtn = null;
  }
}
