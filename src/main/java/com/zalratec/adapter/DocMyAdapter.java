/*
 * Lists the user's saved knowledge documents in the docitem layout, reusing rows through a
 * ViewHolder. The global DOC_FAVORITE_IF_EDIT flag, read on every bind, decides whether a row
 * shows a delete button or the downloaded-state icon. Pressing delete hands the document to
 * KnowledgeFragment.docDeleteFavoriteTask. Title and formatted attachment size are set in both
 * modes.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.KnowledgeFragment;
import com.zalratec.R;
import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.util.Constants;
import com.zalratec.util.UnitUtil;

import java.util.List;

public class DocMyAdapter extends BaseAdapter {

    /**
     * Held by reference. Changes made elsewhere appear after notifyDataSetChanged.
     */
    private List<KnowledgeDoc> docs;
    private Context context;

    public DocMyAdapter(Context context, List<KnowledgeDoc> docs) {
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

        // Fetched before the holder is set up and kept final, so the delete listener refers to
        // this row's document.
        final KnowledgeDoc doc = docs.get(position);
        ViewHolder holder;
        // Inflation and view lookup happen once per row view. The holder is stored in the tag for
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.docitem, null);
            holder = new ViewHolder();
            holder.texPdfName = (TextView) convertView.findViewById(R.id.texPdfName);
            holder.texAttachSize = (TextView) convertView.findViewById(R.id.texAttachSize);
            holder.imgDocHasDown = (ImageView) convertView.findViewById(R.id.imgDocHasDown);
            holder.btnDocDelete = (Button) convertView.findViewById(R.id.btnDocDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 是否处于编辑
        if (Constants.DOC_FAVORITE_IF_EDIT) {
            // 显示删除
            holder.imgDocHasDown.setVisibility(View.INVISIBLE);
            // The flag is read only while binding, so rows already on screen switch modes only
            // when they are bound again.
            holder.btnDocDelete.setVisibility(View.VISIBLE);

            // 加入删除处理
            holder.btnDocDelete.setOnClickListener(new View.OnClickListener() {
                // The adapter does not remove the document or refresh the list itself. Any list
                // update depends on the static task it calls.
                @Override
                public void onClick(View v) {
                    // 删除收藏文档并更新列表
                    KnowledgeFragment.docDeleteFavoriteTask(doc, false);
                }
            });
        }
        else {
            // Both visibilities are set on every bind so a recycled row never keeps the other
            // mode's state.
            holder.imgDocHasDown.setVisibility(View.VISIBLE);
            holder.btnDocDelete.setVisibility(View.INVISIBLE);
        }

        // The icon is set in both modes, so it is already correct when edit mode ends.
        if (doc.isHasDown()) {
            holder.imgDocHasDown.setImageResource(R.drawable.doc_down);
        } else {
            holder.imgDocHasDown.setImageResource(R.drawable.doc_no_down);
        }
        holder.texPdfName.setText(doc.getTitle());
        // The raw attachment size is passed through UnitUtil.getPdfSize for display.
        holder.texAttachSize.setText(UnitUtil.getPdfSize(doc.getAttachSize()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView imgDocHasDown;
        TextView texPdfName;
        TextView texAttachSize;
        Button btnDocDelete;
    }

}
