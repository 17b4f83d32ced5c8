/*
 * Shows a searchable list of dictionary entries beside a content pane, with a banner ad and usage
 * events sent through the Baidu statistics service. After onCreate wires the views, a background
 * thread makes sure the extracted dictionary files exist under dictRootPath, copying and unzipping
 * them from assets when they look incomplete. loadDictionary then reads every entry and definition
 * and posts them to the main thread. allItems holds every loaded entry and filteredItems the ones
 * matching the search box. panelOpen tracks which layer is in front, and adClicked and adPending
 * decide whether onStart rebuilds the banner.
 */
package com.brinorix.chinesemedicine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.brinorix.chinesemedicine.util.CopyCallback;
import com.brinorix.chinesemedicine.util.AssetCopier;
import com.brinorix.chinesemedicine.util.FileValidator;
import com.brinorix.chinesemedicine.util.TextUpdater;
import com.brinorix.chinesemedicine.util.DeviceInfo;
import com.brinorix.chinesemedicine.dict.stardict.IfoFile;
import com.brinorix.chinesemedicine.dict.stardict.IdxFile;
import com.brinorix.chinesemedicine.dict.stardict.DictFile;
import com.brinorix.chinesemedicine.dict.stardict.DictEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class HomeActivity extends Activity implements CopyCallback {

    public static String dictDirName = "dicts";
    public static String allDictDirName = "alloveDict";
    public static String dictFileBaseName = "bcgm";
    /**
     * Computed once when the class loads; the dictionary files sit in its allDictDirName
     * subfolder, for example .../benchaogangmu/dicts/alloveDict/bcgm.idx.
     */
    public static String dictRootPath = Environment.getExternalStorageDirectory() + File.separator + "benchaogangmu" + File.separator + dictDirName;

    TextView contentText;
    EditText searchEdit;
    ListView nameList;
    /**
     * The same list object is handed to NameListAdapter, so it is cleared and refilled in place
     * rather than replaced, and the adapter sees each change after notifyDataSetChanged.
     */
    List<DictEntry> filteredItems;
    NameListAdapter adapter;
    List<DictEntry> allItems;
    LinearLayout leftPanel;
    Animation moveLeftAnim;
    Animation moveRightAnim;
    LinearLayout backgroundLayout;
    ProgressBar progressBar;
    MyApplication app;
    LinearLayout adLayout;
    boolean panelOpen = true;
    AdView adView;

    /**
     * Masks out the size bits of screenLayout, so LARGE and XLARGE pass while SMALL and NORMAL,
     * which have lower values, do not.
     */
    public static boolean isLargeScreen(Context c) {
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Set when the banner is clicked so that the next onStart skips one reload.
     */
    private boolean adClicked = false;
    /**
     * Stays true until the delayed first banner load in onCreate has run, which keeps onStart from
     * loading earlier.
     */
    private boolean adPending = true;

    //百度广告加载
    private void loadAdBanner() {
        // A banner is only built when the layout is empty; the failure and click handlers empty
        // it, so the next call creates a fresh AdView.
        if (adLayout.getChildCount() == 0) {
//        动态实例化
            AdView.setAppSid(this, app.getAppId());
            adView = new AdView(this, app.getAdPlaceId());
            adLayout.addView(adView);

            adView.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {
                    Log.w("", "onAdReady " + adView);
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    StatService.onEvent(HomeActivity.this, "百度横幅展示", "百度横幅展示");
                    Log.w("", "onAdShow ");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.w("", "onAdFailed " + s);
                    // On failure the AdView is destroyed and the whole layout hidden; onAdSwitch
                    // makes it visible again.
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                    adLayout.removeAllViews();
                    adLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdSwitch() {
                    Log.w("", "onAdSwitch");
                    StatService.onEvent(HomeActivity.this, "百度横幅切换", "百度横幅切换");
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    Log.w("", "onAdClick " + jsonObject.toString());
                    // The click event label joins the date, device model, SDK level, OS release
                    // and DeviceInfo text with commas.
                    String deviceMsg = new DeviceInfo(HomeActivity.this).getInfo().toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    StatService.onEvent(HomeActivity.this, "百度横幅点击", sdf.format(new Date()) + "," + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE + "," + deviceMsg);
                    // The clicked banner is removed at once; with adClicked set, the following
                    // onStart leaves it unloaded.
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                    adLayout.removeAllViews();
                    adClicked = true;
                }
            });
        }

    }

    void initViews() {
//        load animations
        moveLeftAnim = AnimationUtils.loadAnimation(this, R.anim.movetoleft);
        moveRightAnim = AnimationUtils.loadAnimation(this, R.anim.movetoright);

//        init

        app = (MyApplication) getApplicationContext();
        adLayout = findViewById(R.id.ad_layout);
        progressBar = findViewById(R.id.progressBar);
        contentText = findViewById(R.id.content);
        searchEdit = findViewById(R.id.et_search);
        nameList = findViewById(R.id.lv_names);
        leftPanel = findViewById(R.id.leftPanel);
        backgroundLayout = findViewById(R.id.ll_backgnd);

        allItems = new ArrayList<>();
        // Starts empty; both lists are filled only when loadDictionary's posted runnable runs.
        filteredItems = new ArrayList<>(allItems);
        adapter = new NameListAdapter(this, filteredItems);

        nameList.setAdapter(adapter);

//        add OnClickListeners
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLeftPanel();
                Log.i("animation", "move to right");
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Rebuilds the matches from allItems on every change. Typing a character keeps
                // entries whose name or content contains it; clearing the box gives an empty
                // string, which every string contains, so all entries with non-null name and
                // content return.
                filteredItems.clear();
                Log.i("word", sequence.toString());
                for (DictEntry entry : allItems) {
                    if (entry.getName() == null || entry.getContent() == null || sequence == null) {
                        continue;
                    }
                    if (entry.getName().contains(sequence.toString()) || entry.getContent().contains(sequence.toString())) {
                        filteredItems.add(entry);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The shown title is the search text when there is any, otherwise the entry name;
                // position i indexes filteredItems directly because the adapter displays that
                // list.
                TextUpdater.showContent(
                        contentText,
                        searchEdit.getText().toString().equals("") ? filteredItems.get(i).getName() : searchEdit.getText().toString(),
                        filteredItems.get(i).getContent()
                );
                hideKeyboard();
                // Always closes the panel, matching the closing branch of toggleLeftPanel, so
                // panelOpen stays in step.
                leftPanel.startAnimation(moveLeftAnim);
                backgroundLayout.bringToFront();
                panelOpen = false;
                Log.i("animation", "move to left");
            }
        });

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLeftPanel();
                Log.i("clicked", "ll_backgnd clicked");
            }
        });

