/*
 * Inflates a search bar layout into this frame and keeps its root, the first child, hidden until
 * showSearch; searchOpen mirrors whether the bar is shown. Each text change filters a Filterable
 * adapter, shows the suggestion list only for non-empty text and forwards the text to the query
 * listener. The keyboard's search action submits the text, and the bar closes only when the
 * listener accepts it. closeSearch clears the text, hides the list and the keyboard, then hides
 * the bar.
 */
package com.example.searchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * A search bar over the toolbar: hidden until its menu item is tapped, then a text field with a
 * close button and, below it, the suggestions of its adapter (filtered as the text changes).
 */
public class MaterialSearchView extends FrameLayout {
    private EditText searchTextView;
    private ListView suggestionList;
    /** The bar itself; the view stays where the screens put it, the bar shows only while searching. */
    private View searchLayout;
    private ListAdapter adapter;
    private OnQueryTextListener onQueryTextListener;
    private boolean searchOpen = false;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the layout's root its first child, which the next line
        // takes as the bar.
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        searchLayout = getChildAt(0);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        suggestionList = (ListView) findViewById(R.id.suggestion_list);
        searchLayout.setVisibility(GONE);

        findViewById(R.id.action_empty_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works in two steps: a first tap with text clears it, and a tap on an empty field
                // closes the search.
                if (searchTextView.length() > 0) {
                    searchTextView.setText(null);
                } else {
                    closeSearch();
                }
            }
        });
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            private void onTextChanged(CharSequence s) {
                // A non-Filterable adapter is shown unfiltered, whatever was typed.
                if (adapter instanceof Filterable) {
                    ((Filterable) adapter).getFilter().filter(s);
                }
                // With no adapter, or when the text is cleared (including by closeSearch), the
                // list is hidden.
                suggestionList.setVisibility(adapter != null && s.length() > 0 ? VISIBLE : GONE);
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }
        });
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action submits, and only a true from onQueryTextSubmit closes
                // the bar; returning true marks every editor action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && onQueryTextListener != null
                        && onQueryTextListener.onQueryTextSubmit(searchTextView.getText().toString())) {
                    closeSearch();
                }
                return true;
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        // The field keeps the adapter so the text watcher can test it for Filterable and for null.
        this.adapter = adapter;
        suggestionList.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        suggestionList.setOnItemClickListener(listener);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    /** The menu item that opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void showSearch() {
        searchOpen = true;
        searchLayout.setVisibility(VISIBLE);
        // Focus comes first because showSoftInput acts on the view that holds focus.
        searchTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchTextView, 0);
    }

    public void closeSearch() {
        // Repeated calls return here, so the text and views are reset once per open.
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        // Clearing the text runs the text watcher, which hides the suggestions and reports an
        // empty query to the listener.
        searchTextView.setText(null);
        suggestionList.setVisibility(GONE);
        hideKeyboard(searchTextView);
        clearFocus();
        searchLayout.setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the given view's window, so the view has to be attached for the
        // keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The text cursor's drawable; 0 leaves the default. */
    public void setCursorDrawable(int drawable) {
        if (drawable == 0) {
            return;
        }
        // API 29 added a public setter; older versions reach the same TextView field by
        // reflection, and a failure there only prints the stack trace and leaves the default
        // cursor.
        if (Build.VERSION.SDK_INT >= 29) {
            searchTextView.setTextCursorDrawable(drawable);
            return;
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(searchTextView, drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
