/*
 * Builds a full-screen web ad page. A coloured header with a close image and a title sits above a
 * WebView that loads adData.path. For one page type the header also holds a prize image, a
 * progress bar and a reward text, driven by a countdown of adData.startTime seconds. When the
 * countdown ends, the view marks the reward ready and calls onReward. After that, a tap on the
 * progress area calls onClaim. Close taps and key presses call onClose. Setup happens only in the
 * two-argument constructor. The timer has to be started separately with startTimer or restart, and
 * cancelTimer and destroyWebView release resources.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.android.game.R;
import crypto.StringDecoder;

public class H5PageView extends LinearLayout {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView rewardText;
    H5Listener listener;
    private CountDownTimer countDownTimer;
    /**
     * Becomes true only in the countdown's onFinish and false again in restart. It gates onClaim.
     */
    private boolean rewardReady = false;
    private IconInfo adData;

    /**
     * Builds no child views and leaves adData null, so only the two-argument constructor gives a
     * working page.
     */
    public H5PageView(Context context) {
        super(context);
    }

    public interface H5Listener {
        void onClose();

        void onReward();

        void onClaim();
    }

    public void setH5Listener(H5PageView.H5Listener listener) {
        this.listener = listener;
    }



    /**
     * buildViews runs before the WebView is added, so the header comes first in the vertical
     * layout. The WebView's MATCH_PARENT height then fills the space left below it.
     */
    private void initWebView(final Context context) {
        setOrientation(LinearLayout.VERTICAL);

        buildViews(context);

        LinearLayout.LayoutParams webLps = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        addView(webView, webLps);
        webView.setWebViewClient(new WebViewClient() {

            // This overload exists only from API 21, so on older platforms every link loads inside
            // the WebView.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();
                    // Matching links are handed to another app instead of the WebView
                    if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode(new byte[]{}, "")) ||
                            url.startsWith(StringDecoder.decode(new byte[]{}, ""))||
                            url.startsWith(StringDecoder.decode(new byte[]{}, "")))
                            ) {
                        // The intent uses a decoded action string and the link as its data, and it
                        // is started from the context given to the constructor.
                        Intent intent =
                                new Intent(StringDecoder.decode(new byte[]{}, ""));
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled so that the page's scripts and web storage work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // adData must be non-null here, because path is read directly.
        webView.loadUrl(adData.path);
        // This fires only while the WebView has focus. Back first walks the page history. Back on
        // the first page, or any other key pressed down, calls onClose. Only the history step
        // consumes the event. Every other path returns false, so the key still reaches other
        // handlers.
        webView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        } else {
                            notifyClose();
                        }
                    } else {
                        notifyClose();
                    }
                }
                return false;
            }
        });
    }

    /**
     * All three notify helpers do nothing when no listener is set, so events before setH5Listener
     * are lost.
     */
    private void notifyClose(){
        if(listener!=null){
            listener.onClose();
        }
    }

    private void notifyReward(){
        if(listener!=null){
            listener.onReward();
        }
    }

    private void notifyClaim(){
        if(listener!=null){
            listener.onClaim();
        }
    }

    /**
     * Clearing the field lets restart and startTimer create a fresh timer without leaving a
     * reference to a cancelled one.
     */
    public void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void reload(){
        if(webView != null)
        {
            webView.reload();
        }
    }

    /**
     * After this call, reload does nothing, and no method creates the WebView again.
     */
    public void destroyWebView(){
        if(webView != null)
        {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * adData is stored before initWebView because buildViews and loadUrl both read it.
     */
    public H5PageView(Context context, IconInfo adData) {
        super(context);
        this.adData = adData;
        initWebView(context);
    }

    private void buildViews(Context context){

        // Pages of the type that matches the decoded string get a 153 dp header to fit the
        // progress row, and all others get 63 dp. For example, at density 2.0, 153 dp gives 306
        // px.
        int height = TextUtils.equals(adData.pageType, StringDecoder.decode(new byte[]{}, "")) ? dpToPx(context, 153) : dpToPx(context, 63);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        RelativeLayout frameLayout = new RelativeLayout(context);
        frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        addView(frameLayout, topParams);

        RelativeLayout.LayoutParams seeReviesParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        seeReviesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
        seeReviesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
        seeReviesParams.leftMargin = dpToPx(context,10);
        seeReviesParams.topMargin = dpToPx(context,10);

        ImageView closeLogo = new ImageView(context);
        closeLogo.setImageResource(R.drawable.dailycointop1);
        closeLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });
        frameLayout.addView(closeLogo, seeReviesParams);

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nameParams.topMargin = dpToPx(context,15);
        TextView nameText = new TextView(context);
        nameText.setText(StringDecoder.decode(new byte[]{}, ""));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameText.setTextColor(Color.WHITE);
        nameText.setGravity(Gravity.CENTER);
        frameLayout.addView(nameText,nameParams);

        // Only this page type creates progressBar and rewardText. For other types they stay null,
        // which the timer code and restart check.
        if (TextUtils.equals(adData.pageType, StringDecoder.decode(new byte[]{}, "")))
        {
            RelativeLayout.LayoutParams progressparentParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressparentParams.topMargin = dpToPx(context,60);

            ConstraintLayout progressParent = new ConstraintLayout(context);
            frameLayout.addView(progressParent, progressparentParams);
            // Taps on the progress area before the countdown finishes are ignored.
            progressParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rewardReady)
                    {
                        notifyClaim();
                    }
                }
            });


            ConstraintLayout.LayoutParams prizeParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            prizeParams.topToTop = 0;
            prizeParams.rightToRight = 0;
            prizeParams.rightMargin = dpToPx(context,10);
            ImageView prizeImage = new ImageView(context);
            int prizeId = View.generateViewId();
            prizeImage.setId(prizeId);
            prizeImage.setImageResource(R.drawable.dailycointop3);
            progressParent.addView(prizeImage,prizeParams);

            // A width of 0 with both left and right constraints stretches the bar from 40 dp
            // inside the parent's left edge to 10 dp before the prize image. The top and bottom
            // constraints centre it vertically on the prize.
            ConstraintLayout.LayoutParams progressParams = new ConstraintLayout.LayoutParams(
                    0, dpToPx(context,15));
            progressParams.leftMargin = dpToPx(context,40);
            progressParams.rightMargin = dpToPx(context,10);
            progressParams.topToTop = prizeId;
            progressParams.bottomToBottom = prizeId;
            progressParams.rightToLeft = prizeId;
            progressParams.leftToLeft = 0;

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            int progressId = View.generateViewId();
            progressBar.setId(progressId);
            long startTimeMill = adData.startTime;
            if(startTimeMill>0)
            {
                // The maximum is in milliseconds to match the elapsed-time progress set in onTick.
                // For example, startTime 15 gives 15 000. When startTime is 0 or less, the default
                // maximum stays and no countdown runs.
                progressBar.setMax((int) (startTimeMill*1000));
            }
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.dailycoinprogress1, null));
            progressParent.addView(progressBar,progressParams);

            ConstraintLayout.LayoutParams adTxtParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adTxtParams.leftToLeft = progressId;
            adTxtParams.rightToRight = progressId;
            adTxtParams.topToBottom = progressId;
            adTxtParams.topMargin = dpToPx(context,10);
            rewardText = new TextView(context);
            rewardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rewardText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rewardText.setTextColor(Color.WHITE);
            // The starting text is a decoded prefix, the countdown length in seconds and a decoded
            // suffix. restart sets the same text again.
            rewardText.setText(StringDecoder.decode(new byte[]{}, "")+adData.startTime+StringDecoder.decode(new byte[]{}, ""));
            progressParent.addView(rewardText,adTxtParams);
        }
    }

    /**
     * Cancelling before startTimer keeps two countdowns from driving the bar at the same time. The
     * reward is also made unclaimable again until the new countdown finishes.
     */
    public void restart(){
        rewardReady = false;
        cancelTimer();
        if(rewardText!=null) {
            rewardText.setText(StringDecoder.decode(new byte[]{}, "") + adData.startTime + StringDecoder.decode(new byte[]{}, ""));
        }
        startTimer();
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 1.5
     * gives 15.5, which becomes 15 px.
     */
    private int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Runs only when startTime is positive and the page type has a progress bar. It does not
     * cancel an earlier timer, so callers that start again should cancel first, as restart does.
     */
    void startTimer(){
        if(adData.startTime>0&&TextUtils.equals(adData.pageType, StringDecoder.decode(new byte[]{}, ""))){
            // The 50 ms tick keeps the bar moving smoothly.
            countDownTimer = new CountDownTimer(adData.startTime * 1000, 50) {
                @Override
                public void onFinish() {
                    if(rewardText!=null) {
                        rewardText.setText(StringDecoder.decode(new byte[]{}, ""));
                    }
                    if(progressBar!=null)
                    {
                        // The last tick may land before the end, so the bar is filled here.
                        progressBar.setProgress(progressBar.getMax());
                    }
                    // The flag is set before notifyReward, so a tap right after onReward already
                    // counts as a claim.
                    rewardReady = true;
                    notifyReward();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Progress is the elapsed time in milliseconds. For example, startTime 10 with
                    // 7 500 ms left gives 2 500 of 10 000.
                    int progressTime = (int) (adData.startTime * 1000 - millisUntilFinished);
                    if(progressBar!=null) {
                        progressBar.setProgress(progressTime);
                    }

                }
            }.start();
        }
    }
}
