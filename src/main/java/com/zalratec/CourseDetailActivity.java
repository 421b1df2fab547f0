/*
 * Shows one course's details and lets the user play, favourite or download its chapters. onCreate
 * reads the "course" parcel and the "data" URL list from the intent into CouseUrl and videoUrls,
 * then initViews builds one play button and one checkbox row per entry. The radio group switches
 * among three frame panes and sets curRadioBtn, which setBtnOpera uses to decide what the
 * operation button says and whether it shows. Checkbox changes fill downListMap, which the
 * operation button hands to DownloadManager on the download pane. Playback goes through play,
 * which configures the WebView and calls setwebdata to install cookies before loading the page.
 */
package com.zalratec;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.custom.CustomLayout;
import com.zalratec.dao.DownLoadDao;
import com.zalratec.dao.FavoriteDao;
import com.zalratec.dao.PlayProgressDao;
import com.zalratec.download.DownloadManager;
import com.zalratec.download.DownloadName;
import com.zalratec.download.DownloadState;
import com.zalratec.entity.Course;
import com.zalratec.entity.DownLoadEntity;
import com.zalratec.entity.PlayProgressEntity;
import com.zalratec.http.NetWorkUtil;
import com.zalratec.image.FileCache;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.LogoutUtil;
import com.zalratec.util.SdcardUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

