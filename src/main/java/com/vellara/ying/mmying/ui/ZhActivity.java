/*
 * Lets the user pick either a census entry or a specialty, then hands the choice back to the
 * activity that started it. The "flag" extra decides which. "hj" loads census entries from
 * "Ent201101" with no parameters. Any other value loads specialties from "Ent201001" and lets the
 * user search them by the text in title_tv. Each reply reaches netBack, which puts a new
 * DynamicAdapter over the returned list, and tapping a row sets RESULT_OK with "name" and "id"
 * extras and finishes.
 */
package com.vellara.ying.mmying.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.Hj;
import com.vellara.ying.mmying.bean.HjResponse;
import com.vellara.ying.mmying.bean.Specia;
import com.vellara.ying.mmying.bean.SpeciaResponse;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private NetLoadingDailog netLoadingDailog;
	private DynamicAdapter adapter;
	private TextView search_school;
	private Button back_btn;
	private TextView title_tv;
	/**
	 * Set once from the intent in initData; the adapter casts every row to Hj or Specia according
	 * to it.
	 */
	private String flag = "";
	/**
	 * Together with name, overwritten in getView with the row just bound; the click handler does
	 * not read them.
	 */
	private String id = "";
	private String name = "";
	private RelativeLayout hj_title;
	/**
	 * Raw list holding either Hj or Specia objects, matching flag.
	 */
	private List lists = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zh);
		initView();
		initData();

	}

	public void initView() {
		netLoadingDailog = new NetLoadingDailog(this);
		search_school = (TextView) findViewById(R.id.search_school);
		hj_title = (RelativeLayout) findViewById(R.id.hj_title);
		title_tv = (TextView) findViewById(R.id.title_tv);
		search_school.setOnClickListener(this);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.list_view);

	}

	@SuppressLint("ResourceAsColor") public void initData() {
		// getStringExtra returns null when the extra is absent, so the starting intent must carry
		// "flag" before equals is called on it.
		flag = getIntent().getStringExtra("flag");
		if (flag.equals("hj")) {
			title_tv.setText("选择户籍");
			// The search asks for specialties, so it is not offered over the census list.
			search_school.setVisibility(View.GONE);
			queryhj();
		} else {
			hj_title.setVisibility(View.INVISIBLE);
			title_tv.setHint("请输入专业名称搜索");
			title_tv.setHintTextColor(this.getResources().getColor(R.color.title));
			// The first specialty query sends an empty key and opens no loading dialog.
			queryzy("");
		}
	}

	private void queryhj() {
		Map<String, String> param = new HashMap<String, String>();
		// The activity itself is the callback, so the reply arrives in its netBack.
		ConnectService.instance().connectServiceReturnResponse(this, param,
				ZhActivity.this, HjResponse.class, "Ent201101", "none");
	}

	private void queryzy(String searchKey) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("searchKey", searchKey);
		ConnectService.instance().connectServiceReturnResponse(this, param,
				ZhActivity.this, SpeciaResponse.class, "Ent201001", "none");
	}

	@Override
	public void netBack(Object ob) {
		if (ob instanceof SpeciaResponse) {
			// Only specialty searches open the dialog, so census replies do not need to close it.
			netLoadingDailog.dismissDialog();
			SpeciaResponse speciaResponse = (SpeciaResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(speciaResponse.getRetcode())) {
				if ("000000".equals(speciaResponse
						.getRetcode())) {
					// lists is replaced rather than filled in place, so a new adapter is set for
					// each reply; a null doc gives an adapter with zero rows.
					lists = speciaResponse.getDoc();
					adapter = new DynamicAdapter(this, lists);
					listView.setAdapter(adapter);
				}
			}
		}
		if (ob instanceof HjResponse) {
			HjResponse hjResponse = (HjResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(hjResponse.getRetcode())) {
				if ("000000".equals(hjResponse
						.getRetcode())) {
					lists = hjResponse.getDoc();
					adapter = new DynamicAdapter(this, lists);
					listView.setAdapter(adapter);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_school:
			// In specialty mode title_tv holds the typed text, and its hint asks for a specialty
			// name.
			String searchKey = title_tv.getText().toString();
			if (searchKey != null) {
				netLoadingDailog.loading();
				queryzy(searchKey);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows one name per row and casts each item to Hj or Specia according to flag, so a list of
	 * the other type would fail the cast.
	 */
	public class DynamicAdapter extends BaseAdapter {
		private Context context;
		private List data;

		public DynamicAdapter(Context context, List data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		/**
		 * position is final so the click listener can read the same item again when tapped.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zh_item, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (flag.equals("hj")) {
				final Hj hj = (Hj) data.get(position);
				viewHolder.name.setText(hj.getCensusName());
				id = hj.getCensusId();
				name = hj.getCensusName();
			} else {
				final Specia specia = (Specia) data.get(position);
				viewHolder.name.setText(specia.getSpecialName());
				id = specia.getSpecialId();
				name = specia.getSpecialName();
			}
			convertView
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// The item is read again by position because id and name hold
							// whichever row was bound last.
							if (flag.equals("hj")) {
								Hj hj = (Hj) data.get(position);
								intent.putExtra("name", hj.getCensusName());
								intent.putExtra("id", hj.getCensusId());
							} else {
								Specia specia = (Specia) data.get(position);
								intent.putExtra("name", specia.getSpecialName());
								intent.putExtra("id", specia.getSpecialId());
							}
							// The caller reads the chosen entry from the "name" and "id" extras of
							// this result.
							setResult(RESULT_OK, intent);
							finish();
						}
					});
			return convertView;

		}

		/**
		 * get current item type
		 * 
		 * @param position
		 * @return a type which belong to current position
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}
	}

	class ViewHolder {
		private TextView name;
	}

}
