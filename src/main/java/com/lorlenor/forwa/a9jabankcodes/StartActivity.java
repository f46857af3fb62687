/*
 * Runs the launch screen. The operator buttons and the bank button open HomeActivity for network
 * or bank code listings, and the operator choice goes through Prefs. Two Firestore reads start in
 * onCreate: one promo record is drawn as either a video or an auto-sliding image pager, and the
 * app contact details go into Utils. A Google banner goes into its own container. On back press,
 * Prefs flags and a launch counter decide whether a feedback, rate or share prompt appears instead
 * of leaving. The slider timer thread and the touch listener share currentPage and
 * shouldChangeImage, and the timer hands its work to the UI thread.
 */
package com.lorlenor.forwa.a9jabankcodes;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlenor.forwa.a9jabankcodes.adapters.ImageSliderAdapter;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.models.ActionHandler;
import com.lorlenor.forwa.a9jabankcodes.models.AppInfo;
import com.lorlenor.forwa.a9jabankcodes.models.AppRepository;
import com.lorlenor.forwa.a9jabankcodes.models.Asset;
import com.lorlenor.forwa.a9jabankcodes.models.CustomAd;
import com.lorlenor.forwa.a9jabankcodes.models.FixedSpeedScroller;
import com.lorlenor.forwa.a9jabankcodes.models.K;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity {
    /**
     * Holds the most recent instance that ran onCreate, for getInstance. It is null until the
     * first onCreate.
     */
    private static StartActivity thisInstance;
    @BindView(R.id.mtnButton)
    Button mtnButton;
    @BindView(R.id.gloButton)
    Button gloButton;
    @BindView(R.id.nineMobileButton)
    Button nineMobileButton;
    @BindView(R.id.airtelButton)
    Button airtelButton;
    @BindView(R.id.bankCodesButton)
    Button bankCodesButton;
    @BindView(R.id.viewsCount)
    TextView viewsCount;
    @BindView(R.id.contactUsText)
    TextView contactUsText;
    @BindView(R.id.actionButton)
    Button actionButton;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.dotLayout)
    LinearLayout dotLayout;
    @BindView(R.id.indicator_bg)
    LinearLayout indicator_bg;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.videoLoader)
    ProgressBar videoLoader;
    @BindView(R.id.banner_ad_layout)
    LinearLayout banner_ad_layout;

    @BindView(R.id.viewPagerLayout)
    RelativeLayout viewPagerLayout;
    @BindView(R.id.customAdLayout)
    LinearLayout customAdLayout;

    /**
     * thisPreference opens the same "myPreference" file that checkCurrentPrefsValue writes to.
     */
    SharedPreferences getprefs, thisPreference;
    InterstitialAd FirstInterstitialAds, zenithBankInterstitial, ubaBankInterstitial;
    private ActionHandler actionHandler;
    private AppRepository appRepository;
    private RelativeLayout adLayoutBackground;
    private AdView bannerAd, bannerAdeView;
    private Timer t = new Timer();
    /**
     * Written on the UI thread by the pager's touch listener and read on the slider Timer thread.
     * While it is false, ticks are skipped and currentPage stays where it was.
     */
    private boolean shouldChangeImage = true;
    private Prefs prefs;
    /**
     * getClass is called on a string literal, so this evaluates to the simple name of String.
     */
    private final String TAG = "StartActivity".getClass().getSimpleName();
    /**
     * The slider's timer. setupImageAds makes a new one each time and cancels it when a pass
     * through the images ends.
     */
    Timer timer;
    /**
     * Index of the next page the slider will select. It climbs by one per tick and goes back to 0
     * after the last image.
     */
    int currentPage = 0;
    private MediaController mediaController;
    /**
     * The first slider tick comes 500 ms after scheduling and the next ones every 3000 ms, so
     * three images take about 6.5 s to show once.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;

    public StartActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // Binding has to follow setContentView, because the annotated views exist only after the
        // layout is inflated, and it must come before any field below is used.
        ButterKnife.bind(this);
        appRepository = new AppRepository(this);
        actionHandler = new ActionHandler(this);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        // The Firestore listeners run later on the main thread, after onCreate returns, so prefs
        // is set before showCustomAdLayout reads it.
        loadCustomAd();


        // setupVideoAds may call start before the stream is ready, so this listener hides the
        // spinner and starts playback once preparation finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoLoader.setVisibility(View.GONE);
                videoView.start();
            }
        });

        thisInstance = this;
        prefs = new Prefs(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The completion callback is empty, and banner loading below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        thisPreference = getSharedPreferences("myPreference", MODE_PRIVATE);

        // Fills Utils.appInfo in the background, and showContactUsDialog checks it for null.
        getAppInfo();


        // Loads a banner right away. showCustomAdLayout(true) later builds a fresh one in the same
        // container and replaces it.
        loadGoogleBannerAd();

        // Counts launches only while the user has not both rated and shared. The counter cycles 1,
        // 2, 3: from 0 it becomes 1, from 2 it becomes 3, and from 3 it wraps to 1. onBackPressed
        // prompts only when the value is 3.
        if (!prefs.getUserRatedPrefs() || !prefs.getUserSharedAppPrefs()) {
            if (prefs.getLaunchCountPrefs() >= 3) {
                prefs.setLaunchCountPrefs(1);
            } else {
                prefs.setLaunchCountPrefs(prefs.getLaunchCountPrefs() + 1);
            }
        }

        // The four operator buttons pass 0 to 3 as the page index that HomeActivity gets through
        // prefs.
        mtnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForNetworkUssd(0);
            }
        });


        gloButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForNetworkUssd(1);
            }
        });


        nineMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForNetworkUssd(2);
            }
        });


        airtelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForNetworkUssd(3);
            }
        });


        bankCodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForBankUssd();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Timers run on their own threads until cancelled, so they go with the screen.
        if (timer != null) {
            timer.cancel();
        }
        // t is set when the field is declared, so it needs no null check.
        t.cancel();
        super.onDestroy();
    }

    /**
     * The selected page goes into prefs, not the intent, before HomeActivity starts. The intent
     * carries only the action type.
     */
    public void startActivityForNetworkUssd(int clickedItem) {


        Intent startIntent = new Intent(StartActivity.this, HomeActivity.class);
        startIntent.putExtra("actionType", K.ACTION_TYPE_NETWORK_CODES);
        prefs.setSelectedPagePrefs(clickedItem);
        startActivity(startIntent);

    }

    /**
     * Leaves the stored selected page as it is, because only the action type changes.
     */
    public void startActivityForBankUssd() {
        Intent startIntent = new Intent(StartActivity.this, HomeActivity.class);
        startIntent.putExtra("actionType", K.ACTION_TYPE_BANK_CODES);
        startActivity(startIntent);
    }

    /**
     * Builds the Play Store listing URL from this app's package name and opens it with a generic
     * view intent.
     */
    public void goToPlayStorForRating(View view) {
        final String appPackageName = this.getPackageName();
        String link = "https://play.google.com/store/apps/details?id=" + appPackageName;
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(link));
        startActivity(intent);
    }


    /**
     * Returns whatever instance ran onCreate last, or null if none has.
     */
    public static StartActivity getInstance() {
        return thisInstance;
    }

    /**
     * Counts as available only when an active network exists and reports itself connected.
     * Otherwise it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * commit writes synchronously on the calling thread, unlike apply.
     */
    private void sharePrefsStuffs(boolean myPrefsValue) {
        SharedPreferences mSharedPreferences = getSharedPreferences("mBankCodePrefs", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("prefsValue", myPrefsValue);
        mEditor.commit();
    }

    /**
     * Stores the value under "thisCurrentPrefsValue" in "myPreference".
     */
    private void checkCurrentPrefsValue(int checkCurrentPrefsValue) {
        SharedPreferences mSharedPreferences = getSharedPreferences("myPreference", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("thisCurrentPrefsValue", checkCurrentPrefsValue);
        mEditor.commit();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks the ConnectivityManager for the active network twice, and returns false when there
        // is none.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Decision table. Not rated, count 3 and feedback sheet never answered gives the feedback
     * sheet. Not rated, count 3 and sheet answered gives the rate dialog. Rated, not shared and
     * count 3 gives the share dialog. Anything else leaves. None of the prompts finish the
     * activity, and the answers reset the count to 0, so the next back press exits.
     */
    @Override
    public void onBackPressed() {
        if (!prefs.getUserRatedPrefs() && (prefs.getLaunchCountPrefs() >= 3) && !prefs.getShownFeelingDialogPrefs()) {
            showUserOpinionDialog();
        } else if (!prefs.getUserRatedPrefs() && (prefs.getLaunchCountPrefs() >= 3) && prefs.getShownFeelingDialogPrefs()) {
            showRateDialog();
        } else if (prefs.getUserRatedPrefs() && !prefs.getUserSharedAppPrefs() && (prefs.getLaunchCountPrefs() >= 3)) {
            showShareDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to choose. Either choice sets the count to
     * 0, so after "later" the next prompt waits until the count reaches 3 again, on the third
     * launch after this one.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets the layout's own shape show at the dialog's edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog_layout);
        dialog.setCancelable(false);


        Button rateNowButton, rateLaterButton;
        rateNowButton = dialog.findViewById(R.id.rateNow);
        rateLaterButton = dialog.findViewById(R.id.rateLater);

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final String appPackageName = getPackageName();
                String link = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(intent);
                // Once rated, onBackPressed moves on to the share branch the next time the count
                // reaches 3.
                prefs.setUserRatedPrefs(true);
                prefs.setLaunchCountPrefs(0);

                dialog.dismiss();
            }
        });

        rateLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.setUserRatedPrefs(false);
                prefs.setLaunchCountPrefs(0);

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Asks for the user's feeling once. Either answer sets the shown flag, so later prompts skip
     * this sheet. Only touches outside are blocked, so if the sheet is cancelled another way the
     * flags and count stay as they were and the next back press shows it again.
     */
    private void showUserOpinionDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.user_opinion_layout);
        dialog.setCanceledOnTouchOutside(false);

        Button happyButton, unhappyButton;
        happyButton = dialog.findViewById(R.id.happyButton);
        unhappyButton = dialog.findViewById(R.id.unhappyButton);


        happyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Happy goes straight to the rate dialog, whose buttons reset the count.
                showRateDialog();
                prefs.setShownFeelingDialogPrefs(true);
                dialog.dismiss();
            }
        });

        unhappyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.setShownFeelingDialogPrefs(true);
                // Unhappy counts as rated so the rate dialog is never offered, which leaves only
                // the share prompt for later.
                prefs.setUserRatedPrefs(true);
                prefs.setLaunchCountPrefs(0);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * After "now", both rated and shared are true, so onCreate stops counting and onBackPressed
     * always exits. After "later", the prompt comes back once the count reaches 3 again.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_app_main_dialog_layout);
        dialog.setCancelable(false);


        Button laterButton, nowButton;
        TextView thisTextView;
        laterButton = dialog.findViewById(R.id.buttonLater);
        nowButton = dialog.findViewById(R.id.buttonNow);
        thisTextView = dialog.findViewById(R.id.textView);


        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                prefs.setLaunchCountPrefs(0);
                prefs.setUserSharedAppPrefs(false);
            }
        });

        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNetworkCodes();
                prefs.setLaunchCountPrefs(0);
                prefs.setUserSharedAppPrefs(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * ACTION_SENDTO with a bare mailto URI offers only email apps. If no app can handle it, a
     * toast appears instead of an exception.
     */
    private void sendFeedback(String mainSubject) {
        Intent startEmailIntent = new Intent(Intent.ACTION_SENDTO);
        startEmailIntent.setData(Uri.parse("mailto:"));
        startEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        startEmailIntent.putExtra(Intent.EXTRA_SUBJECT, mainSubject);
        try {
            startActivity(startEmailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes a bundled drawable as a PNG into cache/images/shared_img.png and shares it through a
     * content URI. If the write throws, the trace is printed and the share still goes ahead with
     * whatever file is already at that path.
     */
    public void shareNetworkCodes() {
        try {
            File cachePath = new File(getApplicationContext().getCacheDir(), "images");
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + "/shared_img.png");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mtn_share);
            // The PNG format is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File imagePath = new File(getApplicationContext().getCacheDir(), "images");
        File newFile = new File(imagePath, "shared_img.png");

        // The authority and the cache "images" folder must match a FileProvider declared in the
        // manifest, or getUriForFile throws IllegalArgumentException.
        Uri thisUri = FileProvider.getUriForFile(getApplicationContext(), "com.lorlenor.forwa.a9jabankcodes.fileprovider", newFile);


        if (thisUri != null) {

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("image/jpeg");
            // setDataAndType replaces the type set on the line above with the type the resolver
            // reports for the content URI.
            i.setDataAndType(thisUri, getContentResolver().getType(thisUri));
            i.putExtra(Intent.EXTRA_STREAM, thisUri);
            // The share text is the app's share string with the Play Store link appended.
            i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName());

            startActivity(Intent.createChooser(i, "Share with a friend"));

        }
    }


    public void showZenithInterstitial() {
    }

    public void showUBAInterstitial() {
    }

    /**
     * Uses only the first document the query returns. A failed task reaches both the else branch
     * and onFailure, so the layout is hidden twice, which is harmless because visibility only gets
     * set to GONE.
     */
    private void loadCustomAd() {
        appRepository.getCustomAd().get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful() && !task.getResult().isEmpty()) {
                    showCustomAdLayout(true);
                    CustomAd customAd = task.getResult().toObjects(CustomAd.class).get(0);
                    // Keeps the promo in Utils so it can be reached outside this screen.
                    Utils.customAd = customAd;
                    setUpCustomAd(customAd);
                    // The view is counted every time a promo loads and gets drawn.
                    appRepository.incrementViews(customAd.getId());
                    Log.e("customAd", "Success");
                } else {
                    Log.e("customAd", "Empty");
                    showCustomAdLayout(false);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("customAd", "Failed");
                showCustomAdLayout(false);
            }
        });
    }

    /**
     * Showing the promo also reloads the banner unless the user bought ad removal. The hidden
     * branch changes nothing but visibility.
     */
    private void showCustomAdLayout(boolean show) {
        if (show) {
            customAdLayout.setVisibility(View.VISIBLE);
            if (!prefs.getAdRemovalPrefs()) {
                loadGoogleBannerAd();
            }
        } else {
            customAdLayout.setVisibility(View.GONE);
            if (!prefs.getAdRemovalPrefs()) {

            }
        }
    }

    /**
     * Builds a new AdView on each call, and removeAllViews keeps only one banner in the container.
     * The adaptive anchored size is worked out for a 360 dp width in the current orientation.
     */
    private void loadGoogleBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.start_banner_ad));
        bannerAd.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360));
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

    }


    /**
     * The promo's three flags switch the action button, view count and contact link one by one.
     * This method runs again each time an image slide cycle ends, and each run rebuilds listeners,
     * the adapter and the timer.
     */
    private void setUpCustomAd(CustomAd customAd) {
        if (customAd.isActionStatus()) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        if (customAd.isViewStatus()) {
            viewsCount.setVisibility(View.VISIBLE);
        } else {
            viewsCount.setVisibility(View.GONE);
        }

        if (customAd.isContactUsStatus()) {
            contactUsText.setVisibility(View.VISIBLE);
        } else {
            contactUsText.setVisibility(View.GONE);
        }

        // Counts below 10000 are shown as they are, such as "9999", and larger ones go through
        // Utils.prettyCount.
        if (customAd.getViews() < 10000) {
            viewsCount.setText((customAd.getViews() + " " + getResources().getString(R.string.views_str)));
        } else {
            viewsCount.setText((Utils.prettyCount(customAd.getViews()) + " " + getResources().getString(R.string.views_str)));
        }


        // An unrecognised action type leaves the label and icon the layout already has. NONE hides
        // the button even if actionStatus showed it above.
        if (customAd.getActionType().equals(K.ACTION_TYPE_WHATSAPP)) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whatsapp_icon, 0, 0, 0);
            actionButton.setText(R.string.send_message);
        } else if (customAd.getActionType().equals(K.ACTION_TYPE_INSTALL)) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setText(R.string.install_now);
        } else if (customAd.getActionType().equals(K.ACTION_TYPE_CALL)) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_round_call_18, 0, 0, 0);
            actionButton.setText(R.string.call_now);
        } else if (customAd.getActionType().equals(K.ACTION_TYPE_LEARN_MORE)) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setText(R.string.learn_more);
        } else if (customAd.getActionType().equals(K.ACTION_TYPE_NONE)) {
            actionButton.setVisibility(View.GONE);
        }

        // Each click is counted first. NONE and unknown types do nothing else.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appRepository.incrementClicks(customAd.getId());


                if (customAd.getActionType().equals(K.ACTION_TYPE_WHATSAPP)) {
                    actionHandler.sendAdvertiserWhatsappMessage(customAd.getWhatsAppNumber());
                } else if (customAd.getActionType().equals(K.ACTION_TYPE_INSTALL)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(customAd.getProductLink()));
                    startActivity(i);
                } else if (customAd.getActionType().equals(K.ACTION_TYPE_CALL)) {
                    actionHandler.processCall(customAd.getPhoneNumber());
                } else if (customAd.getActionType().equals(K.ACTION_TYPE_LEARN_MORE)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(customAd.getProductLink()));
                    startActivity(i);
                }
            }
        });

        contactUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactUsDialog();
            }
        });


        List<String> imageAdsUrls = new ArrayList<>();
        List<String> videoAdsUrls = new ArrayList<>();


        // Asset types are matched exactly and case-sensitively against "IMAGE" and "VIDEO", and
        // any other type is skipped. setupImageAds rebuilds its own image list from the same
        // assets.
        for (Asset asset : customAd.getAssets()) {
            if (asset.getType().equals("IMAGE")) {
                imageAdsUrls.add(asset.getAssetUrl());
            } else if (asset.getType().equals("VIDEO")) {
                videoAdsUrls.add(asset.getAssetUrl());
            }
        }

        // A video takes priority: if any video asset exists, only the first one plays and the
        // images are not shown.
        if (!videoAdsUrls.isEmpty()) {
            setupVideoAds(customAd, videoAdsUrls.get(0));
            viewPager.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            dotLayout.setVisibility(View.GONE);
            indicator_bg.setVisibility(View.GONE);
            videoLoader.setVisibility(View.VISIBLE);
        } else {
            setupImageAds(customAd);
            viewPager.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            dotLayout.setVisibility(View.VISIBLE);
            indicator_bg.setVisibility(View.VISIBLE);
        }
    }

    private void setupImageAds(CustomAd customAd) {
        List<String> imageAdsUrls = new ArrayList<>();

        for (Asset asset : customAd.getAssets()) {
            if (asset.getType().equals("IMAGE")) {
                imageAdsUrls.add(asset.getAssetUrl());
            }
        }

        final List<String> adUrlsList = imageAdsUrls;
        ImageSliderAdapter mViewPagerAdapter = new ImageSliderAdapter(this, imageAdsUrls);
        viewPager.setAdapter(mViewPagerAdapter);

        // The Handler is created on the main thread, so Update runs on the UI thread even though
        // the Timer fires on its own thread, and views may only be touched there.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With three images, ticks select pages 0, 1 and 2 while currentPage climbs to 3.
                // The fourth tick finds 3 equal to the size, resets the index, stops this timer
                // and calls setUpCustomAd, which starts a fresh adapter and timer at page 0.
                if (currentPage == adUrlsList.size()) {
                    currentPage = 0;
                    timer.cancel();
                    setUpCustomAd(customAd);
                } else {

                    try {
                        // swap in a scroller with a fixed slide speed
                        Field mScroller;
                        // Replaces ViewPager's private scroller with a FixedSpeedScroller to set
                        // the slide speed, and does so on every tick. The page change sits inside
                        // the try, so if the reflection fails the slider stays on its page.
                        mScroller = ViewPager.class.getDeclaredField("mScroller");
                        mScroller.setAccessible(true);
                        FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
                        mScroller.set(viewPager, scroller);
                        viewPager.setCurrentItem(currentPage++, true);
                    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                    }
                }
            }
        };
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                // A paused tick is skipped rather than queued, and the timer keeps running.
                if (shouldChangeImage) {
                    handler.post(Update);
                }
            }
        }, DELAY_MS, PERIOD_MS);

        // Pressing down pauses the slider, and lifting or cancelling resumes it. Returning true
        // marks each event as consumed, so the view's own onTouchEvent is skipped for it.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    //finger held
                    Log.e("Event", "Finger hold");
                    shouldChangeImage = false;

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Log.e("Event", "Finger Moving");
                    shouldChangeImage = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.e("Event", "Finger Up");
                    shouldChangeImage = true;
                }
                return true;

            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the dot row on every page change, with the selected page highlighted.
                addDotIndicator(position, adUrlsList.size(), dotLayout);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Draws the first set of dots before any page has been selected.
        addDotIndicator(0, adUrlsList.size(), dotLayout);
    }

    /**
     * If start runs before the stream is prepared, playback begins in the OnPreparedListener set
     * in onCreate. setUpCustomAd shows the loader after this call returns.
     */
    private void setupVideoAds(CustomAd customAd, String videoUrl) {
        Uri mUri = Uri.parse(videoUrl);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(mUri);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Rebuilds the whole row of dots on each call, one per page. For example, position 1 with a
     * size of 3 gives gray, primary and gray. A position outside the range leaves every dot gray.
     */
    public void addDotIndicator(int position, int listSize, LinearLayout linearLayoutWrapper) {
        TextView[] mDots = new TextView[listSize];
        linearLayoutWrapper.removeAllViews();

        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new TextView(this);
            mDots[i].setText(Html.fromHtml("&#8226"));
            mDots[i].setTextSize(25);
            linearLayoutWrapper.addView(mDots[i]);

            if (i == position) {
                mDots[i].setTextColor(getResources().getColor(R.color.ussdPrimary));
            } else {
                mDots[i].setTextColor(getResources().getColor(R.color.light_gray));
            }
        }
    }


    /**
     * A document that exists replaces Utils.appInfo. A missing document leaves it as it was,
     * possibly null. A failed read fills it with built-in contact details.
     */
    private void getAppInfo() {
        appRepository.getAppInfo().get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult().exists()) {
                    Utils.appInfo = task.getResult().toObject(AppInfo.class);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                AppInfo appInfo = new AppInfo();
                appInfo.setEmail("contact@mail.example");
                appInfo.setPhoneNumber("+15550100000");
                appInfo.setWhatsappNumber("+15550100000");
                Utils.appInfo = appInfo;
            }
        });
    }


    /**
     * Each button uses Utils.appInfo when it is set and built-in contact details otherwise. The
     * dialog stays open after a button is used.
     */
    public void showContactUsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.contact_us_dialog_layout);


        Button whatsappButton, emailButton;
        whatsappButton = dialog.findViewById(R.id.whatsapp_button);
        emailButton = dialog.findViewById(R.id.email_button);


        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //send message via whatsapp
                if (Utils.appInfo != null) {
                    actionHandler.sendUsWhatsappMessage(Utils.appInfo.getWhatsappNumber());
                } else {
                    actionHandler.sendUsWhatsappMessage("+15550100000");
                }

            }
        });


        emailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //send message via email
                Intent intent;
                if (Utils.appInfo != null) {
                    // Uri.fromParts builds the mailto address, and the chooser lets the user pick
                    // which email app opens it.
                    intent = new Intent(
                            Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", Utils.appInfo.getEmail(), null));
                } else {
                    intent = new Intent(
                            Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "contact@mail.example", null));
                }

                startActivity(Intent.createChooser(intent, "Choose an Email client :"));
            }
        });


        dialog.show();
    }

}
