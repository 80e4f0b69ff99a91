/*
 * A token input field for Recipient objects, built on TokenCompleteTextView. Each chosen recipient
 * is drawn as a chip showing its email address, and free text that matches no suggestion is turned
 * into a Recipient by defaultObject.
 */
package com.welmevia.android.petro.views.ChipAutoCompleteView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.Recipient;
import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView<Recipient> {
    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Recipient person) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent so layout params resolve, but not attached; the view is only
        // returned to the caller.
        View view = l.inflate(R.layout.item_autocomplete_contact, (ViewGroup) getParent(), false);
        TokenTextView tv = (TokenTextView) view.findViewById(R.id.token_text);
        ImageView iv = (ImageView) view.findViewById(R.id.icon);

        tv.setText(person.getRecipientEmailAddress());

        return view;
    }

    @Override
    protected Recipient defaultObject(String completionText) {
        //Stupid simple example of guessing if we have an email or not
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new Recipient(completionText, completionText.replace(" ", "") + "@gmail.com");
        } else {
            return new Recipient(completionText.substring(0, index), completionText);
        }
    }
}
