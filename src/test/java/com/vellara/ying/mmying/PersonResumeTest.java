/*
 * Robolectric tests cover the person centre's profile and the resume form: loading a student, the
 * specialty and census pickers, the salary dialog, the head and other photos, the checks run on
 * save, and how education and politics codes round-trip. The form is driven through its own result
 * requests. The tests catch each activity-for-result the resume starts and answer it themselves
 * with receiveResult, acting as camera, gallery, cropper or picker. Pictures are real JPEG files
 * written by picture, and shows tells pictures apart by bitmap width: 32 for the stored head
 * picture, 180 for a crop. Each save is checked by reopening the resume with loaded and reading
 * the fields back.
 */
package com.vellara.ying.mmying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellara.ying.mmying.bean.StudentResponse;
import com.vellara.ying.mmying.network.GsonHelper;
import com.vellara.ying.mmying.photoview.ViewPagerActivity;
import com.vellara.ying.mmying.ui.CompnyNewsActivity;
import com.vellara.ying.mmying.ui.HjActivity;
import com.vellara.ying.mmying.ui.JobNewsActivity;
import com.vellara.ying.mmying.ui.PersonCenterActivity;
import com.vellara.ying.mmying.ui.ResumeActivity;
import com.vellara.ying.mmying.ui.SettingActivity;
import com.vellara.ying.mmying.ui.ZhActivity;
import com.vellara.ying.mmying.ui.morephoto.ChoiseMorePhotosListActivity;
import com.vellara.ying.mmying.ui.morephoto.ImgPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The person centre, and the resume with its pickers and photos. */
public class PersonResumeTest extends AppTest {

	@Before
	public void storageMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture, no bitmap
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static boolean shows(ImageView v, int width) {
		// Width is what tells the pictures apart: the crop answers with 180 px, while the stored
		// head picture is 32 px wide.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width;
	}

	/** A picture file as a camera or gallery leaves it. */
	static String picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 1280 by 960 JPEG at quality 90 is a real decodable image. This matters because
			// invalid image data yields no bitmap here.
			Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	static String picture(String name) throws Exception {
		return picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
	}

