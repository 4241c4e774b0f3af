/*
 * Shows a car model's reputation screen: an image gallery with a three-dot position marker, up to
 * eight impression keyword buttons, a note field for the user's own keyword, and a collection
 * (favourite) toggle. onCreate reads the model from the session in predate, then binds views in
 * init, loads gallery images and builds the confirm dialog. Every network or database step runs as
 * a RefreshThread on a one-thread pool. Each task posts a Message whose code picks the UI update
 * in refreshHander. The fields clickKeyword and keyword decide which text a submission sends, and
 * toast carries the result text back to the UI thread.
 */
package com.sina.iCar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.bean.KouBeiGalleryAdatper;
import com.sina.bean.ModelOrPrice;
import com.sina.bean.PiCeDetail;
import com.sina.cache.AsyncImageLoader;
import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.CustomGallery;
import com.sina.common.ToastUtil;
import com.sina.dao.JsonParser;
import com.sina.db.DataService;
import com.sina.db.SettingSharePreference;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * sendInformMessageDeal, near the end of the class, is the method that overrides the listener's
 * callback; it only posts a code to the handler.
 */
public class TypeMessageKouBeiAct extends BaseActivity implements View.OnClickListener, GPSVolume.ThreeGVolumeListner
{
    private Context context = this;
    /**
     * Static, so every instance shares it; each onCreate replaces it and each onDestroy clears its
     * image map and shuts its threads down.
     */
    public static AsyncImageLoader mAsyncImageLoader = null;
    /**
     * One thread, so RefreshThread tasks run one at a time in the order they are submitted.
     */
    public ExecutorService pool = null;//创建线程池对象
    // 头部View对象
    private Button back;
    private Button submit = null;
    View popView;
    private ModelOrPrice mModelOrPrice = null;
    /**
     * Holds dot1..dot3 in order; the gallery position modulo 3 picks which one is highlighted.
     */
    private ImageView[] mImageViews = new ImageView[3];
    private CustomGallery koubeimessage_gallery = null;
    /**
     * Outer list filled by getKouBeiImages and handed to the gallery adapter; it is the same
     * object in both places.
     */
    private ArrayList<ArrayList<String>> koubeiList = null;
    private KouBeiGalleryAdatper mKouBeiGalleryAdatper = null;
    private JsonParser mJsonParser = null;
    private Button impressionreport_color1;
    private Button impressionreport_color2;
    private Button impressionreport_color3;
    private Button impressionreport_color4;
    private Button impressionreport_color5;
    private Button impressionreport_color6;
    private Button impressionreport_color7;
    private Button impressionreport_color8;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private DataService mDataService;
    private EditText koubeimessage_mynote = null;
    private PiCeDetail mPiCeDetail = null;
    /**
     * Maps impression index to button: index 0 is color8, 1 color4, 2 color7, 3 color6, 4 color5,
     * 5 color3, 6 color2, 7 color1.
     */
    private Button[] mButton = null;
    private Button koubeimessage_collection = null;
    /**
     * The tapped impression's keyword, wrapped in double quotes until submitClickOpinion strips
     * them; RefreshThread sends it only when keyword is empty.
     */
    String clickKeyword = "";

