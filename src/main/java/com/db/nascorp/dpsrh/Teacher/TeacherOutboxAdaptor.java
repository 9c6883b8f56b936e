/*
 * Renders sent messages from Custom_TeacherOutbox items as list_outbox rows. A new row is inflated
 * on every getView call and filled with recipient, subject, section and sent time from the item at
 * that position.
 */
package com.db.nascorp.dpsrh.Teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.nascorp.dpsrh.AdaptorClasses.RowAdaptor;
import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

public class TeacherOutboxAdaptor extends RowAdaptor<Custom_TeacherOutbox> {
    public TeacherOutboxAdaptor(Activity context, ArrayList<Custom_TeacherOutbox> alCustom)
    {
        super(context, alCustom);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        View listViewItem=context.getLayoutInflater().inflate(R.layout.list_outbox,null,true);

        ((TextView)listViewItem.findViewById(R.id.tvTo)).setText("To : "+alCustom.get(i).getTo());
        ((TextView)listViewItem.findViewById(R.id.tvSubject)).setText(alCustom.get(i).getSubject());
        ((TextView)listViewItem.findViewById(R.id.tvSection)).setText(alCustom.get(i).getSection());
        ((TextView)listViewItem.findViewById(R.id.tvSenton)).setText(alCustom.get(i).getSenton());

        return listViewItem;
    }
}
