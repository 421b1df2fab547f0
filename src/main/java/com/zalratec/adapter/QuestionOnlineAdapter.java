/*
 * Lists questions as rows with the submitter's avatar, name and time, the title, a classification
 * line, and an answer count. When built with fromSearch true, each row also shows a solved or
 * unsolved label whose text and color follow the question's del type. Avatars load through the
 * inherited imageLoader from URLs that FileCache builds from the submitter ID.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.entity.Question;
import com.zalratec.image.FileCache;

import java.util.List;

public class QuestionOnlineAdapter extends BasicImageAdapter {

    private List<Question> questions;

    private Context context;

    /**
     * Only when true does getView touch the solved label; otherwise the label keeps the state its
     * layout defines.
     */
    private boolean fromSearch;

    public QuestionOnlineAdapter(List<Question> questions, Context context, boolean fromSearch) {
        this.questions = questions;
        this.context = context;
        this.fromSearch = fromSearch;
    }


    public int getCount() {
        return questions.size();
    }


    public Object getItem(int position) {
        return questions.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * Reuses convertView with its tagged holder, then rebinds every field from the question at
     * this position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.que_online, null);
            holder = new ViewHolder();
            holder.queImageHeader = (ImageView) view.findViewById(R.id.queImageHeader);
            holder.texSubmitName = (TextView) view.findViewById(R.id.texSubmitName);
            holder.texSubmitTime = (TextView) view.findViewById(R.id.texSubmitTime);
            holder.texQueTitle = (TextView) view.findViewById(R.id.texQueTitle);
            holder.texQueClassify = (TextView) view.findViewById(R.id.texQueClassify);
            holder.texAnswerNum = (TextView) view.findViewById(R.id.texAnswerNum);
            holder.texShowIsSolved = (TextView) view.findViewById(R.id.texShowIsSolved);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Reads the caller's list directly, so changes to it need notifyDataSetChanged to appear.
        Question que = questions.get(position);
        String submitID = que.getSubmitID();
        // The avatar is loaded only when the submitter id is non-empty; otherwise the row shows
        // the empty-URI placeholder.
        if (submitID != null && submitID.equals("") == false) {
            imageLoader.displayImage(new FileCache(context)
                    .getImageUrlByUserID(submitID), holder.queImageHeader, options,
                    animateFirstListener);

        } else {
            imageLoader.displayImage(null, holder.queImageHeader, options);
        }
        holder.texSubmitName.setText(que.getSubmitName());
        holder.texSubmitTime.setText(que.getSubmitTime());
        holder.texQueTitle.setText(que.getTitle());
        // Label strings are joined directly: the que_classify resource goes before the assort name
        // and que_answer after the answer count.
        holder.texQueClassify.setText(context.getString(R.string.que_classify) + que.getAssortName());
        holder.texAnswerNum.setText(que.getAnswerNum() + context.getString(R.string.que_answer));

        if (fromSearch) {
            holder.texShowIsSolved.setVisibility(View.VISIBLE);
            // A del type of "1" counts as solved, the same test QueDetailAdapter uses for a best
            // answer; any other value shows the unsolved text and color.
            if (que.getDelType().equals("1")) {
                holder.texShowIsSolved.setText(context.getString(R.string.que_solved));
                holder.texShowIsSolved.setTextColor(context.getResources().getColor(R.color.que_tex_solved));
            } else {
                holder.texShowIsSolved.setTextColor(context.getResources().getColor(R.color.que_tex_un_solved));
                holder.texShowIsSolved.setText(context.getString(R.string.que_unSolved));
            }

        }
        return view;
    }

    /**
     * Static holder for the row's widgets, stored on the view's tag.
     */
    private static class ViewHolder {
        private ImageView queImageHeader;
        private TextView texSubmitName;
        private TextView texSubmitTime;
        private TextView texQueTitle;
        private TextView texQueClassify;
        private TextView texAnswerNum;
        private TextView texShowIsSolved;
    }


}
