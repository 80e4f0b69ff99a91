/*
 * Adapter for the suggestion list of the recipient field. Each row shows a recipient's name and
 * email, and keepObject decides which recipients stay visible for the typed text.
 */
package com.welmevia.android.petro.views.ChipAutoCompleteView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.Recipient;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.List;

public class FilterAdapter extends FilteredArrayAdapter<Recipient> {
    public FilterAdapter(Context context, int resource, List<Recipient> recipients) {
        super(context, resource, recipients);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // A row is inflated only when no recycled view is given; otherwise the old row's text
        // views are overwritten.
        if (convertView == null) {

            LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView =
                    l.inflate(R.layout.item_recipient_contact, parent, false);

        }

        // A null item leaves both text views empty.
        Recipient p = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(p != null ? p.getName() : null);
        ((TextView) convertView.findViewById(R.id.email)).setText(p != null ? p.getRecipientEmailAddress() : null);

        return convertView;

    }

    @Override
    protected boolean keepObject(Recipient recipient, String mask) {
        mask = mask.toLowerCase();
        return recipient.getName().toLowerCase().startsWith(mask) ||
                recipient.getRecipientEmailAddress().toLowerCase().startsWith(mask);
    }
}
