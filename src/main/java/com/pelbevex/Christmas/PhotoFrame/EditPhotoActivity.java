/*
 * Runs the photo editing screen. A picture passed in the launching intent is decoded and
 * downscaled in the background, then shown in a cropper over a blurred square copy of itself. A
 * frame overlay and any stickers or text images the user adds sit on top of it. A bottom tab bar
 * maps each tab position to a StateMenu constant and opens the matching panel, while a second tab
 * bar maps to StateTools for crop, rotate and flip actions. bitmapMain, bitmapBackground,
 * blurPercent and mCurrentView are shared by these handlers, and the filter screen exchanges
 * bitmaps through the application object. Saving draws the editor layout into a PNG, then opens
 * the preview screen once the full-screen ad closes or fails.
 */
package com.pelbevex.Christmas.PhotoFrame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.pelbevex.Christmas.PhotoFrame.adapter.FrameAdapter;
import com.pelbevex.Christmas.PhotoFrame.adapter.ResourceAdapter;
import com.pelbevex.Christmas.PhotoFrame.adapter.StickerGridAdapter;
import com.pelbevex.Christmas.PhotoFrame.color.LineColorPicker;
import com.pelbevex.Christmas.PhotoFrame.color.OnColorChangedListener;
import com.pelbevex.Christmas.PhotoFrame.cropper.CropperImageView;
import com.pelbevex.Christmas.PhotoFrame.cropper.CropperView;
import com.pelbevex.Christmas.PhotoFrame.dialog.ConfirmDialogAds;
import com.pelbevex.Christmas.PhotoFrame.dialog.IConfirm;
import com.pelbevex.Christmas.PhotoFrame.modern.PatternModern;
import com.pelbevex.Christmas.PhotoFrame.sticker.ItemView;
import com.pelbevex.Christmas.PhotoFrame.sticker.StickerViewEdit;
import com.pelbevex.Christmas.PhotoFrame.ultil.BitmapUtil;
import com.pelbevex.Christmas.PhotoFrame.ultil.Config;
import com.pelbevex.Christmas.PhotoFrame.ultil.FileUtil;
import com.pelbevex.Christmas.PhotoFrame.ultil.ItemClickSupport;
import com.pelbevex.Christmas.PhotoFrame.ultil.ResourceUltil;
import com.pelbevex.libs.blur.StackBlur;
import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.asyntask.IDoBackGround;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for the blur SeekBar and for the save button, so onProgressChanged,
 * onStopTrackingTouch and onClick below serve only those two views.
 */
public class EditPhotoActivity extends BaseAppCompat implements SeekBar.OnSeekBarChangeListener, OnClickListener {
    private String TAG = EditPhotoActivity.class.getSimpleName();
    /**
     * Request code sent by startFilter; onActivityResult reads the filtered bitmap only when this
     * code comes back with RESULT_OK.
     */
    public final int FILTER_RESULT = 345;

    private Typeface type;
    private RelativeLayout viewText;
    private RelativeLayout rlMainEditor;
    private RelativeLayout rlMainSticker;
    private ImageView mIvFrame;
    private AppBarLayout appBarTools;
    private AppBarLayout appBarSticker;
    private AppBarLayout appBarPatternItem;
    private AppBarLayout appBarPattern;
    private AppBarLayout appBarFrame;
    private LinearLayout viewColorPick;
    private FrameAdapter mFramesAdapter;
    private LinearLayout viewSticker;
    private CropperView mImageViewCropper;
    private ImageView mImageBlur;
    private LinearLayout llBlur;
    private TextView tvBlur;
    /**
     * Blur strength in percent, shared by the first blur after loading, the blur slider and the
     * re-blur after a filter result; it changes only when the user lifts a finger from the slider.
     */
    private int blurPercent = 50;
    /**
     * Height in pixels left for the bottom menus once the two 50 dp bars and the square editor are
     * taken from the screen; most panels use half or a third of it.
     */
    private int heightMain = 0;
    private MyApplication myApplication;
    private String outPath;
    /**
     * Preset text row currently highlighted in the text panel; null until the first preset is
     * tapped.
     */
    private View mViewOldText;

