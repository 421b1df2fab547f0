/*
 * Binds a list of DownLoadEntity rows to a downitem layout, each row showing course name, chapter,
 * a progress percentage and one action button. The button's icon and action depend on two global
 * switches, Constants.Download_IF_EDIT and Constants.R_BUTTON_POS, and on the per-file state that
 * DownloadState keeps under a name built by DownloadName from course ID and chapter. A click
 * pauses, queues a download through DownloadManager, starts VideoActivity on the saved .mp4, or
 * deletes the row. Deleting clears the file, the DownLoadDao record and the list entry, and tells
 * the callback listener once the list is empty.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.dao.DownLoadDao;
import com.zalratec.download.DownloadManager;
import com.zalratec.download.DownloadName;
import com.zalratec.download.DownloadState;
import com.zalratec.entity.DownLoadEntity;
import com.zalratec.http.NetWorkUtil;
import com.zalratec.listener.AtelCallBackListener;
import com.zalratec.mediapalyer.VideoActivity;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;

import java.io.File;
import java.util.List;

public class DownLoadAdapter extends BaseAdapter {
    private List<DownLoadEntity> entities;
    private AtelCallBackListener backListener;
    private Context context;
    private AtelShowDialog showDialog;
    private AtelProgressDialog progressDialog;

    /**
     * Null arguments leave the matching field unset, so the list must be non-null for getCount and
     * getView, and the listener must be set before delete can empty the list.
     */
    public DownLoadAdapter(Context context, List<DownLoadEntity> entities,
                           AtelCallBackListener backListener) {
        if (context != null) {
            this.context = context;
            this.showDialog = new AtelShowDialog(context);
            this.progressDialog = new AtelProgressDialog(context);
        }
        if (entities != null) {
            this.entities = entities;
        }
        if (backListener != null) {
            this.backListener = backListener;
        }
    }

    /**
     * Counts the caller's list directly; delete removes entries from that same list, so the count
     * drops after notifyDataSetChanged.
     */
    public int getCount() {
        return entities.size();
    }

    public Object getItem(int position) {
        return entities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView and its tagged ViewHolder when given one, so every widget state that
     * varies by row (text, icon, clickability, visibility, progress) is set again below on each
     * call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.downitem, null);
            holder = new ViewHolder();
            holder.texCourseName = (TextView) view.findViewById(R.id.texCourseName);
            holder.btnOperate = (Button) view.findViewById(R.id.btnDownLoad);
            holder.textPercent = (TextView) view.findViewById(R.id.textPercent);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            holder.texCourseChapters = (TextView) view.findViewById(R.id.texCourseChapters);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Copies into finals so the click listener created below can capture the holder and this
        // row's entity and URL.
        final ViewHolder finalHolder = holder;
        final DownLoadEntity entity = entities.get(position);
        final String url = entity.getUrl();
        final int fileLength = entity.getFileLength();
        final int downLength = entity.getDownLength();
        holder.texCourseName.setText(entity.getCourseName());

        String chapters = entity.getCourseChapter();
        // The prefix and suffix are added only to a chapter that is there; otherwise the row
        // shows no chapter.
        if (chapters != null && chapters.length() > 0 && !chapters.equals("null")) {
            chapters = context.getString(R.string.di) + chapters
                    + context.getString(R.string.ke);
        } else {
            chapters = "";
        }
        holder.texCourseChapters.setText(chapters);

        // The same name keys the DownloadState entry, the .mp4 file under /atel/videos and the
        // DownLoadDao record, so all three stay matched for one course chapter.
        final String fileName = DownloadName.getDownName(entity.getCourseID(),
                entity.getCourseChapter());
        // Resets clickability because a recycled view may still carry the disabled state set for a
        // waiting row.
        holder.btnOperate.setClickable(true);
        // With Download_IF_EDIT set, every row gets the delete icon; otherwise R_BUTTON_POS 0
        // picks an icon from the download state and any other value shows the play icon.
        if (!Constants.Download_IF_EDIT) {
            if (Constants.R_BUTTON_POS == 0) {
                int flagState = DownloadState.getState(fileName);
                if (flagState == DownloadState.DOWN_DOWNING) {
                    holder.btnOperate.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.atel_pause));
                } else if (flagState == DownloadState.DOWN_WAITING) {
                    holder.btnOperate.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.atel_wait));
                    // A waiting row can't be tapped; the click handler also ignores the waiting
                    // state on its own.
                    holder.btnOperate.setClickable(false);
                } else {
                    holder.btnOperate.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.atel_download));
                }

            } else {
                holder.btnOperate.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.atel_play));
            }
        } else {
            holder.btnOperate.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.atel_delete));
        }
        // The handler reads the global switches and DownloadState again at click time, so it
        // follows their current values rather than those seen when the row was drawn.
        holder.btnOperate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!Constants.Download_IF_EDIT) {
                    if (Constants.R_BUTTON_POS == 0) {
                        // Tapping a running download switches the icon back to download and marks
                        // the file paused in DownloadState.
                        if (DownloadState.getState(fileName) == DownloadState.DOWN_DOWNING) {
                            finalHolder.btnOperate
                                    .setBackgroundDrawable(context
                                            .getResources().getDrawable(
                                                    R.drawable.atel_download));
                            DownloadState.setPauseState(fileName);
                        } else {
                            // Does nothing for a file that is waiting.
                            if (DownloadState.getState(fileName) != DownloadState.DOWN_WAITING) {
                                // With NetWorkUtil.netWork() false the net_work_error dialog
                                // shows; with it true and wifiPlaying() true the wifi_error dialog
                                // shows instead and nothing starts.
                                if (NetWorkUtil.netWork()) {
                                    if (NetWorkUtil.wifiPlaying()) {
                                        showDialog.createOneBtnDialog(context
                                                .getString(R.string.wifi_error), null);
                                    } else {
                                        if (DownloadState.getState(fileName) != DownloadState.DOWN_DOWNING) {
                                            progressDialog.createDialog(
                                                    context.getString(R.string.down_init),
                                                    1000L, finalHolder.btnOperate,
                                                    null, null);
                                            // The state becomes waiting before
                                            // DownloadManager.start, so a second tap in the
                                            // meantime falls into the ignored waiting case and
                                            // does not start a second download.
                                            DownloadState.setState(fileName, DownloadState.DOWN_WAITING);
                                            DownloadManager downloadManager = new DownloadManager();
                                            downloadManager.start(url,
                                                    entity.getCourseName(),
                                                    entity.getCourseChapter(),
                                                    entity.getCourseID(),
                                                    context);

                                            finalHolder.btnOperate
                                                    .setBackgroundDrawable(context
                                                            .getResources()
                                                            .getDrawable(
                                                                    R.drawable.atel_pause));
                                        }
                                    }
                                } else {
                                    if (showDialog != null) {
                                        showDialog
                                                .createOneBtnDialog(
                                                        context.getString(R.string.net_work_error),
                                                        null);
                                    }
                                }
                            }
                        }

                    } else {
                        // Builds the play path from external storage: for a name n it is
                        // storage/atel/videos/n.mp4, the same path delete removes.
                        String playUrl = Environment.getExternalStorageDirectory()
                                .getAbsolutePath()
                                + "/atel/videos"
                                + "/"
                                + fileName + ".mp4";
                        File video = new File(playUrl);
                        // When the saved file is gone, an error dialog shows and the row is
                        // deleted, removing its record and state so it no longer offers playback.
                        if (!video.exists()) {
                            showDialog.createOneBtnDialog(context
                                    .getString(R.string.already_down_play_error), null);
                            delete(fileName, entity);
                        } else {
                            // Passes the file path, course ID and chapter to VideoActivity as
                            // extras named url, courseID and courseChapter.
                            Intent intent = new Intent(context,
                                    VideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", playUrl);
                            bundle.putString("courseID", entity.getCourseID());
                            bundle.putString("courseChapter", entity
                                    .getCourseChapter());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    delete(fileName, entity);
                }
            }
        });

        // Rows whose entity reports isIfDown() hide the percent text and bar; the else branch
        // makes them visible again, which a recycled view needs.
        if (entity.isIfDown()) {
            holder.textPercent.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.textPercent.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            // A zero file length shows 0% rather than dividing by zero.
            if (fileLength == 0) {
                holder.textPercent.setText("0%");
                holder.progressBar.setProgress(0);
            } else {
                // Float division then truncation: 512 of 2048 bytes gives 0.25 * 100 = 25, shown
                // as 25%; 1023 of 2048 gives 49.95..., truncated to 49.
                int percent = (int) (((float) downLength / (float) fileLength) * 100);
                holder.textPercent.setText(percent + "%");
                holder.progressBar.setProgress(percent);
            }
        }

        return view;
    }

    /**
     * Removes one row everywhere it lives: marks the DownloadState entry deleted, removes the .mp4
     * if present, deletes the DownLoadDao record by name, then drops the entity from the shared
     * list and refreshes the view.
     */
    private void delete(String fileName, DownLoadEntity entity) {
        DownloadState.setState(fileName, DownloadState.DOWN_DELETE);
        String playUrl = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/atel/videos"
                + "/"
                + fileName + ".mp4";
        File deleteFile = new File(playUrl);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
        DownLoadDao downLoadDao = new DownLoadDao();
        downLoadDao.delete(fileName);
        entities.remove(entity);
        notifyDataSetChanged();
        // Once the last row is gone the listener receives the string edit.
        if (entities.size() == 0) {

            backListener.atelCallBack("edit");
        }
    }

    /**
     * Caches the row's widget lookups on the view's tag so recycled views skip findViewById.
     */
    private class ViewHolder {
        TextView texCourseName;
        TextView texCourseChapters;
        TextView textPercent;
        Button btnOperate;
        ProgressBar progressBar;
    }
}
