/*
 * Lets the user submit a question with a title, free text, a category chosen in a spinner and an
 * optional picture. A picture comes from the camera, written to a fixed file, or from any image
 * picker, and is decoded into tmpBitmap with setPhoto set to true. Tapping submit needs a title.
 * With a pending picture it uploads the image first, and when callBack gets action 37 it appends
 * the image link to the text and then submits the question. Without a picture it submits at once.
 * Action 36 reports the submit result and closes the screen on success. deleteImage clears the
 * picture again.
 */
package com.zalratec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.adapter.QueTiwenClassifyAdapter;
import com.zalratec.entity.QuestionClassify;
import com.zalratec.image_scale.ShowImageActivity;
import com.zalratec.listener.ImageDelListener;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.TaskResult;
import com.zalratec.upload.CompressImage;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.DialogSelectImage;
import com.zalratec.util.QueGetContentUtil;
import com.zalratec.util.QuestionTaskUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class QueAddAnswerActiviy extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener, TaskCallBack, ImageDelListener {
    /**
     * Received from the intent; spinner positions index straight into it, and onCreate reads index
     * 0, so it must not be empty.
     */
    private ArrayList<QuestionClassify> classifies;
    private EditText editQueTitle;
    private EditText editQueAdd;
    private ImageView imgPic;
    /**
     * The category sent with the question; it starts as the first entry and changes with each
     * spinner selection.
     */
    private QuestionClassify classify;
    private AtelProgressDialog progressDialog;
    private AtelShowDialog showDialog;
    private DialogSelectImage selectImage;
    private QuestionTaskUtil taskUtil;
    /**
     * The one decoded picture this screen holds; a picture that replaces it is recycled first.
     */
    private Bitmap tmpBitmap;
    /**
     * True while a picture is chosen but not yet uploaded. It decides whether submit uploads first
     * and whether tapping the picture previews it or opens the picker.
     */
    private boolean setPhoto = false;

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.que_add_answer);
        this.classifies = getIntent().getParcelableArrayListExtra("classify");
        this.classify = this.classifies.get(0);
        this.progressDialog = new AtelProgressDialog(this);
        this.showDialog = new AtelShowDialog(this);
        this.taskUtil = new QuestionTaskUtil(this, this, this.progressDialog);
        initViews();
    }

    private void initViews() {
        TextView texTitle = (TextView) findViewById(R.id.texTitle);
        texTitle.setText(getString(R.string.que_want_tiwen));
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        Button btnQue = (Button) findViewById(R.id.btnOpera);
        btnQue.setVisibility(View.VISIBLE);
        btnQue.setText(getString(R.string.survey_submit));
        btnQue.setOnClickListener(this);
        this.editQueTitle = (EditText) findViewById(R.id.editQueTitle);
        this.editQueAdd = (EditText) findViewById(R.id.editQueAdd);
        LinearLayout linePic = (LinearLayout) findViewById(R.id.linePic);
        this.imgPic = (ImageView) findViewById(R.id.imgPic);
        linePic.setOnClickListener(this);
        this.imgPic.setOnClickListener(this);
        Spinner spinner = (Spinner) findViewById(R.id.spinnerClassify);
        QueTiwenClassifyAdapter adapter = new QueTiwenClassifyAdapter(this, this.classifies);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter is built from the same list, so the spinner position is a valid index into
        // classifies.
        this.classify = this.classifies.get(position);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                return;
            case R.id.btnOpera:
                // An empty title after trimming blocks both submit paths.
                if (this.editQueTitle.getText().toString().trim().equals("")) {
                    this.showDialog.createOneBtnDialog(getString(R.string.que_question_add_problem_title_none), null);
                    return;
                } else if (this.setPhoto) {
                    // Only the upload starts here; the question is sent from callBack once action
                    // 37 reports success.
                    this.taskUtil.uploadImageTask(this.tmpBitmap);
                    return;
                } else {
                    this.taskUtil.addProblemTask(this.editQueTitle, this.editQueAdd, this.classify, this.showDialog);
                    return;
                }
            case R.id.linePic:
                showSelectPicDialog();
                return;
            case R.id.imgPic:
                showSelectPicDialog();
                return;
            // texCamera and texPhotos belong to the picker dialog and get this listener in
            // showSelectPicDialog; the dialog is closed before the other app opens.
            case R.id.texCamera:
                this.selectImage.cancelDialog();
                Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                File file = new File("/mnt/sdcard/atel/upload");
                // The folder is created first so the camera app has a place to write its output
                // file.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // "output" is the camera's output-file extra; the full image is written to this
                // path, which onActivityResult reads back for request 2.
                i.putExtra("output", Uri.fromFile(new File("/mnt/sdcard/atel/upload/upload.jpg")));
                startActivityForResult(i, 2);
                return;
            case R.id.texPhotos:
                this.selectImage.cancelDialog();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(intent, 1);
                return;
            default:
                return;
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery and code 2 is the camera.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    String str_image_uri = uri.toString();
                    if (str_image_uri.startsWith("file")) {
                        String path = str_image_uri.substring(7);
                        if (path.contains("%20")) {
                            path = path.replace("%20", " ");
                        }
                        processCamera(path);
                    } else if (str_image_uri.startsWith("content")) {
                        processSelectPhoto(uri);
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                processCamera("/mnt/sdcard/atel/upload/upload.jpg");
            } else {
                Log.e("test", "error....");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This reads the file path only to check the extension. The bitmap itself is decoded from the
     * content URI. Any exception, a null cursor, an extension other than jpg/png or an image that
     * cannot be decoded shows the "unusable image" alert.
     */
    private void processSelectPhoto(Uri uri) {
        try {
            String[] projection = {"_data"};
            // managedQuery ties the cursor to the activity lifecycle, so it is not closed here.
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                ContentResolver cr = getContentResolver();
                int colunm_index = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                String path = cursor.getString(colunm_index);
                // The check is case-sensitive and looks only at the ending: "a.JPG" and "a.jpeg"
                // are rejected, "a.png" is accepted.
                if (!path.endsWith("jpg") && !path.endsWith("png")) {
                    alert();
                } else {
                    // Decodes from the URI through the resolver with no path; processCamera does
                    // the opposite and passes only a path.
                    Bitmap bitmap = CompressImage.getCompressBitmap(null, cr, uri);
                    if (bitmap == null) {
                        alert();
                        return;
                    }
                    // The old picture is recycled only after the new one has decoded, so a failed
                    // decode leaves the current picture in place.
                    if (this.tmpBitmap != null) {
                        this.tmpBitmap.recycle();
                    }
                    this.tmpBitmap = bitmap;
                    this.imgPic.setImageBitmap(this.tmpBitmap);
                    this.setPhoto = true;
                }
            } else {
                alert();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alert();
        }
    }

    /**
     * If the file cannot be read or decoded, the "unusable image" alert is shown and the previous
     * picture, if any, is kept.
     */
    private void processCamera(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = CompressImage.getCompressBitmap(path, null, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            alert();
            return;
        }
        if (this.tmpBitmap != null) {
            this.tmpBitmap.recycle();
        }
        this.tmpBitmap = bitmap;
        this.imgPic.setImageBitmap(this.tmpBitmap);
        this.setPhoto = true;
    }

    private void showSelectPicDialog() {
        // "mounted" is the external-storage ready state; both picture sources depend on it because
        // the camera writes to the card.
        if (Environment.getExternalStorageState().equals("mounted")) {
            if (this.setPhoto) {
                // With a picture already chosen, a tap opens it full screen instead of the picker;
                // the bitmap is handed over through a static setter together with this activity,
                // which implements ImageDelListener.
                ShowImageActivity.setShowBitmap(this.tmpBitmap, this);
                Intent intent = new Intent(this, ShowImageActivity.class);
                startActivity(intent);
                return;
            }
            // A new picker dialog is made for each tap, and the field keeps the latest one so the
            // camera and photo clicks can close it.
            this.selectImage = new DialogSelectImage(this);
            this.selectImage.createSelectDialog();
            this.selectImage.texCamera.setOnClickListener(this);
            this.selectImage.texPhotos.setOnClickListener(this);
            return;
        }
        Toast.makeText(this, getString(R.string.sdcard_error), Toast.LENGTH_LONG).show();
    }

    @Override // com.zalratec.listener.TaskCallBack
    public void callBack(TaskResult taskResult) {
        Object obj = taskResult.getObj();
        int action = taskResult.getAction();
        switch (action) {
            // Action 36 is the submit result as a Boolean: true shows a toast and finishes, while
            // false or null shows the failure dialog.
            case 36:
                this.progressDialog.cancelDialog();
                if (obj != null) {
                    boolean isSuccess = ((Boolean) obj).booleanValue();
                    if (isSuccess) {
                        Toast.makeText(this, getString(R.string.que_question_add_problem_success), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    this.showDialog.createOneBtnDialog(getString(R.string.que_question_add_problem_fail), null);
                    return;
                }
                this.showDialog.createOneBtnDialog(getString(R.string.que_question_add_problem_fail), null);
                return;
            case 37:
                // An upload result is acted on only while the progress dialog is still showing;
                // otherwise it is ignored.
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.cancelDialog();
                    if (obj != null) {
                        // Flag 0 means the upload worked and obj2 holds the image URL. Flags 1 to
                        // 5 each have their own message, any other flag closes the dialog without
                        // a message, and a null result shows the general upload error.
                        int flag = ((Integer) obj).intValue();
                        if (flag == 0) {
                            String imgUrl = (String) taskResult.getObj2();
                            String url = QueGetContentUtil.spliceUrl(imgUrl);
                            // The link is added to the end of the body text, so it is submitted as
                            // part of the question content.
                            this.editQueAdd.append(url);
                            // 图片已上传，链接已在内容里：再次提交时不再上传
                            this.setPhoto = false;
                            // This chains the upload into the submit, so one tap on submit with a
                            // picture runs both tasks.
                            this.taskUtil.addProblemTask(this.editQueTitle, this.editQueAdd, this.classify, this.showDialog);
                            return;
                        }
                        switch (flag) {
                            case 1:
                                this.showDialog.createOneBtnDialog(getString(R.string.que_upload_error_01), null);
                                return;
                            case 2:
                                this.showDialog.createOneBtnDialog(getString(R.string.que_upload_error_02), null);
                                return;
                            case 3:
                                this.showDialog.createOneBtnDialog(getString(R.string.que_upload_error_03), null);
                                return;
                            case 4:
                                this.showDialog.createOneBtnDialog(getString(R.string.que_upload_error_04), null);
                                return;
                            case 5:
                                this.showDialog.createOneBtnDialog(getString(R.string.que_upload_error_05), null);
                                return;
                            default:
                                return;
                        }
                    }
                    this.showDialog.createOneBtnDialog(getString(R.string.que_upload_error), null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Shared "unusable image" dialog; its OK button only closes it.
     */
    private void alert() {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您当前选择的图片不可用，请选择其它图片！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        }).create();
        dialog.show();
    }

    @Override // com.zalratec.listener.ImageDelListener
    public void deleteImage() {
        // Clearing the flag makes the next tap open the picker and makes submit skip the upload.
        // The placeholder is set before recycling, so the view no longer draws the recycled
        // bitmap.
        this.setPhoto = false;
        this.imgPic.setImageResource(R.drawable.pic);
        this.tmpBitmap.recycle();
    }
}
