/*
 * One dialog serves two questions, chosen by setExit, which also relabels the question and both
 * buttons, so it must run before show. Both buttons dismiss first and then report through
 * IConfirm: OK always calls onDone, while cancel calls onFinish only for the save question and
 * just closes the exit question. The recommended list is read from assets once, in the
 * constructor.
 */
package com.pelbevex.Christmas.PhotoFrame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevex.Christmas.PhotoFrame.R;
import com.pelbevex.Christmas.PhotoFrame.adapter.AdsAdapter;
import com.pelbevex.mylibs.json.AdsObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Asked on back: to save an unsaved picture (setExit(false)) or to leave (setExit(true)), with
 * the recommended apps listed below the question.
 */
public class ConfirmDialogAds extends Dialog {
    /**
     * False until setExit runs, so the buttons behave as for the save question by default.
     */
    private boolean exit;
    private IConfirm mIConfirm;
    private final TextView tvConfirm;
    private final Button btnOk;
    private final Button btnCancel;

    public ConfirmDialogAds(Activity activity) {
        super(activity);
        // Must come before setContentView; window features cannot be requested after the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_ads);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        RecyclerView rvAds = (RecyclerView) findViewById(R.id.rvAds);
        rvAds.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // 96 dp per item in pixels, e.g. 288 at density 3.
        int itemWidth = Math.round(96 * activity.getResources().getDisplayMetrics().density);
        rvAds.setAdapter(new AdsAdapter(activity, loadAds(activity), itemWidth));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mIConfirm.onDone();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // For the exit question cancel only closes the dialog and reports nothing.
                if (!exit) mIConfirm.onFinish();
            }
        });
    }

    /**
     * The recommended apps: assets/ads.json, a list of {"name", "icon"}.
     */
    private static List<AdsObject> loadAds(Activity activity) {
        List<AdsObject> list = new ArrayList<>();
        try (InputStream in = activity.getAssets().open("ads.json")) {
            // The \A delimiter makes the whole file one token. An empty file makes next throw,
            // which is caught below and leaves the list empty.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                list.add(new AdsObject(object.getString("name"), object.getString("icon")));
            }
        } catch (Exception e) {
            // A missing file or bad JSON is only logged; items parsed before the error stay in the
            // list.
            Log.e("ConfirmDialogAds", "no recommended apps", e);
        }
        return list;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
        tvConfirm.setText(exit ? R.string.exit_question : R.string.save_question);
        btnOk.setText(exit ? R.string.exit : R.string.save);
        btnCancel.setText(exit ? R.string.cancel : R.string.dont_save);
    }

    public void setmIConfirm(IConfirm mIConfirm) {
        this.mIConfirm = mIConfirm;
    }
}