    /**
     * Nulls the view and helper references; called at the start of onCreate and at the end of
     * onDestroy, which null-checks handler code at 539, 558 and 568 rely on.
     */
    public void release()
    {
        dot1 = null;
        dot2 = null;
        dot3 = null;
        pool = null;// 释放资源
        submit = null;
        mModelOrPrice = null;
        koubeimessage_gallery = null;
        koubeiList = null;
        mKouBeiGalleryAdatper = null;
        mJsonParser = null;
        koubeimessage_mynote = null;
        back = null;
        koubeimessage_collection = null;
        impressionreport_color8 = null;
        impressionreport_color5 = null;
        impressionreport_color3 = null;
        impressionreport_color2 = null;
        impressionreport_color7 = null;
        impressionreport_color6 = null;
        impressionreport_color1 = null;
        impressionreport_color4 = null;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Empties each inner image list and then notifies the adapter, so the gallery drops its
        // items before the loader is shut down.
        for (ArrayList<String> arrayList : koubeiList)
        {
            arrayList.clear();
        }
        if (mKouBeiGalleryAdatper != null)
        {
            mKouBeiGalleryAdatper.notifyDataSetChanged();
        }
        mAsyncImageLoader.clearImageMap();
        mAsyncImageLoader.shutdownThreadPool();
        // shutdownNow interrupts a running task; an interrupted startup sleep still posts its
        // message afterwards.
        pool.shutdownNow();
        pool = null;
        release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        release();
        pool = Executors.newFixedThreadPool(1);// 创建线程池对象 ，参数指定最大线程数；
        mAsyncImageLoader = new AsyncImageLoader();
        mDataService = new DataService(context);
        setContentView(R.layout.koubeimessage_act);
        koubeiList = new ArrayList<ArrayList<String>>();
        // predate may call finish and leave mModelOrPrice null; the early return then skips all
        // view setup, and onDestroy still finds an empty koubeiList and a live pool.
        predate();
        if (mModelOrPrice == null)
        {
            return;
        }
        // Dismissed when the R.layout.koubeimessage_act message arrives, about 1.5 s after the
        // task submitted at 163 starts.
        simpleProgressDialog(context, "");
        init();
        mJsonParser.getKouBeiImages(mModelOrPrice.getSubid(), koubeiList);
        Log.v("mModelOrPrice.getSubid()", mModelOrPrice.getSubid());
        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);
        mImageViews[0] = dot1;
        mImageViews[1] = dot2;
        mImageViews[2] = dot3;
        koubeimessage_gallery = (CustomGallery) findViewById(R.id.koubeimessage_gallery);
        koubeimessage_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id)
            {
                setImageDotsTextNull(mImageViews);
                // Dots cycle over three whatever the image count: position 7 gives 7 % 3 = 1,
                // lighting dot2.
                upDateImageDotsTextBySelectItem(position % 3, mImageViews);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        initGalleryListView(koubeiList, koubeimessage_gallery);
        initPopupMenu();
        // Clearing focus, hiding the keyboard, then refocusing keeps the note field focused
        // without the keyboard showing at start.
        koubeimessage_mynote.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(koubeimessage_mynote.getWindowToken(), 0); // 强制隐藏键盘
        koubeimessage_mynote.requestFocus();
        // The layout id doubles as the task id and as the message code handled at 528.
        pool.execute(new RefreshThread(R.layout.koubeimessage_act));
    }

    private void init()
    {
        koubeimessage_mynote = (EditText) findViewById(R.id.koubeimessage_mynote);
        impressionreport_color8 = (Button) findViewById(R.id.impressionreport_color8);
        impressionreport_color5 = (Button) findViewById(R.id.impressionreport_color5);
        impressionreport_color3 = (Button) findViewById(R.id.impressionreport_color3);
        impressionreport_color2 = (Button) findViewById(R.id.impressionreport_color2);
        impressionreport_color7 = (Button) findViewById(R.id.impressionreport_color7);
        impressionreport_color6 = (Button) findViewById(R.id.impressionreport_color6);
        impressionreport_color1 = (Button) findViewById(R.id.impressionreport_color1);
        impressionreport_color4 = (Button) findViewById(R.id.impressionreport_color4);
        submit = (Button) findViewById(R.id.submit);
        back = (Button) findViewById(R.id.back);
        koubeimessage_collection = (Button) findViewById(R.id.koubeimessage_collection);
        impressionreport_color8.setOnClickListener(this);
        impressionreport_color5.setOnClickListener(this);
        impressionreport_color3.setOnClickListener(this);
        impressionreport_color2.setOnClickListener(this);
        impressionreport_color7.setOnClickListener(this);
        impressionreport_color6.setOnClickListener(this);
        impressionreport_color1.setOnClickListener(this);
        impressionreport_color4.setOnClickListener(this);
        // Must be filled before showImpression, which reads mButton by index.
        mButton = new Button[8];
        mButton[0] = impressionreport_color8;
        mButton[1] = impressionreport_color4;
        mButton[2] = impressionreport_color7;
        mButton[3] = impressionreport_color6;
        mButton[4] = impressionreport_color5;
        mButton[5] = impressionreport_color3;
        mButton[6] = impressionreport_color2;
        mButton[7] = impressionreport_color1;
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
        showImpression();
        String id = mModelOrPrice.getSubid();
        // Both branches attach the same listener; a model already saved only starts with the
        // collection2 background, and RefreshThread toggles the saved state on each tap.
        if (!(mDataService.hasModelOrPrice(id)))
        {
            koubeimessage_collection.setOnClickListener(this);
        }
        else
        {
            koubeimessage_collection.setOnClickListener(this);
            koubeimessage_collection
                    .setBackgroundResource(R.drawable.collection2);
        }
    }

    private void predate()
    {
        mJsonParser = JsonParser.getInstance();
        // Any failure reading the "item" parameter, or a detail without mModelOrPrice, closes the
        // screen with the same toast. onCreate then returns, since mModelOrPrice stays null.
        try
        {
            mPiCeDetail = (PiCeDetail) ApplicationSession
                    .getRequestParameter("item");
            mModelOrPrice = mPiCeDetail.mModelOrPrice;
            if (mModelOrPrice == null)
            {
                finish();
                ToastUtil.longToast(context, "没有详情");
            }
        }
        catch (Exception e)
        {
            finish();
            ToastUtil.longToast(context, "没有详情");
        }
    }

    private String keyword = "";

    /**
     * 显示印象
     */
    private void showImpression()
    {
        // Fills the first min(size, 8) buttons in mButton order and hides the rest. With three
        // impressions, color8, color4 and color7 show text, and the other five are GONE. With
        // none, all eight keep their layout defaults. Items past the eighth are not shown.
        if (mPiCeDetail != null)
        {
            int datesize = mPiCeDetail.impressions.size();
            if (datesize > 0)
            {
                for (int i = 0; i < 8; i++)
                {
                    if (i < datesize)
                    {
                        // Text is the keyword, a newline, then the percent and "%"; the tag stores
                        // the keyword in double quotes for the dialog text.
                        mButton[i].setText(mPiCeDetail.impressions.get(i).keyword
                                + "\n"
                                + mPiCeDetail.impressions.get(i).percent
                                + "%");
                        mButton[i]
                                .setTag("\""
                                        + mPiCeDetail.impressions.get(i).keyword
                                        + "\"");
                        mButton[i].getLayoutParams().height = mPiCeDetail.impressions
                                .get(i).getHeight();
                        mButton[i].getLayoutParams().width = mPiCeDetail.impressions
                                .get(i).getWidth();
                        mButton[i].setTextSize(mPiCeDetail.impressions.get(i)
                                .getFontSize());
                    }
                    else
                    {
                        mButton[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 初始化图片
     * 
     * @param koubeiList
     * @param gallery
     */
    private void initGalleryListView(ArrayList<ArrayList<String>> koubeiList,
            Gallery gallery)
    {
        // Built over the shared koubeiList, so filling or clearing that list changes what the
        // gallery shows once the adapter is notified.
        mKouBeiGalleryAdatper = new KouBeiGalleryAdatper(context, koubeiList,
                koubeimessage_gallery);
        koubeimessage_gallery.setAdapter(mKouBeiGalleryAdatper);
    }

    /**
     * 设置点点的初始化
     * 
     * @param layoutImageViews
     */
    public void setImageDotsTextNull(ImageView[] layoutImageViews)
    {
        // Resets every dot to the unselected image; upDateImageDotsTextBySelectItem then marks
        // one, so the pair must run in that order.
        int length = layoutImageViews.length;
        for (int i = 0; i < length; i++)
        {
            layoutImageViews[i].setImageResource(R.drawable.dot1);
        }
    }

    /**
     * 根据选中的位置设置点按钮被选中
     * 
     * @param SelectItem
     * @param layoutImageViews
     */
    public void upDateImageDotsTextBySelectItem(int SelectItem,
            ImageView[] layoutImageViews)
    {
        // SelectItem must be a valid index into the array; the caller passes position % 3 for a
        // three-element array.
        layoutImageViews[SelectItem].setImageResource(R.drawable.dot2);
    }

    Dialog pop;
    Button popcancle; // 取消
    Button popqueding;// 确定
    TextView title;
    TextView title_explain;

    /**
     * 弹出窗口
     */
    private void initPopupMenu()
    {
        // The dialog and its listeners are built once; later calls return without change.
        if (popView == null)
        {
            popView = (View) getLayoutInflater().inflate(
                    R.layout.submit_popup, null);
            pop = new Dialog(this, R.style.customer);
            pop.setCanceledOnTouchOutside(true);
            pop.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pop.setContentView(popView);
            popView.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    // Back dismisses the dialog, and returning true consumes every key that
                    // reaches this view.
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_BACK:// 回退
                            pop.dismiss();
                            break;
                    }
                    return true;
                }
            });
            title = (TextView) popView.findViewById(R.id.title);
            title_explain = (TextView) popView.findViewById(R.id.title_explain);
            popqueding = (Button) popView.findViewById(R.id.popqueding);
            popqueding.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The title tag holds "1" to "8", set by onClick; the parsed number becomes
                    // the RefreshThread id and the handler's message code.
                    int item = Integer.parseInt("" + title.getTag());
                    submitClickOpinion(item);
                }
            });
            popcancle = (Button) popView.findViewById(R.id.popcancle);
            popcancle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pop.dismiss();
                }
            });
        }
    }

    /**
     * 点击印象词条，提交
     * 
     * @param item
     */
    private void submitClickOpinion(int item)
    {
        // Strips the quotes added in showImpression and empties keyword, so RefreshThread takes
        // the clickKeyword branch.
        clickKeyword = (clickKeyword == null ? "" : clickKeyword).replace("\"", "");
        keyword = "";
        simpleProgressDialog(context, "正在提交请稍后...");
        pool.execute(new RefreshThread(item));// 调用线程来刷新主线程UI;
    }

    /**
     * 提交编辑的内容
     * 
     * @param item
     */
    private void submitEditOpinion(int item)
    {
        // The text is trimmed, so blank input counts as empty; more than five characters is
        // refused, e.g. "abcdef" (6) only shows a toast.
        keyword = koubeimessage_mynote.getText().toString().trim();
        if (!(keyword == null || "".equals(keyword)))
        {
            if (keyword.toCharArray().length > 5)
            {
                ToastUtil.shortToast(context, "关键字最多5个");
            }
            else
            {
                // Emptying clickKeyword makes RefreshThread send the typed keyword; code 3 makes
                // the handler treat it like a result for impression 3.
                clickKeyword = "";
                simpleProgressDialog(context, "正在提交请稍");
                pool.execute(new RefreshThread(item));// 调用线程来刷新主线程UI;
            }
        }
        else
        {
            ToastUtil.shortToast(context, "内容不能为空！");
        }
    }

    /**
     * 隐藏软键盘
     */
    private void closeKeyBorad()
    {
        // A new Timer is created on each call and ends after its one task. After 200 ms the
        // keyboard is hidden; nothing happens when it is already hidden.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Cancelling inside the task ends the timer's thread after this single run.
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) TypeMessageKouBeiAct.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }, 200);// 0.2秒之后切换键盘
    }

    /**
     * 处理侦听器
     * 
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.koubeimessage_collection:
                // The save-or-delete toggle runs on the pool thread; the handler updates the icon
                // from codes 1001, -1003 or -1001.
                pool.execute(new RefreshThread(R.id.koubeimessage_collection));
                break;
            case R.id.submit:
                submitEditOpinion(3);
                break;
            // Each impression case fills the shared dialog the same way: background, title from
            // the button text, clickKeyword from its quoted tag, and title tag set to the button's
            // own number, not its mButton index.
            case R.id.impressionreport_color1:
                popView.setBackgroundResource(R.drawable.bcolorb1);
                title.setText(impressionreport_color1.getText());// 标题
                clickKeyword = (String) impressionreport_color1.getTag();
                title_explain.setText("您是否将" + clickKeyword + "作为您的评价");// 内容
                title.setTag("1");
                pop.show();
                break;
            case R.id.impressionreport_color2:
                popView.setBackgroundResource(R.drawable.bcolorb2);
                title.setText(impressionreport_color2.getText());// 标题
                clickKeyword = (String) impressionreport_color2.getTag();
                title_explain.setText("您是否将" + clickKeyword + "作为您的评价");// 内容
                title.setTag("2");
                pop.show();
                break;
            case R.id.impressionreport_color3:
                popView.setBackgroundResource(R.drawable.bcolorb3);
                title.setText(impressionreport_color3.getText());// 标题
                clickKeyword = (String) impressionreport_color3.getTag();
                title_explain.setText("您是否将" + clickKeyword + "作为您的评价");// 内容
                title.setTag("3");
                pop.show();
                break;
            case R.id.impressionreport_color4:
                popView.setBackgroundResource(R.drawable.bcolorb4);
                title.setText(impressionreport_color4.getText());// 标题
                clickKeyword = (String) impressionreport_color4.getTag();
                title_explain.setText("您是否将" + clickKeyword + "作为您的评价");// 内容
                title.setTag("4");
                pop.show();
                break;
            case R.id.impressionreport_color5:
                popView.setBackgroundResource(R.drawable.bcolorb5);
                title.setText(impressionreport_color5.getText());// 标题
                clickKeyword = (String) impressionreport_color5.getTag();
                title_explain.setText("您是否将" + clickKeyword + "作为您的评价");// 内容
                title.setTag("5");
                pop.show();
                break;
            case R.id.impressionreport_color6:
                popView.setBackgroundResource(R.drawable.bcolorb6);
                title.setText(impressionreport_color6.getText());// 标题
                clickKeyword = (String) impressionreport_color6.getTag();
                title_explain.setText("您是否将" + clickKeyword + "作为您的评价");// 内容
                title.setTag("6");
                pop.show();
                break;
            case R.id.impressionreport_color7:
                popView.setBackgroundResource(R.drawable.bcolorb7);
                title.setText(impressionreport_color7.getText());// 标题
                clickKeyword = (String) impressionreport_color7.getTag();
                title_explain.setText("您是否将" + clickKeyword + "作为您的评价");// 内容
                title.setTag("7");
                pop.show();
                break;
            case R.id.impressionreport_color8:
                popView.setBackgroundResource(R.drawable.bcolorb8);
                title.setText(impressionreport_color8.getText());// 标题
                clickKeyword = (String) impressionreport_color8.getTag();
                title_explain.setText("您是否将" + clickKeyword + "作为您的评价");// 内容
                title.setTag("8");
                pop.show();
                break;
        }
    }

    /**
     * Written by the pool thread and read by the handler; it keeps its last value when a task
     * sends nothing.
     */
    private String toast = "";
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler refreshHander = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case R.layout.koubeimessage_act:
                    dimissProgressDialog();
                    break;
                // A submission result: the note is cleared and the keyboard hidden only if the
                // note had text, the toast shows only if non-empty, and the dialog is dismissed
                // even when the typed-text path never showed it.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    if (koubeimessage_mynote != null
                            && !"".equals(koubeimessage_mynote.getText().toString()))
                    {
                        koubeimessage_mynote.setText("");
                        closeKeyBorad();// 隐藏键盘
                    }
                    if (!"".equals(toast))
                    {
                        ToastUtil.shortToast(context, toast);
                    }
                    dimissProgressDialog();
                    pop.dismiss();
                    break;
                // Posted by sendInformMessageDeal; the network message is shown and the flag is
                // stored.
                case -10000:
                    messageNetForUser(context);
                    SettingSharePreference.setHasShow(context, true);
                    break;
                // The null checks cover messages that arrive after release has cleared the button.
                case 1001:
                    ToastUtil.shortToast(context, "收藏成功");
                    if (koubeimessage_collection != null)
                    {
                        koubeimessage_collection
                                .setBackgroundResource(R.drawable.collection2);
                    }
                    break;
                case -1001:
                    ToastUtil.shortToast(context, "收藏失败");
                    break;
                case -1003:
                    if (koubeimessage_collection != null)
                    {
                        koubeimessage_collection
                                .setBackgroundResource(R.drawable.collection1);
                    }
                    break;
            }
        }
    };

    @Override
    public void sendInformMessageDeal()
    {
        // Only posts when isMessageuser is false; the handler then shows the network notice on the
        // UI thread.
        if (!isMessageuser(context))
        {
            Message msg = new Message();
            msg.what = -10000;
            refreshHander.sendMessage(msg);
        }
    }

    /**
     * The id picks the work in run and, for submissions, is also the message code sent back.
     */
    private class RefreshThread implements Runnable
    {
        private int id = -1;

        public RefreshThread(int id)
        {
            super();
            this.id = id;
        }

        @Override
        public void run()
        {
            switch (id)
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    try
                    {
                        // Exactly one of clickKeyword and keyword must be non-empty for a request;
                        // if both are empty or both are filled, nothing is sent and toast keeps
                        // its previous text.
                        if ("".equals(clickKeyword)
                                && !"".equals(keyword))
                        {
                            toast = mJsonParser.subMyOpinion(context, mModelOrPrice.subid, keyword);
                        }
                        if (!"".equals(clickKeyword)
                                && "".equals(keyword))
                        {
                            toast = mJsonParser.subMyOpinion(context, mModelOrPrice.subid, clickKeyword);
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure in the request is reported to the user as a failed post.
                        toast = "发表失败";
                    }
                    setMessageByID();
                    break;
                case R.layout.koubeimessage_act:
                    try
                    {
                        // Delays dismissing the startup progress dialog by 1.5 s.
                        Thread.sleep(1500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    setMessageByID(R.layout.koubeimessage_act);
                    break;
                case R.id.koubeimessage_collection:
                    try
                    {
                        // 加入数据库中，已收藏则删除
                        String id = mModelOrPrice.getSubid();
                        // The check and the save or delete run on the single pool thread, so two
                        // taps are handled one after the other.
                        if (!(mDataService.hasModelOrPrice(id)))
                        {
                            mDataService.saveModelOrPrice(mModelOrPrice);
                            setMessageByID(1001);
                        }
                        else
                        {
                            mDataService.deleteModelOrPrice(mModelOrPrice.subid);
                            setMessageByID(-1003);
                        }
                    }
                    catch (Exception e)
                    {
                        // A failure in either the save or the delete reaches the handler as the
                        // collect-failed toast.
                        setMessageByID(-1001);
                    }
                    break;
            }
        }

        /**
         * Posts the task's own id as the message code.
         */
        private void setMessageByID()
        {
            Message msg = new Message();
            msg.what = id;
            refreshHander.sendMessage(msg);
        }

        /**
         * Posts the given code instead of the task id.
         */
        private void setMessageByID(int dealID)
        {
            Message msg = new Message();
            msg.what = dealID;
            refreshHander.sendMessage(msg);
        }
    }
}
