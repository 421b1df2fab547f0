/*
 * Side menu that fills a list from MenuAdapter and maps a tapped row position to a new page
 * fragment, which the host shows through switchContent. The logout row opens the login screen and
 * finishes the host instead. Positions with no case do nothing, and every tap builds a fresh
 * fragment.
 */
package com.zalratec.a.sildingmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalratec.CourseFragment;
import com.zalratec.DownloadFragment;
import com.zalratec.ExamListFragment;
import com.zalratec.FavoriteFragment;
import com.zalratec.FragmentNotice;
import com.zalratec.KnowledgeFragment;
import com.zalratec.QuestionFragment;
import com.zalratec.R;
import com.zalratec.SettingFragment;
import com.zalratec.SurveyListFragment;
import com.zalratec.UserFragment;
import com.zalratec.util.LogoutUtil;

/**
 * 侧滑菜单：第0行是用户名，其余各行按FragmentConstants切换页面
 */
public class AtelMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_list, container, false);
		ListView listMenu = (ListView) view.findViewById(R.id.listMenu);
		listMenu.setAdapter(new MenuAdapter(getActivity()));
		// Row positions from this listener must line up with MenuAdapter's row order and with the
		// FragmentConstants values.
		listMenu.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The host activity must be a FragmentChangeActivity, or the cast after the switch fails.
		Fragment fragment;
		switch (position) {
		case FragmentConstants.F_COURSE:
			fragment = new CourseFragment();
			break;
		case FragmentConstants.F_EXAM:
			fragment = new ExamListFragment();
			break;
		case FragmentConstants.F_MAIL:
			fragment = new FragmentMail();
			break;
		case FragmentConstants.F_KNOWLEDGE:
			fragment = new KnowledgeFragment();
			break;
		case FragmentConstants.F_FAVORITE:
			fragment = new FavoriteFragment();
			break;
		case FragmentConstants.F_QUESTION:
			fragment = new QuestionFragment();
			break;
		case FragmentConstants.F_NOTICE:
			fragment = new FragmentNotice();
			break;
		// Falls through, so the head row and the user-info row both open UserFragment.
		case FragmentConstants.MENU_USER_HEAD:// 头部也进入个人中心
		case FragmentConstants.F_USER_INFO:
			fragment = new UserFragment();
			break;
		case FragmentConstants.F_SETTING:
			fragment = new SettingFragment();
			break;
		case FragmentConstants.F_DOWNLOAD:
			fragment = new DownloadFragment();
			break;
		case FragmentConstants.F_SURVEY:
			fragment = new SurveyListFragment();
			break;
		case FragmentConstants.F_LOGOUT:// 注销：结束会话，回到登录界面
			LogoutUtil.goLoginActivity(getActivity());
			getActivity().finish();
			// Returning here skips switchContent, because the host is finishing.
			return;
		default:
			// Unmatched rows leave the current page in place.
			return;
		}
		((FragmentChangeActivity) getActivity()).switchContent(fragment);
	}
}