    private List<String> listFrame = new ArrayList<>();
    /**
     * Picture shown in the cropper; every rotate, flip and filter result replaces it, so each edit
     * starts from the previous one.
     */
    private Bitmap bitmapMain;
    /**
     * Square version of bitmapMain used as the backdrop source; it is rebuilt only after loading
     * and after a filter result.
     */
    private Bitmap bitmapBackground;
    private int[] pallete;
    /**
     * Set once a save completes; decides whether the back dialog finishes directly or saves first.
     */
    private boolean isSave = false;
    /**
     * Sticker or text view that is in edit mode; panel switches, tool actions and cropper gestures
     * clear its edit mode so its handles are not left showing.
     */
    private StickerViewEdit mCurrentView;
    private ConfirmDialogAds mConfirmDialogAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and before heightMain below reads ConfigLibs.SCREENHEIGHT
        // and ConfigLibs.SCREENWIDTH.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_photo);
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_50dp);
        }
        toolbar.setTitle(getResources().getString(R.string.edit_activity_name));

        // Example: on a 1080 x 1920 screen where dp(50) gives 150 px, heightMain = 1920 - (300 +
        // 1080) = 540, so menu rows are 270 px and thumbnails 180 px. A screen whose height is
        // less than its width plus the two bars makes this zero or negative.
        heightMain = ConfigLibs.SCREENHEIGHT - (dp(50) * 2 + ConfigLibs.SCREENWIDTH);
        addAdmobBaner(R.id.admobBanner, Config.ADMOB_BANNER, AdSize.SMART_BANNER);
        initView();
    }

    private void initView() {

        pallete = getResources().getIntArray(R.array.color_items);
        rlMainEditor = (RelativeLayout) findViewById(R.id.rlPlayerVideo);
        // The editor's height is set to the screen width, which the heightMain formula above also
        // assumes.
        rlMainEditor.getLayoutParams().height = ConfigLibs.SCREENWIDTH;

        View viewMenuBot = findViewById(R.id.viewMenuBot);
        viewMenuBot.getLayoutParams().height = heightMain / 2;

        findViewById(R.id.btnSave).setOnClickListener(this);

        appBarTools = (AppBarLayout) findViewById(R.id.appBarTools);
        appBarFrame = (AppBarLayout) findViewById(R.id.appBarFrame);
        mIvFrame = (ImageView) findViewById(R.id.iv_video_border);
        llBlur = (LinearLayout) findViewById(R.id.llBlur);
        SeekBar seekBarBlur = (SeekBar) findViewById(R.id.seekbarBlur);
        seekBarBlur.setOnSeekBarChangeListener(this);
        tvBlur = (TextView) findViewById(R.id.tvBlur);
        mImageBlur = (ImageView) findViewById(R.id.image_blur);
        mImageViewCropper = (CropperView) findViewById(R.id.image_crop);
        // Starts in the fit-inside mode, the same call the Inside tool makes.
        mImageViewCropper.fitToCenter();
        // While the user drags or zooms the photo, any selected sticker leaves edit mode and the
        // grid is shown; the grid hides again when the gesture ends.
        mImageViewCropper.getmImageView().setGestureCallback(new CropperImageView.GestureCallback() {
            @Override
            public void onGestureStarted() {
                if (mCurrentView != null) mCurrentView.setInEdit(false);
                mImageViewCropper.getmGridView().setShowGrid(true);
            }

            @Override
            public void onGestureCompleted() {
                mImageViewCropper.getmGridView().setShowGrid(false);
            }
        });
        // Builds every panel, so all views used by changeMenu and the loading callback are
        // assigned before any tab or load result can reach them.
        initToolsMenuView();

        // Decoding and resizing run in the background; the cropper and blur views receive the
        // results only in onCompleted, after the loading indicator is shown.
        showLoading();
        doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancel) {
                // The path comes from Config.SENT_PATH; with no path both bitmaps stay null and
                // onCompleted still runs.
                String uri = getIntent().getStringExtra(Config.SENT_PATH);
                if (uri != null) {
                    bitmapMain = BitmapFactory.decodeFile(uri);
                    bitmapMain = resizeOutoffMemory(bitmapMain);
                    bitmapBackground = BitmapUtil.getSquareBitmap(bitmapMain);
                }
            }

            @Override
            public void onCompleted() {
                // The resized original is also kept in the application object, next to the
                // bitmapNew slot the filter screen uses.
                myApplication.setBitmapOld(bitmapMain);
                mImageViewCropper.setImageBitmap(bitmapMain);
                // Backdrop pipeline used throughout: copy bitmapBackground, scale it with factor 2
                // through BitmapUtil.getScaleBitmap, then blur it at blurPercent.
                mImageBlur.setImageBitmap(StackBlur.blurNatively(BitmapUtil.getScaleBitmap(getNewBitmapBackground(), 2), blurPercent, true
                ));
                dismissLoading();
                loadAndAdmobFull();
            }
        });
        // Created once and reused by every onBackPressed call, which only swaps its exit flag and
        // callback.
        mConfirmDialogAds = new ConfirmDialogAds(this);
    }

    // Scales the bitmap so that its longer side becomes 1028 px
    private Bitmap resizeOutoffMemory(Bitmap bitmap) {
        // Worked example: 4000 x 3000 gives w >= h, so newWidth stays 1028 and newHeight = 3000 *
        // 1028 / 4000 = 771. A 3000 x 4000 portrait gives 771 x 1028. Integer division drops the
        // fraction.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newHeight = 1028;
        int newWidth = newHeight;
        if (w >= h) {
            newHeight = bitmap.getHeight() * newWidth / bitmap.getWidth();
        } else {
            newWidth = bitmap.getWidth() * newHeight / bitmap.getHeight();
        }
        return BitmapUtil.getResizedBitmap(bitmap, newHeight, newWidth);
    }

    private void initToolsMenuView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabsToolsMenu);

        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.textColorPrimary), ContextCompat.getColor(this, R.color.textColorPrimary));

        // Tab positions are used as StateMenu ordinals, so this list must keep the FRAMES to TOOLS
        // order of the enum; adding a tab means adding a constant at the same position.
        ArrayList<ToolsItem> list = new ToolsItem().initToolMenu();

        for (ToolsItem item : list) {
            tabLayout.addTab(tabLayout.newTab().setText(item.getName()).setIcon(item.getIcon()));
        }
        // The last tab is selected before the listener is attached, so no changeMenu call happens
        // for it at start.
        tabLayout.getTabAt(list.size() - 1).select();
        tabLayout.getLayoutParams().height = heightMain / 2;
        // Selecting a different tab resets the panels through changeMenu.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeMenu(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab skips changeMenu, so panels that can close while
                // their tab stays selected are reopened here. Stickers close after a pick, text
                // closes on cancel or finish, and filter opens another activity. Other tabs do
                // nothing on reselect.
                StateMenu stateMenu = StateMenu.values()[tab.getPosition()];
                if (stateMenu == StateMenu.STICKER) {
                    showSticker();
                }
                if (stateMenu == StateMenu.TEXT) {
                    showText();
                }
                if (stateMenu == StateMenu.FILTER) {
                    hidePattern();
                    hideSticker();
                    startFilter();
                }
            }
        });
        // The pattern, sticker and text views are assigned in these calls; changeMenu dereferences
        // them, so they must exist before the user can tap a tab.
        initToolsView();
        initPatternView();
        initColorView();
        initStickerView();
        initTextView();
        initFramesView();
    }

    private void changeMenu(int index) {
        // Pattern, sticker and text panels are hidden on every switch. Frame, blur, color and
        // tools panels are not hidden here; they are raised with bringToFront when chosen, so the
        // new one draws over older ones.
        if (mCurrentView != null) mCurrentView.setInEdit(false);
        hidePattern();
        hideSticker();
        viewText.setVisibility(View.GONE);
        // Relies on the tab position equalling the enum ordinal; the value fields in StateMenu
        // play no part in this.
        StateMenu stateMenu = StateMenu.values()[index];
        switch (stateMenu) {
            case FRAME:
                showFrame();
                break;
            case BLUR:
                showBlur();
                break;
            case COLOR:
                showColor();
                break;
            case FILTER:
                startFilter();
                break;
            case PATTERN:
                showPattern();
                break;
            case STICKER:
                showSticker();
                break;
            case TEXT:
                showText();
                break;
            case TOOLS:
                showTools();
                break;
            default:
                break;
        }
    }

    /**
     * Hands bitmapMain to FilterActivity through the application object rather than the intent,
     * and expects FILTER_RESULT back in onActivityResult.
     */
    private void startFilter() {
        Intent intent = new Intent(this, FilterActivity.class);
        myApplication.setBitmapNew(bitmapMain);
        startActivityForResult(intent, FILTER_RESULT);
    }

    private void showBlur() {
        llBlur.setVisibility(View.VISIBLE);
        // bringToFront raises the panel within its parent, so it covers panels that were opened
        // earlier and never hidden.
        llBlur.bringToFront();
    }

    private void showPattern() {
        appBarPattern.setVisibility(View.VISIBLE);
        appBarPatternItem.setVisibility(View.VISIBLE);
        appBarPattern.bringToFront();
    }

    private void hidePattern() {
        appBarPattern.setVisibility(View.GONE);
        appBarPatternItem.setVisibility(View.GONE);
    }

    private void showColor() {
        viewColorPick.setVisibility(View.VISIBLE);
        viewColorPick.bringToFront();
    }

    private void showSticker() {
        appBarSticker.setVisibility(View.VISIBLE);
        viewSticker.setVisibility(View.VISIBLE);
        appBarSticker.bringToFront();
    }

    private void hideSticker() {
        appBarSticker.setVisibility(View.GONE);
        viewSticker.setVisibility(View.GONE);
    }

    private void showText() {
        viewText.setVisibility(View.VISIBLE);
        viewText.bringToFront();
    }

    private void hideText() {
        viewText.setVisibility(View.GONE);
    }

    private void showTools() {
        appBarTools.setVisibility(View.VISIBLE);
        appBarTools.bringToFront();
    }

    private void initToolsView() {
        // Tool tabs show only icons, and their positions map to StateTools ordinals just as the
        // menu tabs map to StateMenu.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabsTools);

        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.textColorPrimary), ContextCompat.getColor(this, R.color.textColorPrimary));

        List<ToolsItem> list = new ToolsItem().initTools();
        for (ToolsItem item : list) {
            tabLayout.addTab(tabLayout.newTab().setIcon(item.getIcon()));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTools(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselect runs the tool again, so tapping the same rotate tab repeatedly keeps
                // rotating by 90 degrees each time.
                changeTools(tab.getPosition());
            }
        });
    }

    private void changeTools(int index) {
        // Clears sticker edit mode so a tool action never leaves a sticker's handles active.
        if (mCurrentView != null) mCurrentView.setInEdit(false);
        StateTools stateTools = StateTools.values()[index];
        switch (stateTools) {
            case FILL:
                fillCrop();
                break;
            case INSIDE:
                insideCrop();
                break;
            case LEFT:
                rotateLeft();
                break;
            case RIGHT:
                rotateRight();
                break;
            case HORIZONTAL:
                flipHorizontal();
                break;
            case VERTICAL:
                flipVertical();
                break;
            default:
                break;
        }
    }

    private void fillCrop() {
        mImageViewCropper.cropToCenter();
    }

    private void insideCrop() {
        mImageViewCropper.fitToCenter();
    }

    /**
     * Rotation replaces bitmapMain and resets the cropper image. bitmapBackground is left as it
     * was, so the blurred backdrop keeps its earlier orientation. When no picture was loaded,
     * bitmapMain is null and the action does nothing.
     */
    private void rotateRight() {
        if (bitmapMain != null) {
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90);
            mImageViewCropper.setImageBitmap(bitmapMain);
        }
    }

    private void rotateLeft() {
        if (bitmapMain != null) {
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, -90);
            mImageViewCropper.setImageBitmap(bitmapMain);
        }
    }

    /**
     * Like the rotations, each flip replaces bitmapMain and does nothing when no picture was
     * loaded.
     */
    private void flipHorizontal() {
        if (bitmapMain != null) {
            bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
            mImageViewCropper.setImageBitmap(bitmapMain);
        }
    }

    private void flipVertical() {
        if (bitmapMain != null) {
            bitmapMain = BitmapUtil.flipHBitmap(bitmapMain);
            mImageViewCropper.setImageBitmap(bitmapMain);
        }
    }

    private void showFrame() {
        appBarFrame.setVisibility(View.VISIBLE);
        appBarFrame.bringToFront();
    }

    /**
     * A null frame clears the overlay to transparent; otherwise the name is opened as an asset
     * path, and a failed open sets a null bitmap, leaving the overlay empty.
     */
    public void updateSourceFrame(String frame) {
        if (frame == null) {
            mIvFrame.setImageResource(android.R.color.transparent);
        } else {
            mIvFrame.setImageBitmap(getBitmapFromAsset(frame));
        }
    }

    /**
     * If the asset cannot be opened, the bitmap stays null.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;

        try {
            istr = assetManager.open(strName);
            // decodeStream returns null when the data is not a decodable image, so callers can get
            // null without any exception.
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void initFramesView() {
        // Arrays.asList wraps ResourceUltil.lstFrames without copying, so the shuffle below
        // reorders that shared array itself, and the list cannot grow or shrink.
        listFrame = Arrays.asList(ResourceUltil.lstFrames);
        int randomIndex = ConfigLibs.getRandomIndex(1, 30);
        // The first overlay is picked from the numbered frame assets under FRAME_PATH, independent
        // of the shuffled list.
        mIvFrame.setImageBitmap(getBitmapFromAsset(ResourceUltil.FRAME_PATH + "frame_ahihi" + randomIndex + ".png"));

        Log.e(TAG, "lis =  " + listFrame.size());
        // The frame picker gets an adapter only with two or more frames; with one or none the
        // recycler stays empty and only the random overlay shows.
        if (listFrame.size() > 1) {
            Collections.shuffle(listFrame);
            RecyclerView recyclerViewFrames = (RecyclerView) findViewById(R.id.recycler_frame_video);
            recyclerViewFrames.getLayoutParams().height = heightMain / 2;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mFramesAdapter = new FrameAdapter(this, listFrame, heightMain / 2);
            recyclerViewFrames.setLayoutManager(linearLayoutManager);
            recyclerViewFrames.setItemAnimator(new DefaultItemAnimator());
            recyclerViewFrames.setAdapter(mFramesAdapter);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the label follows the thumb; the costly blur waits for onStopTrackingTouch.
        tvBlur.setText("Blur: " + progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Any tint from the color tool is cleared first. A progress of 0 shows the scaled backdrop
        // unblurred, and anything above that blurs at that strength. Nothing happens before a
        // picture has loaded.
        blurPercent = seekBar.getProgress();
        if (bitmapBackground != null) {
            mImageBlur.setColorFilter(0);
            if (blurPercent <= 0)
                setNoBlurBitmap();
            else setBlurBitmap(blurPercent);
        }
    }

    /**
     * The blur strength is read from blurPercent, which onStopTrackingTouch has just set to the
     * same value; degree only stops the update when it is 0, leaving the old image in place.
     */
    public void setBlurBitmap(int degree) {
        Bitmap bitmap = BitmapUtil.getScaleBitmap(getNewBitmapBackground(), 2);

        if (bitmap != null) {
            bitmap = StackBlur.blurNatively(bitmap, blurPercent, true);
            // A null or recycled blur result also leaves the current image untouched.
            if (bitmap == null || bitmap.isRecycled() || degree == 0)
                return;
            mImageBlur.setImageBitmap(bitmap);
        }
    }

    public void setNoBlurBitmap() {
        Bitmap bitmap = BitmapUtil.getScaleBitmap(getNewBitmapBackground(), 2);
        if (bitmap != null) {
            mImageBlur.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns a new mutable copy on every call, so scaling and blurring never receive
     * bitmapBackground itself, and it can be reused for the next blur.
     */
    protected Bitmap getNewBitmapBackground() {
        if (bitmapBackground == null) {
            return null;
        }
        return bitmapBackground.copy(bitmapBackground.getConfig(), true);
    }

    private void initPatternView() {
        appBarPattern = (AppBarLayout) findViewById(R.id.appBarPattern);
        appBarPatternItem = (AppBarLayout) findViewById(R.id.appBarPatternItem);
        // The pattern item row is half of heightMain, the same height the adapter receives for its
        // items.
        appBarPatternItem.getLayoutParams().height = heightMain / 2;
        final List<PatternModern> patternList = ResourceUltil.listPattern();
        final RecyclerView recyclerView = (RecyclerView) appBarPatternItem.findViewById(R.id.recycler_pattern);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Starts by showing the first pattern group, so patternList must not be empty.
        final ResourceAdapter mResourceAdapter = new ResourceAdapter(this, patternList.get(0).getListimages(), heightMain / 2);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mResourceAdapter);
        final TabLayout tabsPattern = (TabLayout) findViewById(R.id.tabsPattern);
        tabsPattern.setMinimumHeight(heightMain / 2);

        // Tab Mode Fixed (Không có scroll ngang)
        tabsPattern.setTabMode(TabLayout.MODE_FIXED);

        // One tab per pattern group, each showing the group thumbnail centered in a square of
        // heightMain / 3, which is 180 px in the 540 px example.
        for (int i = 0; i < patternList.size(); i++) {
            TabLayout.Tab tab = tabsPattern.newTab();
            RelativeLayout relativeLayout = new RelativeLayout(this);
            ImageView imageView = new ImageView(this);
            relativeLayout.addView(imageView);
            tab.setCustomView(relativeLayout);
            imageView.setImageResource(patternList.get(i).getThumbnail());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(heightMain / 3, heightMain / 3);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageView.setLayoutParams(params);
            tabsPattern.addTab(tab);
        }

        tabsPattern.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching groups only swaps the adapter data; the current backdrop stays until
                // an item is tapped.
                mResourceAdapter.setObjects(patternList.get(tab.getPosition()).getListimages());
                mResourceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // A pattern replaces the blurred backdrop entirely: the tint is cleared,
                        // the raw resource for the tapped item of the selected group is copied to
                        // temp.png, decoded, and tiled with repeatBitmap. Moving the blur slider
                        // later rebuilds the backdrop from bitmapBackground and so drops the
                        // pattern.
                        mImageBlur.setColorFilter(0);
                        Bitmap result = getBitmapFromFileResource(copyFile((patternList.get(tabsPattern.getSelectedTabPosition()).getListimages()[position])));
                        result = BitmapUtil.repeatBitmap(result);
                        mImageBlur.setImageBitmap(result);
                    }
                }
        );
    }

    private String copyFile(int resId) {
        Resources resources = getResources();
        InputStream in = null;
        OutputStream out = null;
        String tempPath = "";
        try {

            in = resources.openRawResource(resId);
            // copyFile and copyFileFromAssets both write the same temp.png, and each call
            // overwrites it. This works only because every caller decodes the file right after
            // copying, on the same thread. If the resource cannot be opened, tempPath stays "",
            // and decoding that path yields null.
            tempPath = getFilesDir() + "/temp.png";
            out = new FileOutputStream(tempPath);

            byte[] buff = new byte[1024];
            int read = 0;

            // Copies in 1 KB chunks; read returns -1 only at end of stream, and each pass writes
            // only the count actually read.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }

            in.close();
            out.flush();
            out.close();

        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return tempPath;
    }

    private String copyFileFromAssets(String path) {
        InputStream in = null;
        OutputStream out = null;

        String tempPath = "";
        try {

            in = getAssets().open("ecoticon/" + path);
            tempPath = getFilesDir() + "/temp.png";
            out = new FileOutputStream(tempPath);

            byte[] buff = new byte[1024];
            int read = 0;

            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }

            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return tempPath;
    }

    private Bitmap getBitmapFromFileResource(String filePath) {
        File file = new File(filePath);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // ARGB_8888 keeps the alpha channel, so transparent pixels in stickers and patterns
        // survive decoding; decodeFile returns null for a missing or undecodable file.
        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
    }

    private void initColorView() {
        viewColorPick = (LinearLayout) findViewById(R.id.viewColorPick);
        LineColorPicker colorPicker = (LineColorPicker) findViewById(R.id.lineColorPick);

        // Both color pickers share the palette from R.array.color_items; this one starts on the
        // second entry, so the array needs at least two colors.
        colorPicker.setColors(pallete);
        colorPicker.setSelectedColor(pallete[1]);

        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                // The chosen color tints the backdrop image through a color filter; the blur
                // slider and a pattern pick reset it with setColorFilter(0).
                mImageBlur.setColorFilter(c);
            }
        });
    }

    private void initStickerView() {
        rlMainSticker = (RelativeLayout) findViewById(R.id.rlMainSticker);
        viewSticker = (LinearLayout) findViewById(R.id.viewSticker);
        final List<PatternModern> stickersList = ResourceUltil.lisSticker();
        appBarSticker = (AppBarLayout) findViewById(R.id.appBarSticker);
        final TabLayout tabsStickers = (TabLayout) findViewById(R.id.tabsSticker);
        tabsStickers.setMinimumHeight(heightMain / 2);

        // Tab Mode Fixed (Không có scroll ngang)
        tabsStickers.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < stickersList.size(); i++) {
            TabLayout.Tab tab = tabsStickers.newTab();
            RelativeLayout relativeLayout = new RelativeLayout(this);
            ImageView imageView = new ImageView(this);
            relativeLayout.addView(imageView);
            tab.setCustomView(relativeLayout);
            imageView.setImageResource(stickersList.get(i).getThumbnail());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(heightMain / 3, heightMain / 3);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageView.setLayoutParams(params);
            tabsStickers.addTab(tab);
        }

        GridView gridView = (GridView) findViewById(R.id.gridSticker);
        // Six columns with seven 1 dp gaps: two at the edges plus five between columns. Example:
        // width 1080 with dp(1) = 3 gives (1080 - 21) / 6 = 176 px after integer division.
        int recyclerWidth = (ConfigLibs.SCREENWIDTH - (7 * dp(1))) / 6;
        gridView.setNumColumns(6);
        gridView.setColumnWidth(recyclerWidth);
        final StickerGridAdapter mResourceAdapter = new StickerGridAdapter(this, stickersList.get(0).getListimages(), recyclerWidth);
        gridView.setAdapter(mResourceAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is taken within the group of the selected tab. The sticker
                // panel closes after each pick, which is why reselecting the STICKER tab reopens
                // it.
                PatternModern patternModern = stickersList.get(tabsStickers.getSelectedTabPosition());
                addStickerView(patternModern.name, position);
                hideSticker();
            }
        });

        tabsStickers.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mResourceAdapter.setObjects(stickersList.get(tab.getPosition()).getListimages());
                mResourceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void addStickerView(String path, int position) {

        // This local shadows the field; the listener methods below reach the field through
        // EditPhotoActivity.this.
        final StickerViewEdit mCurrentView = new StickerViewEdit(this);

        // Asset names are the group name followed by a 1-based index, so position 0 of a group
        // named abc loads ecoticon/abc1.
        Bitmap bitmapSticker = getBitmapFromFileResource(copyFileFromAssets(path + (position + 1)));
        bitmapSticker = BitmapUtil.resampleImage(bitmapSticker, ConfigLibs.SCREENWIDTH);
        mCurrentView.setBitmap(bitmapSticker);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each sticker fills the sticker layer and is added last, so it draws above earlier
        // stickers and text.
        rlMainSticker.addView(mCurrentView, lp);
        final ItemView itemView = new ItemView(mCurrentView, bitmapSticker);
        // The new sticker becomes the selected one, and the previous selection leaves edit mode.
        setCurrentEdit(mCurrentView);
        mCurrentView.setOperationListener(new StickerViewEdit.OperationListener() {


            @Override
            public void onDeleteClick() {
                // Removes the view held by itemView from the sticker layer; the field mCurrentView
                // is not changed here.
                rlMainSticker.removeView(itemView.view);
            }

            @Override
            public void onEdit(StickerViewEdit stickerView) {
                // Switches selection: the old selected view leaves edit mode before the touched
                // one enters it, so only one view shows handles. The field is not null here, since
                // setCurrentEdit set it when this view was added.
                EditPhotoActivity.this.mCurrentView.setInEdit(false);
                EditPhotoActivity.this.mCurrentView = stickerView;
                EditPhotoActivity.this.mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewEdit stickerView) {
                // Removing and re-adding moves the view to the last child position, so it draws
                // above the other stickers and text.
                rlMainSticker.removeView(itemView.view);
                rlMainSticker.addView(stickerView, lp);
            }
        });

    }

    private void setCurrentEdit(StickerViewEdit stickerView) {
        // Null only before the first sticker or text is added.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void initTextView() {
        viewText = (RelativeLayout) findViewById(R.id.viewText);
        // The text panel is two thirds of the screen width tall, which is 720 px on a 1080 px wide
        // screen.
        viewText.getLayoutParams().height = ConfigLibs.SCREENWIDTH * 2 / 3;
        final EditText edtMain = (EditText) findViewById(R.id.edtMain);
        // Preset labels use the UNI font from assets; picking a font below overwrites this field.
        type = Typeface.createFromAsset(getAssets(), "font/UNI.TTF");
        LinearLayout llListTextImage = (LinearLayout) findViewById(R.id.llListText);
        // loadText is rebuilt on every call, so each of the 14 rows, and each later tap, gets the
        // time strings of that moment.
        for (int i = 0; i < loadText().length; i++) {
            final int k = i;
            final View vItem = View.inflate(this, R.layout.item_text, null);
            ImageView img = (ImageView) vItem.findViewById(R.id.imgBg);
            img.getLayoutParams().height = heightMain / 3;
            TextView txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
            txtNumber.getLayoutParams().height = heightMain / 3;
            txtNumber.setText(loadText()[i]);
            txtNumber.setTypeface(type);
            vItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First tap: mViewOldText becomes this row, which is then set dark and
                    // immediately light, so it ends highlighted. Tapping the highlighted row again
                    // returns early and keeps any edits in the field. Tapping another row darkens
                    // the old one and highlights the new one.
                    if (mViewOldText == null) {
                        mViewOldText = vItem;
                    } else {
                        if (mViewOldText == vItem)
                            return;
                    }
                    mViewOldText.findViewById(R.id.imgBg).setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorPrimaryDark));
                    mViewOldText = vItem;
                    mViewOldText.findViewById(R.id.imgBg).setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorPrimary));
                    // Fills the edit field with a freshly built preset, so a time preset shows the
                    // time of the tap, not the time the panel was created.
                    edtMain.setText(loadText()[k]);
                }
            });
            llListTextImage.addView(vItem);
        }

        final LinearLayout llListFont = (LinearLayout) findViewById(R.id.llListFont);
        llListFont.getLayoutParams().height = heightMain / 3;
        // Each font name in R.array.fonts_items is loaded from assets under font/ while the panel
        // is built, one row per font.
        final String[] items = getResources().getStringArray(R.array.fonts_items);
        for (int i = 0; i < items.length; i++) {
            View rowView = View.inflate(EditPhotoActivity.this, R.layout.row_typeface, null);
            final Typeface mTypeface = Typeface.createFromAsset(getAssets(), "font/" + items[i]);
            TextView mNameFont = (TextView) rowView.findViewById(R.id.txt_name);
            mNameFont.setTypeface(mTypeface);
            mNameFont.getLayoutParams().height = heightMain / 3;
            mNameFont.getLayoutParams().width = heightMain / 3;
            mNameFont.setText(getResources().getString(R.string.strFont));
            mNameFont.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtMain.setTypeface(mTypeface);
                    type = mTypeface;
                }
            });
            llListFont.addView(rowView);
        }
        final LineColorPicker editTextColorPicker = (LineColorPicker) findViewById(R.id.lineColorPickText);
        editTextColorPicker.getLayoutParams().height = heightMain / 3;
        editTextColorPicker.setColors(pallete);
        editTextColorPicker.setSelectedColor(pallete[0]);
        editTextColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                edtMain.setTextColor(c);
                edtMain.setHintTextColor(c);
            }
        });
        // Slider progress is used directly as the text size in pixels.
        SeekBar sliderTextSize = (SeekBar) findViewById(R.id.sliderAlphaText);
        sliderTextSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                edtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
            }
        });
        // Starts the slider at the field's current size in pixels; SeekBar clamps this to its
        // maximum, and any change in progress fires onProgressChanged, which writes the size back
        // to the field.
        sliderTextSize.setProgress((int) edtMain.getTextSize());

        findViewById(R.id.imgSetCancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideText();
            }
        });
        findViewById(R.id.imgSetFinish).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text adds nothing and leaves the panel open.
                if (edtMain.getText().toString().length() == 0) {
                    return;
                }
                // Background, cursor, error and selection are cleared so the snapshot holds only
                // the text in its current font, color and size.
                edtMain.setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorTranparent));
                edtMain.setCursorVisible(false);
                edtMain.setSelectAllOnFocus(false);
                edtMain.setError(null);
                edtMain.setSelected(false);
                edtMain.clearComposingText();
                // The bitmap takes the edit field's current size, so the text image is exactly as
                // large as the field on screen.
                Bitmap b = Bitmap.createBitmap(edtMain.getWidth(), edtMain.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                edtMain.layout(0, 0, edtMain.getWidth(), edtMain.getHeight());
                edtMain.draw(c);
                addSaveText(b);
                // Only the cursor is restored; the transparent background stays on the field for
                // the next use.
                edtMain.setCursorVisible(true);
                hideText();
            }
        });
        findViewById(R.id.imgSetFont).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font and color rows are shown on demand and stay visible after a pick.
                llListFont.setVisibility(View.VISIBLE);
                findViewById(R.id.hzFont).bringToFront();
            }
        });
        findViewById(R.id.imgSetColor).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextColorPicker.setVisibility(View.VISIBLE);
                editTextColorPicker.bringToFront();
            }
        });
    }

    private void addSaveText(Bitmap bitmap) {
        // Uses the same selection, delete and bring-to-top wiring as addStickerView, but the view
        // holds the rendered text bitmap and is built with the two-argument StickerViewEdit
        // constructor.
        final StickerViewEdit mCurrentView = new StickerViewEdit(this, false);
        mCurrentView.setBitmap(bitmap);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlMainSticker.addView(mCurrentView, lp);
        final ItemView itemView = new ItemView(mCurrentView, bitmap);
        setCurrentEdit(mCurrentView);
        mCurrentView.setOperationListener(new StickerViewEdit.OperationListener() {

            @Override
            public void onDeleteClick() {
                rlMainSticker.removeView(itemView.view);
            }

            @Override
            public void onEdit(StickerViewEdit stickerView) {
                EditPhotoActivity.this.mCurrentView.setInEdit(false);
                EditPhotoActivity.this.mCurrentView = stickerView;
                EditPhotoActivity.this.mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewEdit stickerView) {
                rlMainSticker.removeView(itemView.view);
                rlMainSticker.addView(stickerView, lp);
            }
        });
    }

    /**
     * Constants are listed in tab order. Code converts tab positions with values()[index], so the
     * order matters; value mirrors the ordinal but is never read in this class.
     */
    public enum StateMenu {
        FRAME(0), BLUR(1), FILTER(2), PATTERN(3), COLOR(4), STICKER(5), TEXT(6), TOOLS(7);
        public int value;

        StateMenu(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Ordinals match the initTools order: Fill, Inside, Left, Right, Horizontal, Vertical.
     */
    public enum StateTools {
        FILL(0), INSIDE(1), LEFT(2), RIGHT(3), HORIZONTAL(4), VERTICAL(5);
        public int value;

        StateTools(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Holds a tab label and icon; an instance made with the empty constructor serves only to build
     * the two tab lists.
     */
    private class ToolsItem {
        String name = "";
        int icon = -1;

        ToolsItem() {
        }

        ToolsItem(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        ArrayList<ToolsItem> initToolMenu() {
            ArrayList<ToolsItem> list = new ArrayList<>();
            list.add(new ToolsItem("FRAMES", R.mipmap.ic_launcher));
            list.add(new ToolsItem("BLUR", R.mipmap.ic_invert_colors_white));
            list.add(new ToolsItem("FILTER", R.mipmap.ic_filter_white));
            list.add(new ToolsItem("PATTERN", R.mipmap.ic_pattern_while));
            list.add(new ToolsItem("COLOR", R.mipmap.ic_palette_white));
            list.add(new ToolsItem("STICKER", R.mipmap.ic_emoticon_white));
            list.add(new ToolsItem("TEXT", R.mipmap.ic_text_white));
            list.add(new ToolsItem("TOOLS", R.mipmap.ic_tune_white));
            return list;
        }

        ArrayList<ToolsItem> initTools() {
            ArrayList<ToolsItem> list = new ArrayList<>();
            list.add(new ToolsItem("Fill", R.mipmap.ic_fullscreen_white));
            list.add(new ToolsItem("Inside", R.mipmap.ic_fullscreen_exit_white));
            list.add(new ToolsItem("Left", R.mipmap.ic_rotate_left_white));
            list.add(new ToolsItem("Right", R.mipmap.ic_rotate_right_white));
            list.add(new ToolsItem("Horizontal", R.mipmap.ic_flip_h_white));
            list.add(new ToolsItem("Vertical", R.mipmap.ic_flip_v_white));
            return list;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }
    }

    /**
     * Returns 14 presets: four fixed phrases, then ten formats of the current time and date. Month
     * and weekday names follow the device locale, and "HH:mm a" shows a 24-hour hour followed by
     * an AM/PM marker.
     */
    private String[] loadText() {
        Date date = new Date(System.currentTimeMillis());
        return new String[]{
                "#CamEditorStudio", "#Quickeditor", "Merry Christmas", "Happy New Year", DateFormat.format(
                "HH:mm", date).toString(), DateFormat.format("HH:mm a", date).toString(), DateFormat.format("HH:mm:ss", date).toString(), DateFormat
                .format("dd/MM/yyyy",
                        date).toString(),
                DateFormat.format("MM/dd/yyyy", date).toString(),
                DateFormat.format("MMM dd, yyyy", date).toString(),
                DateFormat.format("MMMM dd, yyyy", date).toString(),
                DateFormat.format("dd MMMM yyyy", date).toString(),
                DateFormat.format("EEE", date).toString(),
                DateFormat.format("EEEE", date).toString()};
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home goes through onBackPressed, so the save-or-exit dialog appears instead of the
        // screen closing at once.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSave) {
            saveContent();
        }
    }

    private void saveContent() {
        // The name ends with the current time in milliseconds, so each save gets a new file under
        // the configured folder.
        outPath = Environment.getExternalStorageDirectory() +
                Config.PATH_FOLDER + "/" + Config.FOLDER_NAME + System.currentTimeMillis() + ".png";
        showLoading();
        // Edit mode is cleared before the layout is drawn, so the order of these two steps matters.
        if (mCurrentView != null) mCurrentView.setInEdit(false);
        // The layout is drawn here on the UI thread; only the file is written in the background.
        // The bitmap is exactly the editor's current size, and whatever rlMainEditor draws ends
        // up in the PNG, with no sticker in edit mode.
        final Bitmap b = Bitmap.createBitmap(rlMainEditor.getWidth(), rlMainEditor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        rlMainEditor.draw(c);
        doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancel) {
                // Any existing file at the path is deleted before the snapshot is written.
                FileUtil.deleteFile(outPath);
                BitmapUtil.saveBitmapToLocal(outPath, b);
            }

            @Override
            public void onCompleted() {
                dismissLoading();
                // Marked as saved before the ad shows, so returning from the preview and pressing
                // back offers to finish without saving again.
                isSave = true;
                updateMedia(outPath);
                // The preview opens only from the ad callback, on close or on failure, and
                // receives the saved path.
                showAdmobFullWithListener(new AdLoadListener() {
                    @Override
                    public void onAdFailOrClose() {
                        Intent intent = new Intent(EditPhotoActivity.this, PreviewActivity.class);
                        intent.putExtra(Config.SENT_PATH, outPath);
                        startActivity(intent);
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or other results leave the current picture untouched. A filter result replaces
        // bitmapMain, then rebuilds bitmapBackground and its blur at the current blurPercent. That
        // drops any pattern backdrop, but a tint set by the color tool is not cleared here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FILTER_RESULT:
                    bitmapMain = myApplication.getBitmapNew();
                    mImageViewCropper.setImageBitmap(bitmapMain);
                    bitmapBackground = BitmapUtil.getSquareBitmap(bitmapMain);
                    mImageBlur.setImageBitmap(StackBlur.blurNatively(BitmapUtil.getScaleBitmap(getNewBitmapBackground(), 2), blurPercent, true));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // onDone finishes when the picture is already saved; otherwise it saves, which then leads
        // to the preview screen. onFinish closes without saving.
        IConfirm iConfirm = new IConfirm() {
            @Override
            public void onDone() {
                if (isSave)
                    finish();
                else saveContent();
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        if (isSave) {
            mConfirmDialogAds.setExit(true);
        } else {
            mConfirmDialogAds.setExit(false);
        }
        mConfirmDialogAds.setmIConfirm(iConfirm);
        mConfirmDialogAds.show();
    }
}
