/*
 * Shows the user's resume form, loads the saved resume from the server and submits edits back with
 * a head photo and a grid of extra pictures. onCreate calls initData, whose reply reaches netBack,
 * which fills the fields, loads the head image on a worker thread and, for server pictures, starts
 * a thread that copies each cached image to a local file. Photo dialogs start camera, gallery,
 * picker and crop activities; onActivityResult routes each result by request code into
 * headPhotoPath or paths, and refreshImageView redraws the grid from paths. The finish button
 * validates the fields, is held back while uploadFlag is 0, then uploads and waits for netBack.
 */
package com.vellara.ying.mmying.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.CCApplication;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.PictureBean;
import com.vellara.ying.mmying.bean.PicturePropertiesBean;
import com.vellara.ying.mmying.bean.StudentResponse;
import com.vellara.ying.mmying.bean.YzmInfoResponse;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.photoview.ViewPagerActivity;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.ui.morephoto.ChoiseMorePhotosListActivity;
import com.vellara.ying.mmying.ui.morephoto.ImgPicker;
import com.vellara.ying.mmying.util.BitmapUtil;
import com.vellara.ying.mmying.util.DisplayUtil;
import com.vellara.ying.mmying.util.FileSystemManager;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.SecurityUtils;
import com.vellara.ying.mmying.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 个人简历页面
 */
public class ResumeActivity extends BaseActivity implements OnClickListener{
	private ArrayList<String> photoUrls=new ArrayList<String>();
	private RelativeLayout specialId_layout,censusId_layout;
	private Button back_btn, finish_btn;
	private EditText name, address, phone, mail, introduce, age;
	private TextView censusId, specialId, money, money1, money2, money3, my;
	private RadioButton man, men;//性别
	private Dialog moneySelectDialog;//待遇弹出框
	/**
	 * Text values captured when finish is tapped. company_specialId and company_censusId instead
	 * hold the ids returned by the picker screens or the server, while the TextViews show only the
	 * names.
	 */
	private String company_name = "", company_address = "", company_tel = "";
	private String cerPhotoPath,headPhotoPath;
	private String company_mail = "", company_introduce = "", company_age = "";
	private String company_specialId = "", company_censusId = "";
	/**
	 * Codes sent to the server; each defaults to "1" until a radio button or the server reply
	 * changes it. face_url is set from the server head URL in netBack and to "face" after a local
	 * crop, and submission only goes ahead when it is not the empty string.
	 */
	private String sex = "1",political="1",quality="1", face_url="";//政治面貌默认是1
	private RadioButton quality_one_rb,quality_two_rb,//学历
			quality_three_rb, quality_four_rb, quality_five_rb;
	private RadioButton zzmm_one_rb,zzmm_two_rb,zzmm_three_rb;//政治面貌
	
