/*
 * Turns a list of CustomFee items into list rows. RowAdaptor answers count, item and id from the
 * shared list. getView inflates a new list_fee row on every call, ignoring the recycled view, and
 * copies the item's component, period and amount into its three text views.
 */
package com.db.nascorp.dpsrh.AdaptorClasses;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

public class CustomFeeAdaptor extends RowAdaptor<CustomFee> {
    public CustomFeeAdaptor(Activity context, ArrayList<CustomFee> alCustom)
    {
        super(context, alCustom);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        View listViewItem=context.getLayoutInflater().inflate(R.layout.list_fee,null,true);

        ((TextView)listViewItem.findViewById(R.id.tvComponent)).setText(alCustom.get(i).getComponent());
        ((TextView)listViewItem.findViewById(R.id.tvPeriod)).setText(alCustom.get(i).getPeriod());
        ((TextView)listViewItem.findViewById(R.id.tvAmount)).setText(alCustom.get(i).getAmount());

        return listViewItem;
    }
}
