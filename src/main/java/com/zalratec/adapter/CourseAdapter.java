/*
 * Binds Course items to rows of the courseitem layout, reusing inflated rows through a ViewHolder.
 * Each row shows the name, hours, source and update date, and loads its picture through the base
 * class's loader using the URL FileCache derives from the course. When favorite editing is on in
 * the favorite tab, each row shows a delete button. That button deletes the course through
 * FavoriteDao, removes it from the list, refreshes, and reports "toEdit" once the list is empty.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.dao.FavoriteDao;
import com.zalratec.entity.Course;
import com.zalratec.image.FileCache;
import com.zalratec.listener.AtelCallBackListener;
import com.zalratec.util.Constants;
import com.zalratec.util.TimeFormatUtil;

import java.util.List;

public class CourseAdapter extends BasicImageAdapter {


    /**
     * The caller's own list, not a copy. Deletions below remove entries from it directly.
     */
    private List<Course> courses;
    private Context context;
    private AtelCallBackListener backListener;
    private FileCache fileCache;

    public CourseAdapter(List<Course> courses, Context context,AtelCallBackListener backListener) {
        this.courses = courses;
        this.context = context;
        if(backListener != null){
            this.backListener = backListener;
        }
        // Each adapter has its own FileCache, used only to look up each course's image URL.
        fileCache=new FileCache(context);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only once. Recycled rows get their holder back
        // from the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.courseitem,null);
            holder=new ViewHolder();
            holder.imgCourse=(ImageView) convertView.findViewById(R.id.imgCourse);
            holder.texCourseName = (TextView) convertView.findViewById(R.id.texCourseName);
            holder.texCourseHours = (TextView) convertView.findViewById(R.id.texCourseHours);
            holder.texCourseSource = (TextView) convertView.findViewById(R.id.texSource);
            holder.texCourseUpdateTime = (TextView) convertView.findViewById(R.id.texCourseUpdateTime);
            holder.btnFavDelete = (Button) convertView.findViewById(R.id.btnFavDelete);
            holder.imgCourseArrows = (ImageView) convertView.findViewById(R.id.imgCourseArrows);

            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // final so the delete listener captures the course for this row, not whichever course the
        // recycled view showed last.
        final Course course=courses.get(position);

        holder.texCourseName.setText(course.getName());
        holder.texCourseHours.setText(course.getHours());
        holder.texCourseSource.setText(course.getSource());
        //-----------if eLastUpdate is not null---------//
        String timeStr=course.geteLastUpdate();
        // A null update time clears the text a recycled row already had.
        if(timeStr!= null){
            holder.texCourseUpdateTime.setText(TimeFormatUtil.formatOnlyDate(timeStr));//这里转换日期格式
        }else {
            holder.texCourseUpdateTime.setText("");
        }


        // 是否处于编辑
        if (Constants.FAVORITE_IF_EDIT&&Constants.IN_WHICH_TAB == Constants.TAB_FAVORITE) {
            // 显示删除
            holder.imgCourseArrows.setVisibility(View.GONE);
            // Both conditions must hold: the edit flag and the favorite tab as the current tab.
            // Every bind sets a new listener, replacing the one a recycled row carried.
            holder.btnFavDelete.setVisibility(View.VISIBLE);
            // 加入删除处理
            holder.btnFavDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //从收藏列表删除数据
                    FavoriteDao favoriteDao=new FavoriteDao();//创建收藏Dao
                    // The list is changed only if the database delete reports success. On failure
                    // the row stays.
                    boolean deleted=favoriteDao.delete(course);
                    if(deleted){//操作字段成功，同步更新表格
                        // remove(Object) drops the first element equal to this course.
                        // notifyDataSetChanged then redraws the list.
                        courses.remove(course);
                        notifyDataSetChanged();

                        // For example, deleting the only remaining favorite leaves size 0, so
                        // "toEdit" is sent to the callback to leave edit mode.
                        if(courses.size() == 0){//如果course表被清空了，则退出编辑模式
                            backListener.atelCallBack("toEdit");
                        }
                    }
                }
            });
        }else {//过滤已经滑出屏幕后的删除显示和展示
            // Both views are reset on every bind because recycled rows may still carry edit-mode
            // state. The delete button stays INVISIBLE and keeps its space, while in edit mode the
            // arrow is GONE.
            holder.btnFavDelete.setVisibility(View.INVISIBLE);
            holder.imgCourseArrows.setVisibility(View.VISIBLE);
        }


        /*-------------image部分--------------*/
        imageLoader.displayImage(fileCache.getImageUrlByCourseID(course), holder.imgCourse, options, animateFirstListener);

        return convertView;
    }

    /**
     * Caches the row's child views so getView skips findViewById on reused rows.
     */
    static class ViewHolder{
        ImageView imgCourse;
        TextView texCourseName;
        TextView texCourseHours;
        TextView texCourseSource;
        TextView texCourseUpdateTime;
        ImageView imgCourseArrows;
        Button btnFavDelete;
    }



}
