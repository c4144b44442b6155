/*
 * Fragment form of the company details screen: it shows one company's record and lets the user
 * submit a star rating. onCreateView only inflates company_news. onActivityCreated then binds the
 * views, and initCompany requests the record for the companyId in the fragment arguments. netBack
 * receives the replies: it closes the loading dialog, drops the reply once the fragment has no
 * activity, and otherwise fills the views or shows the rating result. The rating request reuses
 * the companyId stored by initCompany.
 */
package com.vellara.ying.mmying.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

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
public class CompanyNewsFragment extends Fragment implements View.OnClickListener, UICallBack{
	private TextView name, address, quality, trade, des;
	private RatingBar score, score_df;
	private Button score_btn;
	private MyGridView repairPicGv;
	private SharePref pref;
	private NetLoadingDailog netLoadingDailog;
	private FragmentCallBack callBack;
	private String companyId="";
	/**
	 * Root of the inflated layout, set in onCreateView; initView finds every child through it, so
	 * it must run after inflation.
	 */
	private View view;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the returned view is attached by the fragment machinery
		// rather than here.
		view=inflater.inflate(R.layout.company_news, null);
		return view;
	}
	
	public void initView(){
		netLoadingDailog = new NetLoadingDailog(getActivity());
		name=(TextView) view.findViewById(R.id.name);
		score=(RatingBar) view.findViewById(R.id.score);
		address=(TextView) view.findViewById(R.id.address);
		quality=(TextView) view.findViewById(R.id.quality);
		trade=(TextView) view.findViewById(R.id.trade);
		des=(TextView) view.findViewById(R.id.des);
		score_btn=(Button) view.findViewById(R.id.score_btn);
		score_btn.setOnClickListener(this);
		
		repairPicGv = (MyGridView) view.findViewById(R.id.repair_grid_view);
		score_df=(RatingBar)view.findViewById(R.id.score_df);
		// Starts at zero stars, so the user must pick at least one before the rating button sends
		// anything.
		score_df.setRating(0);
		
		score_df.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}
	
	public void initCompany(){
		// The arguments must carry companyId; here it is sent unencoded, while the rating request
		// encodes it.
		companyId= getArguments().getString("companyId");
		Map<String, String> param = new HashMap<String, String>();
		param.put("companyId", companyId);
		netLoadingDailog.loading();
		ConnectService.instance().connectServiceReturnResponse(getActivity(),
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
				// Ratings under one star get a prompt and no request is sent.
				if(score_df.getRating()<1){
					
						ToastUtil.makeText(getActivity(), "请选择星级评价", false);
				}else{
					
				pref = new SharePref(getActivity());
				Map<String, String> param = new HashMap<String, String>();
				// If encoding throws, the stack trace is printed and the request still goes out
				// with the entries added so far.
				try {
					param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
					param.put("companyId", SecurityUtils.encode2Str(companyId));
					// Only the leading digit of the rating text is sent: 3.5 becomes "3.5" and
					// then "3", and 5.0 becomes "5".
					param.put("cent", SecurityUtils.encode2Str(String.valueOf(score_df.getRating()).substring(0,1)));
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				netLoadingDailog.loading();
				ConnectService.instance().connectServiceReturnResponse(getActivity(),
						param, this, YzmInfoResponse.class, "Bus200901",
						"none");
				}
				break;
		}
		
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void netBack(Object ob) {
		if (netLoadingDailog != null)
			netLoadingDailog.dismissDialog();
		// A reply that arrives after the fragment has left its activity is dropped.
		if (getActivity() == null)
			return;
		// Replies are told apart by class, so both requests share this callback.
		if (ob instanceof CompanyNewsResponse) {
			CompanyNewsResponse companyNewsResponse = (CompanyNewsResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(companyNewsResponse
					.getRetcode())) {
				// Only retcode 000000 fills the views; other codes leave them unchanged.
				if ("000000".equals(companyNewsResponse.getRetcode())) {
					showToDataBase(companyNewsResponse);
				}
			}
		}
		if (ob instanceof YzmInfoResponse) {
			YzmInfoResponse yzmInfoResponse = (YzmInfoResponse) ob;
			// The server's retinfo is shown for success and failure alike; a null or empty retcode
			// shows nothing.
			if (GeneralUtils.isNotNullOrZeroLenght(yzmInfoResponse.getRetcode())) {
				if ("000000".equals(yzmInfoResponse.getRetcode())) {
					ToastUtil.makeText(getActivity(), yzmInfoResponse.getRetinfo(), false);
				} else {
					ToastUtil.makeText(getActivity(), yzmInfoResponse.getRetinfo(), false);
				}
			}
		}
	}
	
	public void showToDataBase(CompanyNewsResponse companyNewsResponse){
		name.setText(companyNewsResponse.getName());
		address.setText(companyNewsResponse.getAddress());
		// Codes 1 to 6 map to ownership labels (foreign, joint venture, state-owned, private,
		// other, government body); other codes leave the quality text as it was.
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
		// An empty or missing score leaves the rating bar untouched; otherwise "4" gives four
		// stars.
		if (companyNewsResponse.getScore()!=null&& companyNewsResponse
				.getScore().length()>0) {
			score.setRating(Float.parseFloat(companyNewsResponse
					.getScore()));
		}
		
		ArrayList<PictureBean> companyImgList = companyNewsResponse.getCompanyImgList();
		// getActivity is non-null here because netBack returns early when the fragment has no
		// activity.
		WindowManager wm = this.getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		photos = new ArrayList<ImageList>();
		// An empty image list sets no adapter; each URL fills both the large and the small image
		// entry.
		if (companyImgList.size() > 0) {
			for (int i = 0; i < companyImgList.size(); i++) {
				PictureBean pictureBean = companyImgList.get(i);
				imageList = new ImageList();
				imageList.setImageUrlL(pictureBean.getImgUrl());
				imageList.setImageUrlS(pictureBean.getImgUrl());
				photos.add(imageList);
			}
			repairPicGv.setAdapter(new PhotoAdapter(getActivity(),
					photos, width));
		}
		
	}

}