	private TextView title_tv;
	private NetLoadingDailog netLoadingDailog;
	private SharePref pref;// 默认配置文件
	private ImageView head_img;//简历头像
	private LinearLayout selectPhoto,selectPhotoLayout,selectPhotoLine;
	private TextView imgNum;
	private String photoPath;
	/**
	 * Thumbnails keyed by their path in the grid; recycleMemory recycles and empties all of them
	 * before every redraw.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private SoftReference<Bitmap> photoReference;
	private ImageLoader imgLoader;
	/**
	 * Shared by the grid display and the background fetch, so images loaded with it go to the disc
	 * cache that the copy thread reads from.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).showImageOnFail(R.drawable.default_load9)
			.showImageOnLoading(R.drawable.default_load9)
			.showImageForEmptyUri(R.drawable.default_load9)
			.cacheOnDisc(true).cacheInMemory(true).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(0)).build();
	/**
	 * Passed as both target dimensions when a camera shot is scaled into a new file under request
	 * code 1.
	 */
	protected static final float IMG_SCALE = 640;
	private String pwdStr;
	private String phoneStr;
	//标识上传
	private volatile int uploadFlag=1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume);

		netLoadingDailog = new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("我的简历");
		pref = new SharePref(ResumeActivity.this);
		imageCache=new HashMap<String,SoftReference<Bitmap>>();
		imgNum=(TextView)findViewById(R.id.img_txt_num);
		imgLoader=ImageLoader.getInstance();
		selectPhoto=(LinearLayout)findViewById(R.id.select_photo);
		selectPhotoLayout=(LinearLayout)findViewById(R.id.select_photo_layout);
		selectPhotoLine=(LinearLayout)findViewById(R.id.select_photo_line);
		specialId_layout = (RelativeLayout) findViewById(R.id.specialId_layout);
		censusId_layout = (RelativeLayout) findViewById(R.id.censusId_layout);
		name = (EditText) findViewById(R.id.name);
		address = (EditText) findViewById(R.id.address);
		phone = (EditText) findViewById(R.id.phone);
		mail = (EditText) findViewById(R.id.mail);
		introduce = (EditText) findViewById(R.id.introduce);
		age = (EditText) findViewById(R.id.age);
		censusId = (TextView) findViewById(R.id.censusId);
		specialId = (TextView) findViewById(R.id.specialId);
		money = (TextView) findViewById(R.id.money);
		finish_btn = (Button)findViewById(R.id.finish_btn);
		head_img=(ImageView)findViewById(R.id.face);
		back_btn = (Button) findViewById(R.id.back_btn);
		// netLoadingDailog must exist before initData, which shows it while the resume loads.
		// moneyWindow must run after money is found, because it attaches the click listener to
		// money.
		initData();
		moneyWindow();

		// 专业选择
		specialId_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request 113 returns "name" for display and "id" for submission; onActivityResult
				// stores both.
				Intent intents = new Intent(ResumeActivity.this,
						ZhActivity.class);
				intents.putExtra("flag", "s");
				startActivityForResult(intents, 113);
			}
		});

		// 户籍所在
		censusId_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Request 114 returns "name" and "id" in the same way, for the household field.
				Intent intents = new Intent(ResumeActivity.this, HjActivity.class);
				intents.putExtra("flag", "hj");
				startActivityForResult(intents, 114);
			}

		});

		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		head_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The head photo has its own dialog with request codes 3, 4 and 5, all of which
				// end in a square crop.
				showPhotoDiaLog2();				
			}
		});
		
		selectPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adds grid pictures through request codes 1 and 2.
				showPhotoDiaLog();
			}
		});

		finish_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All fields are read at tap time and checked in this order; only the first
				// failing check shows a toast, and nothing is sent.
				company_name = name.getText().toString();
				company_address = address.getText().toString();
				company_tel = phone.getText().toString();
				company_mail = mail.getText().toString();
				company_age = age.getText().toString();
				company_introduce = introduce.getText().toString();
				if (!GeneralUtils.isNotNullOrZeroLenght(company_name)) {
					ToastUtil.makeText(ResumeActivity.this, "姓名不能为空",
							false);
				} else if (!GeneralUtils.isNotNullOrZeroLenght(company_address)) {
					ToastUtil.makeText(ResumeActivity.this, "地址不能为空",
							false);
				} else if (!GeneralUtils.isNotNullOrZeroLenght(company_tel)) {
					ToastUtil.makeText(ResumeActivity.this, "电话不能为空",
							false);
				} else if (!GeneralUtils.isNotNullOrZeroLenght(company_mail)) {
					ToastUtil.makeText(ResumeActivity.this, "邮箱不能为空",
							false);
				} else if (!GeneralUtils.isEmail(company_mail)) {
					ToastUtil.makeText(ResumeActivity.this, "邮箱格式不正确",
							false);
				} else if (!GeneralUtils.isNotNullOrZeroLenght(company_censusId)) {
					ToastUtil.makeText(ResumeActivity.this, "户籍不能为空",
							false);
				} else if (!GeneralUtils
						.isNotNullOrZeroLenght(company_specialId)) {
					ToastUtil.makeText(ResumeActivity.this, "专业不能为空",
							false);
				} else if (!GeneralUtils
						.isNotNullOrZeroLenght(company_introduce)) {
					ToastUtil.makeText(ResumeActivity.this, "自我介绍不能为空",
							false);
				} else if (quality == null || "".equals(quality)) {
					ToastUtil.makeText(ResumeActivity.this, "请选择学历",
							false);
				} else if (sex == null || "".equals(sex)) {
					ToastUtil.makeText(ResumeActivity.this, "请选择性别",
							false);
				} else if("".equals(face_url)){
					if ((headPhotoPath == null || "".equals(headPhotoPath))) {
						ToastUtil.makeText(ResumeActivity.this, "请上传简历头像",
								false);
					}
				} 
				else {
					// uploadFlag works as an upload gate. It starts at 1, the copy thread in
					// refreshImageView sets it to 0 while cached images are copied, and sets it to
					// 2 once every one has had its turn. Submit is refused only while it is 0.
					if(uploadFlag==0){
						ToastUtil.makeText(ResumeActivity.this, "图片转存中请稍后",
								false);
					}else{
					// The loading dialog is dismissed in netBack when the reply arrives.
					netLoadingDailog.loading();
					Map<String, String> param = new HashMap<String, String>();
					// If an encoding call throws, the fields after it are left out of param and
					// the request below is still sent with what was added.
					try {
						param.put("userId", SecurityUtils.encode2Str(pref
								.getuserId()));
						param.put("name",
								SecurityUtils.encode2Str(company_name));
						param.put("address",
								SecurityUtils.encode2Str(company_address));
						param.put("phone",
								SecurityUtils.encode2Str(company_tel));
						param.put("mail",
								SecurityUtils.encode2Str(company_mail));
						param.put("specialId",
								SecurityUtils.encode2Str(company_specialId));
						param.put("censusId",
								SecurityUtils.encode2Str(company_censusId));
						param.put("edu", SecurityUtils.encode2Str(quality));
						param.put("political",SecurityUtils.encode2Str(political));
						param.put("sex", SecurityUtils.encode2Str(sex));
						param.put("age", SecurityUtils.encode2Str(company_age));
						param.put("introduce",SecurityUtils.encode2Str(company_introduce));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Map<String,List<File>> fileParameters=new HashMap<String,List<File>>();
					// Only a crop result produces a local headPhotoPath. A server head URL is not
					// uploaded again.
					if(headPhotoPath!=null&&!headPhotoPath.equals("")){
						File file1=new File(headPhotoPath);
						ArrayList<File> files1=new ArrayList<File>();
						files1.add(file1);
						fileParameters.put("headImg",files1);
					}
					// Every entry in paths goes into the "file" list. Server entries must already
					// have been swapped to local copies, which is why the uploadFlag gate comes first.
					if(paths!=null&&paths.size()>0){
						ArrayList<File> files3=new ArrayList<File>();
						for(String s:paths){
							File file3=new File(s);
							files3.add(file3);
						}
						fileParameters.put("file",files3);
					}
					// The reply comes back to netBack as a YzmInfoResponse.
					ConnectService.instance().connectServiceUploadFile(
							ResumeActivity.this, param,
							fileParameters,
							ResumeActivity.this, YzmInfoResponse.class,
							"Bus100801", "none");
				}
				}
			}
		});

		// 学历
		quality_one_rb = (RadioButton) findViewById(R.id.quality_one_rb);
		quality_two_rb = (RadioButton) findViewById(R.id.quality_two_rb);
		quality_three_rb = (RadioButton) findViewById(R.id.quality_three_rb);
		quality_four_rb = (RadioButton) findViewById(R.id.quality_four_rb);
		quality_five_rb = (RadioButton) findViewById(R.id.quality_five_rb);

		quality_one_rb.setOnClickListener(this);
		quality_two_rb.setOnClickListener(this);
		quality_three_rb.setOnClickListener(this);
		quality_four_rb.setOnClickListener(this);
		quality_five_rb.setOnClickListener(this);
		//政治面貌
		zzmm_one_rb = (RadioButton) findViewById(R.id.zzmm_one_rb);
		zzmm_two_rb = (RadioButton) findViewById(R.id.zzmm_two_rb);
		zzmm_three_rb = (RadioButton) findViewById(R.id.zzmm_three_rb);
		
		zzmm_one_rb.setOnClickListener(this);
		zzmm_two_rb.setOnClickListener(this);
		zzmm_three_rb.setOnClickListener(this);

		man = (RadioButton) findViewById(R.id.man);
		men = (RadioButton) findViewById(R.id.men);

		man.setOnClickListener(this);
		men.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handles the salary dialog and the three radio groups. Each group is kept exclusive by
		// hand, by unchecking its siblings, and stores its code in a field read at submit.
		switch (v.getId()) {
		case R.id.money:
			moneySelectDialog.show();
			break;
		case R.id.money1:
			money.setText("2000~5000");
			moneySelectDialog.dismiss();
			break;
		case R.id.money2:
			money.setText("5000~10000");
			moneySelectDialog.dismiss();
			break;
		case R.id.money3:
			money.setText("10000以上");
			moneySelectDialog.dismiss();
			break;
		// man maps to "1" and men to "2", matching the values netBack reads from the server.
		case R.id.man:
			men.setChecked(false);
			man.setChecked(true);
			sex = "1";
			break;
		case R.id.men:
			men.setChecked(true);
			man.setChecked(false);
			sex = "2";
			break;
			// 政治面貌
		case R.id.zzmm_one_rb:
			zzmm_one_rb.setChecked(true);
			zzmm_two_rb.setChecked(false);
			zzmm_three_rb.setChecked(false);
			political="1";
			break;
		case R.id.zzmm_two_rb:
			zzmm_one_rb.setChecked(false);
			zzmm_two_rb.setChecked(true);
			zzmm_three_rb.setChecked(false);
			political="2";
			break;
		case R.id.zzmm_three_rb:
			zzmm_one_rb.setChecked(false);
			zzmm_two_rb.setChecked(false);
			zzmm_three_rb.setChecked(true);
			political="3";
			break;
		// Education codes run against button order: one gives "4", two "3", three "2", four "1"
		// and five "5". setzy applies the same mapping in reverse when loading.
		case R.id.quality_one_rb:
			quality_one_rb.setChecked(true);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "4";
			break;

		case R.id.quality_two_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(true);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "3";
			break;

		case R.id.quality_three_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(true);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "2";
			break;

		case R.id.quality_four_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(true);
			quality_five_rb.setChecked(false);
			quality = "1";

			break;

		case R.id.quality_five_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(true);
			quality = "5";

			break;

		}
	}

	@Override
	public void netBack(Object ob) {
		// Both requests land here: YzmInfoResponse from submit and StudentResponse from initData.
		// The dialog is dismissed for either.
		if (netLoadingDailog != null)
			netLoadingDailog.dismissDialog();
		if (ob != null && ob instanceof YzmInfoResponse) {
			YzmInfoResponse yzmInfoResponse = (YzmInfoResponse) ob;
			// "000000" is treated as success by both branches. On success the page returns
			// RESULT_OK and closes; otherwise the server's retinfo text is shown.
			if ("000000".equals(yzmInfoResponse.getRetcode())) {
				Toast.makeText(ResumeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(ResumeActivity.this, yzmInfoResponse.getRetinfo(),
						Toast.LENGTH_SHORT).show();
			}

		}
		if (ob != null && ob instanceof StudentResponse) {
			final StudentResponse studentResponse = (StudentResponse) ob;
			if ("000000".equals(studentResponse.getRetcode())) {
				// Each server picture becomes an ImgPicker with its URL in both fields. Only thumb
				// is appended to paths, so paths holds remote URLs here, and
				// refreshImageView(true) starts the copy thread that swaps them for local files.
				ArrayList<PictureBean> list1=studentResponse.getImgUrlList();
				ArrayList<ImgPicker> list=new ArrayList<ImgPicker>();
				for(int i=0;i<list1.size();i++){
					PictureBean bean=list1.get(i);
					ImgPicker imgPicker=new ImgPicker(bean.getImgUrl(),bean.getImgUrl(),1);
					list.add(imgPicker);
				}
				if(list!=null&&list.size()>0){
					for(ImgPicker path:list){
						paths.add(path.thumb);
					}
					refreshImageView(true);
				}
				company_censusId = studentResponse.getCensusId();
				company_specialId = studentResponse.getSpecialId();
				censusId.setText(studentResponse.getCensus());
				specialId.setText(studentResponse.getSpecial());
				name.setText(studentResponse.getName());
				address.setText(studentResponse.getAddress());
				mail.setText(studentResponse.getMail());
				introduce.setText(studentResponse.getIntroduce());
				age.setText(studentResponse.getAge());
				phone.setText(studentResponse.getPhone());
				// Values other than "1" or "2" leave the radio buttons and sex at their current
				// state.
				if (studentResponse.getSex() != null) {
					if (studentResponse.getSex().equals("1")) {
						man.setChecked(true);
						men.setChecked(false);
						sex = "1";

					} else if (studentResponse.getSex().equals("2")) {
						man.setChecked(false);
						men.setChecked(true);
						sex = "2";
					}
				}
				if (studentResponse.getEdu() != null) {
					if (studentResponse.getEdu() != null
							&& !studentResponse.getEdu().equals("")) {
						// Codes outside 1–5 for education, or 1–3 for political status, match no
						// case, so the current selection stays.
						setzy(Integer.parseInt(studentResponse.getEdu()));
					}
				}
				if (studentResponse.getPolitical() != null) {
					if (studentResponse.getPolitical() != null
							&& !studentResponse.getPolitical().equals("")) {
						setZzmm(Integer.parseInt(studentResponse.getPolitical()));
					}
				}
				face_url=studentResponse.getHeadUrl();
				if(GeneralUtils.isNotNullOrZeroLenght(studentResponse.getHeadUrl())){
					// BitmapUtil.getBitmap runs off the UI thread, and only the ImageView update
					// is posted back. A null result shows the placeholder drawable.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							final Bitmap photo=BitmapUtil.getBitmap(studentResponse.getHeadUrl(),ResumeActivity.this,pref.getuserId(),"head");
							ResumeActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(photo!=null){
										head_img.setImageBitmap(photo);
									}else{
										head_img.setImageResource(R.drawable.default_load9);
									}
								}
							});
						}
					}).start();
					}
				
			}

		}
	}

	/**
	 * Checks the political radio button for a server code and stores the same code; any other
	 * value does nothing.
	 */
	public void setZzmm(int id){
		switch (id) {
		case 1:
			zzmm_one_rb.setChecked(true);
			zzmm_two_rb.setChecked(false);
			zzmm_three_rb.setChecked(false);
			political = "1";
			break;
		case 2:
			zzmm_one_rb.setChecked(false);
			zzmm_two_rb.setChecked(true);
			zzmm_three_rb.setChecked(false);
			political = "2";
			break;
		case 3:
			zzmm_one_rb.setChecked(false);
			zzmm_two_rb.setChecked(false);
			zzmm_three_rb.setChecked(true);
			political = "3";
			break;			
		}
	}
	
	/**
	 * Inverse of the onClick mapping. Code 1 checks quality_four_rb, 2 checks three, 3 checks two,
	 * 4 checks one and 5 checks five, each storing its own code.
	 */
	public void setzy(int id) {
		switch (id) {
		case 1:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(true);
			quality_five_rb.setChecked(false);
			quality = "1";
			break;

		case 2:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(true);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "2";
			break;
		case 3:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(true);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "3";
			break;
		case 4:
			quality_one_rb.setChecked(true);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "4";
			break;
		case 5:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(true);
			quality = "5";
			break;

		}
	}
	
	/**
	 * Grid pictures in display order, holding local file paths or remote URLs until the copy
	 * thread swaps them. Grid indexes, delete and the viewer's currentItem all refer to positions
	 * in this list.
	 */
	private ArrayList<String> paths=new ArrayList<String>();
	/**
	 * Sets photoPath to a bare timestamped name each time it opens. Only the camera branch
	 * prefixes the temp directory, so the full path is built once per dialog.
	 */
	private void showPhotoDiaLog() {
		photoPath=System.currentTimeMillis() + ".jpg";
		final Dialog imageSelectDialog = new Dialog(this, R.style.image_select_dialog);
		imageSelectDialog.setContentView(R.layout.image_select_dialog);
		imageSelectDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		imageSelectDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		imageSelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		imageSelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);
		Button camera = (Button) imageSelectDialog.findViewById(R.id.camera);
		Button gallery = (Button) imageSelectDialog.findViewById(R.id.gallery);
		Button cancel = (Button) imageSelectDialog.findViewById(R.id.cancel);
		imageSelectDialog.show();
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageSelectDialog.dismiss();
				 Intent photoI=new Intent(ResumeActivity.this,ChoiseMorePhotosListActivity.class);
				 photoI.putExtra("class", ResumeActivity.class.getName());
				 // Passes the number of pictures already in the grid to the multi-picker as
				 // haveCount; the picked list comes back under request 2.
				 photoI.putExtra("haveCount", paths.size());
				 startActivityForResult(photoI, 2);
			}
		});
		camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageSelectDialog.dismiss();
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						// photoPath now holds the full path. The camera writes there through
						// EXTRA_OUTPUT, and request 1 reads the same field back in
						// onActivityResult.
						photoPath=FileSystemManager.getTemporaryPath(ResumeActivity.this) + photoPath;
						File picture = new File(photoPath);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageFileUri = Uri.fromFile(picture);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						startActivityForResult(intent, 1);
					} catch (ActivityNotFoundException anf) {
						ToastUtil.makeText(ResumeActivity.this, "没有找到储存目录", false);
					}
				} else {
					ToastUtil.makeText(ResumeActivity.this, "没有储存卡", false);
				}

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageSelectDialog.dismiss();
			}
		});
	}
	
	/**
	 * Head photo dialog. Gallery uses ACTION_PICK (request 4) and camera uses capture (request 3),
	 * and both lead to startPhotoZoom. photoPath stays a bare name here; request 3 rebuilds the
	 * full path with the same getTemporaryPath call.
	 */
	private void showPhotoDiaLog2() {
		photoPath=System.currentTimeMillis() + ".jpg";
		final Dialog imageSelectDialog = new Dialog(this, R.style.image_select_dialog);
		imageSelectDialog.setContentView(R.layout.image_select_dialog);
		imageSelectDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		imageSelectDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		imageSelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		imageSelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);
		Button camera = (Button) imageSelectDialog.findViewById(R.id.camera);
		Button gallery = (Button) imageSelectDialog.findViewById(R.id.gallery);
		Button cancel = (Button) imageSelectDialog.findViewById(R.id.cancel);
		imageSelectDialog.show();
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageSelectDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 4);
			}
		});
		camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageSelectDialog.dismiss();
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						File picture = new File(FileSystemManager.getTemporaryPath(ResumeActivity.this) + photoPath);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageFileUri = Uri.fromFile(picture);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						startActivityForResult(intent, 3);
					} catch (ActivityNotFoundException anf) {
						ToastUtil.makeText(CCApplication.ccApplication, "没有找到储存目录",false);
					}
				}else {
					ToastUtil.makeText(CCApplication.ccApplication, "没有储存卡",false);
				}
 
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageSelectDialog.dismiss();
			}
		});
	}
	
	/**
	 * Sends the encoded userId under "Bus100701" and expects a StudentResponse in netBack. The
	 * loading dialog stays up until that reply.
	 */
	public void initData(){
		pref = new SharePref(ResumeActivity.this);
		Map<String,String> param=new HashMap<String,String>();
		try {
			param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		netLoadingDailog.loading();
		ConnectService.instance().connectServiceReturnResponse(ResumeActivity.this, param,ResumeActivity.this, StudentResponse.class, "Bus100701","none");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // The picker results need data. A return without an intent leaves the previous name and
		 // id in place.
		 if (data != null) {
			 if (requestCode == 113) {
					specialId.setText(data.getStringExtra("name"));
					company_specialId = data.getStringExtra("id");
				}else if (requestCode == 114) {
					censusId.setText(data.getStringExtra("name"));
					company_censusId = data.getStringExtra("id");
				}
		}
		 // Request 1 does not check data, since the camera wrote to photoPath. The shot is scaled
		 // into a new timestamped file, and that file, not the original, is appended to paths.
		 if (resultCode==Activity.RESULT_OK && requestCode == 1) {
			 String zoomPath=FileSystemManager.getTemporaryPath(this) + System.currentTimeMillis() + ".jpg";
			 BitmapUtil.getImageScaleByPath(new PicturePropertiesBean(photoPath,zoomPath,IMG_SCALE,IMG_SCALE),ResumeActivity.this);
			 paths.add(zoomPath);
			 refreshImageView(false);
		 }
		 // Request 2 needs the picker's own RESULT_PHOTOS code. The thumb of each returned
		 // ImgPicker is appended after the existing paths.
		 if (resultCode==ChoiseMorePhotosListActivity.RESULT_PHOTOS && data != null && requestCode == 2) {
			 ArrayList<ImgPicker> list=data.getParcelableArrayListExtra("imgUrlList");
			 if(list!=null&&list.size()>0){
				 for(ImgPicker path:list){
					 paths.add(path.thumb);
					}
				 refreshImageView(false);
			 }
		 }
		// Request 3 ignores resultCode and goes on only when a file exists at the rebuilt path.
		if (requestCode == 3) {
			File picture = new File(FileSystemManager.getTemporaryPath(this) + photoPath);
			if (picture!=null && picture.exists()) {
				startPhotoZoom(Uri.fromFile(picture));
			}
		} else if (requestCode == 4 && data != null) {
			startPhotoZoom(data.getData());
		} else if (requestCode == 5 && data != null) {
			// Request 5 reads the cropped bitmap from the "data" extra, since startPhotoZoom asks
			// for return-data. It is saved as a new temp JPEG that becomes headPhotoPath, and
			// face_url is set to "face" so the submit check passes.
			Bundle extras = data.getExtras();
			if (extras != null&&extras.getParcelable("data")!=null) {
			photoReference = new SoftReference<Bitmap>((Bitmap) extras.getParcelable("data"));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photoReference.get().compress(Bitmap.CompressFormat.JPEG, 75, baos);
			String cutPath=FileSystemManager.getTemporaryPath(this) + System.currentTimeMillis() + ".jpg";
			saveMyBitmap(cutPath, photoReference.get());
			headPhotoPath=cutPath;
			head_img.setImageBitmap(photoReference.get());
			face_url="face";
		  }
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Sends the image to the crop action with a 1:1 aspect and 180×180 output returned inside the
	 * result intent, which arrives as request 5.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}
	
	/**
	 * Writes b as JPEG at quality 100. Errors are only printed, so the caller gets no signal, and
	 * headPhotoPath may then name a missing file.
	 */
	public void saveMyBitmap(String pathName, Bitmap b) {
		File file;
		try {
			file = new File(pathName);
			FileOutputStream fOut = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	//更新图片UI
	private void refreshImageView(final boolean flag){
		 // Rebuilds the grid from paths. Row one is added at index 0, row two at index 2 and row
		 // three at index 3, so each exists before its first item at 0, 3 and 6. With 4 paths,
		 // items 0–2 go in row one, item 3 in row two, row three stays empty and the add tile
		 // follows item 3.
		 LinearLayout selectPhotoOne=null, selectPhotoTwo=null, selectPhotoThree=null;
		 if(paths.size()>0){
			 // The old thumbnails are recycled before their ImageViews are removed by
			 // removeAllViews below.
			 recycleMemory();
			  selectPhoto.setVisibility(View.GONE);
			  selectPhotoLayout.setVisibility(View.VISIBLE);
			  selectPhotoLine.removeAllViews();
			  imgNum.setText(paths.size() + "/6");
			 for(int i=0;i<paths.size();i++){
				 final int currentItem=i;
				 final FrameLayout picItem=(FrameLayout)LayoutInflater.from(this).inflate(R.layout.community_post_image,null);
				 ImageView pic=(ImageView)picItem.findViewById(R.id.circle_post_img);
				 ImageView delete=(ImageView)picItem.findViewById(R.id.circle_post_img_del);
					 delete.setVisibility(View.VISIBLE);
				 if(i==0){
					 selectPhotoOne=new LinearLayout(ResumeActivity.this);
					 selectPhotoOne.setPadding(DisplayUtil.dip2px(ResumeActivity.this, 15), DisplayUtil.dip2px(ResumeActivity.this, 10), DisplayUtil.dip2px(ResumeActivity.this, 15), DisplayUtil.dip2px(ResumeActivity.this, 10));
					 selectPhotoLine.addView(selectPhotoOne);
				 }
				 if(i==2){
					 selectPhotoTwo=new LinearLayout(ResumeActivity.this);
					 selectPhotoTwo.setPadding(DisplayUtil.dip2px(ResumeActivity.this, 15), 0, DisplayUtil.dip2px(ResumeActivity.this, 15), DisplayUtil.dip2px(ResumeActivity.this, 10));
					 selectPhotoLine.addView(selectPhotoTwo);
				 }
				 if(i==3){
					 selectPhotoThree=new LinearLayout(ResumeActivity.this);
					 selectPhotoThree.setPadding(DisplayUtil.dip2px(ResumeActivity.this, 15), 0, DisplayUtil.dip2px(ResumeActivity.this, 15), DisplayUtil.dip2px(ResumeActivity.this, 10));
					 selectPhotoLine.addView(selectPhotoThree);
				 }
				 if(i<3){
					 selectPhotoOne.addView(picItem);
				 }else if(i<6){
					 selectPhotoTwo.addView(picItem);
				 }else{
					 selectPhotoThree.addView(picItem);
				 }
				 if(i!=2|| i!=5){
					 // resizeView is called after addView because it casts the layout params, and
					 // those only exist once the item sits in a LinearLayout row.
					 resizeView(picItem);
				 }
				 // Thumbnail side equals the tile side from resizeView: (screen width − 100dp) /
				 // 3. If 100dp is 300 px on a 1080 px screen, that gives 260 px. decodeFile yields
				 // null for a remote URL, extractThumbnail then returns null, and ImageLoader
				 // loads the URL instead.
				 Bitmap nowBitmap=zoomPhoto(BitmapFactory.decodeFile(paths.get(i)),(getResources().getDisplayMetrics().widthPixels-DisplayUtil.dip2px(ResumeActivity.this, 100))/3);
				 if(nowBitmap!=null){
					 imageCache.put(paths.get(i), new SoftReference<Bitmap>(nowBitmap));
					 pic.setImageBitmap(imageCache.get(paths.get(i)).get());
				 }else{
					 imgLoader.displayImage(paths.get(i),pic,options);
				 }
				 picItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						photoUrls.clear();
						
						for(String path:paths){
							photoUrls.add(path.startsWith("http") ? path : "file://" + path);
						}
						Intent intent=new Intent(ResumeActivity.this,ViewPagerActivity.class);
						intent.putExtra("currentItem", currentItem);
						intent.putStringArrayListExtra("photoUrls", photoUrls);
						startActivity(intent);
						
					}
				});		 
				 delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// currentItem was captured when this grid was built. Every delete rebuilds
						// the grid, so the captured indexes stay in step with paths.
						paths.remove(currentItem);
						refreshImageView(false);
					}
				});
			 }
			 // The add tile follows the last item in its row: fewer than 3 paths puts it in row
			 // one, fewer than 6 in row two and fewer than 9 in row three. At 9 or more no tile is
			 // added.
			 if(paths.size()<3){
				 FrameLayout picItem=(FrameLayout)LayoutInflater.from(this).inflate(R.layout.community_post_image,null);
				 selectPhotoOne.addView(picItem);
				 resizeView(picItem);
				 picItem.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showPhotoDiaLog();
						}
					});
			 }else if(paths.size()<6){
				 FrameLayout picItem=(FrameLayout)LayoutInflater.from(this).inflate(R.layout.community_post_image,null);
				 selectPhotoTwo.addView(picItem);
				 resizeView(picItem);
				 picItem.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showPhotoDiaLog();
						}
					});
			 }else if(paths.size()<9){
				 FrameLayout picItem=(FrameLayout)LayoutInflater.from(this).inflate(R.layout.community_post_image,null);
				 selectPhotoThree.addView(picItem);
				 resizeView(picItem);
				 picItem.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showPhotoDiaLog();
						}
					});
			 }
		 }else{
			 selectPhoto.setVisibility(View.VISIBLE);
			 selectPhotoLayout.setVisibility(View.GONE);
		 }
		 if(flag){
		  // Runs only for images that came from the server (flag is true from netBack). paths then
		  // holds remote URLs, so after a 3 s wait for ImageLoader to fill its disc cache, each
		  // URL is fetched into the cache if it is not there yet, the cached file is copied and the
		  // path is swapped for the local copy. The "file" upload needs local files. The thread
		  // works on a copy of the URLs, and paths, which the user may change meanwhile, is
		  // touched only on the UI thread.
		  final ArrayList<String> urls=new ArrayList<String>(paths);
		  new Thread(new Runnable(){
			@Override
			public void run() {
				if(urls.size()>0){
					try {
						uploadFlag=0;
						Thread.sleep(3000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
						if(flag){
						for(int j = 0; j < urls.size(); j++) {
								final String url=urls.get(j);
								// The disc cache file for the URL is looked up first. If it is
								// missing, the synchronous load with the shared options fills it,
								// and f is checked again before copying.
								File file = imgLoader.getDiscCache().get(url);
								try {
									File f = new File(file.getPath());
									if (!f.exists()) {
										imgLoader.loadImageSync(url, options);
									}
									if (f.exists()) {
										// The copy gets ".jpg" appended, so the cache entry keeps
										// its own name and the upload gets a file with an image
										// extension.
										testCopy(file.getPath(),file.getPath() + ".jpg");
									}
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								final File f =new File(file.getPath() + ".jpg");
								if(f.exists()){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Looked up by URL, not by index. If the picture was
											// deleted meanwhile, k is -1 and nothing changes; if
											// the URL appears twice, only the first occurrence is
											// swapped.
											int k=paths.indexOf(url);
											if(k>=0){
												paths.set(k, f.getPath());
											}
										}
									});
								}
						}
						// uploadFlag reaches 2 once every URL had its turn, after the swaps above, so
						// submit is blocked only while the copy runs.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								uploadFlag=2;
							}
						});
					}
				}
			}
		}).start();
	  }
	}	
	 /**
	  * Streams the file in 4 KB chunks and overwrites any existing target. The nested finally
	  * blocks close both streams even when a read or write throws, and the exception then reaches
	  * the caller.
	  */
	 public void testCopy(String start, String end) throws IOException{
	        FileInputStream fin = new FileInputStream(new File(start));
	        try {
	        FileOutputStream fout = new FileOutputStream(new File(end));
	        try {
	        byte[] buf = new byte[1024*4];
	        int bytesRead;
	        while ((bytesRead = fin.read(buf)) != -1) {
	            fout.write(buf, 0, bytesRead);
	        }
	        fout.flush();
	        } finally {
	        fout.close();
	        }
	        } finally {
	        fin.close();
	        }
	    }

	//回收缓存图片的内存
	public void recycleMemory() {
		// Recycles each cached thumbnail whose soft reference still holds a bitmap, skips any
		// already recycled, then empties the map so stale entries are not recycled twice.
		Iterator<String> iter = imageCache.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			SoftReference<Bitmap> softReference = imageCache.get(key);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle(); // 回收图片所占的内存
				}
			}
		}
		imageCache.clear();
	}
	//调整图片项尺寸
	private void resizeView(View view){
		// Tiles are square, with the width set to the screen width minus 100dp, split into three,
		// and the same value used for the height. The right margin of 10dp spaces them apart.
		LayoutParams linearParams=(LayoutParams) view.getLayoutParams();
		linearParams.width=(getResources().getDisplayMetrics().widthPixels-DisplayUtil.dip2px(this, 100))/3;
		linearParams.height=linearParams.width;
		linearParams.setMargins(0, 0, DisplayUtil.dip2px(this, 10), 0);
		view.setLayoutParams(linearParams);
	}
