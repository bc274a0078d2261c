/*
 * Base activity for the app's screens, keeping two things across calls: one reused progress dialog
 * and the last interstitial ad. Ads need an order: loadAndAdmobFull must have run and finished
 * loading, or showAdmobFullWithListener goes straight to its listener. The other helpers keep no
 * state and wrap intents, the ad SDK and display metrics.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelbevex.mylibs.asyntask.IDoBackGround;

import java.io.File;

/**
 * Shared screen helpers: the loading dialog, background work, ads, media scan and sharing.
 */
public class BaseAppCompat extends AppCompatActivity {
    /**
     * Built on the first showLoading and kept, so later calls show the same dialog again.
     */
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;

    public interface AdLoadListener {
        void onAdFailOrClose();
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // The back key cannot close it, so each showLoading needs a matching dismissLoading.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when showLoading never ran or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs onDoBackGround off the UI thread, then onCompleted on it.
     */
    public void doBackGround(final IDoBackGround iDoBackGround) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The flag is read once, as the work starts, so onDoBackGround hears of no later
                // cancellation.
                iDoBackGround.onDoBackGround(isCancelled());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the UI thread, so views can be touched here once the
                // background work has returned.
                iDoBackGround.onCompleted();
            }
        }.execute();
    }

    public void addAdmobBaner(int id, String unitId, AdSize adSize) {
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);
        ((ViewGroup) findViewById(id)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadAndAdmobFull() {
        // Each call replaces the earlier interstitial and drops any ad it had loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is loaded and calls back when it closes; without one the
     * listener is called at once.
     */
    public void showAdmobFullWithListener(final AdLoadListener listener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The listener waits until the user closes the ad, so the caller's next step
                    // runs after the ad is gone.
                    listener.onAdFailOrClose();
                }
            });
            interstitialAd.show();
        } else {
            listener.onAdFailOrClose();
        }
    }

    public void updateMedia(String path) {
        // Asks the media scanner to index the file so that gallery apps can list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public void shareImageAndText(String path, String text, String link) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        // The authority must match a FileProvider declared for this package whose paths cover the
        // file, or getUriForFile throws.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
        share.putExtra(Intent.EXTRA_TEXT, text + "\n" + link);
        // Lets the chosen app read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The text is also the chooser title, and the shared text is the text and then the link on
        // a new line.
        startActivity(Intent.createChooser(share, text));
    }

    public int dp(int value) {
        // Example: 12 dp at density 2.625 is 31.5, rounded to 32 pixels.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
