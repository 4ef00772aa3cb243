/*
 * A search box that shows a popup list of suggestions under itself while the user types. Each text
 * change goes to SearchTextWatcher, which opens the popup, attaches the StockSearchAdapter and
 * asks the SearchPresenter to search. The view passes itself to the presenter as its SearchView.
 * The SearchView methods it implements fill the adapter and switch between the no-result text and
 * the no-network image. Tapping a suggestion reports its position to the SearchViewListener,
 * closes the popup and makes the input unfocusable until it is touched again. The adapter must be
 * set before showLoading or showEmpty run, because both call it directly.
 */
package com.zenbedex.widget.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.middleware.model.SearchItem;
import com.zenbedex.ui.trade.adapter.StockSearchAdapter;
import com.zenbedex.ui.trade.presenter.SearchPresenter;
import com.zenbedex.ui.trade.view.SearchView;
import com.zenbedex.util.SystemUtils;

import java.util.List;

public class AutoSearchView extends LinearLayout implements SearchView {
    PopupWindow popupWindow;
    EditText searchInput;
    private Context context;
    View deleteButton;
    ListView tipsList;
    TextView noResultView;
    ImageView noNetworkView;
    /**
     * Default x and y offsets handed to showAsDropDown; setPopOffset replaces them.
     */
    private int popX = 49;
    private int popY = 19;
    /**
     * A pending bottom margin for the next popup show. Zero or less, including the initial -1,
     * leaves the popup height unchanged.
     */
    private int popBottomMargin = -1;

    SearchViewListener searchListener;
    StockSearchAdapter autoCompleteAdapter;
    SearchPresenter presenter;
    /**
     * When false, the next text change clears the suggestions instead of searching.
     * SearchTextWatcher then sets it back to true, so only that one change is skipped.
     */
    boolean searchEnabled = true;

    /**
     * Host callbacks: onClear when the input becomes blank, onItemSelected with the tapped
     * suggestion's list position, and onFocusChanged on every focus change of the input.
     */
    public interface SearchViewListener {
        void onClear();

        void onItemSelected(int position);

        void onFocusChanged(boolean hasFocus);
    }

    /**
     * The last text sent to the presenter. Tapping the no-network image searches it again, and it
     * is reset to empty whenever the suggestions are cleared.
     */
    String lastKeyword = "";

