/*
 * Adapter that shows one row per Result_pojo in the list given to its constructor, with the
 * class-section, roll number and session as labelled text. The item id is simply the row position.
 */
package com.db.nascorp.dpsrh.Student;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

public class ResultAdaptor extends BaseAdapter {
    private Activity context;
    Activity activity;
    private ArrayList<Result_pojo> alCustom;
    public ResultAdaptor(Activity context, ArrayList<Result_pojo> alCustom)
    {
        this.context=context;
        this.alCustom=alCustom;

    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, since its size is read directly
        // here.
        return alCustom.size();
    }

    @Override
    public Object getItem(int i) {
        return alCustom.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A new row is inflated on each call, and the view argument passed in is not used.
        LayoutInflater layoutInflater=context.getLayoutInflater();
        View listViewItem=layoutInflater.inflate(R.layout.list_result,null,true);

        // The view ids differ from the text placed in them: tvName shows the class-section,
        // tvSession the roll number and tvSection the session.
        TextView tvSection=(TextView)listViewItem.findViewById(R.id.tvName);
        TextView tvRollno=(TextView)listViewItem.findViewById(R.id.tvSession);
        TextView tvSession=(TextView)listViewItem.findViewById(R.id.tvSection);

        tvSection.setText("Class-Sec : "+alCustom.get(i).getSection());
        tvRollno.setText("Roll No. : "+alCustom.get(i).getRollno());
        tvSession.setText("Session : "+alCustom.get(i).getSession());


        return listViewItem;
    }
}
