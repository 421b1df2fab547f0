/*
 * Reuses QuestionOnlineAdapter rows and passes true as its third argument; that constructor takes
 * the list first.
 */
package com.zalratec.adapter;

import android.content.Context;

import com.zalratec.entity.Question;

import java.util.List;

/**
 * 我的提问、我的回答列表：同在线问题的行，并标出已解决/待解决（列表中两种都有）
 */
public class QueMyAdapter extends QuestionOnlineAdapter {

	public QueMyAdapter(Context context, List<Question> questions) {
		super(questions, context, true);
	}
}
