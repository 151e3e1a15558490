package com.sankuai.xm.integration.mediapreviewer;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sankuai.xm.integration.R;
import com.sankuai.xm.integration.imageloader.ImageLoader;

import java.util.List;

/**
 * The screen of the pictures that the previewer shows ({@link #EXTRA_URIS}), a page each, opened
 * at {@link #EXTRA_POSITION}. A picture on the device shows itself; one on the server goes through
 * the chat's image loader. Without pictures it closes.
 */
public class MediaPreviewActivity extends FragmentActivity {

    public static final String EXTRA_URIS = "uris";
    public static final String EXTRA_POSITION = "position";

    public ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Uri> uris = getIntent().getParcelableArrayListExtra(EXTRA_URIS);
        if (uris == null || uris.isEmpty()) {
            finish();
            return;
        }
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                Uri uri = uris.get(position);
                if (uri != null && "file".equals(uri.getScheme())) {
                    image.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
                } else {
                    ImageLoader.loadUrl(uri == null ? null : uri.toString())
                            .placeholder(R.drawable.xm_sdk_img_default)
                            .error(R.drawable.xm_sdk_img_no_exist)
                            .into(image);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, getIntent().getIntExtra(EXTRA_POSITION, 0)));
        setContentView(pager);
    }
}
