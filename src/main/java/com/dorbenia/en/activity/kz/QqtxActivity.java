/*
 * Shows a single image fetched from the URL passed in the "imgURL" extra. initView reads the URL
 * and binds the ImageView, and initDate starts GetImageTask. The task loads the bitmap and then
 * places it in the view.
 */
package com.dorbenia.en.activity.kz;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.util.BitmapUtils;
import com.dorbenia.en.util.DataAsyncTaskObj;
import com.dorbenia.en.util.DebugUtil;
import com.dorbenia.en.vo.GpsAddress;

public class QqtxActivity extends BaseActivity {

    private Bitmap mBitmap;
    private String imgURL;

    private ImageView imgView;

    @Override
    public void initView() {
        imgURL = (String) getIntent().getSerializableExtra("imgURL");
        DebugUtil.i(TAG, "imgURL=" + imgURL);
        setLoadView(R.layout.gps_kz_qqtx_activity, R.string.gpskz_qqtx);

        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);

        topRightBtn.setVisibility(View.INVISIBLE);

        imgView = (ImageView) findViewById(R.id.gps_kz_qqtx_activity_img);

    }

    @Override
    public void initDate() {
        new GetImageTask(mContext).execute();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClickTopLeftBtn() {
        finish();
    }


    @Override
    public void onClickTopRightBtn() {

    }

    @Override
    public void iSocketResponse(String msg) {

    }

    /**
     * The loaded bitmap is passed through the mBitmap field rather than the task's result:
     * getDataList returns null, and FillingData reads the field. When loading yields no bitmap,
     * the view is left unchanged.
     */
    private class GetImageTask extends DataAsyncTaskObj<GpsAddress> {
        public GetImageTask(Context context) {
            super(context);
        }

        @Override
        protected GpsAddress getDataList(String... params) throws Exception {
            mBitmap = BitmapUtils.loadImageFromUrl(imgURL);
            return null;
        }

        @Override
        protected void FillingData(GpsAddress data) throws Exception {
            if (mBitmap != null)
                imgView.setImageBitmap(mBitmap);
        }

        @Override
        protected void initDataView() {
        }

        @Override
        protected void initDataEvent() {
        }

    }

}