    public AutoSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.auto_search_layout, this);

        initViews();
    }

    /**
     * SearchTextWatcher calls this on non-empty text to remove the background set by
     * showErrorBackground.
     */
    final void resetEditBackground() {
        searchInput.setBackgroundResource(R.drawable.bg_edit_text);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        presenter = new SearchPresenter(this);

        searchInput = (EditText) findViewById(R.id.search_et_input);

        deleteButton = findViewById(R.id.delete);
        // Clearing the text fires SearchTextWatcher, which dismisses the popup and calls onClear;
        // focusInput then brings the keyboard back.
        deleteButton.setOnClickListener(v -> {
            clearInput();
            focusInput();
        });

        // init pop window and its view
        View popRootView = View.inflate(context, R.layout.pop_window, null);

        tipsList = (ListView) popRootView.findViewById(R.id.search_lv_tips);
        noResultView = (TextView) popRootView.findViewById(R.id.no_result);
        noNetworkView = (ImageView) popRootView.findViewById(R.id.no_network);

        popupWindow = new PopupWindow(popRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(260.0F), true);

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This overrides the focusable flag passed to the constructor, so the popup does not take
        // focus and keystrokes stay in searchInput.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch-down anywhere in the popup hides the keyboard. Returning false lets the list
        // still receive the touch.
        popupWindow.setTouchInterceptor((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    hideKeyboard();
                    break;
                default:
                    break;
            }
            return false;
        });
        noNetworkView.setOnClickListener(v -> presenter.search(lastKeyword));
        // each time edit text input changed, search tips will be updated
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // Touching restores focusability, which selecting a suggestion removes. Returning false
        // keeps the normal touch handling, which then gives the field focus.
        searchInput.setOnTouchListener((v, event) -> {
            setEditFocusable(true);
            return false;
        });
        // Losing focus hides the keyboard, and every change, gained or lost, is passed to the
        // listener.
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard();
            }
            if (searchListener != null) {
                searchListener.onFocusChanged(hasFocus);
            }
        });
    }

    private void showPopupWindow() {
        // Example: with a margin of 100 and 1200 px available below this view, the popup becomes
        // 1100 tall. The margin is then reset to -1, so later shows keep that height.
        if (popBottomMargin > 0) {
            popupWindow.setHeight(popupWindow.getMaxAvailableHeight(this) - popBottomMargin);
            popBottomMargin = -1;
        }

        popupWindow.showAsDropDown(this, popX, popY);
    }

    final void showSearchTips() {

        // show popup window based on root view
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.viewClicked(searchInput);

        showPopupWindow();

        // on click listener of search tips
        tipsList.setOnItemClickListener((parent, view, position, id) -> {
            if (searchListener != null) {
                searchListener.onItemSelected(position);
                popupWindow.dismiss();
                setEditFocusable(false);
            }
            hideKeyboard();
        });
    }

    public void setAutoCompleteAdapter(StockSearchAdapter adapter) {
        this.autoCompleteAdapter = adapter;
    }

    public void setEditFocusable(boolean focusable) {
        searchInput.setFocusable(focusable);
        searchInput.setFocusableInTouchMode(focusable);
    }

    public void setEditInputHint(String hint) {
        searchInput.setHint(hint);
    }

    /**
     * Takes effect only on the next showPopupWindow.
     */
    public void setPopMatchBottomMargin(int margin) {
        popBottomMargin = margin;
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.searchListener = listener;
    }

    private void hideKeyboard() {
        SystemUtils.hideKeyboard(context, searchInput);
    }

    @Override
    public void showLoading() {
        // Clears the suggestions and shows the no-network image, which retries lastKeyword when
        // tapped.
        autoCompleteAdapter.setItems(null);
        noResultView.setVisibility(GONE);
        noNetworkView.setVisibility(VISIBLE);
    }

    @Override
    public void showEmpty() {
        autoCompleteAdapter.setItems(null);
        showEmptyState();
    }

    public void clearInput() {
        searchInput.getText().clear();
    }

    public void refreshSearch() {
        // Only delegates to the presenter's cancelSearch; the text and popup are not touched here.
        presenter.cancelSearch();
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isInputEmpty() {
        // Returns false when the input view is absent.
        return searchInput != null && searchInput.getText().toString().isEmpty();
    }

    public void focusInput() {
        setEditFocusable(true);
        // Focusability is set first, because a view that is not focusable in touch mode cannot
        // take focus from a touch.
        searchInput.requestFocusFromTouch();
        SystemUtils.showKeyboard(context, searchInput);
    }

    public void showErrorBackground() {
        searchInput.setBackgroundResource(R.drawable.bg_edit_error);
    }


    public void showEmptyState() {
        noNetworkView.setVisibility(GONE);
        noResultView.setVisibility(VISIBLE);
    }

    @Override
    public void showSearchResults(List<SearchItem> items) {
        // An empty list shows the no-result text, and a non-empty one hides both state views. The
        // adapter receives the list in both cases.
        if (items.isEmpty()) {
            showEmptyState();
            autoCompleteAdapter.setItems(null);
        } else {
            noResultView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        }

        if (autoCompleteAdapter != null) {
            autoCompleteAdapter.setItems(items);
        }
    }

    public void setPopOffset(int popX, int popY) {
        this.popX = popX;
        this.popY = popY;
    }

    public void setKeyword(String keyword, boolean needSearch) {
        // This is stored before setText because setText runs SearchTextWatcher synchronously and
        // the watcher reads the flag. With false, the keyword is shown without searching.
        this.searchEnabled = needSearch;
        if (searchInput != null) {
            searchInput.setText(keyword);
            // Selects the whole keyword so that typing replaces it.
            Selection.selectAll(searchInput.getText());
        }
    }
}
