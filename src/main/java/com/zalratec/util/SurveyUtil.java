/*
 * Records and checks whether a survey has been marked, in the private "survey" SharedPreferences
 * file, keyed by the survey's first ID. getSurvey tests only whether the key is present, so the
 * stored true value itself is never read.
 */
package com.zalratec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalratec.entity.Survey;

public class SurveyUtil {

	public static void addSurvey(Context context, Survey survey) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("survey", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String entityID = survey.getFirstID();
		editor.putBoolean(entityID, true);
		editor.commit();
	}

	public static boolean getSurvey(Context context, Survey survey) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("survey", Context.MODE_PRIVATE);
		String firstID = survey.getFirstID();
		return sharedPreferences.contains(firstID);
	}

}
