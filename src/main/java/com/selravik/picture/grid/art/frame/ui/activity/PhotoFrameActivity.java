/*
 * Runs the two-step frame picker and hands the chosen frame back to the caller as an activity
 * result. onCreate requests the category list, and showCategories puts it into the container. The
 * fragments then report taps through onPassDataToActivity, which either stacks the frame list for
 * a category or starts a download. The tapped category is kept in mSelected, which
 * getDataFromActivity returns to the fragments. A download goes to a temporary file on UtilLib's
 * background helper, and only a complete, renamed file ends in RESULT_OK; back on the frame list
 * returns to the categories, and back on the categories ends in RESULT_CANCELED.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.bazooka.networklibs.core.network.NetResponse;
import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.dialog.CommonDialog;
import com.selravik.picture.grid.art.frame.ui.fragment.FrameCategoryFragment;
import com.selravik.picture.grid.art.frame.ui.fragment.ListFrameFragment;
import com.selravik.picture.grid.art.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.Redirect;
import com.selravik.picture.grid.art.frame.ui.model.DefineFrameForFrame;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.UtilLib;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Frame picking: the categories from the server (FrameCategoryFragment), then the frames of one
 * category (ListFrameFragment). The chosen frame is downloaded to a file and returned with
 * BUNDLE_KEY_FRAME_PATH, BUNDLE_KEY_PHOTO_FRAME_TYPE (its layout number) and BUNDLE_KEY_FRAME_SELECTED
 * (the category, positionClick = 1-based frame number).
 */
public class PhotoFrameActivity extends BaseActivity implements ICommunicateActivity {
    /**
     * Ad keys are strings of the current time; onDestroy releases the ads registered under them.
     * keyAdvanced is static, so it is fixed once when the class loads and shared by every
     * instance.
     */
    public static String keyAdvanced = "" + System.currentTimeMillis();
    public String keyManagerAd_1 = "" + System.currentTimeMillis();
    public String keyManagerAdCategoryFrame = "" + System.currentTimeMillis();

