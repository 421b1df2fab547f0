/*
 * Turns a broadcast's extras into a KnowledgeDoc through PDFUtil. It then reads the "action" extra
 * and asks KnowledgeFragment to add ("addFav") or remove ("deleteFav") that document's favorite;
 * any other value does nothing.
 */
package com.zalratec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalratec.KnowledgeFragment;
import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.pdf.PDFUtil;

public class PdfReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getStringExtra("action");
		
		PDFUtil util = new PDFUtil();
		KnowledgeDoc doc = util.switchBundleToKnowledge(intent.getExtras());
		
		if (action.equals("deleteFav")) {
			// 取消详情关注
			KnowledgeFragment.docDeleteFavoriteTask(doc, true);
		}
		else if (action.equals("addFav")) {
			// 添加详情关注
			KnowledgeFragment.docAddFavoriteTask(doc);
		}
	}
}
