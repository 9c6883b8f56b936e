/*
 * Renders pending assignments from Custom_TeacherOutbox items as list_pending rows. Each getView
 * call inflates a new row and fills four lines from the item at that position, joining fields into
 * display text.
 */
package com.db.nascorp.dpsrh.Teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.nascorp.dpsrh.AdaptorClasses.RowAdaptor;
import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

public class RejectedAdaptor extends RowAdaptor<Custom_TeacherOutbox> {
    public RejectedAdaptor(Activity context, ArrayList<Custom_TeacherOutbox> alCustom)
    {
        super(context, alCustom);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // Fields are joined by plain concatenation, so subject "Math" with type "HW" gives
        // "Math/HW", and lastsubmit "Friday" gives "Due Date : Friday". An unset field prints as
        // "null".
        View listViewItem=context.getLayoutInflater().inflate(R.layout.list_pending,null,true);

        ((TextView)listViewItem.findViewById(R.id.tvSubject)).setText(alCustom.get(i).getSubject()+"/"+alCustom.get(i).getType());
        ((TextView)listViewItem.findViewById(R.id.tvName)).setText(alCustom.get(i).getName());
        ((TextView)listViewItem.findViewById(R.id.tvClass)).setText(alCustom.get(i).getClassname()+" "+alCustom.get(i).getSection());
        ((TextView)listViewItem.findViewById(R.id.tvDue)).setText("Due Date : "+alCustom.get(i).getLastsubmit());

        return listViewItem;
    }
}
