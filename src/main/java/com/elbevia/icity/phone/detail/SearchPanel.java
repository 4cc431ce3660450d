/*
 * Builds the search page: a gray input row under the top bar, holding an icon, a clear button, a
 * text field and a search or cancel button. Below the row, three views share one area: the result
 * list, the suggestion list fed from search history, and a loading overlay. Listener classes in
 * this package read and change the package-private fields directly, so they work only once onReady
 * has created the views. A search hides suggestions and results, shows the overlay, clears results
 * and starts SearchTask, which records the keyword in history and then fills results.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.LoadingOverlay;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;
import com.lovenc.phone.R;

import java.util.ArrayList;
import java.util.List;

public class SearchPanel extends BaseContentView implements LoadCallback {

    /**
     * Results of the last search, set by SearchTask; null before any successful search and set
     * back to null when a new search starts.
     */
    List results;
    InterceptListView resultList;
    EditText searchInput;
    FrameLayout searchButton;
    ImageView clearButton;
    ListView suggestionList;
    LoadingOverlay emptyView;

    /**
     * Stored keywords in the order they were added; loaded from the cache in the constructor, and
     * addHistory appends only keywords not already present.
     */
    ArrayList history = new ArrayList();
    /**
     * The part of history shown in the suggestion list, rebuilt by filterSuggestions; its size is
     * also the position of the clear-history row that HistoryClickListener checks for.
     */
    ArrayList suggestions = new ArrayList();
    /**
     * Starts as Button_Search_None, which updateSearchButton never computes, so its first call
     * always differs and paints the button.
     */
    ButtonState searchState = ButtonState.Button_Search_None;
    private TextView searchButtonLabel;

    /**
     * Order matters: onReady creates the views that updateSearchButton reads, and history is
     * loaded last, so suggestions stay empty until the input first gains focus or changes.
     */
    public SearchPanel(Context context, int width, final int height) {
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        this.width = width;
        this.height = height;
        onReady();
        addTitle("搜索");
        bringChildToFront(topBar);
        updateSearchButton();
        loadHistory();
    }

    /**
     * Leaves only the loading overlay visible while SearchTask runs; results are cleared and the
     * adapter notified first, so the hidden list holds no stale rows.
     */
    void doSearch(String keyword) {
        suggestionList.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        results = null;
        refreshResults();
        new SearchTask(this, keyword).execute();
    }

    /**
     * Called from SearchTask's background step, so it runs off the UI thread. The whole list is
     * saved only when a new keyword is added; for example, searching "tea" twice stores it once
     * and writes the cache once.
     */
    final void addHistory(String keyword) {
        boolean b = false;
        for (String string : (ArrayList<String>) history) {
            if (string.equals(keyword)) {
                b = true;
                break;
            }
        }
        if (!b) {
            history.add(keyword);
            CachePaths.saveSearchHistory(activity, history);
        }
    }

    /**
     * An empty or null prefix copies every entry; otherwise it keeps the entries that start with
     * the prefix, case-sensitively, so "ca" over [cafe, Cake, car] keeps cafe and car. Callers
     * follow with refreshSuggestions to show the change.
     */
    final void filterSuggestions(String prefix) {
        suggestions.clear();
        if (history == null)
            return;

        if (prefix == null || prefix.length() < 1) {
            suggestions.addAll(history);
        } else {
            for (String string : (ArrayList<String>) history) {
                if (string.startsWith(prefix)) {
                    suggestions.add(string);
                }
            }
        }
    }

    /**
     * Replaces the in-memory history with the cached list; a null load leaves it empty.
     */
    private void loadHistory() {
        history.clear();
        List l = CachePaths.loadSearchHistory(activity);
        if (l != null) {
            history.addAll(l);
        }
    }

    final void refreshResults() {
        ((RecordListAdapter) resultList.getAdapter()).notifyDataSetChanged();
    }

    final void refreshSuggestions() {
        ((SearchHistoryAdapter) suggestionList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Any text means search enabled; empty text with suggestions visible means cancel; otherwise
     * the button is disabled. Views are touched only when the state changes, so callers can run it
     * after every event.
     */
    final void updateSearchButton() {
        ButtonState state;
        if (searchInput.getText().length() > 0) {
            state = ButtonState.Button_Search_Eable;
        } else if (suggestionList.getVisibility() == View.VISIBLE) {

            state = ButtonState.Button_Cancel_Eable;
        } else {
            state = ButtonState.Button_Search_Disable;
        }

        if (state != searchState) {
            searchState = state;
            switch (searchState) {
                case Button_Search_Eable:
                    searchButton.setBackgroundResource(R.drawable.search_bar_button_search);
                    searchButtonLabel.setTextColor(Color.argb(255, 50, 50, 50));
                    searchButtonLabel.setText("搜索");
                    break;
                case Button_Search_Disable:
                    searchButton.setBackgroundResource(R.drawable.search_bar_button_search);
                    searchButtonLabel.setTextColor(Color.argb(255, 150, 150, 150));
                    searchButtonLabel.setText("搜索");
                    break;
                case Button_Cancel_Eable:
                    searchButton.setBackgroundResource(R.drawable.search_bar_button_cancel);
                    searchButtonLabel.setTextColor(Color.argb(255, 50, 50, 50));
                    searchButtonLabel.setText("取消");
                    break;
                default:
                    break;
            }
        }
    }

    protected void onReady() {
        super.onReady();

        // Row height of the input bar, reused for the icon, the clear and search buttons, and as
        // the offset of the lists below the row.
        int h = activity.dpToHeightPx(40);

        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(width, height);
        p2.gravity = Gravity.TOP;
        container.setLayoutParams(p2);
        container.setBackgroundColor(AppTheme.COLOR_WHITE_BG);
        addView(container);

        FrameLayout textbar;

        textbar = new FrameLayout(activity);
        p2 = new FrameLayout.LayoutParams(width, h);
        p2.gravity = Gravity.TOP;
        p2.topMargin = getBarHeight();
        textbar.setLayoutParams(p2);
        textbar.setBackgroundColor(Color.argb(255, 220, 220, 220));
        container.addView(textbar);

        // The text box is 260 dp wide: a 40 dp icon on the left and a 40 dp clear button on the
        // right leave editWidth = 260 - 40 - 40 = 180 dp for text.
        int tw = activity.dpToWidthPx(260);
        int iconWidth = activity.dpToWidthPx(40);
        int cw = activity.dpToWidthPx(40);
        int clearWidth = cw;
        int editWidth = tw - iconWidth - clearWidth;

        FrameLayout textColumn = new FrameLayout(activity);
        p2 = new FrameLayout.LayoutParams(tw, h);
        p2.gravity = Gravity.TOP;
        textColumn.setLayoutParams(p2);
        textColumn.setBackgroundResource(R.drawable.search_bar_text);
        textbar.addView(textColumn);

        ImageView searchIcon = new ImageView(activity);
        p2 = new FrameLayout.LayoutParams(iconWidth, h);
        p2.gravity = Gravity.LEFT;
        searchIcon.setLayoutParams(p2);
        searchIcon.setBackgroundResource(R.drawable.search_icon_s);
        textColumn.addView(searchIcon);

        clearButton = new ImageView(activity);
        p2 = new FrameLayout.LayoutParams(clearWidth, h);
        p2.gravity = Gravity.RIGHT;
        clearButton.setLayoutParams(p2);
        clearButton.setBackgroundResource(R.drawable.search_bar_button_clear);
        textColumn.addView(clearButton);
        clearButton.setVisibility(View.GONE);

        clearButton.setOnClickListener(new ClearClickListener(this));

        searchInput = new EditText(activity);
        // The field is 20 dp wider and 4 dp taller than that gap and starts at 30 dp, so it spans
        // 30 to 230 dp of the box; being added to textbar after textColumn, it draws above the
        // icon and the clear button.
        p2 = new FrameLayout.LayoutParams(editWidth + activity.dpToWidthPx(20), h + activity.dpToHeightPx(4));
        searchInput.setSingleLine();
        p2.leftMargin = iconWidth - activity.dpToWidthPx(10);
        p2.gravity = Gravity.TOP;
        searchInput.setLayoutParams(p2);
        searchInput.setHint("搜索商业频道");
        searchInput.setHintTextColor(Color.argb(255, 180, 180, 180));
        searchInput.setBackgroundColor(Color.TRANSPARENT);
        textbar.addView(searchInput);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        // 60 dp wide at the row's right edge, so it stays clear of the 260 dp text box only when
        // the page is at least 320 dp wide.
        int searchWidth = activity.dpToWidthPx(60);
        searchButton = new FrameLayout(activity);
        p2 = new FrameLayout.LayoutParams(searchWidth, h);
        p2.gravity = Gravity.RIGHT;
        searchButton.setLayoutParams(p2);
        textbar.addView(searchButton);

        // Uses a touch listener, not a click listener: SearchButtonTouchListener swaps the pressed
        // backgrounds itself and acts on release.
        searchButton.setOnTouchListener(new SearchButtonTouchListener(this));

        searchButtonLabel = new TextView(activity);
        p2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        p2.gravity = Gravity.CENTER;
        searchButtonLabel.setLayoutParams(p2);
        searchButtonLabel.setTextColor(Color.BLACK);
        searchButtonLabel.setTextSize(14.0f);
        searchButtonLabel.setGravity(Gravity.CENTER);
        searchButton.addView(searchButtonLabel);

        // Height left below the top bar and the input row; for example, 1000 - 120 - 80 leaves 800
        // px.
        int listheight = height - getBarHeight() - h;

        // The result list, suggestion list and overlay all fill this container; later children
        // draw on top, so a visible overlay covers the suggestions, and visible suggestions cover
        // the results.
        FrameLayout listContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams p3 = new FrameLayout.LayoutParams(width, listheight);
        p3.gravity = Gravity.TOP;
        p3.topMargin = h + getBarHeight();
        listContainer.setLayoutParams(p3);
        container.addView(listContainer);

        resultList = new InterceptListView(activity);
        resultList.setCacheColorHint(0);
        resultList.setDividerHeight(0);
        resultList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        resultList.setBackgroundColor(Color.WHITE);
        resultList.setAdapter(new RecordListAdapter(this));
        resultList.setVisibility(VISIBLE);
        resultList.setOnItemClickListener(new SearchResultClickListener(this));
        p3 = new FrameLayout.LayoutParams(width, listheight);
        p3.gravity = Gravity.TOP;
        resultList.setLayoutParams(p3);
        listContainer.addView(resultList);

        suggestionList = new ListView(activity);
        suggestionList.setCacheColorHint(0);
        suggestionList.setDividerHeight(0);
        suggestionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        suggestionList.setBackgroundColor(AppTheme.COLOR_WHITE_BG);
        suggestionList.setAdapter(new SearchHistoryAdapter(this));
        // Hidden at start; SearchFocusListener shows it when the input gains focus.
        suggestionList.setVisibility(View.GONE);
        suggestionList.setOnItemClickListener(new HistoryClickListener(this));
        suggestionList.setOnScrollListener(new ListScrollListener(this));
        p3 = new FrameLayout.LayoutParams(width, listheight);
        p3.gravity = Gravity.TOP;
        suggestionList.setLayoutParams(p3);
        listContainer.addView(suggestionList);

        emptyView = new LoadingOverlay(activity, width, listheight);
        p3 = new FrameLayout.LayoutParams(width, listheight);
        p3.gravity = Gravity.TOP;
        emptyView.setLayoutParams(p3);

        listContainer.addView(emptyView);
        emptyView.setVisibility(GONE);

    }

    public void onStart() {

    }

    /**
     * The result list gets the touch listener too; it exists once the constructor's onReady has
     * run.
     */
    public void setHelper(TouchListener touchListener) {
        super.setHelper(touchListener);
        resultList.setTouchListener(touchListener);
    }

    public void onFailure() {
        hideKeyboard();
    }

    public void onSuccess() {
    }
}
