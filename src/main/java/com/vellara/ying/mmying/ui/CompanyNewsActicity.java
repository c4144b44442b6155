/*
 * Shows one company's details and lets the user submit a star rating for it. onCreate binds the
 * views. initCompany then reads companyId from the launching Intent and requests the company
 * record while the loading dialog is shown. The reply comes back through netBack, which closes the
 * dialog and, on retcode 000000, has showToDataBase fill the text fields, the overall rating and
 * the photo grid. The rating button sends userId, the stored companyId and the chosen star count,
 * each passed through SecurityUtils.encode2Str, and netBack then shows the server's message.
 */
package com.vellara.ying.mmying.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.CompanyNewsResponse;
import com.vellara.ying.mmying.bean.ImageList;
import com.vellara.ying.mmying.bean.PictureBean;
import com.vellara.ying.mmying.bean.YzmInfoResponse;
import com.vellara.ying.mmying.callback.FragmentCallBack;
import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.ui.adapter.PhotoAdapter;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.SecurityUtils;
import com.vellara.ying.mmying.util.ToastUtil;
import com.vellara.ying.mmying.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司信息详情
 */
public class CompanyNewsActicity extends BaseActivity implements View.OnClickListener, UICallBack{
	private TextView name, address, quality, trade, des,  title_tv;
	private RatingBar score, score_df;
	private Button score_btn, back_btn;
	private MyGridView repairPicGv;
	private SharePref pref;
	private NetLoadingDailog netLoadingDailog;
	private FragmentCallBack callBack;
	/**
	 * Set from the Intent in initCompany and reused by the rating request, so the rating always
	 * refers to the company on screen.
	 */
	private String companyId="";
	private RelativeLayout title_bar;
	private LinearLayout pf_layout;
	private View view;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_news);
		initView();
		initData();
	}
	
	public void initView(){
		netLoadingDailog = new NetLoadingDailog(CompanyNewsActicity.this);
		pf_layout = (LinearLayout) findViewById(R.id.pf_layout);
		// The pf_layout section of the company_news layout stays hidden here, while the title bar
		// is shown with its own title and back button.
		pf_layout.setVisibility(View.GONE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("公司信息");
		back_btn = (Button) findViewById(R.id.back_btn);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		title_bar.setVisibility(View.VISIBLE);
		name=(TextView) findViewById(R.id.name);
		score=(RatingBar) findViewById(R.id.score);
		address=(TextView) findViewById(R.id.address);
		quality=(TextView) findViewById(R.id.quality);
		trade=(TextView) findViewById(R.id.trade);
		des=(TextView) findViewById(R.id.des);
		score_btn=(Button) findViewById(R.id.score_btn);
		score_btn.setOnClickListener(this);
		
		
		repairPicGv = (MyGridView) findViewById(R.id.repair_grid_view);
		score_df=(RatingBar)findViewById(R.id.score_df);
		// Defaults to five stars, so the check in onClick passes unless the user lowers the rating
		// below one.
		score_df.setRating(5);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		score_df.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
			}
		});
	}
	
	public void initCompany(){
		// The caller must put companyId in the Intent; here it is sent as is, while the rating
		// request encodes it.
		companyId= getIntent().getStringExtra("companyId");
		Map<String, String> param = new HashMap<String, String>();
		param.put("companyId", companyId);
		// The dialog opened here is closed in netBack when a reply arrives.
		netLoadingDailog.loading();
		ConnectService.instance().connectServiceReturnResponse(this,
				param, this, CompanyNewsResponse.class, "Bus200301",
				"none");
	}
	
	private void initData() {
		initCompany();
	}
	
	private List<ImageList> photos;
	private ImageList imageList;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.score_btn:
				// A rating under one star gets a prompt and sends no request.
				if(score_df.getRating()<1){
					
						ToastUtil.makeText(this, "请选择星级评价", false);
				}else{
					
				pref = new SharePref(this);
				Map<String, String> param = new HashMap<String, String>();
				try {
					// If encoding throws, the stack trace is printed and the request still goes
					// out with the entries put before the failure.
					param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
					param.put("companyId", SecurityUtils.encode2Str(companyId));
					// Only the first character of the rating text is sent, which is the whole star
					// count: 4.5 becomes "4.5" and then "4", and 5.0 becomes "5".
					param.put("cent", SecurityUtils.encode2Str(String.valueOf(score_df.getRating()).substring(0,1)));
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				netLoadingDailog.loading();
				ConnectService.instance().connectServiceReturnResponse(this,
						param, this, YzmInfoResponse.class, "Bus200901",
						"none");
				}
				break;
		}
		
		
	}
	
	public void netBack(Object ob) {
		// The dialog is closed first, so it goes away whatever the reply type or retcode.
		if (netLoadingDailog != null)
			netLoadingDailog.dismissDialog();
		// Replies are told apart by class, so the company record and the rating result share this
		// one callback.
		if (ob instanceof CompanyNewsResponse) {
			CompanyNewsResponse companyNewsResponse = (CompanyNewsResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(companyNewsResponse
					.getRetcode())) {
				// Only retcode 000000 fills the screen; any other code leaves the views as they
				// were laid out.
				if ("000000".equals(companyNewsResponse.getRetcode())) {
					showToDataBase(companyNewsResponse);
				}
			}
		}
		if (ob instanceof YzmInfoResponse) {
			YzmInfoResponse yzmInfoResponse = (YzmInfoResponse) ob;
			// The server's retinfo text is shown whether or not the rating succeeded; a null or
			// empty retcode shows nothing.
			if (GeneralUtils.isNotNullOrZeroLenght(yzmInfoResponse.getRetcode())) {
				if ("000000".equals(yzmInfoResponse.getRetcode())) {
					ToastUtil.makeText(this, yzmInfoResponse.getRetinfo(), false);
				} else {
					ToastUtil.makeText(this, yzmInfoResponse.getRetinfo(), false);
				}
			}
		}
	}
	
	public void showToDataBase(CompanyNewsResponse companyNewsResponse){
		name.setText(companyNewsResponse.getName());
		address.setText(companyNewsResponse.getAddress());
		// Quality codes 1 to 6 map to ownership labels (foreign, joint venture, state-owned,
		// private, other, government body); any other code leaves the quality text unchanged.
		if(companyNewsResponse.getQuality().equals("1")){
			quality.setText("外资");
		}else if(companyNewsResponse.getQuality().equals("2")){
			quality.setText("合资");
		}else if(companyNewsResponse.getQuality().equals("3")){
			quality.setText("国企");
		}else if(companyNewsResponse.getQuality().equals("4")){
			quality.setText("民营");
		}else if(companyNewsResponse.getQuality().equals("5")){
			quality.setText("其他");
		}else if(companyNewsResponse.getQuality().equals("6")){
			quality.setText("机关单位");
		}
		trade.setText(companyNewsResponse.getTrade());
		des.setText(companyNewsResponse.getDes());
		// The overall score is applied only when present and is parsed as a float, so "3.5" gives
		// three and a half stars.
		if (companyNewsResponse.getScore()!=null&& companyNewsResponse
				.getScore().length()>0) {
			score.setRating(Float.parseFloat(companyNewsResponse
					.getScore()));
		}
		
		ArrayList<PictureBean> companyImgList = companyNewsResponse.getCompanyImgList();
		WindowManager wm = this.getWindowManager();
		// The screen width in pixels is handed to PhotoAdapter along with the photo list.
		int width = wm.getDefaultDisplay().getWidth();
		photos = new ArrayList<ImageList>();
		// With no images the grid gets no adapter; otherwise each picture URL serves as both the
		// large and the small image entry.
		if (companyImgList.size() > 0) {
			for (int i = 0; i < companyImgList.size(); i++) {
				PictureBean pictureBean = companyImgList.get(i);
				imageList = new ImageList();
				imageList.setImageUrlL(pictureBean.getImgUrl());
				imageList.setImageUrlS(pictureBean.getImgUrl());
				photos.add(imageList);
			}
			repairPicGv.setAdapter(new PhotoAdapter(CompanyNewsActicity.this,
					photos, width));
		}
		
	}

}
