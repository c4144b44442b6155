/*
 * Shows a grid of choices fetched from the server and returns the tapped one to the caller. The
 * "flag" extra picks the list: "hj" requests the census list (HjResponse holding Hj items), and
 * any other value requests the specialty list (SpeciaResponse holding Specia items). On a
 * successful reply netBack puts a new DynamicAdapter over the returned doc list. A tap on a cell
 * puts the item's "name" and "id" into a result Intent with RESULT_OK and finishes. The adapter
 * reads the same flag field to choose how to cast each item, so flag must match the list being
 * shown.
 */
package com.vellara.ying.mmying.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.Hj;
import com.vellara.ying.mmying.bean.HjResponse;
import com.vellara.ying.mmying.bean.Specia;
import com.vellara.ying.mmying.bean.SpeciaResponse;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.util.GeneralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HjActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv;
	private Button back_btn;
	private GridView listView;
	private DynamicAdapter adapter;
	/**
	 * Replaced in initData by the "flag" intent extra, which decides both the request and how
	 * items are cast.
	 */
	private String flag = "";
	/**
	 * Overwritten by getView with whichever item was bound last; the click handler reads the item
	 * again instead of using these.
	 */
	private String id = "";
	private String name = "";
	/**
	 * Holds Hj or Specia objects depending on flag, which is why the list is raw and every use
	 * casts.
	 */
	private List lists = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj);

		initView();

		initData();
	}

	/**
	 * 实例化控件
	 */
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择户籍");
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		listView = (GridView) findViewById(R.id.list_view);

	}

	public void initData() {
		flag = getIntent().getStringExtra("flag");
		// The caller must supply "flag", since a null extra makes this equals call throw.
		if (flag.equals("hj")) {
			queryhj();
		} else {
			title_tv.setText("选择专业");
			queryzy();
		}

	}

	private void queryhj() {
		Map<String, String> param = new HashMap<String, String>();
		// The request carries no parameters; the service code alone selects the census list.
		ConnectService.instance().connectServiceReturnResponse(this, param, this, HjResponse.class, "Ent201101", "none");

	}

	private void queryzy() {
		Map<String, String> param = new HashMap<String, String>();
		ConnectService.instance().connectServiceReturnResponse(this, param, this, SpeciaResponse.class, "Ent201001", "none");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void netBack(Object ob) {
		if (ob instanceof SpeciaResponse) {
			SpeciaResponse speciaResponse = (SpeciaResponse) ob;
			// Only a non-empty retcode equal to "000000" counts; any other reply leaves the grid
			// as it was, which is empty on first load.
			if (GeneralUtils.isNotNullOrZeroLenght(speciaResponse.getRetcode()) && "000000".equals(speciaResponse.getRetcode())) {
				lists = speciaResponse.getDoc();
				adapter = new DynamicAdapter(HjActivity.this, lists);
				listView.setAdapter(adapter);  
			}
		}
		if (ob instanceof HjResponse) {
			HjResponse hjResponse = (HjResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(hjResponse.getRetcode()) && "000000".equals(hjResponse.getRetcode())) {
				lists = hjResponse.getDoc();
				adapter = new DynamicAdapter(HjActivity.this, lists);
				listView.setAdapter(adapter);
			}
		}
	}

	public class DynamicAdapter extends BaseAdapter {
		private Context context; // 运行上下文
		private List data;

		public DynamicAdapter(Context context, List data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null doc list gives an empty grid rather than an exception.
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

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled view already carries its ViewHolder, so the name view is looked up only
			// when a cell is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.zh_item, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (flag.equals("hj")) {

				Hj hj = (Hj) data.get(position);
				viewHolder.name.setText(hj.getCensusName());
				id = hj.getCensusId();
				name = hj.getCensusName();
			} else {
				Specia specia = (Specia) data.get(position);
				viewHolder.name.setText(specia.getSpecialName());
				id = specia.getSpecialId();
				name = specia.getSpecialName();
			}
			// A fresh listener is set on every bind and replaces the one on a recycled view, so
			// each tap uses the position that is bound now.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (flag.equals("hj")) {
						Hj hj = (Hj) data.get(position);
						intent.putExtra("name", hj.getCensusName());
						intent.putExtra("id", hj.getCensusId());
					} else {
						Specia specia = (Specia) data.get(position);
						intent.putExtra("name", specia.getSpecialName());
						intent.putExtra("id", specia.getSpecialId());
					}
					// The caller receives "name" and "id" in onActivityResult with RESULT_OK.
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		private TextView name;
	}
}
