/*
 * Builds an emoji panel that pages through grids of ChatEmoji in a ViewPager, with a row of dots
 * marking the page on screen, and swaps it with the soft keyboard for a chat EditText. Setup runs
 * once from onFinishInflate in a fixed order. It inflates the layout, builds one 7-column grid per
 * emoji page between two blank spacer pages, creates one dot per page, then attaches the pager. A
 * trigger view toggles between panel and keyboard, a click in the EditText hides the panel, and
 * grid taps reach the EmojiSelectListener as either a selection or a delete. Every visibility
 * change is reported to the VisibilityListener through the setVisibility override.
 */
package com.belvaza.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceRelativeLayout extends RelativeLayout {
    private View triggerView;
    private Context context;
    private InputMethodManager inputMethodManager = null;
    ViewPager emojiPager;
    private LinearLayout pointLayout;
    private ArrayList<View> pageViews;
    ArrayList<ImageView> dotViews;
    private List<List<ChatEmoji>> emojiPages;
    List<EmojiGridAdapter> gridAdapters;
    EditText inputEditText;
    /**
     * Index into emojiPages and gridAdapters of the grid on screen; it equals the pager position
     * minus one, because pager page 0 is a blank spacer.
     */
    int currentPage = 0;
    private VisibilityListener visibilityListener;
    EmojiSelectListener emojiSelectListener;
    HideListener hideListener;
    View.OnClickListener clickListener;

    public FaceRelativeLayout(Context context) {
        super(context);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The order matters: initEmojiGrids fills pageViews, initDots sizes the dot row from it,
        // and initPager hands pageViews to the adapter.
        initKeyboardLayout();
        initEmojiGrids();
        initDots();
        initPager();
    }

    /**
     * 引入布局文件
     */
    private void initKeyboardLayout() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children of this
        // RelativeLayout, so the findViewById calls below find them.
        mLayoutInflater.inflate(R.layout.emoji_input_keyboard, this);
        emojiPager = (ViewPager) findViewById(R.id.vp_contains);
        pointLayout = (LinearLayout) findViewById(R.id.layout_point);
    }

    private void initEmojiGrids() {
        pageViews = new ArrayList<View>();
        View firstBlankView = new View(context);
        firstBlankView.setBackgroundColor(Color.TRANSPARENT);
        // pageViews ends up as [blank, grid 0 … grid n-1, blank], so it holds n + 2 pages; 3 emoji
        // pages give 5. The blank ends give a page to swipe onto at each end, which
        // EmojiPageChangeListener then leaves.
        pageViews.add(firstBlankView);
        gridAdapters = new ArrayList<EmojiGridAdapter>();
        for (int i = 0; i < emojiPages.size(); i++) {
            GridView view = new GridView(context);
            EmojiGridAdapter adapter = new EmojiGridAdapter(context, emojiPages.get(i));
            view.setAdapter(adapter);
            gridAdapters.add(adapter);
            // All grids use the same listener class, which reads the tapped item from gridAdapters
            // by currentPage, not from the clicked grid's own adapter.
            view.setOnItemClickListener(new EmojiGridItemClickListener(FaceRelativeLayout.this));
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(Color.TRANSPARENT);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        View lastBlankView = new View(context);
        lastBlankView.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(lastBlankView);
    }

    private void initDots() {
        dotViews = new ArrayList<ImageView>();
        // There is one dot per entry in pageViews, so dot i belongs to pager page i. The dots of
        // the two blank pages are hidden with GONE, and dot 1, the first emoji page, starts
        // selected.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.guide_dot_white);
            android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            mParams.gravity = Gravity.BOTTOM;
            mParams.gravity |= Gravity.CENTER_HORIZONTAL;
            mParams.leftMargin = 15;
            mParams.rightMargin = 15;
            mParams.topMargin = 10;
            mParams.bottomMargin = 5;
            // Width and height of 8 dip are converted to pixels here, while the margins above are
            // raw pixel values.
            mParams.width = DensityUtils.dip2px(context, 8.0F);
            mParams.height = DensityUtils.dip2px(context, 8.0F);
            pointLayout.addView(imageView, mParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.guide_dot_black);
            }
            dotViews.add(imageView);
        }
    }


    private void initPager() {
        // 设置viewpager要显示的内容
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
        emojiPager.setAdapter(pagerAdapter);
        // The page listener is attached only after this jump, so the jump fires no onPageSelected;
        // currentPage is therefore set by hand to 0 to match page 1.
        emojiPager.setCurrentItem(1);
        currentPage = 0;
        emojiPager.setOnPageChangeListener(new EmojiPageChangeListener(FaceRelativeLayout.this));
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both report false.
     */
    final void notifyVisibilityChanged() {
        if (visibilityListener != null)
            visibilityListener.onVisibilityChanged(getVisibility() == View.VISIBLE);

    }

    public void hideEmojiShowKeyboard() {
        setVisibility(View.GONE);
        // The keyboard is requested for the EditText given to setInputEditText, so that must be
        // called first.
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        // setVisibility already notifies the listener, so this call reports the same hidden state
        // a second time.
        notifyVisibilityChanged();
    }

    public void setSelectedDot(int current) {
        // The loop starts at 1 and blackens only the dot whose index equals the pager position;
        // dot 0 belongs to the hidden blank page and is left untouched.
        for (int i = 1; i < dotViews.size(); i++) {
            if (current == i) {
                dotViews.get(i).setBackgroundResource(R.drawable.guide_dot_black);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.guide_dot_white);
            }
        }
    }

    public void setClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 设置表情触发按钮
     */
    public void setTriggerView(View view) {
        this.triggerView = view;
        // triggerClickListener is created while this layout is constructed, so it is ready here;
        // any earlier click listener on the trigger is replaced.
        triggerView.setOnClickListener(triggerClickListener);
    }

    /**
     * 设置自定义输入框EditText
     */
    public void setInputEditText(EditText inputEditText) {
        this.inputEditText = inputEditText;
        // Any click listener already on the EditText is replaced by one that only hides the panel.
        this.inputEditText.setOnClickListener(new EditTextClickListener(FaceRelativeLayout.this));
    }

    /**
     * 设置隐藏监听
     */
    public void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * 设置表情监听
     */
    public void setEmojiSelectListener(EmojiSelectListener emojiSelectListener) {
        this.emojiSelectListener = emojiSelectListener;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Uses the EditText's window token, so setInputEditText must have been called first.
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        // new Handler() binds to the calling thread's looper. The panel appears, and hideListener
        // fires, 100 ms after the hide request rather than together with it.
        new Handler().postDelayed(new HideKeyboardTask(FaceRelativeLayout.this), 100);
    }

    private View.OnClickListener triggerClickListener = new ToggleClickListener(FaceRelativeLayout.this);

    public interface EmojiSelectListener {
        void onEmojiSelected(ChatEmoji emoji);

        void onDelete();
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isShown);
    }

    public interface HideListener {
        void onHide();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // isInEditMode is true in the layout preview, where no emoji data or pages are built.
        // Android calls onFinishInflate only after XML inflation, so a layout created with new in
        // code never reaches initView.
        if (!isInEditMode()) {
            emojiPages = EmojiDataSource.getInstance().emojiPages;
            initView();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        notifyVisibilityChanged();
    }

    /**
     * 点一格：删除键交给onDelete，其余交给onEmojiSelected
     */
    static class EmojiGridItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final FaceRelativeLayout layout;

        EmojiGridItemClickListener(FaceRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // The position is looked up in the adapter of currentPage, which must match the
            // visible grid; EmojiPageChangeListener keeps the two in step.
            ChatEmoji emoji = layout.gridAdapters.get(layout.currentPage).getItem(position);
            // With no listener set, taps are ignored.
            if (layout.emojiSelectListener == null) {
                return;
            }
            if (emoji.isDelete()) {
                layout.emojiSelectListener.onDelete();
            } else {
                layout.emojiSelectListener.onEmojiSelected(emoji);
            }
        }
    }

    /**
     * 翻页时移动圆点；滑到两端的空白页时退回相邻的表情页
     */
    static class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
        private final FaceRelativeLayout layout;

        EmojiPageChangeListener(FaceRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Landing on a blank end page jumps to the neighbouring emoji page, and that jump
            // fires onPageSelected again with the new position. With 5 pages, reaching page 4
            // sends the pager to 3, which sets currentPage 2 and selects dot 3.
            if (position == 0) {
                layout.emojiPager.setCurrentItem(1);
                return;
            }
            // dotViews has one entry per page, so its size minus one is the last, blank page.
            if (position == layout.dotViews.size() - 1) {
                layout.emojiPager.setCurrentItem(position - 1);
                return;
            }
            layout.currentPage = position - 1;
            layout.setSelectedDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 点输入框时收起表情面板，让软键盘出来
     */
    static class EditTextClickListener implements View.OnClickListener {
        private final FaceRelativeLayout layout;

        EditTextClickListener(FaceRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            // Only hides the panel; nothing here asks for the keyboard, and setVisibility reports
            // the change.
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 软键盘收起后显示表情面板
     */
    static class HideKeyboardTask implements Runnable {
        private final FaceRelativeLayout layout;

        HideKeyboardTask(FaceRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            // Runs on the Handler 100 ms after hideKeyboard; setVisibility notifies the
            // VisibilityListener before hideListener is told.
            layout.setVisibility(View.VISIBLE);
            if (layout.hideListener != null) {
                layout.hideListener.onHide();
            }
        }
    }

    /**
     * 表情按钮：面板开着时换回软键盘，否则收起软键盘、打开面板
     */
    static class ToggleClickListener implements View.OnClickListener {
        private final FaceRelativeLayout layout;

        ToggleClickListener(FaceRelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            // The panel's visibility sets the direction. If it is shown, switch to the keyboard;
            // if it is hidden, hide the keyboard and open the panel after the delay in
            // hideKeyboard.
            if (layout.getVisibility() == View.VISIBLE) {
                layout.hideEmojiShowKeyboard();
            } else {
                layout.hideKeyboard();
            }
            // The extra click listener runs after the toggle has started and receives the same
            // trigger view.
            if (layout.clickListener != null) {
                layout.clickListener.onClick(v);
            }
        }
    }
}
