/*
 * Stand-in for the MuPDF viewer activity (a PDF renderer is not rebuilt): shows the opened file's
 * title, name and size, and sends the favourite / unfavourite broadcast to the app's PdfReceiver.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.entitiy.KnowledgeDoc;
import com.artifex.mupdf.pdf.PDFUtil;
import com.artifex.mupdf.util.Constants;

import java.io.File;

public class MuPDFActivity extends Activity {

	/** The viewer on screen, which the results of its favourite requests go back to. */
	private static MuPDFActivity current;
	private KnowledgeDoc doc;
	private Button btnFavorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows only the title, file name and size, where MuPDF's viewer renders the PDF pages.
		setContentView(R.layout.mupdf_view);
		current = this;
		doc = new PDFUtil().switchBundleToKnowledge(getIntent().getExtras());
		File file = new File(getIntent().getData().getPath());
		((TextView) findViewById(R.id.texPdfTitle)).setText(doc.getTitle());
		((TextView) findViewById(R.id.texPdfFile))
				.setText(getString(R.string.pdf_file_info, file.getName(), file.length()));
		btnFavorite = (Button) findViewById(R.id.btnPdfFavorite);
		if (doc.isLogin()) {
			btnFavorite.setVisibility(View.VISIBLE);
			btnFavorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bundle is built before the flag changes, so a delete carries favoriteID.
					Intent intent = new Intent(Constants.PDF_RECEIVER_ACTION);
					intent.putExtras(new PDFUtil().switchKnowledgeDocToBundle(doc));
					intent.putExtra("action", doc.getFavorite() ? "deleteFav" : "addFav");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				}
			});
		}
		showFavorite();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this)
			current = null;
	}

	private void showFavorite() {
		btnFavorite.setText(doc.getFavorite() ? R.string.pdf_unFavorite : R.string.pdf_favorite);
	}

	/** Result of an add: the new favourite record's ID on success. */
	public static void favoriteResult(boolean success, String favoriteID) {
		if (current == null)
			return;
		if (success) {
			current.doc.setFavorite(true);
			current.doc.setFavoriteID(favoriteID);
			current.showFavorite();
		}
		Toast.makeText(current, success ? R.string.pdf_favorite_success : R.string.pdf_favorite_fail,
				Toast.LENGTH_SHORT).show();
	}

	/** Result of a delete. */
	public static void unFavoriteResult(boolean success) {
		if (current == null)
			return;
		if (success) {
			current.doc.setFavorite(false);
			current.doc.setFavoriteID(null);
			current.showFavorite();
		}
		Toast.makeText(current, success ? R.string.pdf_unFavorite_success : R.string.pdf_unFavorite_fail,
				Toast.LENGTH_SHORT).show();
	}
}
