/*
 * Supplies the scrolling text view with one row per string in the list; each row shows its string
 * and, when tapped, reports its position in a short toast.
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevik.p2psbase.adapter.MarqueeTextViewAdapter;
import com.sellevik.p2psbase.widget.MarqueeTextview;
import com.sellevik.s2p.R;

import java.util.List;

public class HomepageMarqueeTextViewAdapter extends MarqueeTextViewAdapter<String> {

    Context mContext;
    public HomepageMarqueeTextViewAdapter(List<String> datas, Context context) {

        super(datas);
        mContext = context;
    }

    @Override
    public View onCreateView(MarqueeTextview parent) {
        //创建滚动布局
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.marqueeview_item, null);
    }

    @Override
    public void onBindView(View parent, View convertView,final int position) {
        //绑定数据
        TextView tv_one = (TextView) convertView.findViewById(R.id.marquee_tv_one);
        // position indexes mDatas, the list passed to the constructor.
        tv_one.setText(mDatas.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast uses the Context given to the constructor rather than the row's own.
                Toast.makeText(mContext,"position" + position,Toast.LENGTH_SHORT).show();
            }
        });
    }

}
