/*
 * A read-only list of knowledge documents in the same docitem layout as the saved list. Each row
 * shows the title, the formatted attachment size and a downloaded or not-downloaded icon, and has
 * no delete handling.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.util.UnitUtil;

import java.util.List;

public class DocOnlineAdapter extends BaseAdapter {
    private List<KnowledgeDoc> docs;
    private Context context;

    public DocOnlineAdapter(Context context, List<KnowledgeDoc> docs) {
        this.context = context;
        this.docs = docs;
    }

    @Override
    public int getCount() {
        return docs.size();
    }

    @Override
    public Object getItem(int position) {
        return docs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Same layout as DocMyAdapter, but btnDocDelete is never looked up, so it keeps
            // whatever visibility the layout declares.
            convertView = LayoutInflater.from(context).inflate(R.layout.docitem, null);
            holder = new ViewHolder();
            holder.texPdfName = (TextView) convertView.findViewById(R.id.texPdfName);
            holder.texAttachSize = (TextView) convertView.findViewById(R.id.texAttachSize);
            holder.imgDocHasDown = (ImageView) convertView.findViewById(R.id.imgDocHasDown);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Looked up after the holder is ready. Every field is set on each bind, so a recycled row
        // shows only this document.
        final KnowledgeDoc doc = docs.get(position);
        holder.texPdfName.setText(doc.getTitle());
        holder.texAttachSize.setText(UnitUtil.getPdfSize(doc.getAttachSize()));
        // The icon follows doc.isHasDown() directly, with no edit mode to hide it.
        if (doc.isHasDown()) {
            holder.imgDocHasDown.setImageResource(R.drawable.doc_down);
        } else {
            holder.imgDocHasDown.setImageResource(R.drawable.doc_no_down);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView imgDocHasDown;
        TextView texPdfName;
        TextView texAttachSize;
    }
}
