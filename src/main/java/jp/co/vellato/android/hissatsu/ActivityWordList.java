/*
 * Shows a grid of 100 keyword cells, each in one of the discovery states that SettingManager
 * stores, along with how many have been found. initList turns each state into one string: "not",
 * "hint", or the keyword text from AppConfig.KEYWORD_LIST. ScoreAdapter draws the cell from that
 * string. Tapping any cell except an undiscovered one opens the detail dialog, and a newly found
 * keyword is marked as checked. A tutorial dialog appears on the first visit, and analytics
 * tracking starts and stops with the activity.
 */
package jp.co.vellato.android.hissatsu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.hissatsu.widget.DialogDetail;

public class ActivityWordList extends Activity {

	// private class variable
	private GridView mGridView;
	private GuiHelper mGuiHelper;

	private SettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_list);

		mSettingManager = SettingManager.getInstance(this);
		mGuiHelper = new GuiHelper(this);

		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	private void initView() {
		// 単語リストのチュートリアル
		if(!mSettingManager.isDisplayedDialog(SettingManager.TUTORIAL_DICTIONARY)){
			DialogDetail.showTutorialDialog(SettingManager.TUTORIAL_DICTIONARY, this, mSettingManager);
		}

		// Gridview
		mGridView = (GridView) findViewById(R.id.gridview);

		// BackButton
		findViewById(R.id.btn_backtitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initList();
	}

	private void initList() {
		// Position p in this list stands for keyword number p+1; getView relies on this when it
		// reads SettingManager and opens the dialog.
		List<String> list = new ArrayList<String>();

		// 必殺技をセット
		int complete = 0;
		int hint = 0;
		int notDiscover = 0;
		// Keyword numbers run 1 to 100, while KEYWORD_LIST is 0-based, hence i-1. A state outside
		// the four cases adds no entry and shifts later positions off their numbers.
		for (int i = 1; i <= 100; i++) {// 条件分岐
			switch (mSettingManager.getKeyWord(i)) {
			case SettingManager.KEYWORD_NOT_DISCOVER:// 未発見
				list.add("not");
				notDiscover++;
				break;
			case SettingManager.KEYWORD_GET_HINT:// ヒント
				list.add("hint");
				notDiscover++;
				hint++;
				break;
			case SettingManager.KEYWORD_NEW_DISCOVER:// 発見
				list.add(AppConfig.KEYWORD_LIST[i-1]);
				complete++;
				break;
			case SettingManager.KEYWORD_CHECK_DISCOVER:// 発見済み
				list.add(AppConfig.KEYWORD_LIST[i-1]);
				complete++;
			}
		}

		// 達成率テキスト
		final TextView text_percent_complete = (TextView) findViewById(R.id.text_percent_complete);
		// With 37 keywords found this reads "37/ 100"; hint cells are not counted as found.
		text_percent_complete.setText(String.valueOf(complete) + "/ 100");

		mGridView.setAdapter(new ScoreAdapter(this, list));
	}

	/* **************************************************
	 *
	 * Inner class ScoreAdapter
	 *
	 * ************************************************** */
	private class ScoreAdapter extends ArrayAdapter<String> {

		private LayoutInflater mInflater;

		public ScoreAdapter(final Context context, final List<String> list) {
			// Resource id 0 because getView inflates its own cell layout and never uses the
			// default one.
			super(context, 0, list);
			mInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public boolean areAllItemsEnabled() {
			// Disables item selection; clicks come only from the listeners set on each cell in
			// getView.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			String data = getItem(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_word_list, null);
				holder = new ViewHolder();
				holder.textViewNum = (TextView) convertView.findViewById(R.id.text_word_num);
				holder.viewNewWord = convertView.findViewById(R.id.image_word_new);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The number is always set first; discovered cells overwrite it with the keyword text
			// below.
			holder.textViewNum.setText(String.valueOf(position+1));

			if(data.equals("not")){//未発見
				// Text appearance is set on every bind because a recycled cell may still carry a
				// smaller size from a long keyword.
				holder.textViewNum.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
				holder.textViewNum.setBackgroundResource(R.drawable.bg_word_not);
				holder.viewNewWord.setVisibility(View.GONE);
			}
			else if(data.equals("hint")){//ヒント
				holder.textViewNum.setBackgroundResource(R.drawable.bg_word_hint);
				holder.textViewNum.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
				holder.viewNewWord.setVisibility(View.GONE);
			}
			else{
				holder.textViewNum.setBackgroundResource(R.drawable.bg_word_get);
				holder.textViewNum.setText(data);
				// A 6-character keyword gets Small, a 4- or 5-character one Medium, and anything
				// shorter Large.
				if (data.length() >= 6) {
					holder.textViewNum.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
				}
				else if (data.length() >= 4) {
					holder.textViewNum.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
				}
				else {
					holder.textViewNum.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
				}

				// newWord
				if (mSettingManager.getKeyWord(position+1) == SettingManager.KEYWORD_NEW_DISCOVER) {
					holder.viewNewWord.setVisibility(View.VISIBLE);
				}
				else {
					holder.viewNewWord.setVisibility(View.GONE);
				}
			}
			// The listener is set or cleared on every bind, since recycled views keep the one from
			// their previous position.
			if(!data.equals("not")){// 未発見以外
				final ViewHolder holder1 = holder;
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogDetail.showDetailDialog(position+1, ActivityWordList.this, mSettingManager);
						// Only the first tap on a new keyword changes its state; the string in the
						// list stays valid because both discovered states show the keyword.
						if (mSettingManager.getKeyWord(position+1) == SettingManager.KEYWORD_NEW_DISCOVER) {
							mSettingManager.setKeyWord(position+1, SettingManager.KEYWORD_CHECK_DISCOVER);
							holder1.viewNewWord.setVisibility(View.GONE);
						}
					}
				});
			}
			else{
				convertView.setOnClickListener(null);
			}
			return convertView;
		}

		/**
		 * Caches the cell's views in its tag so recycled cells skip findViewById.
		 */
		private class ViewHolder {
			TextView textViewNum;
			View viewNewWord;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