	/** Taps the view that opens the photo dialog, then its button; returns the host app's intent. */
	static IntentForResult choose(Activity a, View opener, int button) {
		opener.performClick();
		// The button is looked up in the latest dialog, so the opener's click must have shown the
		// photo dialog.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** The camera writes its shot where the intent asks and answers OK. */
	static void shoot(Activity a, IntentForResult camera) throws Exception {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(out.getPath()));
		// The result carries no data intent, so the resume has to read the shot from the file it
		// named in EXTRA_OUTPUT.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** The crop app answers the crop the resume started with a 180 px square. */
	static void crop(Activity a) {
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The cropped bitmap travels in the "data" extra.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
	}

	/** Runs the picker the resume started: optional search, taps a row, hands its result back. */
	static String pick(ResumeActivity r, int opener, Class<? extends Activity> picker, String search, int row, int rows) {
		r.findViewById(opener).performClick();
		IntentForResult started = shadowOf(r).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		// The picker is launched with the intent the resume started, so any extra the resume set
		// reaches it.
		Activity p = launch(picker, started.intent);
		AdapterView<?> list = p.findViewById(R.id.list_view);
		if (search != null) {
			// The search waits for the first list to arrive, so the typed text filters data that
			// is already loaded.
			waitUntil(() -> list.getAdapter() != null);
			set(p, R.id.title_tv, search);
			p.findViewById(R.id.search_school).performClick();
		}
		// Waiting on the exact count makes sure the tap hits the filtered list; for "工程", two rows
		// remain and row 1 is chosen.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		list.getAdapter().getView(row, null, list).performClick();
		assertTrue(p.isFinishing());
		Intent result = shadowOf(p).getResultIntent();
		// The picker's own result code and intent are handed back unchanged, as the framework does
		// when an activity returns.
		shadowOf(r).receiveResult(started.intent, shadowOf(p).getResultCode(), result);
		// For example, a specialty row named 电子信息工程 with id 3 gives "电子信息工程/3".
		return result.getStringExtra("name") + "/" + result.getStringExtra("id");
	}

	static ResumeActivity loaded(String name) {
		ResumeActivity r = launch(ResumeActivity.class);
		// The name field being filled from the server marks the load as done.
		waitUntil(() -> name.equals(text(r, R.id.name)));
		return r;
	}

	static void save(ResumeActivity r) {
		r.findViewById(R.id.finish_btn).performClick();
		waitUntil(r::isFinishing);
		assertEquals("保存成功", toast());
		// RESULT_OK is the result the person centre answers by reloading the student.
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
	}

	static List<View> tiles(ResumeActivity r) {
		List<View> l = new ArrayList<>();
		// Photo tiles sit in nested row groups. Flattening them row by row gives the tiles in
		// photo order, with the add tile after the last photo.
		ViewGroup rows = r.findViewById(R.id.select_photo_line);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) l.add(row.getChildAt(j));
		}
		return l;
	}

	/** Taps a photo tile: the viewer opens with all pictures, the i-th returned. */
	static String viewed(ResumeActivity r, int tile, int i) {
		tiles(r).get(tile).performClick();
		Intent viewer = shadowOf(r).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives every picture's URL in photoUrls, not just the tapped one.
		return viewer.getStringArrayListExtra("photoUrls").get(i);
	}

	@Test
	public void personCentreShowsTheStudentAndOpensItsScreens() {
		signIn("1", "13800000001", "10001", "123456");
		PersonCenterActivity p = launch(PersonCenterActivity.class);
		ImageView head = p.findViewById(R.id.headImg);
		// The head picture loads asynchronously, so the test waits for a bitmap 32 px wide.
		waitUntil(() -> shows(head, 32)); // the stored head picture
		assertEquals("张明", text(p, R.id.name));
		assertEquals("计算机科学与技术", text(p, R.id.special));
		assertEquals("北方理工大学", text(p, R.id.schoolName));
		assertEquals("（本科）", text(p, R.id.edu));
		assertEquals(View.VISIBLE, p.findViewById(R.id.sign).getVisibility());
		// The sex icon is checked by the resource it was created from.
		assertEquals(R.drawable.sex, shadowOf(((ImageView) p.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
		int[] rows = {R.id.sczw, R.id.tdzw, R.id.setting};
		Class<?>[] screens = {JobNewsActivity.class, CompnyNewsActivity.class, SettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			p.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		}
		p.findViewById(R.id.wdjl).performClick();
		IntentForResult resume = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(ResumeActivity.class.getName(), resume.intent.getComponent().getClassName());
		set(p, R.id.name, "");
		// The name is blanked before the OK result, so only a refetch can put 张明 back.
		shadowOf(p).receiveResult(resume.intent, Activity.RESULT_OK, null);
		waitUntil(() -> "张明".equals(text(p, R.id.name)));
		// A response with a name but no sex is handed straight to netBack, and the icon must keep
		// the same drawable.
		p.netBack(GsonHelper.toType("{\"retcode\":\"000000\",\"name\":\"赵新\"}", StudentResponse.class)); // no sex given
		assertEquals(R.drawable.sex, shadowOf(((ImageView) p.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void resumeIsEditedWithThePickersSavedAndReloaded() throws Exception {
		signIn("2", "13800000002", "10001", "abc123");
		// User 2 has a stored resume, so the form opens already filled.
		ResumeActivity r = loaded("李晓雪");
		assertEquals("市场营销", text(r, R.id.specialId));
		assertEquals("天津", text(r, R.id.censusId));
		assertTrue(checked(r, R.id.men) && checked(r, R.id.quality_four_rb) && checked(r, R.id.zzmm_one_rb));
		set(r, R.id.name, "李雪");
		set(r, R.id.address, "北方理工大学9号楼");
		// The specialty picker is searched with "工程", which leaves two rows; the census picker is
		// not searched and shows five rows.
		assertEquals("电子信息工程/3", pick(r, R.id.specialId_layout, ZhActivity.class, "工程", 1, 2));
		assertEquals("河北/4", pick(r, R.id.censusId_layout, HjActivity.class, null, 3, 5));
		r.findViewById(R.id.man).performClick();
		r.findViewById(R.id.quality_two_rb).performClick();
		r.findViewById(R.id.zzmm_three_rb).performClick();
		r.findViewById(R.id.money).performClick();
		Dialog money = ShadowDialog.getLatestDialog();
		assertTrue(money.isShowing());
		// Choosing the third amount writes its label into the money field and closes the dialog.
		money.findViewById(R.id.money3).performClick();
		assertEquals("10000以上", text(r, R.id.money));
		assertFalse(money.isShowing());
		// head photo from the gallery, then cropped
		IntentForResult gallery = choose(r, r.findViewById(R.id.face), R.id.gallery);
		// The head photo's gallery choice uses a plain ACTION_PICK. Its answer carries the file
		// URI as data, and the resume then starts a crop.
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(r).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(picture("g.jpg")))));
		crop(r);
		// one photo from the camera
		shoot(r, choose(r, r.findViewById(R.id.select_photo), R.id.camera));
		// One photo out of the six allowed is now on the form.
		assertEquals("1/6", text(r, R.id.img_txt_num));
		save(r);

		// Reopening reads everything back from the server, so each value below proves it was
		// saved.
		ResumeActivity again = loaded("李雪");
		assertEquals("北方理工大学9号楼", text(again, R.id.address));
		assertEquals("电子信息工程", text(again, R.id.specialId));
		assertEquals("河北", text(again, R.id.censusId));
		assertTrue(checked(again, R.id.man) && checked(again, R.id.quality_two_rb) && checked(again, R.id.zzmm_three_rb));
		assertEquals("1/6", text(again, R.id.img_txt_num));
		ImageView face = again.findViewById(R.id.face);
		waitUntil(() -> shows(face, 180)); // the cropped head picture
		// the same picker over the census list offers no specialty search
		ZhActivity census = launch(ZhActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZhActivity.class).putExtra("flag", "hj"));
		// Started with flag "hj", the same picker class lists census entries and hides the search
		// button.
		assertFalse(census.findViewById(R.id.search_school).isShown());
	}

	@Test
	public void everySaveCheckComesInOrder() throws Exception {
		signIn("9", "13800000009", "10001", "123456"); // no stored resume: the form starts empty
		ResumeActivity r = launch(ResumeActivity.class);
		View finish = r.findViewById(R.id.finish_btn);
		// The mail field appears twice because it has two checks, empty and then format: "li@"
		// passes the first and fails the second.
		int[] fields = {R.id.name, R.id.address, R.id.phone, R.id.mail, R.id.mail};
		String[] values = {"李雪", "北方理工大学", "13800000009", "li@", "li@example.com"};
		String[] messages = {"姓名不能为空", "地址不能为空", "电话不能为空", "邮箱不能为空", "邮箱格式不正确"};
		// Each tap on finish reports only the first failing check, so filling one field per round
		// walks through the checks in their order.
		for (int i = 0; i < fields.length; i++) {
			finish.performClick();
			assertEquals(messages[i], toast());
			set(r, fields[i], values[i]);
		}
		int[] pickers = {R.id.censusId_layout, R.id.specialId_layout};
		messages = new String[] {"户籍不能为空", "专业不能为空"};
		for (int i = 0; i < pickers.length; i++) {
			finish.performClick();
			assertEquals(messages[i], toast());
			r.findViewById(pickers[i]).performClick();
			// The picker is not run. Its result goes straight to the request the resume started,
			// with the same name and id for both pickers.
			shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putExtra("name", "北京").putExtra("id", "1"));
		}
		finish.performClick();
		assertEquals("自我介绍不能为空", toast());
		set(r, R.id.introduce, "认真负责。");
		finish.performClick();
		// With every text field set, the head photo is the last check.
		assertEquals("请上传简历头像", toast());
		shoot(r, choose(r, r.findViewById(R.id.face), R.id.camera));
		crop(r);
		finish.performClick();
		// every check passed: the save is sent, and the server refuses an unknown user
		waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The server's refusal keeps the form open.
		assertFalse(r.isFinishing());
	}

	@Test
	public void educationAndPoliticsCodesMapBothWays() throws Exception {
		signIn("3", "13900000003", "10003", "123456");
		// There are five education buttons and three politics buttons. i % 3 cycles politics, so
		// the five rounds use politics indices 0, 1, 2, 0, 1.
		int[] edu = {R.id.quality_one_rb, R.id.quality_two_rb, R.id.quality_three_rb, R.id.quality_four_rb, R.id.quality_five_rb};
		int[] pol = {R.id.zzmm_one_rb, R.id.zzmm_two_rb, R.id.zzmm_three_rb};
		ResumeActivity r = loaded("王磊"); // stored edu 1, political 3
		assertTrue(checked(r, R.id.quality_four_rb) && checked(r, R.id.zzmm_three_rb));
		// A head photo is set once, because the save checks require one.
		shoot(r, choose(r, r.findViewById(R.id.face), R.id.camera));
		crop(r);
		for (int i = 0; i < edu.length; i++) {
			r.findViewById(edu[i]).performClick();
			r.findViewById(pol[i % 3]).performClick();
			save(r);
			// the profile labels the stored code as the button it came from
			String label = "（" + text(r, edu[i]) + "）";
			// A fresh person centre each round reads the code just saved from the server.
			PersonCenterActivity p = launch(PersonCenterActivity.class);
			waitUntil(() -> label.equals(text(p, R.id.edu)));
			r = loaded("王磊");
			// Only the button that was saved comes back checked; every other button in each group
			// is off.
			for (int e : edu) assertEquals(e == edu[i], checked(r, e));
			for (int z : pol) assertEquals(z == pol[i % 3], checked(r, z));
		}
	}

	@Test
	public void photosAreAddedViewedDeletedAndKept() throws Exception {
		signIn("1", "13800000001", "10001", "123456");
		ResumeActivity r = loaded("张明");
		assertEquals("1/6", text(r, R.id.img_txt_num)); // the stored photo, then the add tile
		// it is shown from the server, then copied to a local file to be sent again, also when
		// photos are added while it is being copied
		assertEquals(server.base() + "img/photo.png", viewed(r, 0, 0));
		// Tile 1 is the add tile after the one stored photo, and the gallery picker is told that
		// one photo is already held.
		IntentForResult gallery = choose(r, tiles(r).get(1), R.id.gallery);
		assertEquals(ChoiseMorePhotosListActivity.class.getName(), gallery.intent.getComponent().getClassName());
		assertEquals(1, gallery.intent.getIntExtra("haveCount", -1));
		String a = picture("a.jpg"), b = picture("b.jpg");
		// 112 is the result code the multi-photo picker returns on confirm, as the last test
		// shows.
		shadowOf(r).receiveResult(gallery.intent, 112, new Intent().putParcelableArrayListExtra("imgUrlList",
				new ArrayList<>(Arrays.asList(new ImgPicker(a, a, 1), new ImgPicker(b, b, 1)))));
		assertEquals("3/6", text(r, R.id.img_txt_num));
		// Once the stored photo has been copied, its viewer URL switches from the server address
		// to a local file URL.
		waitUntil(() -> viewed(r, 0, 0).startsWith("file:///"));
		// With three photos, the add tile is tile 3.
		shoot(r, choose(r, tiles(r).get(3), R.id.camera));
		assertEquals("4/6", text(r, R.id.img_txt_num));
		tiles(r).get(1).performClick();
		Intent viewer = shadowOf(r).getNextStartedActivity();
		// The viewer opens on the tapped photo and lists all four, the second being picture a.
		assertEquals(1, viewer.getIntExtra("currentItem", -1));
		assertEquals("file://" + a, viewer.getStringArrayListExtra("photoUrls").get(1));
		ViewPager pager = (ViewPager) ((ViewGroup) launch(ViewPagerActivity.class, viewer)
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Deleting tile 1 removes picture a and leaves three photos.
		tiles(r).get(1).findViewById(R.id.circle_post_img_del).performClick();
		assertEquals("3/6", text(r, R.id.img_txt_num));
		save(r);
		ResumeActivity again = loaded("张明");
		assertEquals("3/6", text(again, R.id.img_txt_num));
		// Deleting the first tile three times empties the list, since each delete shifts the rest
		// down to index 0.
		for (int i = 0; i < 3; i++) tiles(again).get(0).findViewById(R.id.circle_post_img_del).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.select_photo).getVisibility());
		// With no photos left, the tile grid is hidden and the single select button is shown
		// again.
		assertEquals(View.GONE, again.findViewById(R.id.select_photo_layout).getVisibility());
	}

	@Test
	public void pickerTakesNoMoreThanSixPhotosInAll() throws Exception {
		for (int i = 1; i <= 3; i++) { // three pictures in the device's media store
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DISPLAY_NAME, i + ".jpg");
			image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		}
		ChoiseMorePhotosListActivity p = launch(ChoiseMorePhotosListActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), ChoiseMorePhotosListActivity.class).putExtra("haveCount", 4));
		GridView grid = p.findViewById(R.id.grid);
		assertEquals(3, grid.getAdapter().getCount());
		for (int i : new int[] {0, 1, 2}) grid.performItemClick(null, i, i);
		// The third tick is refused with a toast stating that two remain.
		assertEquals("最多还能选择2张图片", toast());
		for (int i : new int[] {0, 2}) grid.performItemClick(null, i, i); // untick one, then another fits
		p.findViewById(R.id.confirm).performClick();
		assertEquals(112, shadowOf(p).getResultCode());
		ArrayList<ImgPicker> picked = shadowOf(p).getResultIntent().getParcelableArrayListExtra("imgUrlList");
		assertEquals(2, picked.size());
		// The result holds grid items 1 and 2, the ones still ticked, in grid order.
		for (int i = 0; i < 2; i++) assertEquals(((ImgPicker) grid.getAdapter().getItem(i + 1)).thumb, picked.get(i).thumb);
	}
}
