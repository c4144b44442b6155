package com.vellara.ying.mmying;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.mmying.ui.ResumeActivity;
import org.junit.Test;
import java.io.File;

public class Pr9DebugTest extends AppTest {
	@Test
	public void debug() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out; org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
		com.nostra13.universalimageloader.utils.L.writeLogs(true);
		com.nostra13.universalimageloader.utils.L.writeDebugLogs(true);
		signIn("1", "13800000001", "10001", "123456");
		ResumeActivity r = launch(ResumeActivity.class);
		waitUntil(() -> "张明".equals(((android.widget.TextView) r.findViewById(R.id.name)).getText().toString()));
		String url = server.base() + "img/photo.png";
		File f = ImageLoader.getInstance().getDiskCache().get(url);
		for (int i = 0; i < 6; i++) {
			try { waitUntil(() -> false); } catch (AssertionError e) {}
			System.out.println("DBG " + f + " " + f.exists() + " " + new File(f.getPath() + ".jpg").exists() + " dir=" + java.util.Arrays.toString(ImageLoader.getInstance().getDiskCache().getDirectory().list()));
		}
	}
}