//缩放图片
	private Bitmap zoomPhoto(Bitmap nowPhoto,int width){
	    // OPTIONS_RECYCLE_INPUT recycles the full decoded bitmap once the centred square is
	    // extracted, so only the thumbnail stays in memory. A null input returns null.
	    return ThumbnailUtils.extractThumbnail(nowPhoto, width,width, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	
	/**
	 * Builds the salary dialog once. Tapping money shows it, and each option writes its range text
	 * into money and dismisses it. Taps on my are also routed to onClick.
	 */
	public void moneyWindow(){
		moneySelectDialog = new Dialog(ResumeActivity.this,
				R.style.image_select_dialog);
		// 给dialog添加设置界面
		moneySelectDialog.setContentView(R.layout.money_item);
		moneySelectDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		moneySelectDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		// 设置出现的位置
		moneySelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		// 设置出现的动画效果
		moneySelectDialog.getWindow()
				.setWindowAnimations(R.style.dialog_style);
		my = (TextView) moneySelectDialog.findViewById(R.id.my);
		money1 = (TextView) moneySelectDialog.findViewById(R.id.money1);
		money2 = (TextView) moneySelectDialog.findViewById(R.id.money2);
		money3 = (TextView) moneySelectDialog.findViewById(R.id.money3);
		money.setOnClickListener(this);
		my.setOnClickListener(this);
		money1.setOnClickListener(this);
		money2.setOnClickListener(this);
		money3.setOnClickListener(this);
		
	}
}
