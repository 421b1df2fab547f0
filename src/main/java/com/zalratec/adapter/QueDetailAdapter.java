/*
 * Shows one question's detail as a list: a header row for the question, an optional best-answer
 * row, then one row per answer, using two layouts chosen by getItemViewType. initData derives the
 * row layout from the current QueDetail and must run again whenever queDetail changes. When the
 * viewer asked the question and no best answer exists, other users' answers get an appraise button
 * that opens a bottom dialog. Choosing the best answer there runs QueAppraiseTask; on success the
 * question is reloaded through QuestionTaskUtil, and callBack swaps in the new detail and redraws
 * the list.
 */
package com.zalratec.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.entity.QueDetail;
import com.zalratec.entity.QueDetailAnswer;
import com.zalratec.entity.QueDetailQuestion;
import com.zalratec.image.FileCache;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.QueAppraiseTask;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.QueGetContentUtil;
import com.zalratec.util.QuestionTaskUtil;
import com.zalratec.util.UnitUtil;

import java.util.List;


public class QueDetailAdapter extends BasicImageAdapter implements
        View.OnClickListener, TaskCallBack {
    private QueDetail queDetail;
    private Context context;
    private QueDetailQuestion question;
    private QueDetailAnswer bestAnswer;
    private List<QueDetailAnswer> answers;
    /**
     * True only when the question's del type is "1" and a best answer object exists; getCount,
     * getItem and initAnswerView shift answer positions by it.
     */
    private boolean hasBestAnswer = false;

    /**
     * View type IDs; they must stay within 0 to getViewTypeCount() - 1 so the list recycles each
     * row into a matching layout.
     */
    private int headerViewType = 0;
    private int answerViewType = 1;


    private AtelProgressDialog progressDialog;
    private AtelShowDialog showDialog;

    private Dialog appraiseDialog;
    private String queID;

    public QueDetailAdapter(Context context, QueDetail queDetail) {
        this.context = context;
        this.queDetail = queDetail;
        initData();
        progressDialog = new AtelProgressDialog(context);
        showDialog = new AtelShowDialog(context);
    }

    /**
     * Every row reports disabled, so the list treats no row as selectable or clickable; the
     * appraise button still takes its own clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Reads everything from queDetail; with a del type of "1" but no best answer object, the flag
     * is cleared so no empty best-answer row is counted.
     */
    private void initData() {
        question = queDetail.getQuestion();
        queID = question.getID();

        hasBestAnswer = question.getDelType().equals("1") ? true : false;

        if (hasBestAnswer) {
            bestAnswer = queDetail.getBestAnswer();
            if (bestAnswer == null) {
                hasBestAnswer = false;

            }
        }

        answers = queDetail.getAnswers();
    }

    /**
     * One header row, plus one for a best answer, plus the answers: with a best answer and 3
     * answers the count is 1 + 1 + 3 = 5.
     */
    @Override
    public int getCount() {
        int length = 1;
        if (hasBestAnswer) {
            length++;
        }
        length += answers.size();
        return length;
    }

    /**
     * The question at position 0, then the best answer when there is one, then the answers.
     */
    @Override
    public Object getItem(int position) {
        if (position == 0)
            return question;
        if (hasBestAnswer && position == 1)
            return bestAnswer;
        // Position 2 with a best answer maps to answers.get(0); without one, position 1 does.
        return answers.get(position - (hasBestAnswer ? 2 : 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch reuses convertView only as its own layout, which the distinct view types
     * guarantee, and rebinds the whole row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        if (type == headerViewType) {
            ViewHolderHeader holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.que_detail_header, null);
                holder = new ViewHolderHeader();
                holder.texQueTitle = (TextView) view.findViewById(R.id.texQueTitle);
                holder.texSubmitName = (TextView) view.findViewById(R.id.texSubmitName);
                holder.texSubmitTime = (TextView) view.findViewById(R.id.texSubmitTime);
                holder.texQueAdd = (TextView) view.findViewById(R.id.queAdd);
                holder.lineQueContent = (LinearLayout) view.findViewById(R.id.lineQueContent);
                view.setTag(holder);
            } else {
                holder = (ViewHolderHeader) view.getTag();
            }
            initHeaderView(holder);


        } else {
            ViewHolderContent holder;
            if (view == null) {
                holder = new ViewHolderContent();
                view = LayoutInflater.from(context).inflate(R.layout.que_detail_answer, null);
                holder.texSubmitName = (TextView) view.findViewById(R.id.texSubmitName);
                holder.texSubmitTime = (TextView) view.findViewById(R.id.texSubmitTime);
                holder.btnAppraise = (Button) view.findViewById(R.id.btnAppraise);
                holder.lineQueContent = (LinearLayout) view.findViewById(R.id.lineQueContent);
                holder.imgUserHeader = (ImageView) view.findViewById(R.id.imgUserHeader);
                view.setTag(holder);
            } else {
                holder = (ViewHolderContent) view.getTag();
            }
            initAnswerView(holder, position);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; the best-answer row shares the answer layout.
        return position == 0 ? headerViewType : answerViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A question with null or blank content adds nothing to the content layout and hides the
     * queAdd label, keeping its space since INVISIBLE is used.
     */
    private void initHeaderView(ViewHolderHeader holder) {
        holder.texQueTitle.setText(question.getTitle());
        holder.texSubmitName.setText(question.getSubmitName());
        holder.texSubmitTime.setText(question.getSubmitTime());
        if (question.getContent() != null &&
                !question.getContent().trim().equals("")) {
            QueGetContentUtil.addContent(question.getContent(), holder.lineQueContent, context);
        } else {
            holder.texQueAdd.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Chooses the best answer for position 1 when present, otherwise the answer offset by one or
     * two rows, and loads that answer's avatar by its answer ID.
     */
    private void initAnswerView(ViewHolderContent holder, int position) {
        String userId;
        if (hasBestAnswer && position == 1) {
            userId = bestAnswer.getAnswerID();
            holder.texSubmitName.setText(bestAnswer.getAnswerName());
            holder.texSubmitTime.setText(bestAnswer.getAnswerTime());
            holder.btnAppraise.setVisibility(View.VISIBLE);
            // The best-answer row reuses the appraise button as a non-clickable label.
            holder.btnAppraise.setText(context.getString(R.string.que_bestAnswer));
            holder.btnAppraise.setClickable(false);

            QueGetContentUtil.addContent(bestAnswer.getAnswerContent(), holder.lineQueContent, context);
        } else {
            int answerIndex = position;
            if (hasBestAnswer) {
                answerIndex -= 2;
            } else {
                answerIndex -= 1;
            }
            final QueDetailAnswer answer = answers.get(answerIndex);
            userId = answer.getAnswerID();

            final String answerProblemID = answer.getAnswerProblemID();
            holder.texSubmitName.setText(answer.getAnswerName());
            holder.texSubmitTime.setText(answer.getAnswerTime());
            // The appraise button shows only while no best answer is set, the question was
            // submitted under Constants.account, and this answer came from another name; every
            // other answer hides it.
            if (hasBestAnswer == false && question.getSubmitName().equals(Constants.account) &&
                    answer.getAnswerName().equals(Constants.account) == false) {
                holder.btnAppraise.setVisibility(View.VISIBLE);
                holder.btnAppraise.setText(context.getString(R.string.que_Appraise));
                holder.btnAppraise.setClickable(true);
                holder.btnAppraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this answer's problem ID so the dialog appraises the answer on
                        // this row.
                        showAppraiseDialog(answerProblemID);
                    }
                });
            } else {
                holder.btnAppraise.setVisibility(View.INVISIBLE);
            }
            QueGetContentUtil.addContent(answer.getAnswerContent(), holder.lineQueContent, context);
        }
        // imageLoader, options and animateFirstListener are inherited; the URL comes from
        // FileCache for the answer's ID.
        imageLoader.displayImage(new FileCache(context)
                .getImageUrlByUserID(userId), holder.imgUserHeader, options, animateFirstListener);

    }

    /**
     * Builds a new dialog each call and stores it in appraiseDialog, which onClick and callBack
     * later cancel. It sits at the bottom, full width, with a height of 250 converted to pixels by
     * UnitUtil.getPxValue.
     */
    private void showAppraiseDialog(final String answerProblemID) {
        appraiseDialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.appraise_dialog, null);
        initDialogViews(view, answerProblemID);
        appraiseDialog.setContentView(view);
        Window window = appraiseDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UnitUtil.getPxValue(250.0F));
        window.setWindowAnimations(R.style.mystyle);
        appraiseDialog.show();
    }

    /**
     * Handles the close and no-best-answer buttons, both of which only cancel the dialog; the
     * best-answer button has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDialogClose:
                appraiseDialog.cancel();
                break;
            case R.id.btnNoBestAnswer:
                appraiseDialog.cancel();
                break;
            default:
                break;
        }
    }

    private void initDialogViews(View v, final String answerProblemID) {
        Button btnDialogClose = (Button) v.findViewById(R.id.btnDialogClose);
        btnDialogClose.setOnClickListener(this);

        Button btnNoBestAnswer = (Button) v.findViewById(R.id.btnNoBestAnswer);
        btnNoBestAnswer.setOnClickListener(this);

        Button btnBestAnswer = (Button) v.findViewById(R.id.btnBestAnswer);
        btnBestAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens here and stays up through the reload; callBack closes
                // it when the appraisal fails or when the result with action 30 arrives.
                progressDialog.createDialog(context.getString(R.string.que_appraise_loading));
                QueAppraiseTask task = new QueAppraiseTask(QueDetailAdapter.this);
                // Sends the answer's problem ID and queID to the task, which reports back through
                // callBack on this adapter.
                task.execute(answerProblemID, queID);
            }
        });
    }

    @Override
    public void callBack(TaskResult taskResult) {
        int action = taskResult.getAction();
        Object obj = taskResult.getObj();
        // Dispatches on the result's action code: 33 carries a Boolean and 30 carries a QueDetail.
        switch (action) {
            case 33:
                appraiseDialog.cancel();
                if (obj != null) {
                    // A true result keeps the progress dialog up and hands it to QuestionTaskUtil
                    // to fetch the question again by queID; false or null closes it and shows
                    // que_appraise_error.
                    boolean appraised = (Boolean) obj;
                    if (appraised) {
                        QuestionTaskUtil taskUtil = new QuestionTaskUtil(context, this, progressDialog);
                        taskUtil.getProByIDTask(queID);
                    } else {
                        progressDialog.cancelDialog();
                        showDialog.createOneBtnDialog(context
                                .getString(R.string.que_appraise_error), null);
                    }

                } else {
                    progressDialog.cancelDialog();
                    showDialog.createOneBtnDialog(context
                            .getString(R.string.que_appraise_error), null);
                }
                break;
            case 30:
                progressDialog.cancelDialog();
                if (obj != null) {
                    // Replaces the detail, recomputes hasBestAnswer, the best answer and the
                    // answer list in initData, then redraws, so the rows follow the reloaded
                    // question.
                    queDetail = (QueDetail) obj;
                    initData();
                    notifyDataSetChanged();
                } else {
                    showDialog.createOneBtnDialog(context.getString(R.string.question_loading_error), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Widgets for the best-answer and answer rows, kept on the view's tag.
     */
    private class ViewHolderContent {
        private TextView texSubmitName;
        private TextView texSubmitTime;
        private ImageView imgUserHeader;
        private Button btnAppraise;
        private LinearLayout lineQueContent;
    }

    /**
     * Widgets for the question header row.
     */
    private class ViewHolderHeader {
        private TextView texQueTitle;
        private TextView texSubmitName;
        private TextView texSubmitTime;
        private LinearLayout lineQueContent;
        private TextView texQueAdd;
    }

}