    /**
     * The category tapped last, or null until the first tap; the frame list gets it through
     * getDataFromActivity.
     */
    private PhotoFrames mSelected;
    private TextView textTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        textTitle = (TextView) findViewById(R.id.text_action_bar_title);
        textTitle.setText(R.string.screens_title_frames);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadCategories();
    }

    /**
     * Asks the server for the categories; an error or an empty answer shows an empty list (the
     * fragment then shows its ad layout).
     */
    private void loadCategories() {
        // Every path of the request ends in showCategories, which hides this loading indicator
        // again.
        UtilLib.getInstance().showLoading(this);
        getAppService().getListFrame().enqueue(new Callback<NetResponse<List<PhotoFrames>>>() {
            @Override
            public void onResponse(Response<NetResponse<List<PhotoFrames>>> response, Retrofit retrofit) {
                // Stays null for an unsuccessful response or one without a body; getData may also
                // give null, and showCategories turns either case into an empty list.
                List<PhotoFrames> list = null;
                if (response.isSuccess() && response.body() != null) {
                    list = response.body().getData();
                }
                showCategories(list);
            }

            @Override
            public void onFailure(Throwable t) {
                showCategories(null);
            }
        });
    }

    private void showCategories(List<PhotoFrames> list) {
        UtilLib.getInstance().hideLoading();
        // The response can arrive after the activity has started finishing, so the fragment is not
        // attached then; the loading indicator is hidden before this check so it never stays up.
        if (isFinishing()) {
            return;
        }
        if (list == null) {
            list = new ArrayList<PhotoFrames>();
        }
        // commitAllowingStateLoss lets the replace go through even when the response arrives after
        // the activity state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutContainerFrame, FrameCategoryFragment.newInstance(this, list, this))
                .commitAllowingStateLoss();
    }

    @Override
    public void onPassDataToActivity(Redirect redirect, Object data, int position) {
        if (redirect == Redirect.FRAME_CATEGORY_CLICK) {
            mSelected = (PhotoFrames) data;
            ListFrameFragment fragment = ListFrameFragment.newInstance(this, this);
            FragmentManager fm = getSupportFragmentManager();
            // The back-stack entry is what lets onBackPressed pop back to the categories instead
            // of closing the screen.
            fm.beginTransaction().replace(R.id.layoutContainerFrame, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            // Runs the replace now so the fragment's view exists for the check below; without it
            // getView would still be null and the grid would not be told to fill.
            fm.executePendingTransactions();
            // The locale code is upper-cased before the check, so "en" and "EN" both pick
            // getNameEn; any other locale shows getNameVi.
            textTitle.setText(AppUtils.getCurrentLocale().toUpperCase().equals("EN")
                    ? mSelected.getNameEn() : mSelected.getNameVi());
            // Not in a pager: tell the fragment it is visible so it fills its grid.
            if (fragment.getView() != null) {
                fragment.setUserVisibleHint(true);
            }
        } else if (redirect == Redirect.PHOTO_FRAME_ITEM_CLICK) {
            // position is the 1-based frame number within the tapped category.
            downloadFrame((PhotoFrames) data, position);
        }
    }

    @Override
    public Object getDataFromActivity() {
        return mSelected;
    }

    /**
     * Downloads frame number (1-based) of the category to a file, then returns it to the caller.
     */
    private void downloadFrame(final PhotoFrames frames, final int number) {
        // For example, folder "x" and number 3 give SERVER_URL + ".../Frames/x/frame3.png", saved
        // as filesDir/frames/x_frame3.png.
        final String url = AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Frames/" + frames.getNameFolder()
                + "/frame" + number + ".png";
        final File file = new File(new File(getFilesDir(), "frames"), frames.getNameFolder() + "_frame" + number + ".png");
        UtilLib.getInstance().showLoading(this);
        // The network work runs in onDoBackGround; onCompleted reads the ok flag it set and
        // touches the UI.
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            // false by default, so anything download does not confirm counts as a failure.
            boolean ok;

            @Override
            public void onDoBackGround(boolean alive) {
                ok = download(url, file);
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                if (isFinishing()) {
                    return;
                }
                if (!ok) {
                    // Every kind of failure, including a non-200 status or an empty body, is shown
                    // as this network dialog, and the picker stays open.
                    CommonDialog.netWorkNotConnect(PhotoFrameActivity.this);
                    return;
                }
                // Set before the category is put into the intent, so the returned object carries
                // the chosen frame number.
                frames.setPositionClick(number);
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_KEY_FRAME_PATH", file.getAbsolutePath());
                intent.putExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", getDefineStyle(frames, number));
                intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", frames);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The layout number of the first range holding the frame number, 0 when none does.
     */
    private static int getDefineStyle(PhotoFrames frames, int number) {
        // Ranges are inclusive and the first match wins: with {1..5 gives 2, 6..10 gives 3},
        // number 7 returns 3, and number 11 or a null list returns 0.
        if (frames.getDefineFrame() != null) {
            for (DefineFrameForFrame define : frames.getDefineFrame()) {
                if (define.start <= number && number <= define.end) {
                    return define.result;
                }
            }
        }
        return 0;
    }

    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        // Data is written to a ".part" file and renamed only after a complete read, so a failed or
        // broken transfer never leaves a partial file under the final name.
        File tmp = new File(file.getPath() + ".part");
        try {
            // Creates the frames folder on the first download; the result is ignored, and a
            // failure shows up when the output stream is opened.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds, 10 s to connect and 20 s per read, so a stalled server
            // ends in the catch block instead of blocking the worker.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200, redirects included, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            long total = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            out.close();
            in.close();
            // A body of zero bytes is a failure too, as is a rename that does not succeed.
            return total > 0 && tmp.renameTo(file);
        } catch (Exception e) {
            // Removes whatever part was written before the exception.
            tmp.delete();
            return false;
        } finally {
            // Runs on every return path, success and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With the frame list on the stack, back returns to the categories and restores the
        // generic title; only on the categories does it end the picker with RESULT_CANCELED.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            textTitle.setText(R.string.screens_title_frames);
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each key is released before super.onDestroy.
        AdManager.getInstance().destroy(keyAdvanced);
        AdManager.getInstance().destroy(keyManagerAd_1);
        AdManager.getInstance().destroy(keyManagerAdCategoryFrame);
        super.onDestroy();
    }
}