//课程详情界面
public class CourseDetailActivity extends BasicImageActivity implements
		OnClickListener, RadioGroup.OnCheckedChangeListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The static reference lets the static handler rebuild the checkbox group from outside the
	 * activity. It is overwritten by each new instance and cleared when that instance is destroyed.
	 */
	private static CourseDetailActivity activity;
	/**
	 * Any message, whatever its what or payload, rebuilds the checkbox group, so download states
	 * are re-read from DownloadState and the download table; it does nothing while no instance is
	 * registered.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activity != null) {
				// 先清空后添加
				activity.layoutCheckGroup.removeAllViews();
				activity.initCheckGroup();
			}
		}
	};

	// 每次进入该界面默认进入课程简介
	private int curRadioBtn;

	/**
	 * The same WebView is reused for every play; onPause reloads it, the back button clears its
	 * cache and history, and onDestroy destroys it.
	 */
	WebView myPlay;
	private CustomLayout layoutPlayBtnGroup, layoutCheckGroup;
	private Button btnOpera;
	private RadioGroup radioGroup;
	private FrameLayout frameLayout;
	// 播放进度
	private TextView texDetailPlayProgress;

	// 跳转来时带的当前界面的课程信息
	private Course course;

	// 课件地址
	private String CouseUrl;
	/**
	 * Holds one entry per element of "data", in the same order; its size sets how many play
	 * buttons and checkbox rows exist, and index i always stands for chapter i + 1.
	 */
	private List<String> videoUrls;

	/**
	 * Generated view ids are these bases plus a 0-based chapter index: chapter 3 gets button id
	 * 20002 and checkbox id 10002, and onClick and onCheckedChanged subtract the base to get the
	 * index back.
	 */
	private final int BTN_ID = 20000;
	private final int CHECK_ID = 10000;
	/**
	 * Reloaded on every onResume for a logged-in user; null means no play progress is stored for
	 * this course.
	 */
	private PlayProgressEntity entity;

	private AtelProgressDialog progressDialog;

	// 当前界面要下载的列表
	private Map<Integer, String> downListMap = new HashMap<Integer, String>();

	private AtelShowDialog showDialog;
	private String touristPrompt;

	/**
	 * Index of each pane in frameLayout, compared against curRadioBtn; they match the child order
	 * onCheckedChanged makes visible.
	 */
	private int introductionPos = 0, courseWarePos = 1, downPos = 2;

	/**
	 * 标识是否是从搜索结果进入的课程详情界面
	 */
	private boolean fromSearchResult = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursedetail);

		// Must run before initViews, which sizes the button and checkbox groups from videoUrls and
		// reads course.
		processVideoUrls();

		curRadioBtn = introductionPos;

		touristPrompt = getString(R.string.tourist_no_content);
		// From here on, messages to the static handler rebuild this instance's checkbox group.
		activity = this;
		initViews();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("courseDetail");
		MobclickAgent.onPause(this);
		// The flag is true only between onResume and onPause, so other code can tell whether this
		// screen is in front.
		Constants.IS_IN_DETAIL_UI = false;
		myPlay.reload();
	}
	

	/**
	 * 处理课件播放地址
	 */
	private void processVideoUrls() {
		// No null checks: the intent must carry extras with a "course" parcel and a "data" list,
		// or this throws.
		Bundle bundle = this.getIntent().getExtras();
		course = bundle.getParcelable("course");
		ArrayList<String> data = bundle.getStringArrayList("data");
		// The first entry is the courseware page that 继续播放 loads, so "data" must hold at least
		// one element or this throws. Each chapter button loads its own entry, and every entry
		// also becomes a per-chapter video URL below.
		CouseUrl = data.get(0);
		//搜索界面进来给个标志
		fromSearchResult = bundle.getBoolean("fromSearchResult", false);
		// Each data entry becomes a media-host URL ending in /movie.mp4. For example, "a=1&id=xyz"
		// becomes the host prefix + "xyz/movie.mp4", and an entry without "&" gives an empty
		// segment, so the path is "//movie.mp4".
		videoUrls = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			String tmpUrl = processData(data.get(i));
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("http://media.portal.example/").append(tmpUrl)
					.append("/movie.mp4");
			String videoUrl = stringBuffer.toString();
			videoUrls.add(videoUrl);
		}
	}

	/**
	 * Takes the second "&"-separated part and returns the text after its first "=".
	 * "a=1&id=xyz&k=2" gives "xyz", and "a=1&id=x=y" gives "x". No "&" gives "". A second part
	 * with nothing after "=" throws ArrayIndexOutOfBoundsException.
	 */
	private String processData(String data) {
		String[] split = data.split("&");
		return split.length > 1 ? split[1].split("=")[1] : "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("courseDetail");
		MobclickAgent.onResume(this);
		Constants.IS_IN_DETAIL_UI = true;
		// The text is recomputed on every resume, so progress saved while playing or elsewhere
		// shows when the user returns; tourists get a fixed prompt instead.
		if (Constants.isLogin) {
			PlayProgressDao progressDao = new PlayProgressDao();
			entity = progressDao.queryByCourseID(course.getCourseID());
			// 及上次没有播放过该课
			if (entity == null) {
				// 提示：未开始学习
				texDetailPlayProgress.setText(getString(R.string.no_learn));
			} else {
				// 获取正在学习的课件
				String courseChapter = entity.getCourseChapter();
				String content = getString(R.string.learn) + " "
						+ courseChapter + " " + getString(R.string.ke);
				// 学习至**课
				texDetailPlayProgress.setText(content);
			}
		} else {
			texDetailPlayProgress.setText(getString(R.string.tourist_no_goPlay));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference is cleared only if it still points here, since a newer instance may
		// already have replaced it.
		myPlay.destroy();
		if (activity == this)
			activity = null;
	}

	private void initViews() {
		TextView texTitle = (TextView) findViewById(R.id.texTitle);
		texTitle.setText(getString(R.string.course_detail));
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnOpera = (Button) findViewById(R.id.btnOpera);

		myPlay = (WebView) findViewById(R.id.wb_course);
		// This ScrollView is the field declared further down; setwebdata hides it when playback
		// starts.
		view = (ScrollView) findViewById(R.id.sv_course);
		// On first call curRadioBtn is the introduction pane, so the button reads favorite in the
		// course tab and is hidden in the favourite tab.
		setBtnOpera();

		TextView texDetailName = (TextView) findViewById(R.id.texDetailName);
		texDetailName.setText(course.getName());
		ImageView imgDetailHeader = (ImageView) findViewById(R.id.imgDetailHeader);
		FileCache fileCache = new FileCache(this);
		String imageUrlByCourseID = fileCache.getImageUrlByCourseID(course);
		imageLoader.displayImage(imageUrlByCourseID, imgDetailHeader, options,
				animateFirstListener);
		texDetailPlayProgress = (TextView) findViewById(R.id.texDetailPlayProgress);

		radioGroup = (RadioGroup) findViewById(R.id.rGroupCourseDetail);
		radioGroup.setOnCheckedChangeListener(this);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		// 课程简介相关控件初始化 及课程来源
		TextView texIntroduction = (TextView) findViewById(R.id.texDetailIntroduction);
		String introduction = course.getIntroduction();
		if (introduction != null && introduction.length() > 0) {
			texIntroduction.setText(getString(R.string.course_detail_introduction)
					+ introduction);
		} else {
			texIntroduction.setText(R.string.course_no_introduction);
		}
		//防Null
		TextView texDetailSource = (TextView) findViewById(R.id.texDetailSource);
		String source = course.getSource();
		// A missing, empty or literal "null" source leaves the TextView with whatever text the
		// layout gives it.
		if (source != null && source.length() > 0&& !source.equals("null") ) {
			texDetailSource.setText(getString(R.string.course_detail_source)
					+ source);
		}
		TextView texDetailHours = (TextView) findViewById(R.id.texDetailHours);
		texDetailHours.setText(getString(R.string.course_detail_hours)
				+ course.getHours());

		// 课程详情 的播放按钮动态布置
		layoutPlayBtnGroup = (CustomLayout) findViewById(R.id.layoutPlayBtnGroup);
		layoutPlayBtnGroup.setChild(getDipValue(92),
				getDipValue(getResources().getInteger(R.integer.course_ware_play)));
		// Needs layoutPlayBtnGroup assigned above, because each button is added to it.
		initBtnGroups();

		layoutCheckGroup = (CustomLayout) findViewById(R.id.layoutCheckGroup);
		// checkbox的布局参数
		layoutCheckGroup.setChild(getDipValue(120), getDipValue(40));

		// Runs once here; the static handler calls it again only after removing all rows, so rows
		// are never duplicated.
		initCheckGroup();

		ImageView detailGoOnPlay = (ImageView) findViewById(R.id.detailGoOnPlay);
		detailGoOnPlay.setOnClickListener(this);

		showDialog = new AtelShowDialog(this);
		progressDialog = new AtelProgressDialog(this);

	}

	/**
	 * In the course tab the button shows download on the download pane and favorite elsewhere. In
	 * the favourite tab it shows only on the download pane. In any other tab its text and
	 * visibility stay unchanged.
	 */
	private void setBtnOpera() {
		if (Constants.IN_WHICH_TAB == Constants.TAB_COURSE) {
			if (curRadioBtn != downPos) {
				btnOpera.setText(getString(R.string.favorite));
			} else {
				btnOpera.setText(getString(R.string.download));
			}
			btnOpera.setVisibility(View.VISIBLE);
		} else if (Constants.IN_WHICH_TAB == Constants.TAB_FAVORITE) {
			if (curRadioBtn == downPos) {
				btnOpera.setText(getString(R.string.download));
				btnOpera.setVisibility(View.VISIBLE);
			} else {
				btnOpera.setVisibility(View.INVISIBLE);
			}
		}
		btnOpera.setOnClickListener(this);
	}

	/**
	 * Each row shows the 1-based chapter number, then one status: downloading, waiting, or
	 * complete. If none applies, a checkbox is added. The two live states from DownloadState are
	 * checked before the download table, so an active download never gets a checkbox.
	 */
	private void initCheckGroup() {
		for (int i = 0; i < videoUrls.size(); i++) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.check_bg_shape));
			int dipValue = getDipValue(2);
			linearLayout.setPadding(dipValue, dipValue, dipValue, dipValue);

			TextView textView = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					getDipValue(50), LinearLayout.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(params);
			textView.setBackgroundColor(getResources().getColor(
					R.color.check_text_bg));
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(0xff000000);
			textView.setTextSize(18);
			textView.setText(i + 1 + "");
			linearLayout.addView(textView);

			// 设置选择框
			String courseChapter = (i + 1) + "";
			String downName = DownloadName.getDownName(course.getCourseID(),
					courseChapter);
			// 这里判断是否下载完成 通过文件名从 downLoad表中查询
			TextView completeTextView = new TextView(this);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			completeTextView.setLayoutParams(params1);
			completeTextView.setGravity(Gravity.CENTER);
			// 正在下载或等待下载的不可以选择
			if (DownloadState.getState(downName) == DownloadState.DOWN_DOWNING) {
				completeTextView.setText(getString(R.string.down_downing));
				linearLayout.addView(completeTextView);
			} else if (DownloadState.getState(downName) == DownloadState.DOWN_WAITING) {
				completeTextView.setText(getString(R.string.down_waiting));
				linearLayout.addView(completeTextView);
			} else {
				DownLoadEntity entity = new DownLoadDao()
						.queryByFileName(downName);
				if (entity != null) {
					int fileLength = entity.getFileLength();
					StringBuffer buffer = new StringBuffer();
					buffer.append(Environment.getExternalStorageDirectory())
							.append("/atel/videos").append("/").append(downName)
							.append(".mp4");
					String filePath = buffer.toString();
					try {
						// The recorded int length is widened to long and compared with the file at
						// external storage /atel/videos/<downName>.mp4; File.length returns 0 for
						// a missing file, so only a record of 0 matches with no file present.
						long downloadLength = new File(filePath).length();
						// A file is treated as complete only when its on-disk length equals the
						// length recorded in the download table. A shorter or missing file leaves
						// the chapter selectable.
						if (fileLength == downloadLength) {
							// 下载完成
							completeTextView
									.setText(getString(R.string.down_complete));
							linearLayout.addView(completeTextView);
						} else {
							// 没有下载完成
							addCheckBox(linearLayout, i);
						}
					} catch (Exception e) {
						// If reading the file fails, the chapter is still offered for download.
						e.printStackTrace();
						addCheckBox(linearLayout, i);
					}

				} else {
					addCheckBox(linearLayout, i);
				}
			}

			layoutCheckGroup.addView(linearLayout);
		}
	}

	/**
	 * pos is the 0-based chapter index; the id it sets is what onCheckedChanged uses to find the
	 * chapter's URL in videoUrls.
	 */
	private void addCheckBox(LinearLayout linearLayout, int pos) {
		CheckBox checkBox = new CheckBox(this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params1.leftMargin = getDipValue(10);
		checkBox.setLayoutParams(params1);
		checkBox.setButtonDrawable(getResources().getDrawable(
				R.drawable.course_check_selector));
		checkBox.setId(CHECK_ID + pos);
		checkBox.setOnCheckedChangeListener(this);
		linearLayout.addView(checkBox);
	}

	/**
	 * 将dp值转换为px值
	 */
	private int getDipValue(int dipValue) {
		// The float result is truncated by the cast: at density 1.5, 2dp gives 3px and 3dp gives 4
		// (from 4.5).
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, getResources().getDisplayMetrics());
	}

	private void initBtnGroups() {
		int size = videoUrls.size();
		for (int i = 0; i < size; i++) {
			Button btnPlay = new Button(this);
			btnPlay.setId(BTN_ID + i);
			btnPlay.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_color_yellow_shape));
			btnPlay.setOnClickListener(this);
			// Label is the prefix string, the 1-based chapter number, then the suffix string:
			// index 0 reads as chapter 1.
			btnPlay.setText(getString(R.string.di) + (i + 1)
					+ getString(R.string.ke));
			btnPlay.setTextColor(0xffffffff);
			layoutPlayBtnGroup.addView(btnPlay);
		}
	}

	@Override
	public void onClick(View view) {

		// Play buttons are matched by id before the switch. They skip the login check and play the
		// raw "data" entry re-read from the intent, not the built video URL.
		for (int i = 0; i < videoUrls.size(); i++) {
			if (view.getId() == (BTN_ID + i)) {
				if (!NetWorkUtil.netWork()) {
					if (showDialog != null)
						showDialog.createOneBtnDialog(
								getString(R.string.net_work_error), null);
					return;
				}
				// When NetWorkUtil.wifiPlaying() is true, playback is refused with a dialog
				// instead of loading.
				if (NetWorkUtil.wifiPlaying()) {
					showDialog.createOneBtnDialog(
							getString(R.string.wifi_error), null);
				} else {
					play(getIntent().getStringArrayListExtra("data").get(i));
				}
			}
		}

		switch (view.getId()) {
		// Order matters here: tourists are stopped first, then the network checks run, and only
		// then is CouseUrl, the first "data" entry, loaded.
		case R.id.detailGoOnPlay:
			// 游客不能播放
			if (!Constants.isLogin) {
				touristPromptMethod();
				return;
			}
			if (NetWorkUtil.netWork()) {
				if (NetWorkUtil.wifiPlaying()) {
					showDialog.createOneBtnDialog(
							getString(R.string.wifi_error), null);
					return;
				}
			} else {
				if (showDialog != null)
					showDialog.createOneBtnDialog(
							getString(R.string.net_work_error), null);
				return;
			}
			if (videoUrls.size() == 0) {
				Toast.makeText(this, getString(R.string.course_goOn_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			play(CouseUrl);
			break;
		case R.id.btnBack:

			// Clearing cache and history before finish keeps the next play in this WebView from
			// reusing the previous session's pages.
			myPlay.clearCache(true);
			myPlay.clearHistory();
			finish();
			break;
		case R.id.btnOpera:
			// 游客不能进行收藏或下载
			if (!Constants.isLogin) {
				touristPromptMethod();
				return;
			}
			// Downloading needs a selection, a usable SD card, a network and a false wifiPlaying
			// result. Any failed check returns and leaves downListMap untouched.
			if (curRadioBtn == downPos) {
				int downSize = downListMap.size();
				if (downSize > 0) {
					if (SdcardUtil.checkSdcard(this)) {
					} else {
						return;
					}

					if (NetWorkUtil.netWork()) {
						if (NetWorkUtil.wifiPlaying()) {
							showDialog.createOneBtnDialog(
									getString(R.string.wifi_error), null);
							return;
						}
						// The progress dialog is opened before any download starts, with a length
						// value of downSize * 500, so three checked chapters give 1500.
						progressDialog.createDialog(
								getString(R.string.down_init), downSize * 500,
								btnOpera, showDialog,
								getString(R.string.download_begin));

					} else {
						showDialog.createOneBtnDialog(
								getString(R.string.net_work_error), null);
						return;
					}
					// Downloads start in ascending chapter order, each with its own
					// DownloadManager, and the selection is emptied only after every start call
					// returns.
					for (int i = 0; i < videoUrls.size(); i++) {
						if (downListMap.containsKey(i)) {
							String videoUrl = downListMap.get(i);
							String courseName = course.getName();
							String videoChapter = (i + 1) + "";
							DownloadManager manager = new DownloadManager();
							manager.start(videoUrl, courseName, videoChapter,
									course.getCourseID(), this);
						}
					}
					downListMap.clear();
				} else {
					// 提示没有选中课件
					showDialog.createOneBtnDialog(
							getString(R.string.down_no_select), null);
				}
			} else {
				// 执行收藏操作 先判断该课是否收藏过
				FavoriteDao favoriteDao = new FavoriteDao();
				boolean b = favoriteDao.queryByCourseID(course.getCourseID());
				// 已经收藏过，收藏失败
				if (b) {
					showDialog.createOneBtnDialog(
							getString(R.string.favorite_fail), null);
					return;
				}
				// 执行收藏操作
				boolean insert = favoriteDao.insert(course);
				// 收藏成功
				if (insert) {
					showDialog.createOneBtnDialog(
							getString(R.string.favorite_success), null);
				} else {
					showDialog.createOneBtnDialog(
							getString(R.string.favorite_fail), null);
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void play(String CouseUrl) {
		myPlay.setVisibility(View.VISIBLE);
		// Settings are reapplied on every play; JavaScript, plugins and file access are on so the
		// Flash-based courseware page can run.
		myPlay.getSettings().setJavaScriptEnabled(true);
		myPlay.getSettings().setUseWideViewPort(true);
		myPlay.getSettings().setLoadWithOverviewMode(true);
		myPlay.getSettings().setSupportZoom(true);
		myPlay.getSettings().setPluginState(WebSettings.PluginState.ON);
		myPlay.getSettings().setBuiltInZoomControls(true);
		myPlay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		myPlay.getSettings().setAllowFileAccess(true);
		myPlay.getSettings().setDefaultTextEncodingName("UTF-8");// 设置字符编码

		// The URL is HTML-escaped so quotes or ampersands in it can't break out of the embed tag's
		// src attribute.
		String embedPage = "<html><body bgcolor=\"black\"> <br/><embed src=\""
				+ TextUtils.htmlEncode(CouseUrl) + "\" "
				+ "width=\"100%\" height=\"90%\" scale=\"noscale\" "
				+ "type=\"application/x-shockwave-flash\"> </embed>"
				+ "</body></html>";
		String mimeType = "text/html";
		String encoding = "utf-8";
		// The base URL is the literal string "null". The later loadUrl starts a new load of the
		// raw URL in the same WebView, replacing this page.
		myPlay.loadDataWithBaseURL("null", embedPage, mimeType, encoding, "");
		// Cookies are installed before loadUrl so the page request carries the session.
		setwebdata();
		Log.e("json", "课件Url----" + CouseUrl);
		myPlay.loadUrl(CouseUrl);
		myPlay.setWebChromeClient(new WebChromeClient());
		// Returning true after loading the URL ourselves keeps every link navigation inside this
		// WebView.
		myPlay.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	public void setwebdata() {
		// Every call removes all WebView cookies first. When there is no login cookie, the page
		// loads with none.
		view.setVisibility(View.GONE);
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		Cookie cookie = Constants.LOGIN_COOKIE;
		if (cookie != null) {
			String url[] = new String[] { "http://.portal.example/",
					"http://player.portal.example/cws/layout/entv2/courseware" };
			// The loop bound 2 matches the length of url. Index 0 receives Constants.WEBVIEW_COOKIE,
			// and index 1 receives the fixed player cookie.
			for (int i = 0; i < 2; i++) {
				CookieManager.getInstance().setCookie(
						url[i],
						i == 0 ? Constants.WEBVIEW_COOKIE
								: "blackbird={pos:1,size:0,load:null};"
										+ "domain=player.portal.example;path=/cws/layout/entv2/courseware");
				Log.e("json", "在线考试" + url[i]);
			}
			// Sync pushes the new cookies to the WebView's store before the page request goes out.
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Inside onClick the parameter named view hides this field, so that method always sees the
	 * clicked view.
	 */
	ScrollView view;

	// 游客提示
	private void touristPromptMethod() {
		showDialog.createTwoBtnDialog(touristPrompt, null, null);
		// createTwoBtnDialog must already have built btnOK, because its listener is replaced right
		// after the dialog is created.
		showDialog.btnOK.setOnClickListener(btnOkListener);
	}

	/**
	 * OK closes the dialog, opens the login screen through LogoutUtil and finishes this activity,
	 * so returning from login does not land here again.
	 */
	private OnClickListener btnOkListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog.cancelDialog();
			LogoutUtil.goLoginActivity(CourseDetailActivity.this);
			CourseDetailActivity.this.finish();
		}
	};

	/**
	 * frameLayout must have at least three children, in the order introduction, courseware,
	 * download. An unknown id leaves the panes and curRadioBtn as they were, but setBtnOpera still
	 * runs.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// This reads the checked id from the group rather than using checkedId.
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.rBtnCourseSynopsis:
			frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
			frameLayout.getChildAt(1).setVisibility(View.INVISIBLE);
			frameLayout.getChildAt(2).setVisibility(View.INVISIBLE);
			curRadioBtn = introductionPos;
			break;
		case R.id.rBtnCourseWare:
			frameLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
			frameLayout.getChildAt(2).setVisibility(View.INVISIBLE);
			curRadioBtn = courseWarePos;
			break;
		case R.id.rBtnCourseDown:
			frameLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			frameLayout.getChildAt(1).setVisibility(View.INVISIBLE);
			frameLayout.getChildAt(2).setVisibility(View.VISIBLE);
			curRadioBtn = downPos;
			break;
		default:
			break;
		}
		setBtnOpera();
	}

	/**
	 * The index is the id minus CHECK_ID: id 10002 gives index 2, chapter 3 and videoUrls.get(2).
	 * Keying by index means re-checking a box overwrites its entry instead of adding a duplicate.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		int id = compoundButton.getId();
		int checkIndex = id - CHECK_ID;
		String url = videoUrls.get(checkIndex);
		if (isChecked) {
			downListMap.put(checkIndex, url);
		} else {
			downListMap.remove(checkIndex);
		}
	}
}