//        启动时隐藏键盘，显示输入法时调整窗口尺寸
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    //    初始化百度SDK
    public void initAdSdk() {
        // Configures how the statistics service batches and sends its logs; onCreate calls this
        // before it sends its launch event.
        StatService.setLogSenderDelayed(10);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 2, false);
        StatService.setSessionTimeOut(30);
        StatService.setDebugOn(false);
    }

    /**
     * Whichever view is brought to front receives taps afterwards: once closed, backgroundLayout
     * is on top and tapping it reopens the panel.
     */
    public void toggleLeftPanel() {
        hideKeyboard();
        if (panelOpen) {
            leftPanel.startAnimation(moveLeftAnim);
            backgroundLayout.bringToFront();
            panelOpen = false;
        } else {
            leftPanel.startAnimation(moveRightAnim);
            leftPanel.bringToFront();
            panelOpen = true;
        }
    }

    //    隐藏键盘
    public void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onFilesCopied() {
//        加载词典
        loadDictionary();
    }

    //    加载词典文件
    public void loadDictionary() {
        // All three files share one folder and base name, so a copy that changes either must keep
        // them together.
        IfoFile ifoFile = new IfoFile(dictRootPath + File.separator + allDictDirName + File.separator + dictFileBaseName + ".ifo");
        IdxFile idxFile = new IdxFile(dictRootPath + File.separator + allDictDirName + File.separator + dictFileBaseName + ".idx");
        DictFile dictFile = new DictFile(dictRootPath + File.separator + allDictDirName + File.separator + dictFileBaseName + ".dict.dz");

        // A missing file only prints a trace; loading continues with whatever idxFile.getEntries
        // returns.
        try {
            ifoFile.read();
            idxFile.read();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final List<DictEntry> entries = idxFile.getEntries();

        // Every definition is read now and stored on its entry, so the search can match content
        // from memory; an entry whose read fails is skipped by the search if its content is null.
        for (DictEntry entry:entries) {
            try {
                entry.setContent(dictFile.readDefinition(entry.getOffset(), entry.getSize()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Posted to the main looper because this method is not called on the UI thread. The lists
        // that the adapter and the search use are only changed there.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1500 ms later: it fills both lists, hides the progress bar and background
                // image, and shows the first entry's content.
                allItems.addAll(entries);
                filteredItems.addAll(allItems);
                progressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                contentText.setText(filteredItems.get(0).getContent());
                findViewById(R.id.iv_backgnd).setVisibility(View.GONE);
            }
        }, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        initAdSdk();

        // The launch event is labelled by screen size and the adplatform preference: 1 gives the
        // GDT label, 0 or any other value the Baidu label.
        if (isLargeScreen(this)) {
            if (app.getIntPreference("adplatform", 0) == 0) {
                StatService.onEvent(this, "平板启动", "平板启动Baidu");
            } else if (app.getIntPreference("adplatform", 0) == 1) {
                StatService.onEvent(this, "平板启动", "平板启动GDT");
            } else {
                StatService.onEvent(this, "平板启动", "平板启动Baidu");
            }
        } else {
            if (app.getIntPreference("adplatform", 0) == 0) {
                StatService.onEvent(this, "手机启动", "手机启动Baidu");
            } else if (app.getIntPreference("adplatform", 0) == 1) {
                StatService.onEvent(this, "手机启动", "手机启动GDT");
            } else {
                StatService.onEvent(this, "手机启动", "手机启动Baidu");
            }
        }

        // File checks, copying and dictionary reading are disk work, so they run off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
//                copy word dictionary to sdcard
                boolean needCopy = false;
                File baseDir = new File(dictRootPath + File.separator + allDictDirName);
                File[] baseFiles = baseDir.listFiles();

//                检查词典文件是否完整
                if (!baseDir.exists() || baseDir.listFiles().length <= 2) {
                    needCopy = true;
                } else {
                    for (File f : baseFiles) {
                        // Any file whose size from FileValidator.getFileSize with argument 2 is
                        // below 0.1 marks the set as incomplete.
                        double fileSize = FileValidator.getFileSize(f.getAbsolutePath(), 2);
                        if (fileSize < 0.1) {
                            needCopy = true;
                            break;
                        }
                    }
                }

                if (needCopy) {
                    Log.i("copyFiles", "copyFIles");
//                    先删除不完整的文件
                    File[] deleteFiles = baseDir.listFiles();
                    if (deleteFiles != null) {
                        for (File fd : deleteFiles) {
                            fd.delete();
                        }
                    }
                    try {
                        // Order matters: assets from dictDirName are copied into dictRootPath,
                        // alloveDict.zip is unzipped there to create the alloveDict folder, then
                        // the zip is deleted. This branch does not call loadDictionary itself;
                        // that happens through onFilesCopied.
                        AssetCopier.init(HomeActivity.this);
                        AssetCopier.copyAssets(HomeActivity.this, dictDirName, dictRootPath);
                        AssetCopier.unzip(dictRootPath + File.separator + allDictDirName + ".zip", dictRootPath);
                        AssetCopier.deleteFile(dictRootPath + File.separator + allDictDirName + ".zip");
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The Toast and the progress bar must be touched on the main thread, hence
                        // the post.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(HomeActivity.this, R.string.copy_failed, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    loadDictionary();
                }
            }
        }).

                start();

        // Created during onCreate, this Handler runs on the main looper; the banner loads 5 s
        // after launch, and clearing adPending then lets later onStart calls reload it.
        new Handler().

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAdBanner();
                        adPending = false;
                    }
                }, 5000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Pause and resume are reported so the statistics service can track page sessions.
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        hideKeyboard();

        // The first onStart runs before the delayed load, so adPending skips it; after a click,
        // one onStart is skipped and the flag is reset for the next.
        if (!adClicked && !adPending) {
            loadAdBanner();
        }
        if (adClicked) {
            adClicked = false;
        }
        super.onStart();
    }

}
