/*
 * Shows a list of SingleInbox messages, one list_inbox row each. RowAdaptor answers count, item
 * and id from the shared list. getView inflates a new row on every call and copies sender,
 * subject, body and time from the item at that position into its four text views.
 */
package com.db.nascorp.dpsrh.AdaptorClasses;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

public class SingleInboxAdaptor extends RowAdaptor<SingleInbox> {
    public SingleInboxAdaptor(Activity context, ArrayList<SingleInbox> alCustom)
    {
        super(context, alCustom);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        View listViewItem=context.getLayoutInflater().inflate(R.layout.list_inbox,null,true);

        ((TextView)listViewItem.findViewById(R.id.tvFrom)).setText(alCustom.get(i).getFrom());
        ((TextView)listViewItem.findViewById(R.id.tvSubject)).setText(alCustom.get(i).getSubject());
        ((TextView)listViewItem.findViewById(R.id.tvMsg)).setText(alCustom.get(i).getMsg());
        ((TextView)listViewItem.findViewById(R.id.tvTime)).setText(alCustom.get(i).getTime());

        return listViewItem;
    }
}
